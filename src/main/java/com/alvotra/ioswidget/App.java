/*
 * Sets up the process-wide Application. It stores itself in a static field for get(), computes the
 * small-widget pixel width, starts AppWidgetService, seeds the widget store once with seven
 * default widgets, and then initializes Flurry and the Audience Network ads SDK. get() returns
 * null until onCreate has run. Activities log screen views through sendTracker.
 */
package com.alvotra.ioswidget;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import com.facebook.ads.AudienceNetworkAds;
import com.flurry.android.FlurryAgent;
import com.alvotra.ioswidget.helpers.AppWidgets;
import com.alvotra.ioswidget.services.AppWidgetService;
import com.alvotra.ioswidget.utils.Utils;
import com.alvotra.ioswidget.widgetlarge.wgTime.LargeTimeWidget;
import com.alvotra.ioswidget.widgetlarge.wgWeather.LargeWeatherWidget;
import com.alvotra.ioswidget.widgetmedium.wgDate.MediumDateWidget;
import com.alvotra.ioswidget.widgetsmall.wgBattery.SmallBatteryWidget;
import com.alvotra.ioswidget.widgetsmall.wgMonth.SmallMonthWidget;
import com.alvotra.ioswidget.widgetsmall.wgTime.SmallTimeWidget;
import com.alvotra.ioswidget.widgetsmall.wgWeather.SmallWeatherWidget;

public class App extends Application {

    private static App app;

    public static App get() {
        return app;
    }

    /**
     * Pixel width for a small widget: half of the screen width left after 60 dp is taken off,
     * truncated to an int.
     */
    public int smallSize;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        // This line must follow app = this, because it reads resources through App.get(). Example:
        // if the screen is 1080 px wide and dpToPixel returns 165, smallSize is (1080 - 165) / 2 =
        // 457.5, cast down to 457.
        smallSize = (int) ((App.get().getResources().getDisplayMetrics().widthPixels - Utils.dpToPixel(60.0F, App.get())) / 2.0F);
        // From Android O on, a plain startService made while the app is in the background is
        // refused, so startForegroundService is used instead. The started service must then call
        // startForeground within the system's time limit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(this, AppWidgetService.class));
        } else {
            startService(new Intent(this, AppWidgetService.class));
        }
        initDefaultWidget();
        // Flurry is built with logging enabled, and sendTracker's logEvent calls go through the
        // agent set up here.
        new FlurryAgent.Builder().withLogEnabled(true).build(this, "YOUR_FLURRY_API_KEY");
        AudienceNetworkAds.initialize(this);
    }

    private void initDefaultWidget() {
        // Runs only once per install. If the process dies before the flag is written, the next
        // launch adds all seven defaults again. Each default takes its own id, so none overwrites
        // another in the store and a home widget's "widgetId" opens the right one.
        if(!isInitDefault()){
            // The battery widget keeps the id that newDefault gives it. The other six take that id
            // plus 1 to 6, so with a battery id of 1000 the month widget gets 1001 and the large
            // time widget gets 1006.
            SmallBatteryWidget smallBatteryWidget = SmallBatteryWidget.newDefault();
            smallBatteryWidget.setBackGroundColor(Color.parseColor("#ffffff"));
            smallBatteryWidget.setTintColor(Color.parseColor("#000000"));
            // Text sizes in sp as the home layouts draw them; the binds apply size * 0.8.
            smallBatteryWidget.setTextSize(35);
            AppWidgets.get().addSmallBatteryWidget(smallBatteryWidget);


            SmallMonthWidget smallMonthWidget = SmallMonthWidget.newDefault();
            smallMonthWidget.setBackGroundColor(Color.parseColor("#ffffff"));
            smallMonthWidget.setTintColor(Color.parseColor("#000000"));
            smallMonthWidget.setId(smallBatteryWidget.getId() + 1);
            AppWidgets.get().addSmallMonthWidget(smallMonthWidget);

            SmallWeatherWidget smallWeatherWidget = SmallWeatherWidget.newDefault();
            smallWeatherWidget.setBackGroundColor(Color.parseColor("#ffffff"));
            smallWeatherWidget.setTintColor(Color.parseColor("#000000"));
            // Weather widgets carry one size per text slot, four here and six on the large one,
            // instead of a single setTextSize.
            smallWeatherWidget.setTextSize1(16.25f);
            smallWeatherWidget.setTextSize2(37.5f);
            smallWeatherWidget.setTextSize3(15);
            smallWeatherWidget.setTextSize4(15);
            smallWeatherWidget.setId(smallBatteryWidget.getId() + 2);
            AppWidgets.get().addSmallWeatherWidget(smallWeatherWidget);

            SmallTimeWidget smallTimeWidget = SmallTimeWidget.newDefault(this);
            smallTimeWidget.setBackGroundColor(Color.parseColor("#ffffff"));
            smallTimeWidget.setTintColor(Color.parseColor("#000000"));
            smallTimeWidget.setTextSize(45);
            smallTimeWidget.setId(smallBatteryWidget.getId() + 3);
            AppWidgets.get().addSmallTimeWidget(smallTimeWidget);

            MediumDateWidget mediumDateWidget = MediumDateWidget.newDefault();
            mediumDateWidget.setBackGroundColor(Color.parseColor("#ffffff"));
            mediumDateWidget.setTintColor(Color.parseColor("#000000"));
            mediumDateWidget.setTextSize(50);
            mediumDateWidget.setId(smallBatteryWidget.getId() + 4);
            AppWidgets.get().addMediumDateWidget(mediumDateWidget);

            LargeWeatherWidget largeWeatherWidget = LargeWeatherWidget.newDefault();
            largeWeatherWidget.setBackGroundColor(Color.parseColor("#ffffff"));
            largeWeatherWidget.setTintColor(Color.parseColor("#000000"));
            largeWeatherWidget.setTextSize1(17.5f);
            largeWeatherWidget.setTextSize2(45);
            largeWeatherWidget.setTextSize3(15);
            largeWeatherWidget.setTextSize4(15);
            largeWeatherWidget.setTextSize5(13.75f);
            largeWeatherWidget.setTextSize6(15);
            largeWeatherWidget.setId(smallBatteryWidget.getId() + 5);
            AppWidgets.get().addLargeWeatherWidget(largeWeatherWidget);



            LargeTimeWidget largeTimeWidget = LargeTimeWidget.newDefault(this);
            largeTimeWidget.setBackGroundColor(Color.parseColor("#ffffff"));
            largeTimeWidget.setTintColor(Color.parseColor("#000000"));
            largeTimeWidget.setTextSize(70);
            largeTimeWidget.setId(smallBatteryWidget.getId() + 6);
            AppWidgets.get().addLargeTimeWidget(largeTimeWidget);
            // The flag is written only after all seven add calls return. An exception in any of
            // them skips it, so the whole block runs again on the next start.
            initDefault();
        }
    }



    /**
     * Reads the flag from the private preferences file named by the class's simple name, "App". A
     * missing key reads as false, so a fresh install seeds the defaults.
     */
    private boolean isInitDefault(){
       return  get().getSharedPreferences(App.class.getSimpleName(),MODE_PRIVATE).getBoolean("init_default",false);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * later isInitDefault in the same process already sees true.
     */
    private void initDefault() {
        get().getSharedPreferences(App.class.getSimpleName(),MODE_PRIVATE).edit().putBoolean("init_default",true).apply();
    }


    public void sendTracker(String name) {
        FlurryAgent.logEvent(name);
    }
}
