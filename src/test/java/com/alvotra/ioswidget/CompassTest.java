/*
 * Robolectric tests of the compass screen and of the Compass sensor listener, against a shadow
 * sensor manager with an accelerometer and a magnetometer added before each test. hold() feeds 300
 * pairs of events for a given gravity and heading. The first test checks the heading text, draws
 * the level view to find the bubble by its alpha, runs calibration through the dialog and reads
 * the accuracy texts. The second checks that each accuracy change reaches the listener and that,
 * without sensor features, start() shows a message and registers nothing.
 */
package com.alvotra.ioswidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alvotra.ioswidget.activities.CompassActivity;
import com.alvotra.ioswidget.widgetsmall.wgCompass.Compass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompassTest {

    /**
     * Device lying flat, with all of gravity, 9.81 m/s², along z.
     */
    private static final float[] FLAT = {0, 0, 9.81f};
    /** Right side and top raised: roll atan2(3, 12), pitch asin(4 / 13). */
    private static final float[] TILT = {-3, -4, 12};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow of the app's SensorManager, used to add sensors, push events and read the
     * registered listeners.
     */
    private final ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Application.SENSOR_SERVICE));
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private final Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);

    @Before
    public void addSensors() {
        // Both sensors exist in every test. The second test still gets no compass because it
        // declares no sensor features.
        sensors.addSensor(accelerometer);
        sensors.addSensor(magnetometer);
    }

    @Test
    public void showsHeadingAndLevelCalibratesAndShowsAccuracy() throws IOException {
        // Both features are declared here, and the second test, which leaves them off, shows the
        // screen refusing to start.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS, true);
        CompassActivity screen = Robolectric.buildActivity(CompassActivity.class).setup().get();
        Flow.idle();
        hold(FLAT, 200.5);
        // 200.5 is expected as "200° SW" and 350.5 as "350° N", so the fraction is dropped, not
        // rounded up.
        assertEquals("200° SW", text(screen, R.id.tv_azimuth_text));
        hold(FLAT, 350.5);
        assertEquals("350° N", text(screen, R.id.tv_azimuth_text));

        View level = screen.findViewById(R.id.accelerometer_view);
        // Full bubble travel is taken as 37% of the view's width from the centre.
        float reach = level.getWidth() * 0.37f;
        // For TILT, sin roll = 3/√(3²+12²) ≈ 0.243 and sin pitch = 4/13 ≈ 0.308. With a width of
        // 1000, reach is 370, so dx ≈ 89.7 and dy ≈ 113.8.
        float dx = reach * 3 / (float) Math.hypot(3, 12), dy = reach * 4 / 13f;
        hold(TILT, 350.5);
        // Before calibration, the tilted bubble sits at that offset with alpha 200.
        assertEquals(200, bubble(level, dx, dy));

        // Calibrating while tilted makes TILT the new level. The bubble then sits near the centre
        // (3,3 off it), and the old spot is empty.
        calibrate(screen, DialogInterface.BUTTON_POSITIVE);
        assertEquals(200, bubble(level, 3, 3));
        assertEquals(0, bubble(level, dx, dy));
        // The negative button brings the bubble back to the uncalibrated offset.
        calibrate(screen, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(200, bubble(level, dx, dy));
        // Captures the whole window as the "compass" picture once the level is checked.
        ScreensTest.png(screen.getWindow().getDecorView(), "compass");

        // Clicks the info button before the accuracy texts are read.
        screen.findViewById(R.id.bt_info).performClick();
        Flow.idle();
        // Calls every registered listener directly with a low magnetometer and a medium
        // accelerometer accuracy.
        for (SensorEventListener listener : sensors.getListeners()) {
            listener.onAccuracyChanged(magnetometer, SensorManager.SENSOR_STATUS_ACCURACY_LOW);
            listener.onAccuracyChanged(accelerometer, SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM);
        }
        // Fresh readings are sent after the accuracy changes, so the asserts see the state after
        // new events.
        hold(TILT, 350.5);
        assertEquals("LOW", text(screen, R.id.tv_magnetic_strength));
        assertEquals("MEDIUM", text(screen, R.id.tv_accelerometer_strength));
        assertEquals("Calibration recommended.", text(screen, R.id.tv_status));
        // hold's field has strength √(20²+40²) ≈ 44.7 µT, expected as the whole number 44 over
        // 200.
        assertEquals("44/200", text(screen, R.id.tv_magnetic2));
    }

    @Test
    public void eachAccuracyIsReportedOnceAndWithoutSensorsTheCompassNeverStarts() {
        List<String> calls = new ArrayList<>();
        // A Compass made directly, with no activity yet.
        Compass compass = new Compass();
        // A proxy listener logs each callback's name and arguments, so the order of calls is
        // compared as plain strings.
        compass.setListener((Compass.CompassListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{Compass.CompassListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                }));
        // Two accuracy values per sensor, magnetometer first. The expected log lists each value
        // once, in that order.
        for (Sensor sensor : new Sensor[]{magnetometer, accelerometer}) {
            compass.onAccuracyChanged(sensor, SensorManager.SENSOR_STATUS_ACCURACY_LOW);
            compass.onAccuracyChanged(sensor, SensorManager.SENSOR_STATUS_NO_CONTACT);
        }
        // Started on a plain activity in a test that declares no sensor features.
        compass.start(Robolectric.buildActivity(Activity.class).setup().get());

        // Accuracies arrive as names such as LOW and NO_CONTACT, and the failed start ends the log
        // with onCompassStop.
        assertEquals(Arrays.asList("onMagneticChanged[LOW]", "onMagneticChanged[NO_CONTACT]",
                "onAccelerometerChanged[LOW]", "onAccelerometerChanged[NO_CONTACT]", "onCompassStop"), calls);
        assertEquals("Your device doesn't have the required sensors",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // The compass is left unregistered when it cannot start.
        assertFalse(sensors.hasListener(compass));
    }

    /** Holds the device still at that gravity, heading (degrees from magnetic north) and 44.7 µT field. */
    private void hold(float[] gravity, double heading) {
        double rad = Math.toRadians(heading);
        // At heading 0 the 20 µT horizontal part points along +y. A heading θ turns it to (−20 sin
        // θ, 20 cos θ), and 40 µT points down.
        float[] field = {(float) (-20 * Math.sin(rad)), (float) (20 * Math.cos(rad)), -40};
        // 300 repeats, so any smoothing of readings has settled on the target values.
        for (int i = 0; i < 300; i++) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, gravity).build());
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetometer, field).build());
        }
    }

    private void calibrate(Activity screen, int button) {
        // bt_syn opens the calibration dialog. After the chosen button, TILT is held again so
        // later checks follow new readings.
        screen.findViewById(R.id.bt_syn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        Flow.idle();
        hold(TILT, 350.5);
    }

    /** Alpha of the level's pixel at that offset from its centre (the bubble paints 200). */
    private static int bubble(View level, float dx, float dy) {
        // Draws the view into a bitmap of its own size, so single pixels can be read.
        Bitmap bitmap = Bitmap.createBitmap(level.getWidth(), level.getHeight(), Bitmap.Config.ARGB_8888);
        level.draw(new Canvas(bitmap));
        // Offsets are from the centre, and the int cast truncates: a width of 1000 and dx 89.7
        // read column 589.
        return Color.alpha(bitmap.getPixel((int) (level.getWidth() / 2f + dx), (int) (level.getHeight() / 2f + dy)));
    }

    private static String text(Activity screen, int id) {
        // Reads the text of that TextView on the screen.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
