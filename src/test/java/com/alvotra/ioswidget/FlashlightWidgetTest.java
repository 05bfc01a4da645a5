/*
 * Drives a small flashlight widget from the editor to the home screen, and checks the look of each
 * state. The widget is saved through the app's screens and placed as a home widget. Its home view
 * is then tapped to switch the camera torch on and off. A second test sends the receiver a
 * broadcast that carries only the invalid widget id.
 */
package com.alvotra.ioswidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alvotra.ioswidget.activities.FlashlightActivity;
import com.alvotra.ioswidget.activities.MainActivity;
import com.alvotra.ioswidget.activities.SmallConfigActivity;
import com.alvotra.ioswidget.helpers.AppWidgets;
import com.alvotra.ioswidget.models.Widget;
import com.alvotra.ioswidget.services.FlashlightReceiver;
import com.alvotra.ioswidget.utils.Utils;
import com.alvotra.ioswidget.wgsize.IosWidgetSmall;
import com.alvotra.ioswidget.widgetsmall.wgFlashlight.FlashlightHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCameraCharacteristics;

/**
 * Native graphics mode is needed so that drawables decode to real bitmaps, which assertLook then
 * compares pixel by pixel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlashlightWidgetTest {

    /**
     * Both fields are created per test instance, and the shadowed CameraManager keeps the cameras
     * registered in setup.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final CameraManager cameras = app.getSystemService(CameraManager.class);

    @Before
    public void aBackCameraWithAFlash() {
        // Registers camera "0" with a flash available, so the torch tapped below has a camera to
        // switch.
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameras).addCamera("0", back);
    }

    @Test
    public void theHomeWidgetsTapTurnsTheTorchOnAndOff() {
        MainActivity main = Flow.main();
        Fragment editor = Flow.newEditor(main, Flow.SMALL, 12);
        // Positions 3 and 8 picked here are the same indexes that assertLook reads from
        // Utils.getColors() for the off state.
        Flow.pick(editor, 0, 3);
        Flow.pick(editor, 1, 8);
        Flow.pick(editor, 2, 3);
        Flow.save(editor, "Torch");
        // Finds the saved small widget by its key string before checking its title and its row in
        // the home list.
        Widget saved = PlaceWidgetTest.find(AppWidgets.get().getSmallWidgets(), "S!M!A!L!L!F!L!A!S!H");
        assertEquals("Torch", saved.getTitle());
        assertTrue(Flow.rowOf(main, saved.getId()) >= 0);

        int appWidgetId = Flow.place(IosWidgetSmall.class, SmallConfigActivity.class, saved.getId());
        View home = Flow.home(appWidgetId);
        assertLook(home, false);
        // An image alpha of 255 means the border is drawn fully opaque.
        assertEquals(255, ((ImageView) home.findViewById(R.id.img_border)).getImageAlpha());

        // The first pass taps to switch on and the second taps to switch off, so the torch ends
        // off again.
        for (boolean on : new boolean[]{true, false}) {
            home.findViewById(R.id.frame).performClick();
            Flow.idle();
            assertEquals(on, shadowOf(cameras).getTorchMode("0"));
            // The home view is read again after the tap so that the look is checked after the
            // widget's update.
            home = Flow.home(appWidgetId);
            assertLook(home, on);
            // Each tap also starts FlashlightActivity, and its label must match the new torch
            // state.
            Intent started = shadowOf(app).getNextStartedActivity();
            FlashlightActivity screen = Robolectric.buildActivity(FlashlightActivity.class, started).setup().get();
            assertEquals(on ? "FLASHLIGHT ON" : "FLASHLIGHT OFF", ((TextView) screen.findViewById(R.id.tv_on_off)).getText().toString());
        }

        // Deletes the saved widget, and Flow.remove asserts that its row is gone.
        Flow.remove(main, saved.getId());
    }

    @Test
    public void aBroadcastWithoutAWidgetIdLeavesTheTorchAlone() {
        // The receiver gets only the invalid id. The torch must stay off and no screen may be
        // started.
        new FlashlightReceiver().onReceive(app, new Intent(app, FlashlightReceiver.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID));
        assertFalse(FlashlightHelper.isFlashlightOn(app));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** On: the lit icon in green on white; off: the dark icon in the chosen red on the chosen blue. */
    private void assertLook(View home, boolean on) {
        ImageView icon = home.findViewById(R.id.img_flashlight);
        assertTrue(((BitmapDrawable) icon.getDrawable()).getBitmap().sameAs(((BitmapDrawable) app.getDrawable(
                on ? R.drawable.ic_flashlight : R.drawable.ic_flashlight_off)).getBitmap()));
        // PorterDuffColorFilter equality compares colour and mode, so this checks both the tint
        // and SRC_ATOP.
        assertEquals(filter(on ? Color.GREEN : Utils.getColors().get(3).getColor()), icon.getColorFilter());
        assertEquals(filter(on ? Color.WHITE : Utils.getColors().get(8).getColor()),
                ((ImageView) home.findViewById(R.id.img_background)).getColorFilter());
    }

    private static PorterDuffColorFilter filter(int color) {
        // Builds the filter the widget is expected to set, so assertEquals can compare it with the
        // view's own filter.
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }
}
