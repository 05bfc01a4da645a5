/*
 * Drives the weather widgets against a local weather server that serve() starts once per JVM on a
 * free port, unless the weather.url property already names one. Most tests create or store a
 * widget, place it on the home screen through its provider, wait with answer() until WeatherHelper
 * has cached a fetched answer for that widget id, and compare the shown texts with that same
 * cached Weather object, so they do not depend on the server's data. State is shared through
 * WeatherHelper's per-id cache and fetch timestamps, the AppWidgets store and the static ready
 * flag. The tests that create widgets end with reopenAndDelete(), which also checks that deleting
 * a widget drops its cached answer.
 */
package com.alvotra.ioswidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvotra.ioswidget.activities.LargeConfigActivity;
import com.alvotra.ioswidget.activities.MainActivity;
import com.alvotra.ioswidget.activities.MediumConfigActivity;
import com.alvotra.ioswidget.activities.SmallConfigActivity;
import com.alvotra.ioswidget.activities.WeatherActivity;
import com.alvotra.ioswidget.adapters.WeatherDailyDetailAdapter;
import com.alvotra.ioswidget.helpers.AppWidgets;
import com.alvotra.ioswidget.models.Widget;
import com.alvotra.ioswidget.utils.Utils;
import com.alvotra.ioswidget.wgsize.IosWidgetLarge;
import com.alvotra.ioswidget.wgsize.IosWidgetMedium;
import com.alvotra.ioswidget.wgsize.IosWidgetSmall;
import com.alvotra.ioswidget.widgetsmall.wgWeather.SmallWeatherWidget;
import com.alvotra.ioswidget.widgetsmall.wgWeather.SmallWidgetWeatherFragment;
import com.alvotra.ioswidget.widgetsmall.wgWeather.WeatherHelper;
import com.alvotra.ioswidget.widgetsmall.wgWeather.WeatherLocation;
import com.alvotra.ioswidget.widgetsmall.wgWeather.weather.Daily;
import com.alvotra.ioswidget.widgetsmall.wgWeather.weather.Weather;
import com.alvotra.ioswidget.widgetsmall.wgWeather.weather.WeatherIconMap;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import onecall.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    /**
     * Paris has a positive latitude, which later tests use to tell its answer apart from one
     * fetched at latitude -60.
     */
    private static final WeatherLocation PARIS = new WeatherLocation(48.85, 2.35, "Paris");
    /**
     * FONT is passed to the editor as the chosen font and picks the _2 copy of each view in
     * text(), and RED is the colour text() requires on every such copy.
     */
    private static final int FONT = 2, RED = Color.parseColor("#d50000");
    /**
     * Static because JUnit makes a new instance per test while the server start and the Retrofit
     * setup must happen only once per JVM.
     */
    private static boolean ready;
    private final Application context = RuntimeEnvironment.getApplication();

    /** Starts the server stand-in unless -Dweather.url names one already. */
    @Before
    public void serve() throws Exception {
        if (ready) return;
        ready = true;
        // Retrofit answers on the main thread only where it sees Android's VM, as on a device.
        String vm = System.getProperty("java.vm.name");
        // Class.forName with initialize set to true runs Platform's static setup while the
        // property reads Dalvik, and the property is restored right after, so only that one
        // initialisation sees it; it has no effect if something loaded Platform earlier, hence it
        // runs before any fetch.
        System.setProperty("java.vm.name", "Dalvik");
        Class.forName("retrofit2.Platform", true, getClass().getClassLoader());
        System.setProperty("java.vm.name", vm);
        if (System.getProperty("weather.url") == null) {
            // Port 0 lets the server take any free port, which is read back into the base URL;
            // Retrofit requires a base URL ending in a slash.
            System.setProperty("weather.url", "http://127.0.0.1:" + WeatherServer.start(0).getAddress().getPort() + "/");
        }
    }

    @Test
    public void smallWeatherShowsTheFetchedAnswerAndItsTapOpensTheWeatherScreen() throws Exception {
        MainActivity main = Flow.main();
        Widget saved = create(main, Flow.SMALL, 6, "Small weather");
        int app = Flow.place(IosWidgetSmall.class, SmallConfigActivity.class, saved.getId());
        Weather weather = answer(saved.getId());
        View home = Flow.home(app);
        Daily today = weather.getDaily().get(0);
        assertEquals("Paris", text(home, "tv_weather_location"));
        // The temperature is rounded to whole degrees, so a current reading of 12.6 shows as 13°C.
        assertEquals(Math.round(weather.getCurrent().getTemp()) + "°C", text(home, "tv_weather_temp"));
        assertEquals(weather.getCurrent().getWeather().get(0).getDescription(), text(home, "tv_weather_info"));
        // High and low come from the first daily entry, so a max of 15.4 and a min of 9.5 give
        // H:15° L:10°.
        assertEquals("H:" + Math.round(today.getTemp().getMax()) + "° L:" + Math.round(today.getTemp().getMin()) + "°",
                text(home, "tv_weather_hl"));
        // The icon is matched by the resource id the drawable was created from, as given by
        // WeatherIconMap for the current condition's icon code.
        assertEquals((int) WeatherIconMap.getIcon(weather.getCurrent().getWeather().get(0).getIcon()),
                shadowOf(((ImageView) home.findViewById(R.id.img_weather_type)).getDrawable()).getCreatedFromResId());
        assertEquals(WeatherActivity.class.getName(), Flow.tap(Flow.home(app)).getComponent().getClassName());
        reopenAndDelete(main, saved);
    }

    @Test
    public void mediumWeatherShowsSixHoursThreeHoursApart() throws Exception {
        MainActivity main = Flow.main();
        Widget saved = create(main, Flow.MEDIUM, 5, "Medium weather");
        int app = Flow.place(IosWidgetMedium.class, MediumConfigActivity.class, saved.getId());
        answer(saved.getId());
        ViewGroup hours = Flow.home(app).findViewById(R.id.hour);
        assertEquals(6, hours.getChildCount());
        // The first hour's leading two digits set the start, and each slot is expected three hours
        // later, wrapping at midnight: a start of 22 gives 22:00, 01:00, 04:00, 07:00, 10:00 and
        // 13:00.
        int first = Integer.parseInt(text(hours.getChildAt(0), "tv_weather_hour").substring(0, 2));
        for (int i = 0; i < 6; i++) {
            assertEquals(String.format("%02d:00", (first + 3 * i) % 24), text(hours.getChildAt(i), "tv_weather_hour"));
            assertTrue(text(hours.getChildAt(i), "tv_weather_temp").matches("-?\\d+°"));
        }
        reopenAndDelete(main, saved);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void largeWeatherIsRedrawnAfterTheFetchWithEachDaysLowAndHigh() throws Exception {
        MainActivity main = Flow.main();
        Widget saved = create(main, Flow.LARGE, 2, "Large weather");
        int app = Flow.place(IosWidgetLarge.class, LargeConfigActivity.class, saved.getId());
        Weather weather = answer(saved.getId());
        View home = Flow.home(app);
        assertEquals(Math.round(weather.getCurrent().getTemp()) + "°C", text(home, "tv_weather_temp"));
        ViewGroup hours = home.findViewById(R.id.hour);
        assertEquals(6, hours.getChildCount());
        // At the large provider's minimum size each hour's temperature keeps its full line.
        int side = Math.round(250 * context.getResources().getDisplayMetrics().density);
        Flow.layout(home, side, side);
        for (int i = 0; i < 6; i++) {
            TextView temp = Flow.shown(hours.getChildAt(i), "tv_weather_temp_", FONT);
            // A view at least one line tall whose bottom lies within the hours row is shown whole
            // and not clipped.
            assertTrue("hour " + i + " fits", temp.getHeight() >= temp.getLineHeight() && temp.getBottom() <= hours.getHeight());
        }
        ViewGroup days = home.findViewById(R.id.day);
        assertEquals(5, days.getChildCount());
        // The five day rows map in order to daily entries 0 to 4, each showing its rounded low and
        // high without a unit.
        for (int i = 0; i < 5; i++) {
            Daily day = weather.getDaily().get(i);
            assertEquals(Math.round(day.getTemp().getMin()) + "", text(days.getChildAt(i), "tv_weather_temp_min"));
            assertEquals(Math.round(day.getTemp().getMax()) + "", text(days.getChildAt(i), "tv_weather_temp_max"));
        }
        reopenAndDelete(main, saved);
    }

    @Test
    public void aWeatherWidgetWithoutLocationOpensItsEditorOnTap() {
        // Stays 0 if no seeded small weather widget has a longitude of exactly 0, and takes the
        // last match if several do.
        long seeded = 0;
        for (Widget w : AppWidgets.get().getSmallWidgets()) {
            if (w.getWidget() instanceof SmallWeatherWidget && ((SmallWeatherWidget) w.getWidget()).getWeatherLocation().getLon() == 0) seeded = w.getId();
        }
        Intent tap = Flow.tap(Flow.home(Flow.place(IosWidgetSmall.class, SmallConfigActivity.class, seeded)));
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(Flow.top(Flow.main(tap)) instanceof SmallWidgetWeatherFragment);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void weatherScreenShowsTheCachedAnswerThenAFreshOneAndRedrawsThePlacedWidget() throws Exception {
        long id = stored();
        int app = Flow.place(IosWidgetSmall.class, SmallConfigActivity.class, id);
        answer(id);
        // A fetch at latitude -60 for the same id replaces the Paris answer, and its callback
        // redraws the placed widget, so the widget shows this answer before the screen opens.
        WeatherHelper.get().getWeather(id, "-60", "2.35", w -> IosWidgetSmall.updateWidget(context, id));
        await(() -> WeatherHelper.getLastWeather(id).getLat() < 0);
        String cached = Math.round(WeatherHelper.getLastWeather(id).getCurrent().getTemp()) + "°C";
        assertEquals(cached, text(Flow.home(app), "tv_weather_temp_0"));

        // Only created, not started, so the assertion below sees what onCreate shows from the
        // cache before any new fetch can land.
        ActivityController<WeatherActivity> controller = Robolectric.buildActivity(WeatherActivity.class, Flow.tap(Flow.home(app))).create();
        WeatherActivity screen = controller.get();
        assertEquals(cached, ((TextView) screen.findViewById(R.id.tv_temp)).getText().toString());
        controller.start().resume().visible();
        // After start and resume the cached answer is expected to become a Paris one again, as its
        // latitude turns positive.
        await(() -> WeatherHelper.getLastWeather(id).getLat() > 0);
        Weather fresh = WeatherHelper.getLastWeather(id);
        String temp = Math.round(fresh.getCurrent().getTemp()) + "°C";
        assertEquals(temp, ((TextView) screen.findViewById(R.id.tv_temp)).getText().toString());
        assertEquals(temp, text(Flow.home(app), "tv_weather_temp_0"));
        assertEquals("Paris", ((TextView) screen.findViewById(R.id.tv_location)).getText().toString());

        ScreensTest.png(screen.getWindow().getDecorView(), "weather");
        List<String> details = new ArrayList<>();
        // Only children that are laid out are read, so the checks below cover the visible detail
        // rows.
        RecyclerView list = Flow.layout((RecyclerView) screen.findViewById(R.id.rcv_weather_detail));
        for (int i = 0; i < list.getChildCount(); i++) {
            details.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_detail_name)).getText() + " "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.tv_detail_value)).getText());
        }
        assertTrue(details.contains("Humidity " + Math.round(fresh.getCurrent().getHumidity()) + "%"));
        assertTrue(details.contains("Wind " + WeatherHelper.get().getWindValue(fresh.getCurrent().getWindSpeed())));
        // The first word of the last row's text is its name, so Sunset must be the last row that
        // is laid out.
        assertEquals("Sunset", details.get(details.size() - 1).split(" ")[0]);
        assertTrue(((RecyclerView) screen.findViewById(R.id.rcv_weather_hours)).getAdapter().getItemCount() >= 6);
        assertEquals(8, ((RecyclerView) screen.findViewById(R.id.rcv_weather_dates)).getAdapter().getItemCount());
    }

    @Test
    public void windAndUvBandsIncludeTheirUpperBounds() {
        WeatherHelper helper = WeatherHelper.get();
        // The bands include their upper bounds: 5.5 is still a gentle breeze while 5.6 is
        // moderate, 1.9 is Low while 2.0 is Moderate, and 10.0 is Very high while 10.5 is Extreme.
        assertEquals("Calm", helper.getWindValue(0.4));
        assertEquals("Gentle breeze", helper.getWindValue(5.5));
        assertEquals("Moderate breeze", helper.getWindValue(5.6));
        assertEquals("Hurricane force", helper.getWindValue(32.7));
        assertEquals("Low", helper.getUVValue(1.9));
        assertEquals("Moderate", helper.getUVValue(2.0));
        assertEquals("Very high", helper.getUVValue(10.0));
        assertEquals("Extreme", helper.getUVValue(10.5));
    }

    @Test
    public void eachDaysBarRisesByItsLowOnTheWholeRangesScale() {
        // Two days with lows of 10 and 16 and highs of 15 and 23, so the whole range runs from 10
        // to 23, which is 13 degrees.
        Weather week = new Gson().fromJson("{\"timezone\":\"UTC\",\"daily\":["
                + "{\"dt\":0,\"temp\":{\"min\":10,\"max\":15},\"weather\":[{\"icon\":\"01d\"}]},"
                + "{\"dt\":86400,\"temp\":{\"min\":16,\"max\":23},\"weather\":[{\"icon\":\"01d\"}]}]}", Weather.class);
        RecyclerView days = new RecyclerView(context);
        days.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        days.setAdapter(new WeatherDailyDetailAdapter(context, week.getDaily(), week, 23, 10));
        Flow.layout(days);
        // The lower bar grows with the day's low above the range minimum, on 50 dp per 13 degrees:
        // the first day is 10 - 10 = 0, so 0 px.
        assertEquals(0, days.getChildAt(0).findViewById(R.id.view_bottom_chart).getLayoutParams().height);
        // The second day is 16 - 10 = 6 degrees, so 50 / 13 × 6 ≈ 23.08 dp, which is converted to
        // pixels and truncated to an int.
        assertEquals((int) Utils.dpToPixel(50f / 13 * 6, context),
                days.getChildAt(1).findViewById(R.id.view_bottom_chart).getLayoutParams().height);
    }

    @Test
    public void aRedrawFetchesOnlyWithoutAnAnswerOrAfterTenSeconds() throws Exception {
        long id = stored();
        int app = Flow.place(IosWidgetSmall.class, SmallConfigActivity.class, id);
        answer(id);
        long stamp = WeatherHelper.getLastTimeWeather(id);
        IosWidgetSmall.updateWidget(context, id);
        // The pause gives a background fetch time to start, so an unchanged stamp after idling
        // shows that a redraw within ten seconds of the last fetch does not fetch.
        Thread.sleep(300);
        Flow.idle();
        assertEquals(stamp, WeatherHelper.getLastTimeWeather(id));

        Field field = WeatherHelper.class.getDeclaredField("preferences");
        field.setAccessible(true);
        ((SharedPreferences) field.get(null)).edit().putLong("last_time_get_weather_" + id, stamp - 10001).apply();
        IosWidgetSmall.updateWidget(context, id);
        await(() -> WeatherHelper.getLastTimeWeather(id) > stamp);

        WeatherHelper.removeLastWeather(id);
        IosWidgetSmall.updateWidget(context, id);
        // With the cached answer removed, the redraw shows placeholders until the fetch it starts
        // brings a new answer.
        assertEquals("--", text(Flow.home(app), "tv_weather_temp_0"));
        assertEquals("------------", text(Flow.home(app), "tv_weather_info_0"));
        answer(id);
        assertTrue(text(Flow.home(app), "tv_weather_temp_0").endsWith("°C"));
    }

    @Test
    public void aRefusedRequestHandsBackTheCachedAnswerOrNone() {
        // A fresh id with nothing cached, so the first refused request can only hand back null.
        long id = System.nanoTime();
        List<Weather> answers = new ArrayList<>();
        // Latitude 91 is outside -90 to 90, and these requests are expected to be refused; the
        // middle one caches a Paris answer, which the third refusal then hands back.
        for (String lat : new String[]{"91", "48.85", "91"}) {
            // The size before each request lets the wait end on that request's own callback, even
            // when it delivers null, which the ArrayList accepts.
            int before = answers.size();
            WeatherHelper.get().getWeather(id, lat, "2.35", answers::add);
            await(() -> answers.size() > before);
        }
        assertNull(answers.get(0));
        assertEquals(48.85, answers.get(2).getLat(), 1e-9);
    }

    /** Opens a new editor, sets Paris as the Location tab would, changes the other tabs and saves. */
    private Widget create(MainActivity main, int size, int type, String name) throws Exception {
        Fragment editor = Flow.newEditor(main, size, type);
        // Each editor field whose type name ends in WeatherWidget gets Paris through its
        // setWeatherLocation; a null field makes invoke throw and fails the test.
        for (Field f : editor.getClass().getDeclaredFields()) {
            if (f.getType().getSimpleName().endsWith("WeatherWidget")) {
                f.setAccessible(true);
                f.getType().getMethod("setWeatherLocation", WeatherLocation.class).invoke(f.get(editor), PARIS);
            }
        }
        Widget saved = Flow.edit(editor, name, 1, FONT, 2, 3, 3, 2, 4, 1);
        View row = Flow.row(main, saved.getId());
        assertEquals("Paris", ((TextView) row.findViewById(R.id.tv_weather_location)).getText().toString());
        // Right after saving, the list row shows the location but no temperature, because no
        // answer has been fetched yet.
        assertEquals("--", ((TextView) row.findViewById(R.id.tv_weather_temp)).getText().toString());
        return saved;
    }

    private static void reopenAndDelete(MainActivity main, Widget saved) {
        Fragment editor = Flow.open(main, saved.getId());
        assertEquals(saved.getTitle(), ((TextView) editor.getView().findViewById(R.id.tv_title)).getText().toString());
        Flow.delete(editor);
        // -1 means the main list no longer has a row for the id, and the null cache shows that
        // deleting the widget also drops its answer.
        assertEquals(-1, Flow.rowOf(main, saved.getId()));
        assertNull(WeatherHelper.getLastWeather(saved.getId()));
    }

    /** A small weather widget at Paris in the store. */
    private static long stored() {
        SmallWeatherWidget widget = new SmallWeatherWidget(0, Color.WHITE, Color.BLACK, 0, PARIS);
        // nanoTime gives each stored widget its own id, so tests never share cached answers or
        // timestamps.
        widget.setId(System.nanoTime());
        AppWidgets.get().addSmallWeatherWidget(widget);
        return widget.getId();
    }

    /** Waits for the answer fetched for the widget, the redraws it starts done. */
    private static Weather answer(long id) {
        await(() -> WeatherHelper.getLastWeather(id) != null);
        return WeatherHelper.getLastWeather(id);
    }

    private static void await(BooleanSupplier done) {
        // Polls up to 200 times, 25 ms apart, which is about five seconds, idling the main looper
        // after each sleep so posted callbacks and redraws run; the final assert fails the test if
        // the condition never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            Flow.idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The text of the shown copy of the view: in the picked font and colour, or (a name ending in _0) the default font. */
    private static String text(View root, String name) {
        // A name ending in _0 loses its last character and is looked up in font 0, so
        // tv_weather_temp_0 becomes tv_weather_temp_ in font 0 with no colour check; any other
        // name gets _ appended and is looked up in FONT, so tv_weather_location becomes
        // tv_weather_location_ in font 2 and must be red.
        if (name.endsWith("_0")) return Flow.shown(root, name.substring(0, name.length() - 1), 0).getText().toString();
        TextView view = Flow.shown(root, name + "_", FONT);
        assertEquals(RED, view.getCurrentTextColor());
        return view.getText().toString();
    }
}
