/*
 * Places one seeded default widget of each size with Flow.place. For the small battery widget it
 * checks the stored key, a redraw from a battery broadcast plus an update intent, and the key
 * being cleared on deletion. Medium and large check the first text size against its sp value in
 * pixels. A further test opens a config screen without a widget id and expects it to finish at
 * once. find is also used by PhotoWidgetTest to look widgets up by key prefix.
 */
package com.alvotra.ioswidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlaceWidgetTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AppWidgetManager manager = AppWidgetManager.getInstance(context);

    @Test
    public void eachSizePlacesASavedWidgetRedrawsItAndForgetsItOnRemoval() {
        Widget battery = find(AppWidgets.get().getSmallWidgets(), "S!M!A!L!L!B!A!T!T!E!R!Y");
        int appWidgetId = Flow.place(IosWidgetSmall.class, SmallConfigActivity.class, battery.getId());
        View home = Flow.home(appWidgetId);
        assertNotNull(home.findViewById(R.id.tv_battery_0));
        // The home id maps to the saved widget's id, as text.
        assertEquals(battery.getId() + "", IosWidgetSmall.getSmallWidgetKey(context, appWidgetId));

        // Sent sticky, so a later read of the battery state still finds it. A level of 42 on a
        // scale of 100 shows as "42%".
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // AppWidgetProvider.onReceive passes an update action with these ids on to onUpdate, which
        // redraws.
        new IosWidgetSmall().onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId}));
        TextView level = Flow.home(appWidgetId).findViewById(R.id.tv_battery_0);
        assertEquals("42%", level.getText().toString());
        assertEquals(sp(28), level.getTextSize(), 0.01);

        new IosWidgetSmall().onDeleted(context, new int[]{appWidgetId});
        // After deletion, the key lookup gives an empty string.
        assertEquals("", IosWidgetSmall.getSmallWidgetKey(context, appWidgetId));

        Widget date = AppWidgets.get().getMediumWidgets().get(0);
        View medium = Flow.home(Flow.place(IosWidgetMedium.class, MediumConfigActivity.class, date.getId()));
        assertEquals(sp(40), ((TextView) medium.findViewById(R.id.tc_time_c1_0)).getTextSize(), 0.01);

        Widget time = find(AppWidgets.get().getLargeWidgets(), "L!A!R!G!E!T!I!M!E");
        View large = Flow.home(Flow.place(IosWidgetLarge.class, LargeConfigActivity.class, time.getId()));
        assertEquals(sp(56), ((TextView) large.findViewById(R.id.tc_time_0)).getTextSize(), 0.01);
    }

    /** The seeded defaults are drawn at the sizes their home layouts give, in pixels. */
    private float sp(float size) {
        // Example: with density 1 and font scale 1, 28 sp is 28 pixels.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, context.getResources().getDisplayMetrics());
    }

    @Test
    public void aConfigScreenWithoutAWidgetIdCloses() {
        // The intent carries no EXTRA_APPWIDGET_ID.
        Activity screen = Robolectric.buildActivity(SmallConfigActivity.class).setup().get();
        assertTrue(screen.isFinishing());
    }

    static Widget find(java.util.List<Widget> widgets, String key) {
        // The first match in list order wins. The failure message names the prefix.
        for (Widget w : widgets) if (w.getKey().startsWith(key)) return w;
        throw new AssertionError(key);
    }
}
