/*
 * Draws a SmallMonthWidget in two ways: into a FrameLayout for the in-app preview and into
 * RemoteViews for the home-screen widget. The preview inflates a layout, sizes it square and
 * pushes the font and colours down its view tree. The RemoteViews path picks one of 14
 * pre-laid-out variants of each text view by fontPosition, colours the background and border
 * images, then builds a 6×7 grid of day cells starting on the Sunday on or before the 1st. A tap
 * on the frame opens the calendar app.
 */
package com.alvotra.ioswidget.widgetsmall.wgMonth;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.CalendarContract;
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
import com.alvotra.ioswidget.utils.Utils;

import java.util.Calendar;

public class SmallMonthWidgetBind {
    /**
     * Preview bind; size is the pixel width and height of the square frame. Each call inflates and
     * adds one more child to container.
     */
    public static void bind(FrameLayout container, SmallMonthWidget widget, int size) {
        View mFragment = LayoutInflater.from(container.getContext())
                .inflate(R.layout.fragment_small_widget_month_item, null);
        container.addView(mFragment);

        TextView dayTv = mFragment.findViewById(R.id.tv_day);
        TextView titleTv = mFragment.findViewById(R.id.tv_title);
        FrameLayout dayLayout = mFragment.findViewById(R.id.frame);

        CardView cvBackground = mFragment.findViewById(R.id.cv_background);
        CardView cvBorder = mFragment.findViewById(R.id.cv_border);
        LinearLayout monthView = mFragment.findViewById(R.id.month_view);

        // Sets width and height to the same size, so the preview is always square.
        dayLayout.getLayoutParams().width = size;
        dayLayout.getLayoutParams().height = size;

        titleTv.setVisibility(View.GONE);
        // Index 0 uses the system default typeface; any other index loads the matching entry of
        // Utils.getFonts() through ResourcesCompat.
        if(widget.getFontPosition() == 0) {
            setFont(monthView, Typeface.DEFAULT);
        } else {
            setFont(monthView, ResourcesCompat.getFont(container.getContext(), Utils.getFonts()[widget.getFontPosition()]));
        }
        // Every TextView under monthView takes the tint. The day label is then inverted: its text
        // takes the background colour, and its background drawable is tinted with the tint colour.
        setTextColor(monthView, widget.getTintColor());
        dayTv.setTextColor(widget.getBackGroundColor());
        dayTv.getBackground().setColorFilter(widget.getTintColor(), PorterDuff.Mode.SRC_IN);
        cvBackground.setCardBackgroundColor(widget.getBackGroundColor());
        cvBorder.setCardBackgroundColor(widget.getBorderColor());
        // Clears the frame's own background resource so only the two cards show colour.
        dayLayout.setBackgroundResource(0);
    }

    /**
     * idWidget becomes the PendingIntent request code, so each widget instance keeps its own click
     * intent.
     */
    public static void bind(RemoteViews remoteViews, SmallMonthWidget widget, int idWidget) {

        // fontPosition selects which of the 14 month-label views is used; a value outside 0..13
        // throws ArrayIndexOutOfBoundsException here.
        remoteViews.setTextColor(getIdMonthLabel()[widget.getFontPosition()], widget.getTintColor());
        remoteViews.setInt(R.id.img_background, "setColorFilter", widget.getBackGroundColor());
        // Border 0 is treated as "no border": the border image takes the background colour here
        // and alpha 0 below.
        if(widget.getBorderColor()==0){
            remoteViews.setInt(R.id.img_border, "setColorFilter", widget.getBackGroundColor());
        }
        else {
            remoteViews.setInt(R.id.img_border, "setColorFilter", widget.getBorderColor());
        }
        // The colour's alpha byte becomes the image alpha, so a translucent background colour
        // gives a translucent background image.
        remoteViews.setInt(R.id.img_background, "setAlpha", Color.alpha(widget.getBackGroundColor()));
        if(widget.getBorderColor()==0){
            remoteViews.setInt(R.id.img_border, "setAlpha", 0);
        }
        else {
            remoteViews.setInt(R.id.img_border, "setAlpha", Color.alpha(widget.getBorderColor()));
        }
        remoteViews.setInt(getIdMonthLabel()[widget.getFontPosition()], "setVisibility", View.VISIBLE);

        // Today's day-of-year, year and month are read before the calendar is moved to the grid
        // start.
        Calendar calendar  = Calendar.getInstance();
        int todayDoy = calendar.get(Calendar.DAY_OF_YEAR);
        int todayYear = calendar.get(Calendar.YEAR);
        int thisMonth = calendar.get(Calendar.MONTH);
        int thisYear = calendar.get(Calendar.YEAR);

        // Moves to the 1st of this month. Setting MONTH and YEAR to the values just read leaves
        // them as they were.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, thisMonth);
        calendar.set(Calendar.YEAR, thisYear);

        // Full month name, for example "MARCH", formatted in the default locale and upper-cased.
        String monthName = DateFormat.format("MMMM", calendar).toString().toUpperCase();
        remoteViews.setTextViewText(getIdMonthLabel()[widget.getFontPosition()], monthName);

        // figure out which day of the week the month starts
        calendar.set(Calendar.DATE, 1);
        // Steps back to the Sunday that starts the first week. Example: if the 1st is a Wednesday,
        // DAY_OF_WEEK is 4, so the calendar adds -3 days. If the 1st is a Sunday, it adds 0.
        calendar.add(Calendar.DATE, 1 - calendar.get(Calendar.DAY_OF_WEEK));  // DAY_OF_WEEK returns 1-7, Sun-Sat

        // Clears the rows from the previous update; without this, each refresh would append
        // another 6 rows.
        remoteViews.removeAllViews(R.id.calendar);
        // Six rows of 7 give 42 cells, enough for any month. A 31-day month starting on Saturday
        // needs 6 leading days plus 31, which is 37 cells.
        for (int i = 0; i < 6; i++) {
            RemoteViews rowContainer = new RemoteViews(App.get().getPackageName(), R.layout.month_row_week);

            for (int j = 0; j < 7; j++) {
                // Days from the previous and next months fall through to the plain month_cell_day
                // layout.
                boolean isThisMonth = calendar.get(Calendar.MONTH) == thisMonth;
                boolean isThisYear = calendar.get(Calendar.YEAR) == todayYear;
                // Today needs the same year, month and day-of-year. The year check stops the same
                // date in an adjacent year from matching.
                boolean isToday = isThisYear && isThisMonth && calendar.get(Calendar.DAY_OF_YEAR) == todayDoy;

                int layout = R.layout.month_cell_day;
                if (isToday)            layout = R.layout.month_cell_today;
                else if (isThisMonth)   layout = R.layout.month_cell_day_this_month;

                RemoteViews cell = new RemoteViews(App.get().getPackageName(), layout);
                if (isToday) {
                    cell.setTextViewText(getIdCellToday()[widget.getFontPosition()],Integer.toString(calendar.get(Calendar.DAY_OF_MONTH)));
                    cell.setInt(getIdCellToday()[widget.getFontPosition()], "setVisibility", View.VISIBLE);
                    // Alpha runs 0..255. Below 50 the background colour would be almost invisible
                    // as text, so today's number is drawn in white.
                    if (Color.alpha(widget.getBackGroundColor()) < 50)
                        cell.setTextColor(getIdCellToday()[widget.getFontPosition()], Color.WHITE);
                    else
                        cell.setTextColor(getIdCellToday()[widget.getFontPosition()], widget.getBackGroundColor());
                    cell.setInt(R.id.cell_today_bg, "setColorFilter", widget.getTintColor());
                } else {
                    cell.setTextViewText(getIdCellDay()[widget.getFontPosition()],Integer.toString(calendar.get(Calendar.DAY_OF_MONTH)));
                    cell.setInt(getIdCellDay()[widget.getFontPosition()], "setVisibility", View.VISIBLE);
                    cell.setTextColor(getIdCellDay()[widget.getFontPosition()], widget.getTintColor());
                }
                rowContainer.addView(R.id.row_container, cell);

                // Advances one day; Calendar rolls the month and year over, so the grid can cross
                // into the next month or year.
                calendar.add(Calendar.DATE, 1);
            }

            remoteViews.addView(R.id.calendar, rowContainer);
        }
        // ACTION_VIEW on the CalendarContract content URI with "time" appended opens the calendar
        // app's time view. FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with the same
        // request code.
        Uri builtUri = CalendarContract.CONTENT_URI.buildUpon()
                .appendPath("time")
                .build();
        Intent calendarIntent = new Intent(Intent.ACTION_VIEW, builtUri);
        remoteViews.setOnClickPendingIntent(R.id.frame, PendingIntent.getActivity(
                App.get(), idWidget, calendarIntent, PendingIntent.FLAG_CANCEL_CURRENT));
    }

    /**
     * A new array is built on each call; position i is the view for font index i, 0..13.
     */
    private static int[] getIdMonthLabel() {
        return new int[] {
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
                R.id.tv_month_label_13,
        };
    }
    /**
     * Same font-index order as getIdMonthLabel, used for the day cells that are not today.
     */
    private static int[] getIdCellDay() {
        return new int[] {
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
                R.id.tv_cell_day_13,
        };
    }
    /**
     * Same font-index order, used only for today's cell.
     */
    private static int[] getIdCellToday() {
        return new int[] {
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
                R.id.tv_cell_today_13,
        };
    }
    /**
     * Walks the view tree depth-first and colours every TextView it reaches.
     */
    private static void setTextColor(View view, int color) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;

                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    setTextColor(viewGroup.getChildAt(i), color);
                }
            } else if (view instanceof TextView) {
                ((TextView) view).setTextColor(color);
            }
        } catch (Exception e) {
            // Exceptions are printed, not rethrown, so a failure part-way leaves the views already
            // visited recoloured.
            e.printStackTrace();
        }
    }
    /**
     * Same depth-first walk as setTextColor, applying the typeface; errors are printed and the
     * walk stops.
     */
    private static void setFont(View view, Typeface font) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;

                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    setFont(viewGroup.getChildAt(i), font);
                }
            } else if (view instanceof TextView) {
                ((TextView) view).setTypeface(font);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
