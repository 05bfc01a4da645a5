/*
 * Robolectric tests of app-wide behaviour, driven through the Flow helpers and
 * PlaceWidgetTest.find. They cover the widget service that is started at launch, runs in the
 * foreground and redraws battery and event widgets on system broadcasts, and how the main screen
 * opens an editor from a row tap or a widgetId extra. They also cover the help link, the update
 * and rate prompts, which are found among shown dialogs by the shown helper, and the ad steps when
 * no ad is loaded. The AppWidgets and AdsConfigLoaded singletons carry the widget store and remote
 * settings between the steps of a test.
 */
package com.alvotra.ioswidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import com.alvotra.ioswidget.models.Widget;
import com.alvotra.ioswidget.widgetmedium.wgDate.MediumWidgetDateFragment;
import com.alvotra.ioswidget.widgetsmall.wgBattery.SmallWidgetBatteryFragment;
import android.app.Dialog;
import android.content.Intent;
import android.os.BatteryManager;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.alvotra.ioswidget.activities.MainActivity;
import com.alvotra.ioswidget.activities.SmallConfigActivity;
import com.alvotra.ioswidget.ads.AdsConfigLoaded;
import com.alvotra.ioswidget.ads.MyAds;
import com.alvotra.ioswidget.helpers.AppWidgets;
import com.alvotra.ioswidget.services.AppWidgetService;
import com.alvotra.ioswidget.wgsize.IosWidgetSmall;
import com.alvotra.ioswidget.widgetsmall.wgEvent.SmallEventWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ServiceAndPromptsTest {

    /**
     * The application Robolectric sets up for the running test; it receives the broadcasts and
     * records started services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theServiceRunsInTheForegroundAndRedrawsBatteryAndEventWidgets() {
        // Nothing in this test starts the service, so it must already have been started while the
        // application was set up.
        assertEquals(AppWidgetService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Finds the built-in battery widget by its stored name string, exactly as written.
        long batteryId = PlaceWidgetTest.find(AppWidgets.get().getSmallWidgets(), "S!M!A!L!L!B!A!T!T!E!R!Y").getId();
        int battery = Flow.place(IosWidgetSmall.class, SmallConfigActivity.class, batteryId);
        SmallEventWidget event = SmallEventWidget.newDefault();
        AppWidgets.get().addSmallEventWidget(event);
        int eventHome = Flow.place(IosWidgetSmall.class, SmallConfigActivity.class, event.getId());

        // create() runs the service's onCreate, which must post a foreground notification.
        AppWidgetService service = Robolectric.buildService(AppWidgetService.class).create().get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        // Level 57 of scale 100 must show as "57%". The text is read from the copy with suffix 0,
        // the default font.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // Lets the service's receiver handle the broadcast and redraw before the home view is
        // read.
        Flow.idle();
        assertEquals("57%", ((TextView) Flow.home(battery).findViewById(R.id.tv_battery_0)).getText().toString());

        // Stores the same event widget again with font position 2. The date-changed redraw must
        // then show the tv_event_2 copy, so the redraw reads the stored settings anew.
        event.setFontPosition(2);
        AppWidgets.get().addSmallEventWidget(event);
        app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        Flow.idle();
        assertEquals(View.VISIBLE, Flow.home(eventHome).findViewById(R.id.tv_event_2).getVisibility());
    }

    @Test
    public void aRowTapOrAHomeWidgetsWidgetIdOpensThatEditorAndHelpOpensItsLink() {
        MainActivity main = Flow.main();
        Widget battery = PlaceWidgetTest.find(AppWidgets.get().getSmallWidgets(), "S!M!A!L!L!B!A!T!T!E!R!Y");
        // Opening a list row by its widget id must put the matching editor fragment on top.
        assertTrue(Flow.open(main, battery.getId()) instanceof SmallWidgetBatteryFragment);

        Widget date = AppWidgets.get().getMediumWidgets().get(0);
        // Relaunching with a "widgetId" extra must go straight to that widget's editor without a
        // row tap; the first medium widget is expected to be a date widget.
        main = Flow.main(new Intent(main, MainActivity.class).putExtra("widgetId", date.getId()));
        assertTrue(Flow.top(main) instanceof MediumWidgetDateFragment);

        // The help button must fire an ACTION_VIEW intent whose data is an https link.
        main.findViewById(R.id.bt_help).performClick();
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertTrue(help.getDataString().startsWith("https://"));
    }

    @Test
    public void theUpdatePromptShowsOnlyForANewerRemoteVersion() {
        Flow.main();
        // With no remote update settings loaded, no dialog shows the update message.
        assertNull(shown("A new version is out"));

        // After these update settings are stored, the next launch must show a dialog whose title
        // or message is the given text.
        AdsConfigLoaded.get().setUpdate("https://example.org/app", "A new version is out", "Update", "Update",
                "New version", "Update", "1", "Update", "70", "10", "2");
        Flow.main();
        assertNotNull(shown("A new version is out"));
    }

    @Test
    public void theRatePromptWaitsForADayAndThreeLaunches() {
        // Three launches on the install day are not enough for the rate dialog.
        for (int launch = 0; launch < 3; launch++) Flow.main();
        assertNull(shown("Rate this app"));
        SharedPreferences rate = app.getSharedPreferences("RateThisApp", 0);
        // Moves the stored install_date back by one day (86,400,000 ms), so the fourth launch
        // meets the day condition as well as the launch count.
        rate.edit().putLong("install_date", rate.getLong("install_date", 0) - Duration.ofDays(1).toMillis()).commit();
        Flow.main();
        assertNotNull(shown("Rate this app"));
    }

    /** The showing dialog whose title or message is text, or null. */
    private static Dialog shown(String text) {
        // ShadowDialog keeps every dialog shown so far, including dismissed ones, so isShowing
        // filters out the old ones.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView title = d.findViewById(androidx.appcompat.R.id.alertTitle);
            TextView message = d.findViewById(android.R.id.message);
            // The text can match either the AppCompat title view or the message view. Each listed
            // dialog needs both views, or getText is called on null.
            if (d.isShowing() && (text.contentEquals(title.getText()) || text.contentEquals(message.getText()))) return d;
        }
        return null;
    }

    @Test
    public void withNoAdTheBannerStaysHiddenAndEveryAdStepGoesOnAtOnce() {
        MainActivity main = Flow.main();
        // With no ad loaded, the banner container stays GONE.
        assertEquals(View.GONE, main.findViewById(R.id.adView_container).getVisibility());
        // One slot per callback, because a lambda cannot assign a local variable: slot 0 for
        // showInterFull, slot 1 for showInterFullNow.
        boolean[] went = new boolean[2];
        MyAds.showInterFull(main, (data, id) -> went[0] = true);
        MyAds.showInterFullNow(main, (data, id) -> went[1] = true);
        // Both callbacks must already have run when the calls return, since no interstitial is
        // loaded to show first.
        assertTrue(went[0] && went[1]);
        assertFalse(MyAds.isInterLoaded());
    }
}
