/*
 * Builds a mini calendar of the current month once, in the constructor. It adds an uppercase bold
 * title, then one horizontal row per week of seven equal-weight cells. Blank Space cells pad
 * before day 1 and after the last day, and today's number is wrapped in a square badge. Nothing
 * refreshes later, so the view keeps the month and day it was created on.
 */
package com.alvotra.ioswidget.customsView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.alvotra.ioswidget.R;
import com.alvotra.ioswidget.utils.Utils;

import java.util.Calendar;

/**
 * The current month of an in-app month preview: its name, then its weeks from Sunday, today's
 * number in tv_day (or the layout's todayId) on its badge.
 */
public class MonthGridView extends LinearLayout {

    public MonthGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MonthGridView);
        // Falls back to R.id.tv_day when the layout gives no todayId attribute.
        int todayId = attributes.getResourceId(R.styleable.MonthGridView_todayId, R.id.tv_day);
        attributes.recycle();
        Calendar calendar = Calendar.getInstance();
        int today = calendar.get(Calendar.DAY_OF_MONTH);
        // Moving to day 1 makes DAY_OF_WEEK below give the weekday the month starts on. today is
        // read before the move so it keeps the real date.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        TextView title = new TextView(context, null, 0, R.style.SmallMonthCell);
        title.setText(DateFormat.format("MMMM", calendar).toString().toUpperCase());
        title.setTextSize(10);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Calendar.SUNDAY is 1, so a month starting on Wednesday (4) gets 3 blank leading cells.
        int leading = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout week = null;
        // Rounds up to whole weeks. With 3 leading cells and 31 days, (3 + 31 + 6) / 7 * 7 = 35
        // cells, which makes five rows.
        for (int cell = 0; cell < (leading + days + 6) / 7 * 7; cell++) {
            if (cell % 7 == 0) {
                week = new LinearLayout(context);
                // Zero height with weight 1 makes every week row share the view's height equally.
                addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            }
            // Maps a cell to its day. With 3 leading cells, cell 3 is day 1 and cell 33 is day 31.
            int day = cell - leading + 1;
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            if (day < 1 || day > days) {
                // A Space keeps later cells in their weekday columns without drawing anything.
                week.addView(new Space(context), params);
                continue;
            }
            TextView text = new TextView(context, null, 0, R.style.SmallMonthCell);
            text.setText(String.valueOf(day));
            if (day != today) {
                week.addView(text, params);
                continue;
            }
            FrameLayout badge = new FrameLayout(context);
            // The badge is 16dp square, converted to pixels for the current screen density.
            int side = (int) Utils.dpToPixel(16, context);
            // The id is set only on today's text, so a lookup by todayId finds that cell alone.
            text.setId(todayId);
            text.setBackgroundResource(R.drawable.bg_month_today);
            badge.addView(text, new FrameLayout.LayoutParams(side, side, Gravity.CENTER));
            week.addView(badge, params);
        }
    }
}
