/*
 * Tests the month, battery, blank and event small widgets. Each is built with make, checked in its
 * list-row preview and on a placed home widget, and then re-edited and removed by
 * editAgainAndDelete. assertFrame holds the background and border checks all four share. The event
 * tests get their calendar from CalendarProvider, an in-memory SQLite content provider registered
 * under the calendar authority. They fill it with addEvent at times measured from midnight().
 */
package com.alvotra.ioswidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.BatteryManager;
import android.provider.CalendarContract.Events;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alvotra.ioswidget.activities.MainActivity;
import com.alvotra.ioswidget.activities.SmallConfigActivity;
import com.alvotra.ioswidget.models.Widget;
import com.alvotra.ioswidget.utils.Utils;
import com.alvotra.ioswidget.wgsize.IosWidgetSmall;
import com.alvotra.ioswidget.widgetsmall.wgBattery.SmallBatteryWidget;
import com.alvotra.ioswidget.widgetsmall.wgBlank.SmallBlankWidget;
import com.alvotra.ioswidget.widgetsmall.wgEvent.EventUtils;
import com.alvotra.ioswidget.widgetsmall.wgEvent.SmallEventWidget;
import com.alvotra.ioswidget.widgetsmall.wgMonth.SmallMonthWidget;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SmallMonthBatteryBlankEventTest {

    /**
     * One hour in milliseconds (3,600,000), used to place events at fixed times of the day.
     */
    private static final long HOUR = 3600_000L;
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void monthShowsTheCurrentMonthFromTheSundayOnOrBeforeTheFirst() {
        MainActivity main = Flow.main();
        SmallMonthWidget month = (SmallMonthWidget) make(main, 4, "Month w5b");
        Calendar today = Calendar.getInstance();
        Calendar first = (Calendar) today.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        String name = new SimpleDateFormat("MMMM", Locale.getDefault()).format(first.getTime()).toUpperCase();
        // DAY_OF_WEEK counts Sunday as 1, so this is the number of cells before the 1st. For
        // example, a month whose 1st is a Wednesday (4) has 3 leading cells.
        int leading = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;

        View preview = Flow.row(main, month.getId());
        ViewGroup grid = preview.findViewById(R.id.month_view);
        // The grid's child 0 is the upper-case month name and child 1 the first week row.
        assertEquals(name, ((TextView) grid.getChildAt(0)).getText().toString());
        assertEquals("1", cell(((ViewGroup) grid.getChildAt(1)).getChildAt(leading)));
        assertEquals(today.get(Calendar.DAY_OF_MONTH) + "", ((TextView) preview.findViewById(R.id.tv_day)).getText().toString());

        int appWidgetId = Flow.place(IosWidgetSmall.class, SmallConfigActivity.class, month.getId());
        View home = Flow.home(appWidgetId);
        // Suffix 2 picks the copy for the option that make chose on tab 0.
        TextView label = Flow.shown(home, "tv_month_label_", 2);
        assertEquals(name, label.getText().toString());
        assertEquals(month.getTintColor(), label.getCurrentTextColor());
        ViewGroup week = (ViewGroup) ((ViewGroup) home.findViewById(R.id.calendar)).getChildAt(0);
        assertEquals("1", cell(week.getChildAt(leading)));
        // Stepping the 1st back by the leading days gives the Sunday the first cell shows, which
        // is in the previous month whenever leading > 0.
        first.add(Calendar.DATE, -leading);
        assertEquals(first.get(Calendar.DAY_OF_MONTH) + "", cell(week.getChildAt(0)));
        TextView todayCell = Flow.shown(home, "tv_cell_today_", 2);
        assertEquals(today.get(Calendar.DAY_OF_MONTH) + "", todayCell.getText().toString());
        assertFrame(home, month.getBackGroundColor(), month.getBorderColor());
        // The month widget's background is on tab 2.
        editAgainAndDelete(main, month.getId(), appWidgetId, 2);
    }

    @Test
    public void batteryShowsTheLevelTheDeviceReports() {
        // Level 45 of scale 50 must show as "90%", so the widget divides the level by the scale
        // rather than showing the raw level.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50));
        MainActivity main = Flow.main();
        SmallBatteryWidget battery = (SmallBatteryWidget) make(main, 10, "Battery w5b");
        assertEquals("90%", ((TextView) Flow.row(main, battery.getId()).findViewById(R.id.tv_battery)).getText().toString());

        int appWidgetId = Flow.place(IosWidgetSmall.class, SmallConfigActivity.class, battery.getId());
        View home = Flow.home(appWidgetId);
        TextView level = Flow.shown(home, "tv_battery_", 2);
        assertEquals("90%", level.getText().toString());
        assertEquals(battery.getTintColor(), level.getCurrentTextColor());
        // The home copy must have a real text size, not zero.
        assertTrue(level.getTextSize() > 0);
        assertFrame(home, battery.getBackGroundColor(), battery.getBorderColor());
        editAgainAndDelete(main, battery.getId(), appWidgetId, 2);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void blankShowsItsBackgroundAndBorder() {
        MainActivity main = Flow.main();
        SmallBlankWidget blank = (SmallBlankWidget) make(main, 15, "Blank w5b");
        // make picked option 2 on tab 0 and option 4 on tab 1. For the blank widget these index
        // the plain colour list for the background and the list with transparent for the border.
        assertEquals(Utils.getColors().get(2).getColor(), blank.getBackGroundColor());
        assertEquals(Utils.getWithTransparent().get(4).getColor(), blank.getBorderColor());
        CardView card = Flow.row(main, blank.getId()).findViewById(R.id.cv_background);
        assertEquals(blank.getBackGroundColor(), card.getCardBackgroundColor().getDefaultColor());

        int appWidgetId = Flow.place(IosWidgetSmall.class, SmallConfigActivity.class, blank.getId());
        View home = Flow.home(appWidgetId);
        assertFrame(home, blank.getBackGroundColor(), blank.getBorderColor());
        // NATIVE graphics mode makes draw paint real pixels. Pixel (150, 1) lies on the top edge,
        // inside the border, and (150, 150) lies in the centre, on the background.
        Bitmap drawn = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        Flow.layout(home, 300, 300).draw(new Canvas(drawn));
        assertEquals(blank.getBorderColor(), drawn.getPixel(150, 1));
        assertEquals(blank.getBackGroundColor(), drawn.getPixel(150, 150));
        // The blank widget's background is on tab 0.
        editAgainAndDelete(main, blank.getId(), appWidgetId, 0);
    }

    @Test
    public void eventShowsTodaysFirstCalendarEvent() {
        // The event widget needs calendar permissions to query the provider.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // Registers the test provider under the Events authority, so content resolver calls reach
        // it.
        Robolectric.setupContentProvider(CalendarProvider.class, Events.CONTENT_URI.getAuthority());
        // Lunch (12:00-13:00) is inserted before Standup (9:00-10:30, since 21 * HOUR / 2 is 10.5
        // hours). The widget must therefore order events by time, not by insertion.
        addEvent("Lunch", midnight() + 12 * HOUR, midnight() + 13 * HOUR, 0);
        addEvent("Standup", midnight() + 9 * HOUR, midnight() + 21 * HOUR / 2, 0);
        MainActivity main = Flow.main();
        SmallEventWidget event = (SmallEventWidget) make(main, 3, "Event w5b");
        String weekday = new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());
        assertEquals(weekday, ((TextView) Flow.row(main, event.getId()).findViewById(R.id.tv_day)).getText().toString());

        int appWidgetId = Flow.place(IosWidgetSmall.class, SmallConfigActivity.class, event.getId());
        View home = Flow.home(appWidgetId);
        TextView text = Flow.shown(home, "tv_event_", 2);
        // The trailing "..." marks that a further event (Lunch) follows today.
        assertEquals("⏰ Standup\n09:00 - 10:30...", text.getText().toString());
        assertEquals(event.getTintColor(), text.getCurrentTextColor());
        assertEquals(weekday, Flow.shown(home, "tv_date_", 2).getText().toString());
        for (String texts : new String[]{"tv_date_", "tv_day_", "tv_event_"}) {
            assertTrue(texts, Flow.shown(home, texts, 2).getTextSize() > 0);
        }
        assertFrame(home, event.getBackGroundColor(), event.getBorderColor());
        editAgainAndDelete(main, event.getId(), appWidgetId, 2);
    }

    @Test
    public void eventTextIsTodaysFirstUndeletedEventElseNoMoreEvents() {
        Robolectric.setupContentProvider(CalendarProvider.class, Events.CONTENT_URI.getAuthority());
        // With an empty events table, the fallback text is returned.
        assertEquals("No more events today", EventUtils.getTodayEvent());
        // Yesterday's event ends before today and the Cancelled row has deleted = 1, so both are
        // skipped and the fallback remains.
        addEvent("Yesterday", midnight() - 3 * HOUR, midnight() - 2 * HOUR, 0);
        addEvent("Cancelled", midnight() + 8 * HOUR, midnight() + 9 * HOUR, 1);
        assertEquals("No more events today", EventUtils.getTodayEvent());
        addEvent("Standup", midnight() + 9 * HOUR, midnight() + 21 * HOUR / 2, 0);
        // With one event today there is no "...".
        assertEquals("⏰ Standup\n09:00 - 10:30", EventUtils.getTodayEvent());
        addEvent("Lunch", midnight() + 12 * HOUR, midnight() + 13 * HOUR, 0);
        assertEquals("⏰ Standup\n09:00 - 10:30...", EventUtils.getTodayEvent());
        context.getContentResolver().delete(Events.CONTENT_URI, null, null);
        // An empty title spanning 01:00 to 01:00 the next day (24 hours) must read "(No name)" and
        // "All day", although its allDay column stays 0.
        addEvent("", midnight() + HOUR, midnight() + 25 * HOUR, 0);
        assertEquals("⏰ (No name)\nAll day", EventUtils.getTodayEvent());
        context.getContentResolver().delete(Events.CONTENT_URI, null, null);
        // An event starting exactly at midnight still counts as today and formats as 00:00.
        addEvent("Midnight", midnight(), midnight() + HOUR, 0);
        assertEquals("⏰ Midnight\n00:00 - 01:00", EventUtils.getTodayEvent());
        context.getContentResolver().delete(Events.CONTENT_URI, null, null);
        ContentValues weekly = new ContentValues();
        weekly.put(Events.RRULE, "FREQ=WEEKLY");
        // The event is dated one week back and given the weekly rule afterwards by update. The
        // provider's recursive query repeats it 7 days later, so it must appear today at 09:00.
        addEvent("Weekly", midnight() - 7 * 24 * HOUR + 9 * HOUR, midnight() - 7 * 24 * HOUR + 10 * HOUR, 0);
        context.getContentResolver().update(Events.CONTENT_URI, weekly, Events.TITLE + " = ?", new String[]{"Weekly"});
        assertEquals("⏰ Weekly\n09:00 - 10:00", EventUtils.getTodayEvent());
    }

    /** New widget of the chooser's type; on every tab the option at 2 * tab + 2; saved as name. */
    private Object make(MainActivity main, int type, String name) {
        Fragment editor = Flow.newEditor(main, Flow.SMALL, type);
        // Loops over the pager adapter's tab count, so each widget type gets a pick on every one
        // of its tabs.
        ViewPager pager = editor.getView().findViewById(R.id.pager_widget);
        for (int tab = 0; tab < pager.getAdapter().getCount(); tab++) Flow.pick(editor, tab, 2 * tab + 2);
        Flow.save(editor, name);
        // Finds the saved row by name and returns its typed widget, which callers cast to the type
        // they asked for.
        return Flow.saved(main, name).getWidget();
    }

    /** Re-opens the saved widget, picks Black on its background tab, saves, then deletes it. */
    private void editAgainAndDelete(MainActivity main, long id, int appWidgetId, int backgroundTab) {
        // A JSON snapshot of the stored widget before the edit, so the next assertion can prove
        // the edit changed it.
        String before = new Gson().toJson(Flow.rows(main).get(Flow.rowOf(main, id)).getWidget());
        // Option 1 on the background tab is black, as the 0xFF000000 filter on the home widget
        // then shows.
        Widget again = Flow.edit(Flow.open(main, id), "Again", backgroundTab, 1);
        assertEquals(id, again.getId());
        assertNotEquals(before, new Gson().toJson(again.getWidget()));
        // The placed home widget must be redrawn with the new background, not keep the old one.
        assertEquals(new PorterDuffColorFilter(0xFF000000, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) Flow.home(appWidgetId).findViewById(R.id.img_background)).getColorFilter());
        // Removes the widget through the main screen.
        Flow.remove(main, id);
    }

    private static void assertFrame(View home, int background, int border) {
        // Both images are tinted with SRC_ATOP filters of the stored colours. The border image's
        // alpha equals the border colour's alpha, so a transparent border colour hides the frame.
        ImageView bg = home.findViewById(R.id.img_background), frame = home.findViewById(R.id.img_border);
        assertEquals(new PorterDuffColorFilter(background, PorterDuff.Mode.SRC_ATOP), bg.getColorFilter());
        assertEquals(new PorterDuffColorFilter(border, PorterDuff.Mode.SRC_ATOP), frame.getColorFilter());
        assertEquals(android.graphics.Color.alpha(border), frame.getImageAlpha());
    }

    /** The day a grid cell shows: its text, or that of its shown text view (a badge, a font copy). */
    private static String cell(View cell) {
        if (cell instanceof TextView) return ((TextView) cell).getText().toString();
        ViewGroup group = (ViewGroup) cell;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && child.getVisibility() == View.VISIBLE) return ((TextView) child).getText().toString();
        }
        // Returns an empty string when neither the cell nor any visible child is a TextView.
        return "";
    }

    private static long midnight() {
        // Today's local midnight in milliseconds, from the default time zone; all event times are
        // offsets from it.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    static void addEvent(String title, long start, long end, int deleted) {
        ContentValues row = new ContentValues();
        // Every test event goes into calendar 1. The deleted flag is 0 for live events and 1 for
        // the removed one.
        row.put(Events.CALENDAR_ID, 1);
        row.put(Events.TITLE, title);
        row.put(Events.DTSTART, start);
        row.put(Events.DTEND, end);
        row.put(Events.DELETED, deleted);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Events.CONTENT_URI, row);
    }

    /**
     * The device's calendar provider: the events table, and instances/when/begin/end, each event's
     * occurrences in that range (a weekly rule repeats it every 7 days), both queried with the
     * caller's own selection.
     */
    static class CalendarProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) opens an in-memory database, so each provider instance, and with it
            // each test, starts with an empty table.
            db = SQLiteDatabase.create(null);
            // The columns the widget reads; allDay and deleted default to 0 when a row leaves them
            // out.
            db.execSQL("CREATE TABLE events (calendar_id INTEGER, title TEXT, description TEXT, dtstart INTEGER,"
                    + " dtend INTEGER, allDay INTEGER DEFAULT 0, eventLocation TEXT, deleted INTEGER DEFAULT 0, rrule TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The first path segment chooses the query: anything other than "instances" reads the
            // events table directly.
            if (!uri.getPathSegments().get(0).equals("instances")) {
                return db.query("events", projection, selection, args, null, null, order);
            }
            // For instances/when/begin/end, segments 2 and 3 hold the range bounds in
            // milliseconds.
            String begin = uri.getPathSegments().get(2), end = uri.getPathSegments().get(3);
            // A recursive CTE seeds each event with its own begin and end. For weekly rows it adds
            // 604,800,000 ms (7 days) while the next begin stays within the range end, then keeps
            // the occurrences that overlap the range. For example, a weekly event from last week
            // at 9:00 yields a copy today at 9:00.
            String instances = "(WITH RECURSIVE i AS (SELECT *, dtstart AS begin, dtend AS end FROM events UNION ALL"
                    + " SELECT calendar_id, title, description, dtstart, dtend, allDay, eventLocation, deleted, rrule,"
                    + " begin + 604800000, end + 604800000 FROM i"
                    + " WHERE rrule = 'FREQ=WEEKLY' AND begin + 604800000 <= CAST(? AS INTEGER))"
                    + " SELECT * FROM i WHERE end >= CAST(? AS INTEGER) AND begin <= CAST(? AS INTEGER))";
            // The CTE is passed as the table, so the caller's projection, selection and order
            // apply to it. Its three placeholders take end, begin, end in that order: the
            // recursion bound, then the overlap test.
            return db.query(instances, projection, selection, new String[]{end, begin, end}, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the insert URI with the new row id appended.
            return Uri.withAppendedPath(uri, db.insert("events", null, values) + "");
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // The URI is ignored here; rows are removed from events by the caller's selection
            // alone.
            return db.delete("events", selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Likewise applies the caller's selection to events, as the weekly test uses to add an
            // rrule.
            return db.update("events", values, selection, args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
