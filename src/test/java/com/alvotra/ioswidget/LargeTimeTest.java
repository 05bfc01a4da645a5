/*
 * Saves a large time widget through the editor and checks its list preview. It then places the
 * widget on the home screen and checks the clock format, the colours and the calendar grid of the
 * current month. The widget is reopened to switch to the 24-hour format, and at the end it is
 * deleted.
 */
package com.alvotra.ioswidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextClock;
import android.widget.TextView;

import com.alvotra.ioswidget.activities.LargeConfigActivity;
import com.alvotra.ioswidget.activities.MainActivity;
import com.alvotra.ioswidget.wgsize.IosWidgetLarge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LargeTimeTest {

    private static final int RED = Color.parseColor("#d50000"), BLUE = Color.parseColor("#2962ff");

    /** AM/PM, font 3, red text, blue background, red border; reopened as 24-hour; deleted. */
    @Test
    public void largeTimeShowsItsSettingsOverTheCurrentMonth() {
        MainActivity main = Flow.main();
        // The varargs are (tab, position) pairs: (0,2), (1,3), (2,3), (3,8) and (4,4). They are
        // picked in order before saving under "Desk".
        long id = Flow.edit(Flow.newEditor(main, Flow.LARGE, 0), "Desk", 0, 2, 1, 3, 2, 3, 3, 8, 4, 4).getId();

        TextView preview = Flow.row(main, id).findViewById(R.id.tc_time);
        // The preview must read as a 12-hour time, such as "09:05 PM".
        assertTrue(preview.getText().toString().matches("\\d\\d:\\d\\d [AP]M"));
        assertEquals(RED, preview.getCurrentTextColor());

        int appWidgetId = Flow.place(IosWidgetLarge.class, LargeConfigActivity.class, id);
        View home = Flow.home(appWidgetId);
        // Among the 14 copies tc_time_0 to tc_time_13, only the font-3 copy may be visible.
        // Flow.shown asserts this.
        TextClock clock = (TextClock) Flow.shown(home, "tc_time_", 3);
        assertEquals("hh:mm aa", clock.getFormat12Hour().toString());
        assertEquals(RED, clock.getCurrentTextColor());
        assertEquals(BLUE, Flow.tint(home, R.id.img_background));
        assertEquals(RED, Flow.tint(home, R.id.img_border));
        Calendar today = Calendar.getInstance();
        TextView label = Flow.shown(home, "tv_month_label_", 3);
        // The month label is the current month's full name in the default locale, upper-cased.
        assertEquals(new SimpleDateFormat("MMMM", Locale.getDefault()).format(today.getTime()).toUpperCase(), label.getText().toString());
        assertEquals(month(today), grid(home.findViewById(R.id.calendar)));

        // Editing an existing widget keeps its id. Only tab 0 position 1 is picked this time.
        assertEquals(id, Flow.edit(Flow.open(main, id), "Desk 24", 0, 1).getId());
        // The home view is fetched again after the save, so the check sees the updated clock.
        assertEquals("HH:mm", ((TextClock) Flow.shown(Flow.home(appWidgetId), "tc_time_", 3)).getFormat24Hour().toString());

        Flow.remove(main, id);
    }

    /** This month's days in full, today's marked with *: "1 2 ... 17* ... 31 ". */
    private static String month(Calendar today) {
        StringBuilder days = new StringBuilder();
        // Runs from 1 to the month's actual length. For a 30-day month with today the 17th, it
        // builds "1 2 … 16 17* 18 … 30 ".
        for (int d = 1; d <= today.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
            days.append(d).append(d == today.get(Calendar.DAY_OF_MONTH) ? "* " : " ");
        }
        return days.toString();
    }

    /** The full-alpha cells of the home widget's grid, read the same way. */
    private static String grid(ViewGroup calendar) {
        StringBuilder days = new StringBuilder();
        for (int r = 0; r < calendar.getChildCount(); r++) {
            ViewGroup week = (ViewGroup) calendar.getChildAt(r);
            for (int c = 0; c < week.getChildCount(); c++) {
                View cell = week.getChildAt(c);
                // Each cell shows either its day view or its today view. The id of the shown one
                // decides whether "*" follows.
                TextView day = (TextView) Flow.shown(cell, R.id.tv_cell_day_3, R.id.tv_cell_today_3);
                // Only cells at an alpha of exactly 1 are read, so the full-alpha cells alone must
                // spell out the month in order.
                if (cell.getAlpha() == 1f) days.append(day.getText()).append(day.getId() == R.id.tv_cell_today_3 ? "* " : " ");
            }
        }
        return days.toString();
    }
}
