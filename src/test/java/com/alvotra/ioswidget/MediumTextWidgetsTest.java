package com.alvotra.ioswidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvotra.ioswidget.activities.MainActivity;
import com.alvotra.ioswidget.activities.MediumConfigActivity;
import com.alvotra.ioswidget.helpers.AppWidgets;
import com.alvotra.ioswidget.models.Widget;
import com.alvotra.ioswidget.wgsize.IosWidgetMedium;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class MediumTextWidgetsTest {

    private static final int RED = 0xffd50000, INDIGO = 0xff304ffe, PINK = 0xffc51162;

    @Test
    public void time() {
        MainActivity main = Flow.main();
        long id = create(main, 0, "Desk", 2, 3, 3, 7, 4);
        TextView preview = row(main, id).findViewById(R.id.tc_time);
        assertTrue(preview.getText().toString(), preview.getText().toString().matches("\\d\\d:\\d\\d [AP]M"));
        assertEquals(RED, preview.getCurrentTextColor());

        int appWidgetId = Flow.place(IosWidgetMedium.class, MediumConfigActivity.class, id);
        TextClock clock = (TextClock) shown(Flow.home(appWidgetId), "tc_time_", 3);
        assertEquals("hh:mm aa", clock.getFormat24Hour().toString());
        assertEquals(RED, clock.getCurrentTextColor());
        assertEquals(0xff, ((ImageView) Flow.home(appWidgetId).findViewById(R.id.img_border)).getImageAlpha());

        change(main, id, "Desk", 0, 1);
        assertEquals("HH:mm", ((TextClock) shown(Flow.home(appWidgetId), "tc_time_", 3)).getFormat24Hour().toString());
        Flow.delete(Flow.open(main, id));
        assertEquals(-1, Flow.rowOf(main, id));
        assertNull(Flow.home(appWidgetId).findViewById(R.id.tc_time_3));
    }

    @Test
    public void clock() {
        MainActivity main = Flow.main();
        long id = create(main, 1, "Wall", 1, 5, 4, 1);
        assertEquals(View.VISIBLE, row(main, id).findViewById(R.id.clock_1).getVisibility());

        int appWidgetId = Flow.place(IosWidgetMedium.class, MediumConfigActivity.class, id);
        View home = Flow.home(appWidgetId);
        assertEquals(View.VISIBLE, home.findViewById(R.id.clock_1).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.clock_0).getVisibility());
        assertEquals(0, ((ImageView) home.findViewById(R.id.img_border)).getImageAlpha());
        assertEquals(PINK, month(home, 5).getCurrentTextColor());

        change(main, id, "Wall", 0, 0);
        assertEquals(View.VISIBLE, Flow.home(appWidgetId).findViewById(R.id.clock_0).getVisibility());
        Flow.delete(Flow.open(main, id));
        assertEquals(-1, Flow.rowOf(main, id));
    }

    @Test
    public void dateWithTheWeekNumber() {
        MainActivity main = Flow.main();
        long id = create(main, 2, "Week", 5, 2, 3, 7, 4);
        float previewPx = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_calendar_2)).getTextSize();
        assertEquals("WEEK", ((TextView) row(main, id).findViewById(R.id.tv_calendar_1)).getText().toString());

        int appWidgetId = Flow.place(IosWidgetMedium.class, MediumConfigActivity.class, id);
        View home = Flow.home(appWidgetId);
        assertEquals("WEEK", shown(home, "tc_time_c1_", 2).getText().toString());
        TextView week = shown(home, "tc_time_c2_", 2);
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.WEEK_OF_YEAR)), week.getText().toString());
        assertEquals(previewPx * 0.8f, week.getTextSize(), 1f);
        assertEquals(INDIGO, month(home, 2).getCurrentTextColor());

        change(main, id, "Week", 0, 2);
        home = Flow.home(appWidgetId);
        assertEquals("MMMM", ((TextClock) shown(home, "tc_time_c1_", 2)).getFormat24Hour().toString());
        assertEquals("dd", ((TextClock) shown(home, "tc_time_c2_", 2)).getFormat24Hour().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.c2).getVisibility());
        Flow.delete(Flow.open(main, id));
        assertEquals(-1, Flow.rowOf(main, id));
    }

    @Test
    public void eventShowsTodaysFirstCalendarEvent() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        long now = System.currentTimeMillis();
        event("Gone", now, 1);
        event("Next week", now + 7 * 86400000L, 0);
        event("Standup", now, 0);

        MainActivity main = Flow.main();
        long id = create(main, 3, "Agenda", 4, 3, 7, 4);
        assertEquals(new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date()),
                ((TextView) row(main, id).findViewById(R.id.tv_day)).getText().toString());
        int appWidgetId = Flow.place(IosWidgetMedium.class, MediumConfigActivity.class, id);
        View home = Flow.home(appWidgetId);
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm", Locale.getDefault());
        TextView text = shown(home, "tv_event_", 4);
        assertEquals("⏰ Standup\n" + hm.format(new Date(now)) + " - " + hm.format(new Date(now + 1800000)), text.getText().toString());
        assertEquals(RED, text.getCurrentTextColor());
        for (String name : new String[]{"tv_date_", "tv_day_", "tv_event_"}) {
            assertTrue(name, shown(home, name, 4).getTextSize() > 0);
        }
        assertEquals(INDIGO, month(home, 4).getCurrentTextColor());
        home.findViewById(R.id.frame).performClick();
        assertEquals(Uri.parse("content://com.android.calendar/time"),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());

        change(main, id, "Agenda", 0, 0);
        shown(Flow.home(appWidgetId), "tv_event_", 0);
        Flow.delete(Flow.open(main, id));
        assertEquals(-1, Flow.rowOf(main, id));
    }

    /** Today's calendar rows as the device's calendar provider answers them. */
    public static class CalendarProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id INTEGER, title TEXT, description TEXT,"
                    + " dtstart INTEGER, dtend INTEGER, allDay INTEGER, eventLocation TEXT, deleted INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return db.query("events", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return Uri.withAppendedPath(uri, "" + db.insert("events", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static void event(String title, long start, int deleted) {
        ContentValues row = new ContentValues();
        row.put(CalendarContract.Events.TITLE, title);
        row.put(CalendarContract.Events.DTSTART, start);
        row.put(CalendarContract.Events.DTEND, start + 1800000);
        row.put(CalendarContract.Events.DELETED, deleted);
        RuntimeEnvironment.getApplication().getContentResolver().insert(CalendarContract.Events.CONTENT_URI, row);
    }

    /** A new editor of the type, one option picked in each of its tabs in order, saved under the name. */
    private static long create(MainActivity main, int type, String name, int... picks) {
        Fragment editor = Flow.newEditor(main, Flow.MEDIUM, type);
        for (int tab = 0; tab < picks.length; tab++) pick(editor, tab, picks[tab]);
        Flow.save(editor, name);
        return saved(name);
    }

    private static void change(MainActivity main, long id, String name, int tab, int position) {
        Fragment editor = Flow.open(main, id);
        pick(editor, tab, position);
        Flow.save(editor, name);
    }

    /** Flow.pick, also for the event editor, whose pager holds plain views. */
    private static void pick(Fragment editor, int tab, int position) {
        ViewPager pager = editor.getView().findViewById(R.id.pager_widget);
        if (pager.getAdapter() instanceof FragmentStatePagerAdapter) {
            Flow.pick(editor, tab, position);
            return;
        }
        pager.setCurrentItem(tab, false);
        Flow.layout(editor.getView());
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() != pager.getScrollX()) continue;
            Flow.click(Flow.list(pager.getChildAt(i)), position);
            return;
        }
        throw new AssertionError("no page " + tab);
    }

    private static long saved(String name) {
        for (Widget w : AppWidgets.get().getMediumWidgets()) if (name.equals(w.getTitle())) return w.getId();
        throw new AssertionError(name);
    }

    private static View row(MainActivity main, long id) {
        RecyclerView list = main.findViewById(R.id.rcv_widgets);
        int row = Flow.rowOf(main, id);
        Flow.layout(list);
        list.scrollToPosition(row);
        Flow.layout(list);
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    /** The copy of a home widget text in the font at fontPosition, which must be the one shown. */
    private static TextView shown(View root, String prefix, int fontPosition) {
        View v = root.findViewById(root.getResources().getIdentifier(prefix + fontPosition, "id", root.getContext().getPackageName()));
        assertEquals(prefix + fontPosition, View.VISIBLE, v.getVisibility());
        return (TextView) v;
    }

    /** Checks the month grid (this month, from the Sunday before the 1st, today marked) and returns today's number. */
    private static TextView month(View home, int fontPosition) {
        Calendar today = Calendar.getInstance();
        assertEquals(DateFormat.format("MMMM", today).toString().toUpperCase(), shown(home, "tv_month_label_", fontPosition).getText().toString());
        Calendar first = (Calendar) today.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        int lead = first.get(Calendar.DAY_OF_WEEK) - 1;
        ViewGroup grid = home.findViewById(R.id.calendar);
        assertEquals(6, grid.getChildCount());
        int cell = lead + today.get(Calendar.DAY_OF_MONTH) - 1;
        if (cell != lead) assertEquals("1", shown(cell(grid, lead), "tv_cell_day_", fontPosition).getText().toString());
        View day = cell(grid, cell);
        assertNotNull(day.findViewById(R.id.cell_today_bg));
        TextView number = shown(day, "tv_cell_today_", fontPosition);
        assertEquals("" + today.get(Calendar.DAY_OF_MONTH), number.getText().toString());
        return number;
    }

    private static View cell(ViewGroup grid, int index) {
        return ((ViewGroup) grid.getChildAt(index / 7)).getChildAt(index % 7);
    }
}
