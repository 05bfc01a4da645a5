/*
 * Draws the app's main screens into PNG files to be looked at, with no assertions. It covers the
 * main list, the widget-size dialog, the small type chooser, a small config screen and the small
 * date editor. It then saves one widget per size and draws each as placed on the home screen. The
 * qualifier fixes window size and density, so every run gives the same pixels. png idles the main
 * looper, lays out an unmeasured root, and writes the file under target/screens.
 */
package com.alvotra.ioswidget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alvotra.ioswidget.activities.MainActivity;
import com.alvotra.ioswidget.activities.LargeConfigActivity;
import com.alvotra.ioswidget.activities.MediumConfigActivity;
import com.alvotra.ioswidget.activities.SmallConfigActivity;
import com.alvotra.ioswidget.helpers.AppWidgets;
import com.alvotra.ioswidget.models.Widget;
import com.alvotra.ioswidget.wgsize.IosWidgetLarge;
import com.alvotra.ioswidget.wgsize.IosWidgetMedium;
import com.alvotra.ioswidget.wgsize.IosWidgetSmall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/** Writes PNGs of the app's screens to target/screens for a person to look at (see README). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ScreensTest {

    @Test
    public void writeScreens() throws IOException {
        MainActivity main = Flow.main();
        png(main.getWindow().getDecorView(), "main");
        main.findViewById(R.id.bt_add_widget).performClick();
        Flow.idle();
        png(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "choose_widget");
        // Dismissed so the chooser drawn next is not covered by the dialog.
        ShadowDialog.getLatestDialog().dismiss();
        Flow.chooser(main, Flow.SMALL);
        png(main.getWindow().getDecorView(), "choose_small_type");

        // An appwidget id is given, so the config screen stays open to be drawn.
        Activity config = Robolectric.buildActivity(SmallConfigActivity.class, new Intent()
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 1)).setup().get();
        png(config.getWindow().getDecorView(), "small_config");

        // A fresh main activity holds each new editor.
        Fragment editor = Flow.newEditor(Flow.main(), Flow.SMALL, 2);
        png(editor.getView(), "small_date_editor");

        Flow.save(editor, "Today");
        // Sizes are in pixels: square for small and large, twice as wide for medium.
        homeWidget(IosWidgetSmall.class, SmallConfigActivity.class, AppWidgets.get().getSmallWidgets(), 450, 450, "home_small");
        Flow.save(Flow.newEditor(Flow.main(), Flow.MEDIUM, 2), "This month");
        homeWidget(IosWidgetMedium.class, MediumConfigActivity.class, AppWidgets.get().getMediumWidgets(), 900, 450, "home_medium");
        Flow.save(Flow.newEditor(Flow.main(), Flow.LARGE, 0), "Desk");
        homeWidget(IosWidgetLarge.class, LargeConfigActivity.class, AppWidgets.get().getLargeWidgets(), 900, 900, "home_large");
    }

    /** Places the newest saved widget of a size on the home screen and draws it at the given size. */
    private static void homeWidget(Class<? extends AppWidgetProvider> provider, Class<? extends Activity> config,
                                   List<Widget> saved, int width, int height, String name) throws IOException {
        Widget newest = saved.get(0);
        // The largest id is taken as the widget saved just before.
        for (Widget w : saved) if (w.getId() > newest.getId()) newest = w;
        png(Flow.layout(Flow.home(Flow.place(provider, config, newest.getId())), width, height), name);
    }

    static void png(View view, String name) throws IOException {
        // Runs posted layout and fragment work first, so the drawing shows the final state.
        shadowOf(Looper.getMainLooper()).idle();
        // Drawing the root captures the whole window or dialog, not just the view.
        View root = view.getRootView();
        if (root.getWidth() == 0) {
            // A view never laid out has width 0. It is measured up to 720 x 720 pixels and placed
            // at its measured size.
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The path is relative to the working directory. An existing file of the same name is
        // overwritten.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
