package com.alvotra.ioswidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alvotra.ioswidget.activities.LargeConfigActivity;
import com.alvotra.ioswidget.activities.MainActivity;
import com.alvotra.ioswidget.models.Widget;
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
        Fragment editor = Flow.newEditor(main, Flow.LARGE, 0);
        int[] picks = {2, 3, 3, 8, 4};
        for (int tab = 0; tab < picks.length; tab++) Flow.pick(editor, tab, picks[tab]);
        Flow.save(editor, "Desk");
        long id = idOf(main, "Desk");

        TextView preview = row(main, id).findViewById(R.id.tc_time);
        assertTrue(preview.getText().toString().matches("\\d\\d:\\d\\d [AP]M"));
        assertEquals(RED, preview.getCurrentTextColor());

        int appWidgetId = Flow.place(IosWidgetLarge.class, LargeConfigActivity.class, id);
        View home = Flow.home(appWidgetId);
        TextClock clock = (TextClock) Flow.shown(home, R.id.tc_time_0, R.id.tc_time_1, R.id.tc_time_2, R.id.tc_time_3);
        assertEquals(R.id.tc_time_3, clock.getId());
        assertEquals("hh:mm aa", clock.getFormat12Hour().toString());
        assertEquals(RED, clock.getCurrentTextColor());
        assertEquals(BLUE, filter(home, R.id.img_background));
        assertEquals(RED, filter(home, R.id.img_border));
        Calendar today = Calendar.getInstance();
        TextView label = (TextView) Flow.shown(home, R.id.tv_month_label_3);
        assertEquals(new SimpleDateFormat("MMMM", Locale.getDefault()).format(today.getTime()).toUpperCase(), label.getText().toString());
        assertEquals(month(today), grid(home.findViewById(R.id.calendar)));

        Fragment again = Flow.open(main, id);
        Flow.pick(again, 0, 1);
        Flow.save(again, "Desk 24");
        assertEquals(id, idOf(main, "Desk 24"));
        assertEquals("HH:mm", ((TextClock) Flow.shown(Flow.home(appWidgetId), R.id.tc_time_3)).getFormat24Hour().toString());

        Flow.delete(Flow.open(main, id));
        assertEquals(-1, Flow.rowOf(main, id));
    }

    /** This month's days in full, today's marked with *: "1 2 ... 17* ... 31 ". */
    private static String month(Calendar today) {
        StringBuilder days = new StringBuilder();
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
                TextView day = (TextView) Flow.shown(cell, R.id.tv_cell_day_3, R.id.tv_cell_today_3);
                if (cell.getAlpha() == 1f) days.append(day.getText()).append(day.getId() == R.id.tv_cell_today_3 ? "* " : " ");
            }
        }
        return days.toString();
    }

    private static int filter(View home, int id) {
        return ((PorterDuffColorFilter) ((ImageView) home.findViewById(id)).getColorFilter()).getColor();
    }

    static long idOf(MainActivity main, String title) {
        for (Widget w : Flow.rows(main)) if (w.getWidget() != null && title.equals(w.getTitle())) return w.getId();
        throw new AssertionError(title);
    }

    static View row(MainActivity main, long id) {
        RecyclerView list = main.findViewById(R.id.rcv_widgets);
        int row = Flow.rowOf(main, id);
        Flow.layout(list);
        list.scrollToPosition(row);
        Flow.layout(list);
        return list.findViewHolderForAdapterPosition(row).itemView;
    }
}
