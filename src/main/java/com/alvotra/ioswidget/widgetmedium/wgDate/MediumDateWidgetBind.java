/*
 * Renders a medium-size date widget in two ways. bind(LinearLayout, ...) builds an in-app preview
 * from ordinary views. bind(RemoteViews, ...) and bindWeek fill a home-screen RemoteViews with a
 * date header, a month label, a six-week day grid and a tap action. The widget object supplies
 * every style input: font position, tint, background and border colors, text size and date format.
 * In the RemoteViews paths the font position indexes parallel 14-entry id tables, so only the view
 * at that index is made visible and written to. Both RemoteViews methods take today's day, month
 * and year from one Calendar, then reuse that same object to walk the grid.
 */
package com.alvotra.ioswidget.widgetmedium.wgDate;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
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
import com.alvotra.ioswidget.activities.MainActivity;
import com.alvotra.ioswidget.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Holds only static methods and keeps no state between calls, so each call rebuilds its views from
 * the widget's current settings.
 */
public class MediumDateWidgetBind {

    /**
     * Inflates one preview item into layMain and styles it from widget. The frame is w pixels high
     * and twice that wide, giving a 2:1 box; for example, w=150 gives 300x150. Fonts and tint are
     * applied to the two date lines and, by a recursive walk, to every TextView inside monthView.
     */
    public static void bind(LinearLayout layMain, MediumDateWidget widget, int w) {
        LayoutInflater layoutInflater = LayoutInflater.from(layMain.getContext());
        View view = layoutInflater.inflate(R.layout.fragment_medium_widget_date_item, null);
        layMain.addView(view);
        View monthView = view.findViewById(R.id.month_view);
        TextView tvTextCircle = view.findViewById(R.id.tv_day);
        TextView tvTextDate = view.findViewById(R.id.tv_calendar_1);
        TextView tvTextDate2 = view.findViewById(R.id.tv_calendar_2);
        TextView tvTextTitle = view.findViewById(R.id.tv_title);
        FrameLayout frame = view.findViewById(R.id.frame);
        CardView cvBackGround = view.findViewById(R.id.cv_background);
        CardView cvBorder = view.findViewById(R.id.cv_border);

        // Auto-sizing between 1 and 10000 dip in 1 dip steps lets each date line scale to fill its
        // bounds.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvTextDate, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvTextDate2, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);

        frame.getLayoutParams().width = w * 2;
        frame.getLayoutParams().height = w;
        // The literal "week" in firstFormat is a marker, not a pattern. It selects a fixed "WEEK"
        // label plus the week-of-year number, whose value follows the default locale's
        // first-day-of-week and minimal-days rules.
        if (widget.getDateFormat().firstFormat.equals("week")) {
            tvTextDate.setVisibility(View.VISIBLE);
            tvTextDate2.setVisibility(View.VISIBLE);
            tvTextDate.setText("WEEK");
            tvTextDate2.setText(String.valueOf(Calendar.getInstance().get(Calendar.WEEK_OF_YEAR)));
        } else {
            tvTextDate.setVisibility(View.VISIBLE);
            // Only line == 1 hides the second line and any other value shows it, while the
            // RemoteViews path shows it only for line == 2.
            tvTextDate2.setVisibility(widget.getDateFormat().line == 1 ? View.GONE : View.VISIBLE);
            // Both lines format the same moment with their own patterns in the default locale.
            // endFormat is formatted even when its line is hidden, so it must still be a valid
            // pattern or SimpleDateFormat throws.
            tvTextDate.setText(new SimpleDateFormat(widget.getDateFormat().firstFormat, Locale.getDefault()).format(new Date()));
            tvTextDate2.setText(new SimpleDateFormat(widget.getDateFormat().endFormat, Locale.getDefault()).format(new Date()));
        }
        tvTextTitle.setVisibility(View.GONE);

        // Font position 0 means the system default typeface. Any other value indexes
        // Utils.getFonts() for a font resource, so it must lie within that array.
        if (widget.getFontPosition() == 0) {
            tvTextDate.setTypeface(Typeface.DEFAULT);
            tvTextDate2.setTypeface(Typeface.DEFAULT);
            setFont(monthView, Typeface.DEFAULT);
        } else {
            tvTextDate.setTypeface(ResourcesCompat.getFont(layMain.getContext(), Utils.getFonts()[widget.getFontPosition()]));
            tvTextDate2.setTypeface(ResourcesCompat.getFont(layMain.getContext(), Utils.getFonts()[widget.getFontPosition()]));
            setFont(monthView, ResourcesCompat.getFont(layMain.getContext(), Utils.getFonts()[widget.getFontPosition()]));
        }

        tvTextDate.setTextColor(widget.getTintColor());
        tvTextDate2.setTextColor(widget.getTintColor());
        setTextColor(monthView, widget.getTintColor());

        cvBackGround.setCardBackgroundColor(widget.getBackGroundColor());
        // The day circle uses inverted colors: its number takes the background color, and its
        // drawable is tinted with SRC_IN, which keeps the drawable's shape but fills it with the
        // tint color.
        tvTextCircle.setTextColor(widget.getBackGroundColor());

        tvTextCircle.getBackground().setColorFilter(widget.getTintColor(), PorterDuff.Mode.SRC_IN);

        cvBorder.setCardBackgroundColor(widget.getBorderColor());

        frame.setBackgroundResource(0);
    }

    /**
     * Fills a home-screen RemoteViews for the date widget. code becomes the click PendingIntent's
     * request code, so distinct codes keep each widget's tap action separate. Every id lookup goes
     * through the font-position tables, so getFontPosition() must be 0 to 13 or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public static void bind(RemoteViews remoteViews, MediumDateWidget widget, int code) {
        remoteViews.setTextColor(getIdTextDate1()[widget.getFontPosition()], widget.getTintColor());
        remoteViews.setTextColor(getIdTextDate2()[widget.getFontPosition()], widget.getTintColor());
        // Background and border are images recolored by calling setColorFilter on the view by
        // name.
        remoteViews.setInt(R.id.img_background, "setColorFilter", widget.getBackGroundColor());
        // A border color of 0, which is fully transparent, means no border. The border image gets
        // the background color here and alpha 0 below.
        if (widget.getBorderColor() == 0) {
            remoteViews.setInt(R.id.img_border, "setColorFilter", widget.getBackGroundColor());
        } else {
            remoteViews.setInt(R.id.img_border, "setColorFilter", widget.getBorderColor());
        }
        // setAlpha takes 0 to 255, and Color.alpha extracts exactly that byte; for example,
        // 0x80FFFFFF gives 128.
        remoteViews.setInt(R.id.img_background, "setAlpha", Color.alpha(widget.getBackGroundColor()));
        if (widget.getBorderColor() == 0) {
            remoteViews.setInt(R.id.img_border, "setAlpha", 0);
        } else {
            remoteViews.setInt(R.id.img_border, "setAlpha", Color.alpha(widget.getBorderColor()));
        }

        remoteViews.setInt(getIdTextDate1()[widget.getFontPosition()], "setVisibility", View.VISIBLE);
        // Only line == 2 shows the second text and the c2 view. For other values this method sets
        // no visibility, so those views keep whatever the layout or an earlier update on the same
        // RemoteViews left.
        if (widget.getDateFormat().line == 2) {
            remoteViews.setInt(getIdTextDate2()[widget.getFontPosition()], "setVisibility", View.VISIBLE);
            remoteViews.setInt(R.id.c2, "setVisibility", View.VISIBLE);
        }
        // The same pattern is given for both 12- and 24-hour modes, so the shown text does not
        // depend on the device's clock setting. The target view must offer these setters, as
        // TextClock does.
        remoteViews.setCharSequence(getIdTextDate1()[widget.getFontPosition()], "setFormat12Hour", widget.getDateFormat().firstFormat);
        remoteViews.setCharSequence(getIdTextDate1()[widget.getFontPosition()], "setFormat24Hour", widget.getDateFormat().firstFormat);
        remoteViews.setCharSequence(getIdTextDate2()[widget.getFontPosition()], "setFormat12Hour", widget.getDateFormat().endFormat);
        remoteViews.setCharSequence(getIdTextDate2()[widget.getFontPosition()], "setFormat24Hour", widget.getDateFormat().endFormat);
        // The header is drawn at 80% of the configured size; for example, a text size of 20 gives
        // 16sp.
        remoteViews.setTextViewTextSize(getIdTextDate1()[widget.getFontPosition()], TypedValue.COMPLEX_UNIT_SP, (float) (widget.getTextSize() * 0.8));
        remoteViews.setTextViewTextSize(getIdTextDate2()[widget.getFontPosition()], TypedValue.COMPLEX_UNIT_SP, (float) (widget.getTextSize() * 0.8));

        // Today's day-of-year, month and year are read before any change, because firstDay and
        // dayLooper below are this same object, not copies.
        Calendar target = Calendar.getInstance();
        final int targetDay = target.get(Calendar.DAY_OF_YEAR);

        final int month = target.get(Calendar.MONTH);
        final int year = target.get(Calendar.YEAR);
        Calendar firstDay = target;

        firstDay.set(Calendar.DAY_OF_MONTH, 1);
        firstDay.set(Calendar.MONTH, month);
        firstDay.set(Calendar.YEAR, year);
        remoteViews.setInt(getIdMonthLabel()[widget.getFontPosition()], "setVisibility", View.VISIBLE);
        // The label is the full month name in the default locale, upper-cased, for example MARCH.
        remoteViews.setTextViewText(getIdMonthLabel()[widget.getFontPosition()], DateFormat.format("MMMM", firstDay).toString().toUpperCase());
        remoteViews.setTextColor(getIdMonthLabel()[widget.getFontPosition()], widget.getTintColor());

        // Start the grid on the first day of the week that contains the 1st of the month
        Calendar dayLooper = firstDay;
        dayLooper.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the grid always starts on a
        // Sunday whatever the locale. If the 1st is a Wednesday (4), it steps back 3 days; if it
        // is a Sunday (1), it stays.
        dayLooper.add(Calendar.DATE, 1 - dayLooper.get(Calendar.DAY_OF_WEEK));

        // addView appends, so without this clear, reusing the same RemoteViews would stack a new
        // grid under the old one.
        remoteViews.removeAllViews(R.id.calendar);

        // Six rows of seven cells (42 days) cover any month. The worst case is a 31-day month
        // starting on Saturday, which needs 6 + 31 = 37 cells; leftover cells show days of the
        // next month.
        for (int weekIdx = 0; weekIdx < 6; weekIdx++) {

            RemoteViews rowView = new RemoteViews(App.get().getPackageName(), R.layout.month_row_week);

            for (int dayIdx = 0; dayIdx < 7; dayIdx++) {

                // Comparing only the month suffices for isThisMonth, because a 42-day window
                // around one month cannot reach the same month of another year. isToday also
                // checks the year and day of year.
                boolean isThisMonth = (dayLooper.get(Calendar.MONTH) == month);
                boolean isThisYear = (dayLooper.get(Calendar.YEAR) == year);
                boolean isToday = isThisYear && isThisMonth && (dayLooper.get(Calendar.DAY_OF_YEAR) == targetDay);

                // There are three cell layouts: one for today, one for other days of the shown
                // month, and the default for leading or trailing days of neighboring months.
                int layoutId = R.layout.month_cell_day;
                if (isToday) {
                    layoutId = R.layout.month_cell_today;
                } else if (isThisMonth) {
                    layoutId = R.layout.month_cell_day_this_month;
                }
                RemoteViews cellView = new RemoteViews(App.get().getPackageName(), layoutId);
                if (isToday) {
                    cellView.setTextViewText(getIdCellToday()[widget.getFontPosition()], Integer.toString(dayLooper.get(Calendar.DAY_OF_MONTH)));
                    cellView.setInt(getIdCellToday()[widget.getFontPosition()], "setVisibility", View.VISIBLE);

                    // Below an alpha of 50 out of 255, as with a fully transparent background,
                    // today's number is white. Otherwise it takes the background color, drawn over
                    // a circle tinted with the tint color.
                    if (Color.alpha(widget.getBackGroundColor()) < 50) {
                        cellView.setTextColor(getIdCellToday()[widget.getFontPosition()], Color.WHITE);
                    } else {
                        cellView.setTextColor(getIdCellToday()[widget.getFontPosition()], widget.getBackGroundColor());
                    }
                    cellView.setInt(R.id.cell_today_bg, "setColorFilter", widget.getTintColor());

                } else {
                    cellView.setTextViewText(getIdCellDay()[widget.getFontPosition()], Integer.toString(dayLooper.get(Calendar.DAY_OF_MONTH)));
                    cellView.setInt(getIdCellDay()[widget.getFontPosition()], "setVisibility", View.VISIBLE);

                    cellView.setTextColor(getIdCellDay()[widget.getFontPosition()], widget.getTintColor());
                }
                rowView.addView(R.id.row_container, cellView);
                // Advancing after each cell keeps dayLooper in step with the grid position, and
                // Calendar.add rolls it across month and year ends.
                dayLooper.add(Calendar.DATE, 1);
            }

            remoteViews.addView(R.id.calendar, rowView);
        }

        // Tapping the frame opens MainActivity. NEW_TASK lets it start from the application
        // context, CLEAR_TASK removes the app's existing task first, and the widget id travels as
        // the "widgetId" extra.
        Intent intent = new Intent(App.get(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("widgetId", widget.getId());
        // FLAG_CANCEL_CURRENT discards an earlier matching PendingIntent with the same code, so
        // the new widgetId extra takes effect.
        PendingIntent pendingIntent = PendingIntent.getActivity(App.get(), code, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.frame, pendingIntent);

    }

    /**
     * Does the same grid and tap-action work as bind(RemoteViews, ...). The header, however, shows
     * the fixed text "WEEK" and the current week-of-year number as plain text instead of clock
     * patterns, and both header lines are always shown. Unlike bind, it sets no alpha on the
     * background or border images.
     */
    public static void bindWeek(RemoteViews remoteViews, MediumDateWidget widget, int code) {
        remoteViews.setTextColor(getIdTextDate1()[widget.getFontPosition()], widget.getTintColor());
        remoteViews.setTextColor(getIdTextDate2()[widget.getFontPosition()], widget.getTintColor());
        remoteViews.setInt(R.id.img_background, "setColorFilter", widget.getBackGroundColor());
        if (widget.getBorderColor() == 0) {
            remoteViews.setInt(R.id.img_border, "setColorFilter", widget.getBackGroundColor());
        } else {
            remoteViews.setInt(R.id.img_border, "setColorFilter", widget.getBorderColor());
        }

        remoteViews.setInt(getIdTextDate1()[widget.getFontPosition()], "setVisibility", View.VISIBLE);
        remoteViews.setInt(getIdTextDate2()[widget.getFontPosition()], "setVisibility", View.VISIBLE);
        remoteViews.setTextViewText(getIdTextDate1()[widget.getFontPosition()], "WEEK");
        // The week number comes from a fresh Calendar, so it follows the default locale's week
        // rules; for example, week 1 may begin in late December.
        remoteViews.setTextViewText(getIdTextDate2()[widget.getFontPosition()], String.valueOf(Calendar.getInstance().get(Calendar.WEEK_OF_YEAR)));

        remoteViews.setTextViewTextSize(getIdTextDate1()[widget.getFontPosition()], TypedValue.COMPLEX_UNIT_SP, (float) (widget.getTextSize() * 0.8));
        remoteViews.setTextViewTextSize(getIdTextDate2()[widget.getFontPosition()], TypedValue.COMPLEX_UNIT_SP, (float) (widget.getTextSize() * 0.8));
        remoteViews.setTextColor(getIdMonthLabel()[widget.getFontPosition()], widget.getTintColor());
        remoteViews.setInt(R.id.img_background, "setColorFilter", widget.getBackGroundColor());
        if (widget.getBorderColor() == 0) {
            remoteViews.setInt(R.id.img_border, "setColorFilter", widget.getBackGroundColor());
        } else {
            remoteViews.setInt(R.id.img_border, "setColorFilter", widget.getBorderColor());
        }
        remoteViews.setInt(getIdMonthLabel()[widget.getFontPosition()], "setVisibility", View.VISIBLE);

        Calendar target = Calendar.getInstance();
        final int targetDay = target.get(Calendar.DAY_OF_YEAR);

        final int month = target.get(Calendar.MONTH);
        final int year = target.get(Calendar.YEAR);
        // As in bind, firstDay and dayLooper alias target, so targetDay, month and year must be
        // captured before this point.
        Calendar firstDay = target;

        firstDay.set(Calendar.DAY_OF_MONTH, 1);
        firstDay.set(Calendar.MONTH, month);
        firstDay.set(Calendar.YEAR, year);
        remoteViews.setInt(getIdMonthLabel()[widget.getFontPosition()], "setVisibility", View.VISIBLE);
        remoteViews.setTextColor(getIdMonthLabel()[widget.getFontPosition()], widget.getTintColor());
        remoteViews.setTextViewText(getIdMonthLabel()[widget.getFontPosition()], DateFormat.format("MMMM", firstDay).toString().toUpperCase());

        // Start the grid on the first day of the week that contains the 1st of the month
        Calendar dayLooper = firstDay;
        dayLooper.set(Calendar.DAY_OF_MONTH, 1);
        // Steps back DAY_OF_WEEK - 1 days to the Sunday on or before the 1st; for example, a
        // Friday 1st (6) moves back 5 days.
        dayLooper.add(Calendar.DATE, 1 - dayLooper.get(Calendar.DAY_OF_WEEK));

        // Clears rows left by any earlier update before the six new rows are appended.
        remoteViews.removeAllViews(R.id.calendar);

        for (int weekIdx = 0; weekIdx < 6; weekIdx++) {

            RemoteViews rowView = new RemoteViews(App.get().getPackageName(), R.layout.month_row_week);

            for (int dayIdx = 0; dayIdx < 7; dayIdx++) {

                boolean isThisMonth = (dayLooper.get(Calendar.MONTH) == month);
                boolean isThisYear = (dayLooper.get(Calendar.YEAR) == year);
                boolean isToday = isThisYear && isThisMonth && (dayLooper.get(Calendar.DAY_OF_YEAR) == targetDay);

                int layoutId = R.layout.month_cell_day;
                if (isToday) {
                    layoutId = R.layout.month_cell_today;
                } else if (isThisMonth) {
                    layoutId = R.layout.month_cell_day_this_month;
                }
                RemoteViews cellView = new RemoteViews(App.get().getPackageName(), layoutId);
                if (isToday) {
                    cellView.setTextViewText(getIdCellToday()[widget.getFontPosition()], Integer.toString(dayLooper.get(Calendar.DAY_OF_MONTH)));
                    cellView.setInt(getIdCellToday()[widget.getFontPosition()], "setVisibility", View.VISIBLE);
                    // Same rule as bind: a background alpha under 50 gives a white number,
                    // otherwise the background color on a tint-colored circle.
                    if (Color.alpha(widget.getBackGroundColor()) < 50) {
                        cellView.setTextColor(getIdCellToday()[widget.getFontPosition()], Color.WHITE);
                    } else {
                        cellView.setTextColor(getIdCellToday()[widget.getFontPosition()], widget.getBackGroundColor());
                    }
                    cellView.setInt(R.id.cell_today_bg, "setColorFilter", widget.getTintColor());

                } else {
                    cellView.setTextViewText(getIdCellDay()[widget.getFontPosition()], Integer.toString(dayLooper.get(Calendar.DAY_OF_MONTH)));
                    cellView.setInt(getIdCellDay()[widget.getFontPosition()], "setVisibility", View.VISIBLE);
                    cellView.setTextColor(getIdCellDay()[widget.getFontPosition()], widget.getTintColor());
                }
                rowView.addView(R.id.row_container, cellView);
                dayLooper.add(Calendar.DATE, 1);
            }

            remoteViews.addView(R.id.calendar, rowView);
        }

        // Same tap action as bind: opens MainActivity with the widget id, and the request code
        // keeps widgets apart.
        Intent intent = new Intent(App.get(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("widgetId", widget.getId());
        PendingIntent pendingIntent = PendingIntent.getActivity(App.get(), code, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.frame, pendingIntent);

    }

    /**
     * Walks the view tree depth-first and sets the typeface on each TextView leaf; a ViewGroup is
     * recursed into rather than styled. An exception in one child is caught inside that child's
     * own call, so its siblings are still visited.
     */
    private static void setFont(View root, Typeface typeface) {
        try {
            if (root instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                    setFont(((ViewGroup) root).getChildAt(i), typeface);
            } else if (root instanceof TextView)
                ((TextView) root).setTypeface(typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same walk as setFont, applying color to each TextView leaf; the preview colors
     * monthView this way.
     */
    private static void setTextColor(View root, int color) {
        try {
            if (root instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                    setTextColor(((ViewGroup) root).getChildAt(i), color);
            } else if (root instanceof TextView)
                ((TextView) root).setTextColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each id table maps font position 0 to 13 to the view drawn in that font. All five tables
     * have 14 entries in the same order, and every call builds a new array.
     */
    private static int[] getIdTextDate1() {
        return new int[]{R.id.tc_time_c1_0, R.id.tc_time_c1_1, R.id.tc_time_c1_2, R.id.tc_time_c1_3,
        R.id.tc_time_c1_4, R.id.tc_time_c1_5, R.id.tc_time_c1_6, R.id.tc_time_c1_7, R.id.tc_time_c1_8, R.id.tc_time_c1_9,
        R.id.tc_time_c1_10, R.id.tc_time_c1_11, R.id.tc_time_c1_12, R.id.tc_time_c1_13};
    }

    private static int[] getIdTextDate2() {
        return new int[]{R.id.tc_time_c2_0, R.id.tc_time_c2_1, R.id.tc_time_c2_2, R.id.tc_time_c2_3,
        R.id.tc_time_c2_4, R.id.tc_time_c2_5, R.id.tc_time_c2_6, R.id.tc_time_c2_7, R.id.tc_time_c2_8, R.id.tc_time_c2_9,
        R.id.tc_time_c2_10, R.id.tc_time_c2_11, R.id.tc_time_c2_12, R.id.tc_time_c2_13};
    }

    /**
     * Month label views, one per font position.
     */
    private static int[] getIdMonthLabel() {
        return new int[]{R.id.tv_month_label_0, R.id.tv_month_label_1, R.id.tv_month_label_2, R.id.tv_month_label_3,
        R.id.tv_month_label_4, R.id.tv_month_label_5, R.id.tv_month_label_6,
        R.id.tv_month_label_7, R.id.tv_month_label_8, R.id.tv_month_label_9,
        R.id.tv_month_label_10, R.id.tv_month_label_11, R.id.tv_month_label_12,
        R.id.tv_month_label_13};
    }

    /**
     * Day-number views for non-today cells, indexed by font position inside each cell layout.
     */
    private static int[] getIdCellDay() {
        return new int[]{R.id.tv_cell_day_0, R.id.tv_cell_day_1, R.id.tv_cell_day_2, R.id.tv_cell_day_3,
        R.id.tv_cell_day_4, R.id.tv_cell_day_5, R.id.tv_cell_day_6, R.id.tv_cell_day_7, R.id.tv_cell_day_8,
        R.id.tv_cell_day_9, R.id.tv_cell_day_10, R.id.tv_cell_day_11, R.id.tv_cell_day_12, R.id.tv_cell_day_13};
    }

    /**
     * Day-number views for the today cell, indexed by font position.
     */
    private static int[] getIdCellToday() {
        return new int[]{R.id.tv_cell_today_0, R.id.tv_cell_today_1, R.id.tv_cell_today_2, R.id.tv_cell_today_3,
        R.id.tv_cell_today_4, R.id.tv_cell_today_5, R.id.tv_cell_today_6, R.id.tv_cell_today_7, R.id.tv_cell_today_8,
        R.id.tv_cell_today_9, R.id.tv_cell_today_10, R.id.tv_cell_today_11, R.id.tv_cell_today_12, R.id.tv_cell_today_13};
    }
}
