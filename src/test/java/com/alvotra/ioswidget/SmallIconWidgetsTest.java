/*
 * Tests the compass, social and map small widgets through one shared path, editPlaceAndTap: make a
 * coloured widget, reopen it, place it, tap it and delete it. Each test then checks what the
 * returned tap intent asks for; the map test also checks that MapActivity locks portrait.
 */
package com.alvotra.ioswidget;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alvotra.ioswidget.activities.CompassActivity;
import com.alvotra.ioswidget.activities.MainActivity;
import com.alvotra.ioswidget.activities.MapActivity;
import com.alvotra.ioswidget.activities.SmallConfigActivity;
import com.alvotra.ioswidget.activities.SocialActivity;
import com.alvotra.ioswidget.wgsize.IosWidgetSmall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The compass, social and map widgets: colour editors whose home widget opens a screen. */
@RunWith(RobolectricTestRunner.class)
public class SmallIconWidgetsTest {

    @Test
    public void compass() {
        // Type 11 in the small chooser must build a widget whose home tap starts CompassActivity.
        assertEquals(CompassActivity.class.getName(), editPlaceAndTap(11, "Needle", R.id.img_compass).getComponent().getClassName());
    }

    @Test
    public void social() {
        assertEquals(SocialActivity.class.getName(), editPlaceAndTap(14, "Friends", R.id.img_social).getComponent().getClassName());
    }

    @Test
    public void mapTapAsksTheMapsAppAndMapActivityOpens() {
        // Type 13 is the map widget. Its tap asks the Google Maps package to view, rather than
        // naming an activity.
        Intent tap = editPlaceAndTap(13, "Roads", R.id.img_map);
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("com.google.android.apps.maps", tap.getPackage());
        // MapActivity, started on its own, must request portrait orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                Robolectric.buildActivity(MapActivity.class).setup().get().getRequestedOrientation());
    }

    /**
     * A new widget of the type: red icon, blue background, white border; saved, re-opened from the
     * list, placed on the home screen and tapped there, then deleted. Returns the tap's intent.
     */
    private static Intent editPlaceAndTap(int type, String name, int icon) {
        MainActivity main = Flow.main();
        // After the name, the arguments are tab/option pairs: icon colour option 3, background
        // option 8 and border option 3, giving the red, blue and white the javadoc names.
        long id = Flow.edit(Flow.newEditor(main, Flow.SMALL, type), name, 0, 3, 1, 8, 2, 3).getId();

        Fragment editor = Flow.open(main, id);
        // Reopening the row by id must show the saved name in the editor title.
        assertEquals(name, ((TextView) editor.getView().findViewById(R.id.tv_title)).getText().toString());
        View home = Flow.home(Flow.place(IosWidgetSmall.class, SmallConfigActivity.class, id));
        assertEquals(Color.parseColor("#d50000"), Flow.tint(home, icon));
        assertEquals(Color.parseColor("#2962ff"), Flow.tint(home, R.id.img_background));
        assertEquals(Color.WHITE, Flow.tint(home, R.id.img_border));
        // Image alpha 255 means the white border is drawn fully opaque.
        assertEquals(255, ((ImageView) home.findViewById(R.id.img_border)).getImageAlpha());
        Intent tap = Flow.tap(home);
        // The tap carries the stored widget id under "widgetId", the same extra MainActivity reads
        // to open an editor.
        assertEquals(id, tap.getLongExtra("widgetId", 0));

        Flow.delete(editor);
        // rowOf gives -1 once the list no longer has a row for the id.
        assertEquals(-1, Flow.rowOf(main, id));
        return tap;
    }
}
