/*
 * Shows a detailed weather screen for one home-screen widget whose id arrives in the intent. The
 * widget's saved JSON is looked up among the small, medium and large widgets in that order and
 * parsed for its location. Any cached weather for the widget is drawn at once, then a fresh fetch
 * redraws the screen and refreshes the widget in all three sizes. setWeatherData fills the header
 * and then builds the details list, the hourly strip and the daily strip from the same Weather
 * object.
 */
package com.alvotra.ioswidget.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.alvotra.ioswidget.App;
import com.alvotra.ioswidget.R;
import com.alvotra.ioswidget.adapters.WeatherDailyDetailAdapter;
import com.alvotra.ioswidget.adapters.WeatherDetailsAdapter;
import com.alvotra.ioswidget.adapters.WeatherHoulyDetailAdapter;
import com.alvotra.ioswidget.ads.MyAds;
import com.alvotra.ioswidget.helpers.AppWidgets;
import com.alvotra.ioswidget.models.WeatherDetails;
import com.alvotra.ioswidget.wgsize.IosWidgetLarge;
import com.alvotra.ioswidget.wgsize.IosWidgetMedium;
import com.alvotra.ioswidget.wgsize.IosWidgetSmall;
import com.alvotra.ioswidget.widgetsmall.wgWeather.SmallWeatherWidget;
import com.alvotra.ioswidget.widgetsmall.wgWeather.WeatherHelper;
import com.alvotra.ioswidget.widgetsmall.wgWeather.weather.Daily;
import com.alvotra.ioswidget.widgetsmall.wgWeather.weather.Hourly;
import com.alvotra.ioswidget.widgetsmall.wgWeather.weather.Weather;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class WeatherActivity extends AppCompatActivity {

    /**
     * Parsed widget settings: the fetch coordinates and the city label come from here, so this
     * must be set before setWeatherData runs.
     */
    private SmallWeatherWidget smallWeatherWidget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {}
        setContentView(R.layout.activity_weather);
        findViewById(R.id.bt_back).setOnClickListener(view -> finish());
        // -1 marks a missing extra; then no lookup is made, the field stays null and the screen
        // closes below.
        long idWg = getIntent().getLongExtra("widgetId", -1);
        if (idWg != -1) {
            // The id is used as a string key. An empty result from one size moves on to the next,
            // so the first size that knows the id wins.
            String sWidget = AppWidgets.get().getSmallWidgetFromId(idWg + "");
            if (TextUtils.isEmpty(sWidget)) {
                sWidget = AppWidgets.get().getMediumWidgetFromId(idWg + "");
            }
            if (TextUtils.isEmpty(sWidget)) {
                sWidget = AppWidgets.get().getLargeWidgetFromId(idWg + "");
            }
            smallWeatherWidget = new Gson().fromJson(sWidget, SmallWeatherWidget.class);
        }
        // Covers both a missing id and a lookup that produced nothing.
        if (smallWeatherWidget == null) {
            finish();
            return;
        }
        ImageView bg = findViewById(R.id.bg);
        Glide.with(this).load(R.drawable.bg_weather_3).into(bg);
        // Cached data gives the screen content before the network answers; with nothing cached the
        // screen stays unfilled until the callback.
        Weather lastWeather = WeatherHelper.getLastWeather(idWg);
        if (lastWeather != null) {
            setWeatherData(lastWeather);
        }
        // The callback redraws with the new data and asks each widget size to refresh this id,
        // since the widget may be of any of the three sizes.
        WeatherHelper.get().getWeather(idWg, smallWeatherWidget.getWeatherLocation().getLat() + "", smallWeatherWidget.getWeatherLocation().getLon() + "", weather -> {
            setWeatherData(weather);
            IosWidgetSmall.updateWidget(this, idWg);
            IosWidgetMedium.updateWidget(this, idWg);
            IosWidgetLarge.updateWidget(this, idWg);
        });
        MyAds.initBannerIds(this);
        App.get().sendTracker(getClass().getSimpleName());
    }

    private void setWeatherData(Weather weather) {
        // Null input leaves whatever was drawn before untouched.
        if (weather == null) {
            return;
        }
        LottieAnimationView icon = findViewById(R.id.icon_weather_type);
        TextView tvLocation = findViewById(R.id.tv_location);
        TextView tvFeelLike = findViewById(R.id.tv_feel_like);
        TextView tvWeatherType = findViewById(R.id.tv_weather_type);
        TextView tvTime = findViewById(R.id.tv_time);
        TextView tvTemp = findViewById(R.id.tv_temp);
        DateFormat dateFormat = new SimpleDateFormat("EEEE, dd MMMM yyyy HH:mm", Locale.getDefault());
        // The clock follows the location's zone rather than the phone's, so a place five hours
        // ahead shows a time five hours ahead of the device.
        dateFormat.setTimeZone(TimeZone.getTimeZone(weather.getTimezone()));
        tvTime.setText(dateFormat.format(new Date()));
        tvLocation.setText(smallWeatherWidget.getWeatherLocation().getCity());
        // Today's high comes first: a max of 24.6 and a min of 17.2 show as "25°/17°". This line
        // and the ones after need at least one daily entry and one current condition entry.
        String lowHigh = Math.round(weather.getDaily().get(0).getTemp().getMax()) + "°" + "/" + Math.round(weather.getDaily().get(0).getTemp().getMin()) + "°";
        tvFeelLike.setText(lowHigh + " Feels like " + Math.round(weather.getCurrent().getFeelsLike()) + "°C");
        tvWeatherType.setText(weather.getCurrent().getWeather().get(0).getDescription());
        tvTemp.setText(Math.round(weather.getCurrent().getTemp()) + "°C");
        // The Lottie animation file is named after the condition's icon code with ".json"
        // appended.
        icon.setAnimation(weather.getCurrent().getWeather().get(0).getIcon() + ".json");
        icon.playAnimation();
        RecyclerView rcvDetail = findViewById(R.id.rcv_weather_detail);
        rcvDetail.setSelected(false);
        rcvDetail.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is off, so the list does not scroll by itself inside the page.
        rcvDetail.setNestedScrollingEnabled(false);
        rcvDetail.setAdapter(new WeatherDetailsAdapter(this, getDetailsWeather(weather)));
        setupHourly(weather);
        setupDaily(weather);
    }

    private void setupHourly(Weather weather) {
        Calendar calendar = Calendar.getInstance();
        // The API's dt values are epoch seconds, hence the multiplication by 1000L. The reference
        // is "now" unless the current reading is more than an hour off, in which
        // case the reading's own time is used.
        if (Math.abs(System.currentTimeMillis() - weather.getCurrent().getDt() * 1000L) > DateUtils.HOUR_IN_MILLIS) {
            calendar.setTimeInMillis(weather.getCurrent().getDt() * 1000L);
        }
        // The end bound is 23:00 tomorrow in the location's zone, keeping the current minutes and
        // seconds; at 14:20 today it becomes tomorrow at 23:20.
        Calendar endCalendar = Calendar.getInstance(TimeZone.getTimeZone(weather.getTimezone()));
        endCalendar.set(Calendar.HOUR_OF_DAY, 23);
        endCalendar.add(Calendar.DAY_OF_MONTH, 1);

        // With no hourly data, whatever adapter the strip already had is left in place.
        if (weather.getHourly() == null || weather.getHourly().size() <= 0) {
            return;
        }
        List<Hourly> hourlyList = new ArrayList<>();
        Double max = null;
        Double min = null;
        for (Hourly hourly : weather.getHourly()) {
            long currentTs = hourly.getDt() * 1000L;
            // Entries before the reference time or after the end bound are skipped and count
            // toward neither max nor min.
            if (currentTs < calendar.getTimeInMillis()
                    || currentTs > endCalendar.getTimeInMillis()) {
                continue;
            }
            // Max and min cover every entry inside the window, not only the every-third-hour
            // entries that get listed.
            if (max == null) {
                max = hourly.getTemp();
            } else if (max < hourly.getTemp()) {
                max = hourly.getTemp();
            }

            if (min == null) {
                min = hourly.getTemp();
            } else if (min > hourly.getTemp()) {
                min = hourly.getTemp();
            }

            Calendar current = Calendar.getInstance();
            current.setTimeInMillis(currentTs);

            // keep one entry every three hours, aligned to the hour after the reference time
            int targetHour = (calendar.get(Calendar.HOUR_OF_DAY) % 3) + 1;
            if (targetHour == 3) {
                targetHour = 0;
            }
            if (current.get(Calendar.HOUR_OF_DAY) % 3 == targetHour) {
                hourlyList.add(hourly);
            }
        }

        RecyclerView rcvDetail = findViewById(R.id.rcv_weather_hours);
        rcvDetail.setSelected(false);
        rcvDetail.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rcvDetail.setAdapter(new WeatherHoulyDetailAdapter(this, hourlyList, weather, max, min));
    }

    private void setupDaily(Weather weather) {

        Calendar calendar = Calendar.getInstance();
        if (Math.abs(System.currentTimeMillis() - weather.getCurrent().getDt() * 1000L) > DateUtils.HOUR_IN_MILLIS) {
            calendar.setTimeInMillis(weather.getCurrent().getDt() * 1000L);
        }
        // The range is the highest daily high and the lowest daily low: highs 20, 24, 22 with lows
        // 12, 9, 14 give max 24 and min 9.
        Double max = null;
        Double min = null;
        for (Daily d : weather.getDaily()) {
            if (max == null) {
                max = d.getTemp().getMax();
            } else if (max < d.getTemp().getMax()) {
                max = d.getTemp().getMax();
            }

            if (min == null) {
                min = d.getTemp().getMin();
            } else if (min > d.getTemp().getMin()) {
                min = d.getTemp().getMin();
            }
        }

        // The daily strip is bound only when hourly data exists, even though it shows the daily
        // list.
        if (weather.getHourly() == null || weather.getHourly().size() <= 0) {
            return;
        }

        RecyclerView rcvDetail = findViewById(R.id.rcv_weather_dates);
        rcvDetail.setSelected(false);
        rcvDetail.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rcvDetail.setAdapter(new WeatherDailyDetailAdapter(this, weather.getDaily(), weather, max, min));
    }

    /**
     * Builds the detail rows in a fixed order. Rain, Humidity, Wind, Pressure and Clouds always
     * appear, while Snow, UV Index, Visibility, Sunrise and Sunset appear only when the current
     * reading has them.
     */
    private ArrayList<WeatherDetails> getDetailsWeather(Weather weather) {
        ArrayList<WeatherDetails> rs = new ArrayList<>();

        // Missing rain data shows as "0 mm/h" rather than dropping the row.
        WeatherDetails rainDt = new WeatherDetails(R.drawable.ic_rain, "Rain");
        if (weather.getCurrent().getRain() != null) {
            rainDt.setValue(weather.getCurrent().getRain().get1h() + " mm/h");
        } else {
            rainDt.setValue("0 mm/h");
        }
        rs.add(rainDt);

        if (weather.getCurrent().getSnow() != null) {
            WeatherDetails snowDt = new WeatherDetails(R.drawable.ic_snow, "Snow");
            snowDt.setValue(weather.getCurrent().getSnow().get1h() + " mm/h");
            rs.add(snowDt);
        }

        WeatherDetails humidityDt = new WeatherDetails(R.drawable.ic_humidity, "Humidity");
        humidityDt.setValue(Math.round(weather.getCurrent().getHumidity()) + "%");
        rs.add(humidityDt);

        WeatherDetails windDt = new WeatherDetails(R.drawable.ic_wind, "Wind");
        windDt.setValue(WeatherHelper.get().getWindValue(weather.getCurrent().getWindSpeed()));
        rs.add(windDt);

        if (weather.getCurrent().getUvi() != null) {
            WeatherDetails uvDt = new WeatherDetails(R.drawable.ic_uv_protection, "UV Index");
            uvDt.setValue(WeatherHelper.get().getUVValue(weather.getCurrent().getUvi()));
            rs.add(uvDt);
        }

        WeatherDetails pressureDt = new WeatherDetails(R.drawable.ic_pressure, "Pressure");
        pressureDt.setValue(Math.round(weather.getCurrent().getPressure()) + " hPa");
        rs.add(pressureDt);

        WeatherDetails cloudDt = new WeatherDetails(R.drawable.ic_cloud, "Clouds");
        cloudDt.setValue(Math.round(weather.getCurrent().getClouds()) + "%");
        rs.add(cloudDt);

        if (weather.getCurrent().getVisibility() != null) {
            WeatherDetails visibilityDt = new WeatherDetails(R.drawable.ic_visibility, "Visibility");
            // The value is divided by 1000 and printed as a double, so 10000 shows as "10.0km".
            visibilityDt.setValue(weather.getCurrent().getVisibility() / 1000.0 + "km");
            rs.add(visibilityDt);
        }

        // Sunrise and sunset are epoch seconds, formatted as HH:mm in the location's own zone
        // rather than the phone's.
        DateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getTimeZone(weather.getTimezone()));

        if (weather.getCurrent().getSunrise() != null) {
            WeatherDetails sunriseDt = new WeatherDetails(R.drawable.ic_sunrise, "Sunrise");
            sunriseDt.setValue(dateFormat.format(new Date(weather.getCurrent().getSunrise() * 1000L)));
            rs.add(sunriseDt);
        }

        if (weather.getCurrent().getSunset() != null) {
            WeatherDetails sunsetDt = new WeatherDetails(R.drawable.ic_sunset, "Sunset");
            sunsetDt.setValue(dateFormat.format(new Date(weather.getCurrent().getSunset() * 1000L)));
            rs.add(sunsetDt);
        }

        return rs;
    }
}
