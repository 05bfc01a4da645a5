/*
 * Renders a LargeTimeWidget's settings in two ways: as an in-app preview appended to a
 * LinearLayout, and as RemoteViews for the home-screen widget with a live clock, a month name and
 * a six-week calendar grid. The preview path sets typefaces and colors directly, walking the month
 * view's subtree with the recursive setFont and setTextColor helpers. The RemoteViews path instead
 * uses the widget's font position to pick one id from each of four parallel fourteen-entry arrays,
 * and makes that variant visible. In both paths the tint color drives the text, the background
 * color fills the card and colors today's number, and the border color paints the border.
 */
package com.alvotra.ioswidget.widgetlarge.wgTime;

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

public class LargeTimeWidgetBind {
    public static void bind(LinearLayout linearLayout, LargeTimeWidget widget, int size) {
        // Inflated with no parent, so the item root's XML layout params are dropped and addView
        // gives it the LinearLayout's default params.
        View itemView = LayoutInflater.from(linearLayout.getContext()).inflate(R.layout.fragment_large_widget_time_item, null);
        linearLayout.addView(itemView);
        View monthView = itemView.findViewById(R.id.month_view);
        TextView tvToDay = itemView.findViewById(R.id.tv_day);
        TextView tvClock = itemView.findViewById(R.id.tc_time);
        TextView tvTitle = itemView.findViewById(R.id.tv_title);
        FrameLayout frame = itemView.findViewById(R.id.frame);
        CardView cvBackground = itemView.findViewById(R.id.cv_background);
        CardView cvBorder = itemView.findViewById(R.id.cv_border);
        // The clock text auto-sizes from 1 to 10000 dp in 1 dp steps to fill whatever the frame
        // allows.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvClock, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
        // The frame is a square twice the caller's size on each side; a size of 450 gives 900 by
        // 900 pixels.
        frame.getLayoutParams().width = size * 2;
        frame.getLayoutParams().height = size * 2;
        // The clock text is a snapshot of the current time, formatted with the widget's pattern in
        // the default locale; nothing here makes it tick.
        tvClock.setText(new SimpleDateFormat(widget.getTimeFormat().format, Locale.getDefault()).format(new Date()));
        tvTitle.setVisibility(View.GONE);
        // Font position 0 means the system default typeface; any other value indexes
        // Utils.getFonts() for a font resource, which is applied to the clock and to every
        // TextView under the month view.
        if (widget.getFontPosition() == 0) {
            tvClock.setTypeface(Typeface.DEFAULT);
            setFont(monthView, Typeface.DEFAULT);
        } else {
            tvClock.setTypeface(ResourcesCompat.getFont(linearLayout.getContext(), Utils.getFonts()[widget.getFontPosition()]));
            setFont(monthView, ResourcesCompat.getFont(linearLayout.getContext(), Utils.getFonts()[widget.getFontPosition()]));
        }
        tvClock.setTextColor(widget.getTintColor());
        setTextColor(monthView, widget.getTintColor());
        cvBackground.setCardBackgroundColor(widget.getBackGroundColor());
        // The day badge inverts the colors: its text takes the background color while its drawable
        // is tinted with the tint color, and SRC_IN keeps the drawable's shape but replaces its
        // color.
        tvToDay.setTextColor(widget.getBackGroundColor());
        tvToDay.getBackground().setColorFilter(widget.getTintColor(), PorterDuff.Mode.SRC_IN);
        cvBorder.setCardBackgroundColor(widget.getBorderColor());
        // Resource 0 clears the frame background, so no selection highlight is shown.
        frame.setBackgroundResource(0);
    }

    /**
     * fontPosition must be 0..13, since it indexes the fixed id arrays below; an out-of-range
     * value throws ArrayIndexOutOfBoundsException. requestCode is the PendingIntent request
     * code.
     */
    public static void bind(RemoteViews views, LargeTimeWidget widget, int requestCode) {
        // Every id array is indexed by the same font position, so the time, the month label and
        // the day cells all use the matching font variant.
        views.setTextColor(getIdTextTime()[widget.getFontPosition()], widget.getTintColor());
        views.setInt(R.id.img_background, "setColorFilter", widget.getBackGroundColor());
        // A border color of 0 is fully transparent; in that case the border image is tinted with
        // the background color and its alpha is set to 0 below, which hides it.
        if (widget.getBorderColor() == 0) {
            views.setInt(R.id.img_border, "setColorFilter", widget.getBackGroundColor());
        } else {
            views.setInt(R.id.img_border, "setColorFilter", widget.getBorderColor());
        }
        // ImageView.setAlpha takes 0 to 255, the same range Color.alpha returns, so a background
        // color with alpha 128 makes the image about half transparent.
        views.setInt(R.id.img_background, "setAlpha", Color.alpha(widget.getBackGroundColor()));
        if (widget.getBorderColor() == 0) {
            views.setInt(R.id.img_border, "setAlpha", 0);
        } else {
            views.setInt(R.id.img_border, "setAlpha", Color.alpha(widget.getBorderColor()));
        }
        views.setInt(getIdTextTime()[widget.getFontPosition()], "setVisibility", View.VISIBLE);
        // The same pattern goes to both the 12-hour and 24-hour formats, so the clock shows it
        // whatever the device's 24-hour setting is.
        views.setCharSequence(getIdTextTime()[widget.getFontPosition()], "setFormat12Hour", widget.getTimeFormat().format);
        views.setCharSequence(getIdTextTime()[widget.getFontPosition()], "setFormat24Hour", widget.getTimeFormat().format);
        // A text size of 50 gives 40sp.
        views.setTextViewTextSize(getIdTextTime()[widget.getFontPosition()], TypedValue.COMPLEX_UNIT_SP, (float) (widget.getTextSize() * 0.8));
        // Today's day of year, year and month are captured before the calendar is moved, because
        // the grid loop compares each cell against them.
        Calendar calendarRight = Calendar.getInstance();
        int day = calendarRight.get(Calendar.DAY_OF_YEAR);
        int year = calendarRight.get(Calendar.YEAR);
        int month = calendarRight.get(Calendar.MONTH);
        int year2 = calendarRight.get(Calendar.YEAR);
        // Moving to the 1st of the same month and year gives the date the month label is formatted
        // from.
        calendarRight.set(Calendar.DATE, 1);
        calendarRight.set(Calendar.MONTH, month);
        calendarRight.set(Calendar.YEAR, year2);
        views.setInt(getIdMonthLabel()[widget.getFontPosition()], "setVisibility", View.VISIBLE);
        views.setTextColor(getIdMonthLabel()[widget.getFontPosition()], widget.getTintColor());
        // The full month name from the MMMM pattern is upper-cased using the default locale.
        views.setTextViewText(getIdMonthLabel()[widget.getFontPosition()], DateFormat.format("MMMM", calendarRight).toString().toUpperCase());
        // Start the grid on the first day of the week that contains the 1st of the month
        calendarRight.set(Calendar.DATE, 1);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so this step always lands on a
        // Sunday: if the 1st is a Wednesday (4) it adds 1 - 4 = -3 days, and if it is a Sunday it
        // adds 0.
        calendarRight.add(Calendar.DAY_OF_MONTH, 1 - calendarRight.get(Calendar.DAY_OF_WEEK));
        // The old rows are removed first; otherwise each rebind would append another six weeks to
        // the grid.
        views.removeAllViews(R.id.calendar);
        // Six rows of seven cells give 42 days, enough for any month: a 31-day month whose 1st is
        // a Saturday needs 6 leading days plus 31, which is 37.
        for (int week = 0; week < 6; week++) {
            RemoteViews weekRow = new RemoteViews(App.get().getPackageName(), R.layout.month_row_week);
            for (int i = 0; i < 7; i++) {
                // Cells from the neighbouring months fail thisMonth and keep the plain
                // month_cell_day layout; isToday also checks the year and day of year, so the same
                // date in another month or year never matches.
                boolean thisMonth = calendarRight.get(Calendar.MONTH) == month;
                boolean isToday = calendarRight.get(Calendar.YEAR) == year && thisMonth && calendarRight.get(Calendar.DAY_OF_YEAR) == day;
                int layout = R.layout.month_cell_day;
                if (isToday) {
                    layout = R.layout.month_cell_today;
                } else if (thisMonth) {
                    layout = R.layout.month_cell_day_this_month;
                }
                RemoteViews cell = new RemoteViews(App.get().getPackageName(), layout);
                if (isToday) {
                    cell.setTextViewText(getIdCellToday()[widget.getFontPosition()], Integer.toString(calendarRight.get(Calendar.DAY_OF_MONTH)));
                    cell.setInt(getIdCellToday()[widget.getFontPosition()], "setVisibility", View.VISIBLE);
                    // Color.alpha is 0 to 255; when the background's alpha is below 50, using it
                    // as the color of today's number would leave the digit nearly invisible on the
                    // tinted today background, so white is used instead.
                    if (Color.alpha(widget.getBackGroundColor())<50) {
                        cell.setTextColor(getIdCellToday()[widget.getFontPosition()],Color.WHITE);
                    }else {
                        cell.setTextColor(getIdCellToday()[widget.getFontPosition()], widget.getBackGroundColor());
                    }
                    cell.setInt(R.id.cell_today_bg, "setColorFilter", widget.getTintColor());
                } else {
                    cell.setTextViewText(getIdCellDay()[widget.getFontPosition()], Integer.toString(calendarRight.get(Calendar.DAY_OF_MONTH)));
                    cell.setInt(getIdCellDay()[widget.getFontPosition()], "setVisibility", View.VISIBLE);
                    cell.setTextColor(getIdCellDay()[widget.getFontPosition()], widget.getTintColor());
                }
                weekRow.addView(R.id.row_container, cell);
                // Calendar.add rolls across month and year ends, so the grid runs into the next
                // month without extra handling.
                calendarRight.add(Calendar.DAY_OF_MONTH, 1);
            }
            views.addView(R.id.calendar, weekRow);
        }
        // A tap opens MainActivity in a fresh task, since CLEAR_TASK together with NEW_TASK clears
        // any existing task, and passes the widget id as the widgetId extra.
        Intent intent = new Intent(App.get(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("widgetId", widget.getId());
        // A different requestCode yields a separate PendingIntent; FLAG_CANCEL_CURRENT cancels a
        // matching existing one, so the new intent's extras are the ones delivered.
        views.setOnClickPendingIntent(R.id.frame, PendingIntent.getActivity(App.get(), requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT));
    }

    /**
     * Applies the typeface to every TextView in the subtree by recursing into each ViewGroup and
     * skipping other views. Each call catches its own exceptions, so a failure on one child is
     * printed and its siblings are still visited.
     */
    private static void setFont(View v, Typeface font) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    setFont(child, font);
                }
            } else if (v instanceof TextView) {
                ((TextView) v).setTypeface(font);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same recursive walk as setFont, but sets the text color of every TextView under v.
     */
    private static void setTextColor(View v, int color) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    setTextColor(child, color);
                }
            } else if (v instanceof TextView) {
                ((TextView) v).setTextColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The four id getters build a new fourteen-entry array on each call; entry i in every array
     * must belong to font variant i, because bind indexes all of them with the same font position.
     */
    private static int[] getIdMonthLabel() {
        return new int[]{R.id.tv_month_label_0, R.id.tv_month_label_1, R.id.tv_month_label_2,
                R.id.tv_month_label_3, R.id.tv_month_label_4, R.id.tv_month_label_5, R.id.tv_month_label_6,
                R.id.tv_month_label_7, R.id.tv_month_label_8, R.id.tv_month_label_9, R.id.tv_month_label_10,
                R.id.tv_month_label_11, R.id.tv_month_label_12, R.id.tv_month_label_13
        };
    }

    private static int[] getIdCellDay() {
        return new int[]{R.id.tv_cell_day_0, R.id.tv_cell_day_1, R.id.tv_cell_day_2, R.id.tv_cell_day_3,
                R.id.tv_cell_day_4, R.id.tv_cell_day_5, R.id.tv_cell_day_6, R.id.tv_cell_day_7,
                R.id.tv_cell_day_8, R.id.tv_cell_day_9, R.id.tv_cell_day_10, R.id.tv_cell_day_11,
                R.id.tv_cell_day_12, R.id.tv_cell_day_13
        };
    }

    private static int[] getIdCellToday() {
        return new int[]{R.id.tv_cell_today_0, R.id.tv_cell_today_1, R.id.tv_cell_today_2,
                R.id.tv_cell_today_3, R.id.tv_cell_today_4, R.id.tv_cell_today_5, R.id.tv_cell_today_6,
                R.id.tv_cell_today_7, R.id.tv_cell_today_8, R.id.tv_cell_today_9, R.id.tv_cell_today_10,
                R.id.tv_cell_today_11, R.id.tv_cell_today_12, R.id.tv_cell_today_13
        };
    }

    private static int[] getIdTextTime() {
        return new int[]{R.id.tc_time_0, R.id.tc_time_1, R.id.tc_time_2, R.id.tc_time_3,
                R.id.tc_time_4, R.id.tc_time_5, R.id.tc_time_6, R.id.tc_time_7,
                R.id.tc_time_8, R.id.tc_time_9, R.id.tc_time_10, R.id.tc_time_11,
                R.id.tc_time_12, R.id.tc_time_13
        };
    }
}
