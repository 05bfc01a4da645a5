/*
 * Tests the weather location picker against a shadow geocoder that knows three French places. It
 * is found by prefix of the address line, or by a point within 0.01 degrees of it. Each test opens
 * the picker from the location tab of a new small widget at chooser position 6. It then finds a
 * place by typing a name or by tapping the map. The address lookup runs on a background thread. So
 * the tests advance the main looper and poll it until the screen changes, and they check that the
 * point lookup never ran on the main thread.
 */
package com.alvotra.ioswidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alvotra.ioswidget.activities.MainActivity;
import com.alvotra.ioswidget.widgetsmall.wgWeather.LocationPickerFragment;
import com.alvotra.ioswidget.widgetsmall.wgWeather.SmallWeatherWidget;
import com.alvotra.ioswidget.widgetsmall.wgWeather.WeatherLocation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationPickerTest.DeviceGeocoder.class)
public class LocationPickerTest {

    /** A device's geocoder that knows a few places: by name, and the one nearest a point. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static, so the Robolectric shadow instance and the tests see one list. setUp clears it
         * before each test.
         */
        static final List<Address> known = new ArrayList<>();
        /**
         * Because of the |= below, once any point lookup runs on the main thread the flag stays
         * true until setUp resets it.
         */
        static boolean askedOnTheMainThread;

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            List<Address> found = new ArrayList<>();
            // Prefix match capped at max. "Paris" matches both "Paris, France" and "Paris Basin,
            // France", which gives the two rows expected below.
            for (Address a : known) if (a.getAddressLine(0).startsWith(name) && found.size() < max) found.add(a);
            return found;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            askedOnTheMainThread |= Looper.myLooper() == Looper.getMainLooper();
            List<Address> found = new ArrayList<>();
            // Plain Euclidean distance in degrees. Only an address within 0.01 of the point
            // counts, so a tap off by more finds nothing.
            for (Address a : known) if (Math.hypot(a.getLatitude() - lat, a.getLongitude() - lng) < 0.01) found.add(a);
            return found;
        }
    }

    private MainActivity main;

    @Before
    public void setUp() {
        DeviceGeocoder.known.clear();
        DeviceGeocoder.askedOnTheMainThread = false;
        DeviceGeocoder.known.add(address("Paris, France", 48.8566, 2.3522, "Paris", "Île-de-France"));
        DeviceGeocoder.known.add(address("Lyon, France", 45.764, 4.8357, "Lyon", "Auvergne-Rhône-Alpes"));
        // Has no city or region, which is the case where a row shows only the country.
        DeviceGeocoder.known.add(address("Paris Basin, France", 48.5, 2.5, null, null));
        // Both location permissions are granted before MainActivity starts, so checks for them
        // pass during the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        main = Flow.main();
    }

    @Test
    public void aPlaceFoundByNameIsSavedWithTheSmallWeatherWidget() {
        Fragment editor = Flow.newEditor(main, Flow.SMALL, 6);
        LocationPickerFragment picker = openPicker(editor);
        Flow.click(search(picker, "Lyon"), 0);
        picker.getView().findViewById(R.id.bt_use_location).performClick();
        Flow.idle();

        // Use location must return to the same editor fragment, not a new one.
        assertSame(editor, Flow.top(main));
        assertEquals("Lyon", text(Flow.layout(Flow.list(Flow.tab(editor, 0))).getChildAt(0), R.id.tv_weather_location));
        // The cast relies on chooser position 6 creating a SmallWeatherWidget. The saved location
        // carries Lyon's exact coordinates.
        WeatherLocation saved = ((SmallWeatherWidget) Flow.edit(editor, "Trip").getWidget()).getWeatherLocation();
        assertEquals("Lyon", saved.getCity());
        assertEquals(45.764, saved.getLat(), 1e-9);
        assertEquals(4.8357, saved.getLon(), 1e-9);
    }

    @Test
    public void searchListsEachPlaceWithItsCityAndCountryOrNothing() {
        LocationPickerFragment picker = openPicker(Flow.newEditor(main, Flow.SMALL, 6));
        RecyclerView list = Flow.layout(search(picker, "Paris"));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Paris, France", text(list.getChildAt(0), R.id.tv_place));
        // The named place's second line is its city and country joined by a comma, with no space.
        assertEquals("Paris,France", text(list.getChildAt(0), R.id.tv_country));
        assertEquals("France", text(list.getChildAt(1), R.id.tv_country));

        Flow.click(list, 1);
        // Choosing the place without a city shows only its country as the chosen location.
        assertEquals("France", text(picker.getView(), R.id.tv_location));

        assertEquals(0, search(picker, "Atlantis").getAdapter().getItemCount());
        // With no results, the use-location bar is hidden.
        assertEquals(View.GONE, picker.getView().findViewById(R.id.view_use_location).getVisibility());
    }

    @Test
    public void aTapOnTheMapNamesThePointOrGivesItsCoordinates() {
        LocationPickerFragment picker = openPicker(Flow.newEditor(main, Flow.SMALL, 6));
        List<WeatherLocation> picked = new ArrayList<>();
        // Collects what Use location hands over, so the chosen WeatherLocation can be checked
        // directly.
        picker.setLocationTask(picked::add);
        View map = picker.getView().findViewById(R.id.map);
        // Pixels per degree: 256 × density × 4 / 360. At density 1 this is about 2.844, so Lyon
        // sits about 13.8 px right of and 130.2 px above the point this mapping takes as 0,0.
        double scale = 256 * map.getResources().getDisplayMetrics().density * 4 / 360.0;

        // The map centre is treated as 0,0. Screen y grows downward, so latitude is subtracted.
        tap(map, (float) (map.getWidth() / 2f + 4.8357 * scale), (float) (map.getHeight() / 2f - 45.764 * scale));
        assertEquals("Lyon", text(picker.getView(), R.id.tv_location));

        // 200 px east of the centre, no known address is within 0.01 degrees, so the picker shows
        // coordinates instead of a name.
        tap(map, map.getWidth() / 2f + 200, map.getHeight() / 2f);
        String coordinates = text(picker.getView(), R.id.tv_location);
        assertTrue(coordinates, coordinates.startsWith("45.764,4.85"));
        picker.getView().findViewById(R.id.bt_use_location).performClick();
        assertEquals(45.764, picked.get(0).getLat(), 1e-4);
        // With no place found, the coordinates text becomes the location's city.
        assertEquals(coordinates, picked.get(0).getCity());
        assertFalse(DeviceGeocoder.askedOnTheMainThread);
    }

    private static Address address(String line, double lat, double lng, String city, String state) {
        Address a = new Address(Locale.FRANCE);
        a.setAddressLine(0, line);
        a.setLatitude(lat);
        a.setLongitude(lng);
        a.setLocality(city);
        a.setAdminArea(state);
        a.setCountryName("France");
        return a;
    }

    /** The editor's Location tab (its first) → the one tile → the picker, with its map ready. */
    private LocationPickerFragment openPicker(Fragment editor) {
        Flow.pick(editor, 0, 0);
        // Lets delayed work up to 400 ms run, so the picker and its map are ready before the test
        // uses them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Flow.idle();
        return (LocationPickerFragment) Flow.top(main);
    }

    /** Types the name, waits out the pause after typing and the geocoder's thread. */
    private static RecyclerView search(LocationPickerFragment picker, String name) {
        ((EditText) picker.getView().findViewById(R.id.edt_search)).setText(name);
        // Advances the clock past the pause after typing, so the search starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View loading = picker.getView().findViewById(R.id.load_view);
        awaitMainThread(() -> loading.getVisibility() != View.VISIBLE);
        // Fails if polling ran out while the loading view was still shown.
        assertEquals(View.GONE, loading.getVisibility());
        return picker.getView().findViewById(R.id.rcv_places);
    }

    /** Taps the map and waits out the geocoder's thread, until the shown name changes. */
    private static void tap(View map, float x, float y) {
        String before = text(map.getRootView(), R.id.tv_location);
        // A down and an up at the same point, both at time 0, so the map takes them as a tap.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        Flow.idle();
        // If the text never changes, the wait ends after its limit without failing here. The
        // assertions that follow then report the mismatch.
        awaitMainThread(() -> !before.equals(text(map.getRootView(), R.id.tv_location)));
    }

    /** Runs what other threads hand to the main thread, for up to five seconds, until done. */
    private static void awaitMainThread(BooleanSupplier done) {
        // At most 500 rounds of 10 ms, which is the five seconds of the limit. Each round gives
        // the geocoder's thread time to post its result.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            LockSupport.parkNanos(10_000_000);
            // Runs whatever that thread posted to the main looper, so done can see its effect.
            Flow.idle();
        }
    }

    private static String text(View root, int id) {
        // Reads a TextView's text under root. It throws if the id is absent or the view is not a
        // TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
