/*
 * Renders a MediumEventWidget in two ways: as an inflated preview added to a LinearLayout inside
 * the app, and as a RemoteViews home-screen widget. Both paths take their font, tint, background
 * and border from the same model object. The RemoteViews path uses fontPosition as an index into
 * six parallel 14-entry id tables, so one value picks the matching date, day, event, month-label
 * and cell views. It also builds a six-week month grid row by row and attaches a click intent that
 * opens the calendar.
 */
package com.alvotra.ioswidget.widgetmedium.wgEvent;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.TextViewCompat;

import com.alvotra.ioswidget.App;
import com.alvotra.ioswidget.R;
import com.alvotra.ioswidget.utils.Utils;
import com.alvotra.ioswidget.widgetsmall.wgEvent.EventUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MediumEventWidgetBind {
    /**
     * The preview is a frame twice as wide as sizeWidget and sizeWidget tall, so 150 gives 300 by
     * 150. The inflated view is added to parentView before styling.
     */
    public static void bind(LinearLayout parentView, MediumEventWidget mediumEventWidget,
                            int sizeWidget){
        View convertView= LayoutInflater.from(parentView.getContext())
                .inflate(R.layout.fragment_medium_widget_event_item,null);
        parentView.addView(convertView);
        View monthLayout=convertView.findViewById(R.id.month_view);
        TextView tvToDay=(TextView)convertView.findViewById(R.id.tv_to_day);
        TextView tvDay=(TextView)convertView.findViewById(R.id.tv_day);
        TextView tvDate=(TextView)convertView.findViewById(R.id.tv_date);
        TextView tvEvent=(TextView)convertView.findViewById(R.id.tv_event);
        TextView tvTitle=(TextView)convertView.findViewById(R.id.tv_title);
        FrameLayout frameLayout=(FrameLayout) convertView.findViewById(R.id.frame);
        CardView cvBackground=(CardView) convertView.findViewById(R.id.cv_background);
        CardView cvBorder=(CardView) convertView.findViewById(R.id.cv_border);
        frameLayout.getLayoutParams().width=2*sizeWidget;
        frameLayout.getLayoutParams().height=sizeWidget;
        tvTitle.setVisibility(View.GONE);
        // Uniform autosizing from 1 to 10000 dip in 1-dip steps lets these texts scale to whatever
        // space the frame leaves.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvDay,1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvDate,1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvEvent,1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
        tvDay.setText(new SimpleDateFormat("EEEE",Locale.getDefault()).format(new Date()));
        tvDate.setText(new SimpleDateFormat("dd",Locale.getDefault()).format(new Date()));
        // Position 0 means the platform default typeface. Any other value indexes Utils.getFonts()
        // as a font resource, so the index must be within that array.
        if(mediumEventWidget.getFontPosition()==0){
            tvDay.setTypeface(Typeface.DEFAULT);
            tvDate.setTypeface(Typeface.DEFAULT);
            tvEvent.setTypeface(Typeface.DEFAULT);
            setFont(monthLayout,Typeface.DEFAULT);

        }else {
            tvDate.setTypeface(ResourcesCompat.getFont(parentView.getContext(), Utils.getFonts()[mediumEventWidget.getFontPosition()]));
            tvDay.setTypeface(ResourcesCompat.getFont(parentView.getContext(), Utils.getFonts()[mediumEventWidget.getFontPosition()]));
            tvEvent.setTypeface(ResourcesCompat.getFont(parentView.getContext(), Utils.getFonts()[mediumEventWidget.getFontPosition()]));
            setFont(monthLayout,ResourcesCompat.getFont(parentView.getContext(), Utils.getFonts()[mediumEventWidget.getFontPosition()]));
        }
        tvDay.setTextColor(mediumEventWidget.getTintColor());
        tvDate.setTextColor(mediumEventWidget.getTintColor());
        tvEvent.setTextColor(mediumEventWidget.getTintColor());
        // Walks the month layout recursively so that every TextView inside it takes the tint,
        // however deeply nested.
        setTextColor(monthLayout,mediumEventWidget.getTintColor());
        // Draws the today marker inverted: its text takes the background colour, and SRC_IN paints
        // its background drawable in the tint, keeping the drawable's shape.
        tvToDay.setTextColor(mediumEventWidget.getBackGroundColor());
        tvToDay.getBackground().setColorFilter(mediumEventWidget.getTintColor(), PorterDuff.Mode.SRC_IN);

        cvBackground.setCardBackgroundColor(mediumEventWidget.getBackGroundColor());
        cvBorder.setCardBackgroundColor(mediumEventWidget.getBorderColor());
        // Resource 0 clears the frame's own background, leaving the two cards to show the
        // background and border colours.
        frameLayout.setBackgroundResource(0);
    }

    /**
     * Fills a home-screen widget. requestCode becomes the PendingIntent request code, so different
     * widgets keep separate click intents. A fontPosition outside 0 to 13 throws
     * ArrayIndexOutOfBoundsException at the first id lookup.
     */
    public static void bind(RemoteViews remoteViews, MediumEventWidget mediumEventWidget, int requestCode){
            String TODAY_DATE_PATTERN = "EEEE";
            remoteViews.setTextColor(getIdDate()[mediumEventWidget.getFontPosition()],mediumEventWidget.getTintColor());
            remoteViews.setTextColor(getIdDay()[mediumEventWidget.getFontPosition()],mediumEventWidget.getTintColor());
            remoteViews.setTextColor(getIdEvent()[mediumEventWidget.getFontPosition()],mediumEventWidget.getTintColor());

            // Background and border are tinted images. The colour filter supplies the hue, and
            // setAlpha, just below, supplies the opacity.
            remoteViews.setInt(R.id.img_background, "setColorFilter", mediumEventWidget.getBackGroundColor());
            // Border colour 0 is treated as no border: the border image takes the background hue
            // here and alpha 0 just below, so it is invisible.
            if (mediumEventWidget.getBorderColor() == 0){
                remoteViews.setInt(R.id.img_border, "setColorFilter", mediumEventWidget.getBackGroundColor());
            } else {
                remoteViews.setInt(R.id.img_border, "setColorFilter", mediumEventWidget.getBorderColor());
            }

            // Color.alpha gives 0 to 255, so a background of 0x80000000 draws the background image
            // at alpha 128.
            remoteViews.setInt(R.id.img_background, "setAlpha", Color.alpha(mediumEventWidget.getBackGroundColor()));
            if (mediumEventWidget.getBorderColor() == 0){
                remoteViews.setInt(R.id.img_border, "setAlpha", 0);
            } else {
                remoteViews.setInt(R.id.img_border, "setAlpha", Color.alpha(mediumEventWidget.getBorderColor()));
            }

            // Only the views picked by fontPosition are made visible. The other thirteen variants
            // keep whatever visibility the layout gives them.
            remoteViews.setInt(getIdDate()[mediumEventWidget.getFontPosition()], "setVisibility", View.VISIBLE);
            remoteViews.setInt(getIdDay()[mediumEventWidget.getFontPosition()], "setVisibility", View.VISIBLE);
            remoteViews.setInt(getIdEvent()[mediumEventWidget.getFontPosition()], "setVisibility", View.VISIBLE);
            String TODAY_DATE_PATTERN_1 = "dd";

            // These calls target TextClock's setFormat12Hour and setFormat24Hour. The date view
            // shows the full weekday name in both modes, and the day view shows the two-digit day
            // of the month.
            remoteViews.setCharSequence(getIdDate()[mediumEventWidget.getFontPosition()], "setFormat12Hour", TODAY_DATE_PATTERN);
            remoteViews.setCharSequence(getIdDate()[mediumEventWidget.getFontPosition()], "setFormat24Hour", TODAY_DATE_PATTERN);
            remoteViews.setCharSequence(getIdDay()[mediumEventWidget.getFontPosition()], "setFormat12Hour", TODAY_DATE_PATTERN_1);
            remoteViews.setCharSequence(getIdDay()[mediumEventWidget.getFontPosition()], "setFormat24Hour", TODAY_DATE_PATTERN_1);

            // Sets initial text with the same patterns used for the clock formats above. The event
            // view gets the string from EventUtils.getTodayEvent.
            remoteViews.setTextViewText(getIdDate()[mediumEventWidget.getFontPosition()], new SimpleDateFormat(TODAY_DATE_PATTERN,Locale.getDefault()).format(new Date()));
            remoteViews.setTextViewText(getIdDay()[mediumEventWidget.getFontPosition()], new SimpleDateFormat("dd",Locale.getDefault()).format(new Date()));
            remoteViews.setTextViewText(getIdEvent()[mediumEventWidget.getFontPosition()],EventUtils.getTodayEvent());

            // Each stored size is scaled by 0.8 and applied in sp, so a textSize1 of 20 becomes 16
            // sp.
            remoteViews.setTextViewTextSize(getIdDate()[mediumEventWidget.getFontPosition()], TypedValue.COMPLEX_UNIT_SP, (float) (mediumEventWidget.getTextSize1()*0.8));
            remoteViews.setTextViewTextSize(getIdDay()[mediumEventWidget.getFontPosition()], TypedValue.COMPLEX_UNIT_SP, (float) (mediumEventWidget.getTextSize2()*0.8));
            remoteViews.setTextViewTextSize(getIdEvent()[mediumEventWidget.getFontPosition()], TypedValue.COMPLEX_UNIT_SP, (float) (mediumEventWidget.getTextSize3()*0.8));

        //calendar
            final Calendar c = Calendar.getInstance();
            // Today's day of year, year and month are captured before c is moved, because the grid
            // loop compares every cell against them.
            int todayDoy = c.get(Calendar.DAY_OF_YEAR);
            int todayYear = c.get(Calendar.YEAR);
            int todayMonth = c.get(Calendar.MONTH);
            int year = c.get(Calendar.YEAR);
        // Moves c to the 1st of the current month, so the label shows this month's name, for
        // example MARCH.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.MONTH, todayMonth);
        c.set(Calendar.YEAR, year);
        remoteViews.setInt(getIdMonthLabel()[mediumEventWidget.getFontPosition()], "setVisibility", View.VISIBLE);
        remoteViews.setTextColor(getIdMonthLabel()[mediumEventWidget.getFontPosition()], mediumEventWidget.getTintColor());
        remoteViews.setTextViewText(getIdMonthLabel()[mediumEventWidget.getFontPosition()],DateFormat.format("MMMM", c).toString().toUpperCase());
        // move back to the first day of the week containing the 1st of the month
        c.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so this steps back to the Sunday
        // on or before the 1st. If the 1st is a Wednesday (4), c moves back 3 days. If it is a
        // Sunday, c stays put.
        c.add(Calendar.DAY_OF_MONTH, 1 - c.get(Calendar.DAY_OF_WEEK));
        // Clears rows added by earlier updates; without this, each refresh would add six more
        // rows.
        remoteViews.removeAllViews(R.id.calendar);
        // Six rows of seven give 42 cells. That always covers a month, since at most 6 leading
        // days plus 31 days is 37.
        for (int rows = 0; rows < 6; ++rows) {

            RemoteViews row = new RemoteViews(App.get().getPackageName(), R.layout.month_row_week);

            for (int col = 0; col < 7; ++col) {
                boolean isThisMonth = c.get(Calendar.MONTH) == todayMonth;
                boolean isThisYear = c.get(Calendar.YEAR) == todayYear;
                // Today needs year, month and day of year to match. Days from neighbouring months
                // fail isThisMonth and get the plain cell layout.
                boolean isToday = isThisYear && isThisMonth && c.get(Calendar.DAY_OF_YEAR) == todayDoy;

                // Each day gets one of three layouts. Today takes priority over this-month days,
                // and days from neighbouring months use the default.
                int layout = R.layout.month_cell_day;
                if (isToday) {
                    layout = R.layout.month_cell_today;
                } else if (isThisMonth) {
                    layout = R.layout.month_cell_day_this_month;
                }

                RemoteViews cell = new RemoteViews(App.get().getPackageName(), layout);
                if (isToday) {
                    cell.setTextViewText(getIdCellToday()[mediumEventWidget.getFontPosition()], Integer.toString(c.get(Calendar.DAY_OF_MONTH)));
                    cell.setInt(getIdCellToday()[mediumEventWidget.getFontPosition()], "setVisibility", View.VISIBLE);
                    // When the background alpha is below 50 (mostly transparent), the today number
                    // is drawn white. Otherwise it uses the background colour, so the default
                    // black background gives black text on a white tinted marker.
                    if (Color.alpha(mediumEventWidget.getBackGroundColor())<50)
                        cell.setTextColor(getIdCellToday()[mediumEventWidget.getFontPosition()], Color.WHITE);
                    else
                        cell.setTextColor(getIdCellToday()[mediumEventWidget.getFontPosition()], mediumEventWidget.getBackGroundColor());

                    cell.setInt(R.id.cell_today_bg, "setColorFilter", mediumEventWidget.getTintColor());
                }else {
                    cell.setTextViewText(getIdCellDay()[mediumEventWidget.getFontPosition()], Integer.toString(c.get(Calendar.DAY_OF_MONTH)));
                    cell.setInt(getIdCellDay()[mediumEventWidget.getFontPosition()], "setVisibility", View.VISIBLE);
                    cell.setTextColor(getIdCellDay()[mediumEventWidget.getFontPosition()], mediumEventWidget.getTintColor());
                }
                row.addView(R.id.row_container, cell);
                // Advancing c by one day per cell lets the grid roll across month and year
                // boundaries through Calendar's own arithmetic.
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
            remoteViews.addView(R.id.calendar, row);
        }
        // The resulting URI is CalendarContract.CONTENT_URI with a time path, opened with
        // ACTION_VIEW so a calendar app handles the tap.
        Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
        builder.appendPath("time");
        Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
        // FLAG_CANCEL_CURRENT cancels any existing PendingIntent with the same request code and
        // intent before creating the new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(App.get(), requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.frame, pendingIntent);
    }
    /**
     * Recursively applies the typeface to every TextView under view. Views that are neither
     * ViewGroups nor TextViews, including null, are skipped.
     */
    private static void setFont(View view, Typeface typeface) {
        try {
        if (view instanceof ViewGroup) {
            final int childCount = ((ViewGroup) view).getChildCount();
                for (int i = 0; i < childCount; i++) {
                    setFont(((ViewGroup) view).getChildAt(i), typeface);
                }
            } else if (view instanceof TextView) {
                ((TextView) view).setTypeface(typeface);
            }
        }catch (Exception e){
            // An exception is printed and stops the walk at that level, so siblings not yet
            // visited keep their old typeface.
            e.printStackTrace();
        }
    }
    /**
     * Uses the same recursive walk as setFont, but sets the text colour. An exception here
     * likewise leaves unvisited siblings unchanged.
     */
    private static void setTextColor(View view, int color) {
        try {
            if (view instanceof ViewGroup) {
                final int childCount = ((ViewGroup) view).getChildCount();
                for (int i = 0; i < childCount; i++) {
                    setTextColor(((ViewGroup) view).getChildAt(i), color);
                }
            } else if (view instanceof TextView) {
                ((TextView) view).setTextColor(color);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Each id table is rebuilt on every call and indexed by fontPosition. All six must keep the
     * same 14-entry order so that one index selects matching views across roles.
     */
    private static int[] getIdMonthLabel() {
        return new int[]{
                R.id.tv_month_label_0,
                R.id.tv_month_label_1,
                R.id.tv_month_label_2,
                R.id.tv_month_label_3,
                R.id.tv_month_label_4,
                R.id.tv_month_label_5,
                R.id.tv_month_label_6,
                R.id.tv_month_label_7,
                R.id.tv_month_label_8,
                R.id.tv_month_label_9,
                R.id.tv_month_label_10,
                R.id.tv_month_label_11,
                R.id.tv_month_label_12,
                R.id.tv_month_label_13
        };
    }
    private static int[] getIdCellDay() {
        return new int[]{
                R.id.tv_cell_day_0,
                R.id.tv_cell_day_1,
                R.id.tv_cell_day_2,
                R.id.tv_cell_day_3,
                R.id.tv_cell_day_4,
                R.id.tv_cell_day_5,
                R.id.tv_cell_day_6,
                R.id.tv_cell_day_7,
                R.id.tv_cell_day_8,
                R.id.tv_cell_day_9,
                R.id.tv_cell_day_10,
                R.id.tv_cell_day_11,
                R.id.tv_cell_day_12,
                R.id.tv_cell_day_13
        };
    }
    private static int[] getIdCellToday() {
        return new int[]{
                R.id.tv_cell_today_0,
                R.id.tv_cell_today_1,
                R.id.tv_cell_today_2,
                R.id.tv_cell_today_3,
                R.id.tv_cell_today_4,
                R.id.tv_cell_today_5,
                R.id.tv_cell_today_6,
                R.id.tv_cell_today_7,
                R.id.tv_cell_today_8,
                R.id.tv_cell_today_9,
                R.id.tv_cell_today_10,
                R.id.tv_cell_today_11,
                R.id.tv_cell_today_12,
                R.id.tv_cell_today_13
        };
    }
    private static int[] getIdDate() {
        return new int[]{
                R.id.tv_date_0,
                R.id.tv_date_1,
                R.id.tv_date_2,
                R.id.tv_date_3,
                R.id.tv_date_4,
                R.id.tv_date_5,
                R.id.tv_date_6,
                R.id.tv_date_7,
                R.id.tv_date_8,
                R.id.tv_date_9,
                R.id.tv_date_10,
                R.id.tv_date_11,
                R.id.tv_date_12,
                R.id.tv_date_13
        };
    }
    private static int[] getIdDay() {
        return new int[]{
                R.id.tv_day_0,
                R.id.tv_day_1,
                R.id.tv_day_2,
                R.id.tv_day_3,
                R.id.tv_day_4,
                R.id.tv_day_5,
                R.id.tv_day_6,
                R.id.tv_day_7,
                R.id.tv_day_8,
                R.id.tv_day_9,
                R.id.tv_day_10,
                R.id.tv_day_11,
                R.id.tv_day_12,
                R.id.tv_day_13
        };
    }
    private static int[] getIdEvent() {
        return new int[]{
                R.id.tv_event_0,
                R.id.tv_event_1,
                R.id.tv_event_2,
                R.id.tv_event_3,
                R.id.tv_event_4,
                R.id.tv_event_5,
                R.id.tv_event_6,
                R.id.tv_event_7,
                R.id.tv_event_8,
                R.id.tv_event_9,
                R.id.tv_event_10,
                R.id.tv_event_11,
                R.id.tv_event_12,
                R.id.tv_event_13
        };
    }
}
