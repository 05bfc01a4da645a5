/*
 * Covers four medium text widgets: time, clock, date and event. Each one is made in the editor,
 * checked in the main list preview, placed on the home screen, edited again so the home view must
 * change, and then removed. The xxhdpi qualifier fixes the density behind the text-size
 * comparisons. The month helper checks the month grid shown by the clock, date and event layouts.
 * It returns today's number so the caller can check its colour for the chosen font position.
 */
package com.alvotra.ioswidget;

import static com.alvotra.ioswidget.SmallMonthBatteryBlankEventTest.addEvent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import com.alvotra.ioswidget.activities.MainActivity;
import com.alvotra.ioswidget.activities.MediumConfigActivity;
import com.alvotra.ioswidget.wgsize.IosWidgetMedium;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class MediumTextWidgetsTest {

    /**
     * Opaque ARGB colours from the editor palette, compared with getCurrentTextColor.
     */
    private static final int RED = 0xffd50000, INDIGO = 0xff304ffe, PINK = 0xffc51162;

    @Test
    public void time() {
        MainActivity main = Flow.main();
        // Type 0 is the time widget.
        long id = Flow.edit(Flow.newEditor(main, Flow.MEDIUM, 0), "Desk", 0, 2, 1, 3, 2, 3, 3, 7, 4, 4).getId();
        TextView preview = Flow.row(main, id).findViewById(R.id.tc_time);
        // The first argument is the failure message, so a mismatch prints the actual text. An
        // example of a match is "09:41 AM".
        assertTrue(preview.getText().toString(), preview.getText().toString().matches("\\d\\d:\\d\\d [AP]M"));
        assertEquals(RED, preview.getCurrentTextColor());

        int appWidgetId = Flow.place(IosWidgetMedium.class, MediumConfigActivity.class, id);
        TextClock clock = (TextClock) Flow.shown(Flow.home(appWidgetId), "tc_time_", 3);
        // The 12-hour pattern is also the 24-hour format, so a TextClock in 24-hour mode still
        // shows AM or PM.
        assertEquals("hh:mm aa", clock.getFormat24Hour().toString());
        assertEquals(RED, clock.getCurrentTextColor());
        // A fully opaque border; the clock test expects alpha 0, which hides it.
        assertEquals(0xff, ((ImageView) Flow.home(appWidgetId).findViewById(R.id.img_border)).getImageAlpha());

        Flow.edit(Flow.open(main, id), "Desk", 0, 1);
        // Choice 1 switches the same placed widget to 24-hour time.
        assertEquals("HH:mm", ((TextClock) Flow.shown(Flow.home(appWidgetId), "tc_time_", 3)).getFormat24Hour().toString());
        Flow.remove(main, id);
        // After removal, the redrawn home view no longer contains the time text.
        assertNull(Flow.home(appWidgetId).findViewById(R.id.tc_time_3));
    }

    @Test
    public void clock() {
        MainActivity main = Flow.main();
        long id = Flow.edit(Flow.newEditor(main, Flow.MEDIUM, 1), "Wall", 0, 1, 1, 5, 2, 4, 3, 1).getId();
        // Clock faces are separate views that are switched by visibility.
        assertEquals(View.VISIBLE, Flow.row(main, id).findViewById(R.id.clock_1).getVisibility());

        int appWidgetId = Flow.place(IosWidgetMedium.class, MediumConfigActivity.class, id);
        View home = Flow.home(appWidgetId);
        assertEquals(View.VISIBLE, home.findViewById(R.id.clock_1).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.clock_0).getVisibility());
        // This border choice gives alpha 0.
        assertEquals(0, ((ImageView) home.findViewById(R.id.img_border)).getImageAlpha());
        assertEquals(PINK, month(home, 5).getCurrentTextColor());

        Flow.edit(Flow.open(main, id), "Wall", 0, 0);
        // Choice 0 brings the other face back on the same placed widget.
        assertEquals(View.VISIBLE, Flow.home(appWidgetId).findViewById(R.id.clock_0).getVisibility());
        Flow.remove(main, id);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dateWithTheWeekNumber() {
        MainActivity main = Flow.main();
        long id = Flow.edit(Flow.newEditor(main, Flow.MEDIUM, 2), "Week", 0, 5, 1, 2, 2, 3, 3, 7, 4, 4).getId();
        // The editor dialog's number size, read before placing. The home number must be 80% of it,
        // within 1 pixel.
        float previewPx = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_calendar_2)).getTextSize();
        assertEquals("WEEK", ((TextView) Flow.row(main, id).findViewById(R.id.tv_calendar_1)).getText().toString());

        int appWidgetId = Flow.place(IosWidgetMedium.class, MediumConfigActivity.class, id);
        View home = Flow.home(appWidgetId);
        assertEquals("WEEK", Flow.shown(home, "tc_time_c1_", 2).getText().toString());
        TextView week = Flow.shown(home, "tc_time_c2_", 2);
        // WEEK_OF_YEAR follows the default locale's week rules, and so does the widget's value.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.WEEK_OF_YEAR)), week.getText().toString());
        assertEquals(previewPx * 0.8f, week.getTextSize(), 1f);
        assertEquals(INDIGO, month(home, 2).getCurrentTextColor());

        Flow.edit(Flow.open(main, id), "Week", 0, 2);
        home = Flow.home(appWidgetId);
        assertEquals("MMMM", ((TextClock) Flow.shown(home, "tc_time_c1_", 2)).getFormat24Hour().toString());
        assertEquals("dd", ((TextClock) Flow.shown(home, "tc_time_c2_", 2)).getFormat24Hour().toString());
        // The second line is visible again after the switch to month name and day.
        assertEquals(View.VISIBLE, home.findViewById(R.id.c2).getVisibility());

        Flow.edit(Flow.open(main, id), "Date", 0, 0);
        // For the one-line date, the reference is the dialog's first text line.
        float oneLine = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_calendar_1)).getTextSize();
        assertEquals(0.8f * oneLine, Flow.shown(Flow.home(appWidgetId), "tc_time_c1_", 2).getTextSize(), 1f);
        Flow.remove(main, id);
    }

    @Test
    public void eventShowsTodaysFirstCalendarEvent() {
        // Calendar reads need both permissions before the event query runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        Robolectric.setupContentProvider(SmallMonthBatteryBlankEventTest.CalendarProvider.class, CalendarContract.AUTHORITY);
        long now = System.currentTimeMillis();
        // "Gone" differs from "Standup" only in the last argument, so that value alone must keep
        // it off the widget. "Next week" is not today, and "Late call" starts three hours after
        // Standup.
        addEvent("Gone", now, now + 1800000, 1);
        addEvent("Next week", now + 7 * 86400000L, now + 7 * 86400000L + 1800000, 0);
        addEvent("Late call", now + 3 * 3600000L, now + 4 * 3600000L, 0);
        addEvent("Standup", now, now + 1800000, 0);

        MainActivity main = Flow.main();
        long id = Flow.edit(Flow.newEditor(main, Flow.MEDIUM, 3), "Agenda", 0, 4, 1, 3, 2, 7, 3, 4).getId();
        assertEquals(new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date()),
                ((TextView) Flow.row(main, id).findViewById(R.id.tv_day)).getText().toString());
        int appWidgetId = Flow.place(IosWidgetMedium.class, MediumConfigActivity.class, id);
        View home = Flow.home(appWidgetId);
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm", Locale.getDefault());
        TextView text = Flow.shown(home, "tv_event_", 4);
        // 1800000 ms is 30 minutes. With now at 09:00, the text is "⏰ Standup\n09:00 - 09:30...".
        assertEquals("⏰ Standup\n" + hm.format(new Date(now)) + " - " + hm.format(new Date(now + 1800000)) + "...", text.getText().toString());
        assertEquals(RED, text.getCurrentTextColor());
        for (String name : new String[]{"tv_date_", "tv_day_", "tv_event_"}) {
            // The date, day and event texts for font 4 must all have a real size.
            assertTrue(name, Flow.shown(home, name, 4).getTextSize() > 0);
        }
        assertEquals(INDIGO, month(home, 4).getCurrentTextColor());
        // A tap opens the calendar's time URI.
        assertEquals(Uri.parse("content://com.android.calendar/time"), Flow.tap(home).getData());

        Flow.edit(Flow.open(main, id), "Agenda", 0, 0);
        // After choosing font 0, the event text must appear under that position; shown does the
        // checking.
        Flow.shown(Flow.home(appWidgetId), "tv_event_", 0);
        Flow.remove(main, id);
    }

    /** Checks the month grid (this month, from the Sunday before the 1st, today marked) and returns today's number. */
    private static TextView month(View home, int fontPosition) {
        Calendar today = Calendar.getInstance();
        // The label is the current month name in upper case.
        assertEquals(DateFormat.format("MMMM", today).toString().toUpperCase(), Flow.shown(home, "tv_month_label_", fontPosition).getText().toString());
        Calendar first = (Calendar) today.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Sunday is 1, so lead runs from 0 to 6. It counts the empty cells before the 1st.
        int lead = first.get(Calendar.DAY_OF_WEEK) - 1;
        ViewGroup grid = home.findViewById(R.id.calendar);
        // The grid always has 6 rows of 7.
        assertEquals(6, grid.getChildCount());
        // Example: the 1st falls on a Wednesday (4), so lead is 3. On the 10th, the cell is 12,
        // which is row 1, column 5.
        int cell = lead + today.get(Calendar.DAY_OF_MONTH) - 1;
        // On the 1st itself that cell is today's, which uses other views, so the check is skipped.
        if (cell != lead) assertEquals("1", Flow.shown(cell(grid, lead), "tv_cell_day_", fontPosition).getText().toString());
        View day = cell(grid, cell);
        assertNotNull(day.findViewById(R.id.cell_today_bg));
        TextView number = Flow.shown(day, "tv_cell_today_", fontPosition);
        assertEquals("" + today.get(Calendar.DAY_OF_MONTH), number.getText().toString());
        return number;
    }

    private static View cell(ViewGroup grid, int index) {
        // index / 7 gives the week row and index % 7 gives the weekday column.
        return ((ViewGroup) grid.getChildAt(index / 7)).getChildAt(index % 7);
    }
}
