/*
 * Draws a MediumClockWidget in two ways: into a live view hierarchy for in-app previews, and into
 * RemoteViews for the home-screen widget. The RemoteViews path tints the background and border
 * images and shows the chosen clock and month-label variants by indexing id tables with the
 * model's type and font position. It then fills a six-week month grid around today's date and
 * attaches a tap that opens MainActivity. The id-table getters build a new array on each call,
 * indexed by those model positions, so the positions must stay within the array lengths.
 */
package com.alvotra.ioswidget.widgetmedium.wgClock;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;

import com.alvotra.ioswidget.App;
import com.alvotra.ioswidget.R;
import com.alvotra.ioswidget.activities.MainActivity;
import com.alvotra.ioswidget.utils.Utils;

import java.util.Calendar;

public class MediumClockWidgetBind {


    /**
     * Inflates one preview item and appends it to container; size is the item height in pixels.
     */
    public static void bind(LinearLayout container, MediumClockWidget mediumClockWidget, int size){
        View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_medium_widget_clock_item, null);
        container.addView(itemView);

        View monthView = itemView.findViewById(R.id.month_view);
        View clock0 = itemView.findViewById(R.id.clock_0);
        View clock1 = itemView.findViewById(R.id.clock_1);

        TextView tvTitle = itemView.findViewById(R.id.tv_title);
        FrameLayout frame = itemView.findViewById(R.id.frame);
        CardView cvBackground = itemView.findViewById(R.id.cv_background);
        CardView cvBorder = itemView.findViewById(R.id.cv_border);

        // Width is twice the height, giving the medium widget its 2:1 shape; for example, size 450
        // gives a 900×450 frame.
        frame.getLayoutParams().width = size * 2;
        frame.getLayoutParams().height = size;

        // The title and selection background (cleared below) belong to picker rows, so the plain
        // preview hides them.
        tvTitle.setVisibility(View.GONE);

        if (mediumClockWidget.getType() == 0){
            clock0.setVisibility(View.VISIBLE);
            clock1.setVisibility(View.GONE);
        } else {
            clock0.setVisibility(View.GONE);
            clock1.setVisibility(View.VISIBLE);
        }

        if (mediumClockWidget.getFontPosition() == 0){
            setFont(monthView, Typeface.DEFAULT);
        } else {
            // Non-zero positions index Utils.getFonts() for a font resource id that
            // ResourcesCompat loads.
            setFont(monthView, ResourcesCompat.getFont(container.getContext(), Utils.getFonts()[mediumClockWidget.getFontPosition()]));
        }

        cvBackground.setCardBackgroundColor(mediumClockWidget.getBackGroundColor());
        cvBorder.setCardBackgroundColor(mediumClockWidget.getBorderColor());
        frame.setBackgroundResource(0);

    }

    public static void bind(RemoteViews remoteViews, MediumClockWidget mediumClockWidget, int appWidgetId) {

        remoteViews.setInt(R.id.img_background, "setColorFilter", mediumClockWidget.getBackGroundColor());
        // With no border colour (0), the border image is tinted with the background colour and
        // then made fully transparent below.
        if (mediumClockWidget.getBorderColor() == 0){
            remoteViews.setInt(R.id.img_border, "setColorFilter", mediumClockWidget.getBackGroundColor());

        } else {
            remoteViews.setInt(R.id.img_border, "setColorFilter", mediumClockWidget.getBorderColor());
        }

        // setAlpha takes 0..255, so the alpha byte of the ARGB colour is passed; for example,
        // 0x80FF0000 gives 128.
        remoteViews.setInt(R.id.img_background, "setAlpha", Color.alpha(mediumClockWidget.getBackGroundColor()));
        if (mediumClockWidget.getBorderColor() == 0){
            remoteViews.setInt(R.id.img_border, "setAlpha", 0);

        } else {
            remoteViews.setInt(R.id.img_border, "setAlpha", Color.alpha(mediumClockWidget.getBorderColor()));
        }

        // Only the chosen clock and month-label variants are set visible here; type outside 0..1
        // or font position outside 0..13 throws ArrayIndexOutOfBoundsException.
        remoteViews.setInt(MediumClockWidgetBind.getIdClock()[mediumClockWidget.getType()], "setVisibility", View.VISIBLE);
        remoteViews.setInt(MediumClockWidgetBind.getIdMonthLabel()[mediumClockWidget.getFontPosition()], "setVisibility", View.VISIBLE);

        // Today's year, month and day of year are captured first, because the same Calendar is
        // then reused as the cursor that walks the grid.
        Calendar today = Calendar.getInstance();
        int todayDayOfYear = today.get(Calendar.DAY_OF_YEAR);
        int todayYear = today.get(Calendar.YEAR);
        int todayMonth = today.get(Calendar.MONTH);

        int viewYear = today.get(Calendar.YEAR);
        int viewMonth = today.get(Calendar.MONTH);

        // Moves the cursor to the 1st of the current month so "MMMM" formats this month's full
        // name, upper-cased in the default locale.
        today.set(Calendar.DATE, 1);
        today.set(Calendar.MONTH, viewMonth);
        today.set(Calendar.YEAR, viewYear);

        remoteViews.setTextViewText(MediumClockWidgetBind.getIdMonthLabel()[mediumClockWidget.getFontPosition()], DateFormat.format("MMMM", today).toString().toUpperCase());

        // Step back to the first day of the week that contains the 1st of the month
        today.set(Calendar.DATE, 1);
        // Example: if the 1st is a Wednesday, DAY_OF_WEEK is 4, so the cursor moves back 3 days to
        // Sunday; if the 1st is a Sunday (1), it stays. Rows therefore always start on Sunday.
        today.add(Calendar.DATE, 1 - today.get(Calendar.DAY_OF_WEEK));

        // Clears the rows added by an earlier update, so repeated binds don't stack extra weeks.
        remoteViews.removeAllViews(R.id.calendar);
        // A grid of 6×7 = 42 cells fits any month: a 31-day month starting on Saturday needs 6
        // leading slots plus 31 days, which is 37 cells and more than 5 rows.
        for (int i = 0; i < 6; i++) {

            RemoteViews monthRow = new RemoteViews(App.get().getPackageName(), R.layout.month_row_week);
            for (int j = 0; j < 7; j++) {

                // A cell is "today" only if year, month and day of year all match. Other days of
                // the current month get the this-month layout, and leading or trailing days from
                // neighbouring months get the plain layout.
                boolean inMonth = todayMonth == today.get(Calendar.MONTH);
                boolean inYear = todayYear == today.get(Calendar.YEAR);
                boolean sameDay = todayDayOfYear == today.get(Calendar.DAY_OF_YEAR);
                int layout = R.layout.month_cell_day;
                boolean isToday = inYear && inMonth && sameDay;
                if (isToday) {
                    layout = R.layout.month_cell_today;
                } else if (inMonth) {
                    layout = R.layout.month_cell_day_this_month;
                }
                RemoteViews dayView = new RemoteViews(App.get().getPackageName(), layout);
                if (isToday) {

                    dayView.setTextViewText(MediumClockWidgetBind.getIdCellToday()[mediumClockWidget.getFontPosition()], Integer.toString(today.get(Calendar.DAY_OF_MONTH)));
                    dayView.setInt(MediumClockWidgetBind.getIdCellToday()[mediumClockWidget.getFontPosition()], "setVisibility", View.VISIBLE);
                    // Alpha runs 0..255, so a background below 50 is nearly transparent; white
                    // text is used then, and otherwise the text takes the background colour.
                    if (Color.alpha(mediumClockWidget.getBackGroundColor()) < 50) {
                        dayView.setTextColor(MediumClockWidgetBind.getIdCellToday()[mediumClockWidget.getFontPosition()], Color.WHITE);
                    } else {
                        dayView.setTextColor(MediumClockWidgetBind.getIdCellToday()[mediumClockWidget.getFontPosition()], mediumClockWidget.getBackGroundColor());
                    }

                } else {


                    // Both non-today layouts are filled through the same cell-day id table,
                    // indexed by font position.
                    dayView.setTextViewText(MediumClockWidgetBind.getIdCellDay()[mediumClockWidget.getFontPosition()], Integer.toString(today.get(Calendar.DAY_OF_MONTH)));
                    dayView.setInt(MediumClockWidgetBind.getIdCellDay()[mediumClockWidget.getFontPosition()], "setVisibility", View.VISIBLE);
                }

                monthRow.addView(R.id.row_container, dayView);
                // The cursor advances one day per cell, so the grid covers 42 consecutive days.
                today.add(Calendar.DATE, 1);
            }
            remoteViews.addView(R.id.calendar, monthRow);
        }



        Intent intent = new Intent(App.get(), MainActivity.class);
        // NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TASK
        // replaces any existing task with a fresh MainActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("widgetId", mediumClockWidget.getId());
        // Using appWidgetId as the request code gives each widget instance its own PendingIntent,
        // and FLAG_CANCEL_CURRENT replaces an earlier one so the widgetId extra is current.
        PendingIntent pendingIntent = PendingIntent.getActivity(App.get(), appWidgetId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.frame, pendingIntent);

    }

    /**
     * Walks the tree depth-first and sets the typeface on every TextView leaf, skipping other
     * views. An exception is printed and swallowed, so children already visited keep the new font.
     */
    private static void setFont(View v, Typeface typeface) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    setFont(child, typeface);
                }
            } else if (v instanceof TextView) {
                ((TextView) v).setTypeface(typeface);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 14 entries, one per font position; all three cell and label tables share that order.
     */
    private static int[] getIdMonthLabel(){
        return new int[]{R.id.tv_month_label_0, R.id.tv_month_label_1, R.id.tv_month_label_2,
                R.id.tv_month_label_3, R.id.tv_month_label_4, R.id.tv_month_label_5,
                R.id.tv_month_label_6, R.id.tv_month_label_7, R.id.tv_month_label_8,
                R.id.tv_month_label_9, R.id.tv_month_label_10, R.id.tv_month_label_11,
                R.id.tv_month_label_12, R.id.tv_month_label_13};
    }

    private static int[] getIdCellDay(){
        return new int[]{R.id.tv_cell_day_0, R.id.tv_cell_day_1, R.id.tv_cell_day_2,
                R.id.tv_cell_day_3, R.id.tv_cell_day_4, R.id.tv_cell_day_5, R.id.tv_cell_day_6,
                R.id.tv_cell_day_7, R.id.tv_cell_day_8, R.id.tv_cell_day_9, R.id.tv_cell_day_10,
                R.id.tv_cell_day_11, R.id.tv_cell_day_12, R.id.tv_cell_day_13};
    }

    private static int[] getIdCellToday(){
        return new int[]{R.id.tv_cell_today_0, R.id.tv_cell_today_1, R.id.tv_cell_today_2,
                R.id.tv_cell_today_3, R.id.tv_cell_today_4, R.id.tv_cell_today_5,
                R.id.tv_cell_today_6, R.id.tv_cell_today_7, R.id.tv_cell_today_8,
                R.id.tv_cell_today_9, R.id.tv_cell_today_10, R.id.tv_cell_today_11,
                R.id.tv_cell_today_12, R.id.tv_cell_today_13};
    }

    /**
     * Indexed by the model's type, so only types 0 and 1 resolve.
     */
    private static int[] getIdClock(){
        return new int[]{R.id.clock_0, R.id.clock_1};
    }
}
