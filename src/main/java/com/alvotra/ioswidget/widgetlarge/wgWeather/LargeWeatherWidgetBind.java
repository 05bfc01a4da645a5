/*
 * Fills a large weather widget in two ways. The LinearLayout bind inflates an in-app preview that
 * shows only the city and applies colors, fonts and auto-sized text. The RemoteViews bind paints
 * the home-screen widget from the last stored Weather for the widget id. For each text slot it
 * picks, from the id tables at the end, the view id variant that matches the widget's font
 * position, then adds six hourly cells and five daily rows as nested RemoteViews, or dash
 * placeholders when no weather is stored. It then asks WeatherHelper for fresh data when needed,
 * calls IosWidgetLarge.updateWidget when that data arrives, and wires a tap on the frame to open
 * an activity.
 */
package com.alvotra.ioswidget.widgetlarge.wgWeather;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.TextViewCompat;

import com.alvotra.ioswidget.App;
import com.alvotra.ioswidget.R;
import com.alvotra.ioswidget.activities.MainActivity;
import com.alvotra.ioswidget.activities.WeatherActivity;
import com.alvotra.ioswidget.utils.Utils;
import com.alvotra.ioswidget.wgsize.IosWidgetLarge;
import com.alvotra.ioswidget.widgetsmall.wgWeather.WeatherHelper;
import com.alvotra.ioswidget.widgetsmall.wgWeather.weather.Hourly;
import com.alvotra.ioswidget.widgetsmall.wgWeather.weather.Weather;
import com.alvotra.ioswidget.widgetsmall.wgWeather.weather.WeatherIconMap;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Holds only static helpers and no fields; each call works from the LargeWeatherWidget passed in,
 * and the RemoteViews path also reads the stored weather and fetch time from WeatherHelper.
 */
public class LargeWeatherWidgetBind {
    /**
     * Builds the preview by inflating one item into parent and styling it; it fills in only the
     * city name, so the temperature and forecast views keep whatever text the layout gives them.
     */
    public static void bind(LinearLayout parent, LargeWeatherWidget largeWeatherWidget, int sizeLarge) {
        // Inflating with a null root drops the layout's own root layout params, and addView then
        // gives the view the parent's default params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_large_widget_weather_item, null);
        parent.addView(view);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        FrameLayout frame = view.findViewById(R.id.frame);
        CardView cardView = view.findViewById(R.id.cv_background);
        CardView cardViewBorder = view.findViewById(R.id.cv_border);
        // The frame is made square at twice sizeLarge on each side; layout params are in pixels,
        // so sizeLarge 150 gives a 300 by 300 pixel preview.
        frame.getLayoutParams().width = sizeLarge*2;
        frame.getLayoutParams().height = sizeLarge*2;
        // The title is hidden in the preview.
        tvTitle.setVisibility(View.GONE);
        TextView city = view.findViewById(R.id.tv_weather_location);
        TextView temp = view.findViewById(R.id.tv_weather_temp);
        TextView info = view.findViewById(R.id.tv_weather_info);
        TextView hl = view.findViewById(R.id.tv_weather_hl);
        TextView hour1 = view.findViewById(R.id.tv_hour_1);
        TextView hour2 = view.findViewById(R.id.tv_hour_2);
        TextView hour3 = view.findViewById(R.id.tv_hour_3);
        TextView hour4 = view.findViewById(R.id.tv_hour_4);
        TextView hour5 = view.findViewById(R.id.tv_hour_5);
        TextView hour6 = view.findViewById(R.id.tv_hour_6);
        TextView tempHour1 = view.findViewById(R.id.tv_temp_1);
        TextView tempHour2 = view.findViewById(R.id.tv_temp_2);
        TextView tempHour3 = view.findViewById(R.id.tv_temp_3);
        TextView tempHour4 = view.findViewById(R.id.tv_temp_4);
        TextView tempHour5 = view.findViewById(R.id.tv_temp_5);
        TextView tempHour6 = view.findViewById(R.id.tv_temp_6);
        View tvWeatherDay = view.findViewById(R.id.weather_day);
        // Auto-sizing runs before tint and font so every text view scales to its own bounds
        // whatever typeface is applied next.
        setAutoTextSize(city, temp, info, hl, hour1,hour2,hour3,hour4, hour5, hour6, tempHour1, tempHour2, tempHour3, tempHour4, tempHour5, tempHour6);
        setTint(largeWeatherWidget.getTintColor(), city, temp, info, hl, hour1, hour2, hour3, hour4,
                hour5, hour6, tempHour1,tempHour2,tempHour3,tempHour4,tempHour5,tempHour6);
        // The day block is a View rather than a TextView, so it cannot go through setTint and is
        // colored through Utils instead; the same holds for its font below.
        Utils.setTextColor(tvWeatherDay, largeWeatherWidget.getTintColor());
        city.setText(largeWeatherWidget.getWeatherLocation().getCity());
        // Font position 0 means the system default typeface; any other position is used as an
        // index into Utils.getFonts() to load a font resource.
        if (largeWeatherWidget.getFontPosition() == 0) {
            setTypeFace(Typeface.DEFAULT, city, temp, info, hl, hour1, hour2, hour3, hour4, hour5, hour6, tempHour1,tempHour2,tempHour3,tempHour4,tempHour5,tempHour6);
            Utils.setFont(tvWeatherDay, Typeface.DEFAULT);
        } else {
            Typeface typeface = ResourcesCompat.getFont(parent.getContext(), Utils.getFonts()[largeWeatherWidget.getFontPosition()]);
            setTypeFace(typeface, city, temp, info, hl, hour1, hour2, hour3, hour4, hour5, hour6, tempHour1,tempHour2,tempHour3,tempHour4,tempHour5,tempHour6);
            Utils.setFont(tvWeatherDay, typeface);
        }
        cardView.setCardBackgroundColor(largeWeatherWidget.getBackGroundColor());
        cardViewBorder.setCardBackgroundColor(largeWeatherWidget.getBorderColor());
        // Resource id 0 removes any background the layout set on the frame, so only the two cards
        // paint the fill and the border.
        frame.setBackgroundResource(0);
    }

    /**
     * Applies one text color to every view given; an empty argument list does nothing.
     */
    public static void setTint(int color, TextView... textViews) {
        for (TextView textView : textViews) {
            textView.setTextColor(color);
        }
    }
    /**
     * Applies one typeface to every view given.
     */
    public static void setTypeFace(Typeface typeface, TextView... textViews) {
        for (TextView textView : textViews) {
            textView.setTypeface(typeface);
        }
    }
    /**
     * Turns on uniform auto-sizing for every view given.
     */
    public static void setAutoTextSize(TextView... textViews) {
        for (TextView textView : textViews) {
            // A range of 1 to 10000 dip in 1 dip steps lets each text grow or shrink to fill its
            // view instead of keeping a fixed size.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
        }
    }

    /**
     * Paints the home-screen widget into widgetView. The font position must be between 0 and 13,
     * because every id table below has fourteen entries and is indexed by it. requestCode becomes
     * the PendingIntent request code for the tap action.
     */
    public static void bind(RemoteViews widgetView, LargeWeatherWidget largeWeatherWidget, int requestCode) {
        // Every text slot exists in fourteen copies in the layout, one per font; indexing by font
        // position picks the copy to style, for example position 3 targets tv_weather_location_3.
        widgetView.setTextColor(getIdWeatherLocation()[largeWeatherWidget.getFontPosition()],
                largeWeatherWidget.getTintColor());
        widgetView.setTextColor(getIdWeatherTemp()[largeWeatherWidget.getFontPosition()],
                largeWeatherWidget.getTintColor());
        widgetView.setTextColor(getIdWeatherInfo()[largeWeatherWidget.getFontPosition()],
                largeWeatherWidget.getTintColor());
        widgetView.setTextColor(getIdWeatherHL()[largeWeatherWidget.getFontPosition()],
                largeWeatherWidget.getTintColor());
        // The background image is tinted through setColorFilter with the background color, and its
        // opacity is set separately below from that color's alpha channel.
        widgetView.setInt(R.id.img_background, "setColorFilter", largeWeatherWidget.getBackGroundColor());
        // A border color of 0 falls back to the background color as the filter; the alpha step
        // below then hides the border entirely.
        if (largeWeatherWidget.getBorderColor() == 0) {
            widgetView.setInt(R.id.img_border, "setColorFilter", largeWeatherWidget.getBackGroundColor());
        } else {
            widgetView.setInt(R.id.img_border, "setColorFilter", largeWeatherWidget.getBorderColor());
        }
        // setAlpha takes 0 to 255, so a background of 0xCC000000 gives alpha 204.
        widgetView.setInt(R.id.img_background, "setAlpha", Color.alpha(largeWeatherWidget.getBackGroundColor()));
        if (largeWeatherWidget.getBorderColor() == 0) {
            widgetView.setInt(R.id.img_border, "setAlpha", 0);
        } else {
            widgetView.setInt(R.id.img_border, "setAlpha", Color.alpha(largeWeatherWidget.getBorderColor()));
        }


        // Only the copies at the chosen font position are made visible here; this method does not
        // touch the other thirteen.
        widgetView.setInt(getIdWeatherLocation()[largeWeatherWidget.getFontPosition()],
                "setVisibility",
                View.VISIBLE);
        widgetView.setInt(getIdWeatherTemp()[largeWeatherWidget.getFontPosition()],
                "setVisibility",
                View.VISIBLE);
        widgetView.setInt(getIdWeatherInfo()[largeWeatherWidget.getFontPosition()],
                "setVisibility",
                View.VISIBLE);
        widgetView.setInt(getIdWeatherHL()[largeWeatherWidget.getFontPosition()],
                "setVisibility",
                View.VISIBLE);
        widgetView.setTextViewText(getIdWeatherLocation()[largeWeatherWidget.getFontPosition()], largeWeatherWidget.getWeatherLocation().getCity());
        // Read once here, the last stored weather decides between the filled branch and the
        // placeholder branch below.
        Weather weather = WeatherHelper.getLastWeather(largeWeatherWidget.getId());
        // Stored sizes are scaled to 80%, for example 20 -> 16sp.
        widgetView.setTextViewTextSize(getIdWeatherLocation()[largeWeatherWidget.getFontPosition()], TypedValue.COMPLEX_UNIT_SP, (float) (largeWeatherWidget.getTextSize1() * 0.8));
        widgetView.setTextViewTextSize(getIdWeatherTemp()[largeWeatherWidget.getFontPosition()], TypedValue.COMPLEX_UNIT_SP, (float) (largeWeatherWidget.getTextSize2() * 0.8));
        widgetView.setTextViewTextSize(getIdWeatherInfo()[largeWeatherWidget.getFontPosition()], TypedValue.COMPLEX_UNIT_SP, (float) (largeWeatherWidget.getTextSize3() * 0.8));
        widgetView.setTextViewTextSize(getIdWeatherHL()[largeWeatherWidget.getFontPosition()], TypedValue.COMPLEX_UNIT_SP, (float) (largeWeatherWidget.getTextSize4() * 0.8));
        // Both containers are emptied first so that repeated binds replace the hour and day cells
        // instead of appending to them.
        widgetView.removeAllViews(R.id.hour);
        widgetView.removeAllViews(R.id.day);
        if (weather != null) {
            // The current temperature is rounded to a whole number, so 21.6 shows as "22°C".
            widgetView.setTextViewText(getIdWeatherTemp()[largeWeatherWidget.getFontPosition()],
                    Math.round(weather.getCurrent().getTemp()) + "°C");
            widgetView.setTextViewText(getIdWeatherInfo()[largeWeatherWidget.getFontPosition()],
                    weather.getCurrent().getWeather().get(0).getDescription());
            // High and low come from the first daily entry, for example max 24.4 and min 13.5 give
            // "H:24° L:14°".
            widgetView.setTextViewText(getIdWeatherHL()[largeWeatherWidget.getFontPosition()],
                    "H:" + Math.round(weather.getDaily().get(0).getTemp().getMax()) + "° L:" + Math.round(weather.getDaily().get(0).getTemp().getMin()) +"°");
            widgetView.setImageViewResource(R.id.img_weather_type, WeatherIconMap.getIcon(weather.getCurrent().getWeather().get(0).getIcon()));
            // The hourly window starts at the present moment by default.
            final Calendar[] calendarCurrentAndHoursFromNow = {Calendar.getInstance()};
            // When the current observation is more than an hour from now in either direction, the
            // window starts at the observation time instead, so data fetched three hours ago still
            // shows its own hours.
            if (Math.abs(System.currentTimeMillis() - (weather.getCurrent().getDt() * 1000l)) > 60 * 60 * 1000) {
                calendarCurrentAndHoursFromNow[0].setTimeInMillis(weather.getCurrent().getDt() * 1000l);
            }
            // The window ends at hour 23 of the next day in the weather's own time zone, keeping
            // the current minutes and seconds, so 10:25 today ends at 23:25 tomorrow.
            Calendar endDate = Calendar.getInstance(TimeZone.getTimeZone(weather.getTimezone()));
            endDate.set(Calendar.HOUR_OF_DAY, 23);
            endDate.add(Calendar.DATE, 1);
            // Hourly cells are built only when more than six hourly entries exist; otherwise the
            // hour container stays empty.
            if (weather.getHourly() != null && weather.getHourly().size() > 6) {
                List<Hourly> hours = new ArrayList<>();
                Double minTemp = null;
                Double maxTemp = null;
                // Only entries whose time falls inside the window are considered; dt is in seconds
                // and is scaled to milliseconds to compare with the calendars.
                for (Hourly hour : weather.getHourly()) {
                    long dt = hour.getDt() * 1000l;
                    if (dt >= calendarCurrentAndHoursFromNow[0].getTimeInMillis()
                            && dt <= endDate.getTimeInMillis()) {
                        if (maxTemp == null) {
                            maxTemp = hour.getTemp();
                        } else {
                            if (maxTemp < hour.getTemp()) {
                                maxTemp = hour.getTemp();
                            }
                        }
                        if (minTemp == null) {
                            minTemp = hour.getTemp();
                        } else {
                            if (minTemp > hour.getTemp()) {
                                minTemp = hour.getTemp();
                            }
                        }
                        // The entry's hour of day is read from a calendar in the device's default
                        // time zone, not the weather's time zone.
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(dt);
                        // keep one entry every three hours, aligned to the current hour
                        int targetHour = calendarCurrentAndHoursFromNow[0].get(Calendar.HOUR_OF_DAY) % 3 + 1;
                        if (targetHour == 3) targetHour = 0;
                        if (calendar.get(Calendar.HOUR_OF_DAY) % 3 == targetHour) {
                            hours.add(hour);
                        }
                    }
                }
                // The first six kept entries fill six cells, built from the medium widget's hour
                // cell layout and styled with text sizes 5 and 6.
                for (int i = 0; i < 6; i++) {
                    RemoteViews hourCell = new RemoteViews(App.get().getPackageName(), R.layout.fragment_medium_widget_weather_item_temp_hour);
                    hourCell.setTextViewTextSize(getIdWeatherHour()[largeWeatherWidget.getFontPosition()], TypedValue.COMPLEX_UNIT_SP, (float) (largeWeatherWidget.getTextSize5() * 0.8));
                    hourCell.setTextViewTextSize(getIdWeatherTemp()[largeWeatherWidget.getFontPosition()], TypedValue.COMPLEX_UNIT_SP, (float) (largeWeatherWidget.getTextSize6() * 0.8));
                    hourCell.setTextColor(getIdWeatherHour()[largeWeatherWidget.getFontPosition()],
                            largeWeatherWidget.getTintColor());
                    hourCell.setTextColor(getIdWeatherTemp()[largeWeatherWidget.getFontPosition()],
                            largeWeatherWidget.getTintColor());
                    hourCell.setInt(getIdWeatherHour()[largeWeatherWidget.getFontPosition()],
                            "setVisibility",
                            View.VISIBLE);
                    hourCell.setInt(getIdWeatherTemp()[largeWeatherWidget.getFontPosition()],
                            "setVisibility",
                            View.VISIBLE);
                    // Each cell shows its hour as "HH:00", so an entry at 15:00 shows "15:00".
                    hourCell.setTextViewText(getIdWeatherHour()[largeWeatherWidget.getFontPosition()],
                            DateFormat.format("HH:00", new Date(hours.get(i).getDt() * 1000)).toString().toUpperCase());
                    hourCell.setTextViewText(getIdWeatherTemp()[largeWeatherWidget.getFontPosition()],
                            Math.round(hours.get(i).getTemp()) +"°");
                    hourCell.setImageViewResource(R.id.img_weather_type, WeatherIconMap.getIcon(hours.get(i).getWeather().get(0).getIcon()));
                    widgetView.addView(R.id.hour, hourCell);
                }
            }
            // Day rows are added only when more than five daily entries exist, and they use the
            // first five, beginning with the same entry that supplies H and L above.
            if (weather.getDaily() != null && weather.getDaily().size() > 5) {
                for (int i = 0; i < 5; i++) {
                    RemoteViews remoteViewWeatherDay = new RemoteViews(App.get().getPackageName(), R.layout.fragment_large_widget_weather_item_temp_day);
                    remoteViewWeatherDay.setTextColor(getIdWeatherDay()[largeWeatherWidget.getFontPosition()],
                            largeWeatherWidget.getTintColor());
                    remoteViewWeatherDay.setTextColor(getIdWeatherTempMin()[largeWeatherWidget.getFontPosition()],
                            largeWeatherWidget.getTintColor());
                    remoteViewWeatherDay.setTextColor(getIdWeatherTempMax()[largeWeatherWidget.getFontPosition()],
                            largeWeatherWidget.getTintColor());
                    remoteViewWeatherDay.setInt(getIdWeatherDay()[largeWeatherWidget.getFontPosition()],
                            "setVisibility",
                            View.VISIBLE);
                    remoteViewWeatherDay.setInt(getIdWeatherTempMin()[largeWeatherWidget.getFontPosition()],
                            "setVisibility",
                            View.VISIBLE);
                    remoteViewWeatherDay.setInt(getIdWeatherTempMax()[largeWeatherWidget.getFontPosition()],
                            "setVisibility",
                            View.VISIBLE);
                    // "EEEE" gives the full weekday name in the device locale, shown upper-cased,
                    // for example "MONDAY".
                    remoteViewWeatherDay.setTextViewText(getIdWeatherDay()[largeWeatherWidget.getFontPosition()],
                            DateFormat.format("EEEE", new Date(weather.getDaily().get(i).getDt() * 1000)).toString().toUpperCase());
                    // Daily minimum and maximum are rounded and shown without a degree sign.
                    remoteViewWeatherDay.setTextViewText(getIdWeatherTempMin()[largeWeatherWidget.getFontPosition()],
                            "" + Math.round(weather.getDaily().get(i).getTemp().getMin()));
                    remoteViewWeatherDay.setTextViewText(getIdWeatherTempMax()[largeWeatherWidget.getFontPosition()],
                            "" +Math.round(weather.getDaily().get(i).getTemp().getMax()));
                    remoteViewWeatherDay.setImageViewResource(R.id.img_weather_type, WeatherIconMap.getIcon(weather.getDaily().get(i).getWeather().get(0).getIcon()));
                    widgetView.addView(R.id.day, remoteViewWeatherDay);
                }
            }
        } else {
            // With no stored weather the text slots get dashes and no day rows are added.
            widgetView.setTextViewText(getIdWeatherTemp()[largeWeatherWidget.getFontPosition()], "--" );
            widgetView.setTextViewText(getIdWeatherInfo()[largeWeatherWidget.getFontPosition()], "------------");
            widgetView.setTextViewText(getIdWeatherHL()[largeWeatherWidget.getFontPosition()], "---");
            // Six hour cells are still added, styled and visible but with no time, temperature or
            // icon set.
            for (int i = 0; i < 6; i++) {
                RemoteViews hourCell = new RemoteViews(App.get().getPackageName(), R.layout.fragment_medium_widget_weather_item_temp_hour);
                hourCell.setTextViewTextSize(getIdWeatherHour()[largeWeatherWidget.getFontPosition()], TypedValue.COMPLEX_UNIT_SP, (float) (largeWeatherWidget.getTextSize5() * 0.8));
                hourCell.setTextViewTextSize(getIdWeatherTemp()[largeWeatherWidget.getFontPosition()], TypedValue.COMPLEX_UNIT_SP, (float) (largeWeatherWidget.getTextSize6() * 0.8));
                hourCell.setTextColor(getIdWeatherHour()[largeWeatherWidget.getFontPosition()],
                        largeWeatherWidget.getTintColor());
                hourCell.setTextColor(getIdWeatherTemp()[largeWeatherWidget.getFontPosition()],
                        largeWeatherWidget.getTintColor());
                hourCell.setInt(getIdWeatherHour()[largeWeatherWidget.getFontPosition()],
                        "setVisibility",
                        View.VISIBLE);
                hourCell.setInt(getIdWeatherTemp()[largeWeatherWidget.getFontPosition()],
                        "setVisibility",
                        View.VISIBLE);
                widgetView.addView(R.id.hour, hourCell);
            }
        }
        // A fetch starts when no weather is stored or when more than ten seconds have passed since
        // the last fetch time stored for this widget id.
        if (weather == null || System.currentTimeMillis() - WeatherHelper.getLastTimeWeather(largeWeatherWidget.getId()) > 10 * 1000l) {
            WeatherHelper.get().getWeather(largeWeatherWidget.getId(), largeWeatherWidget.getWeatherLocation().getLat() + "", largeWeatherWidget.getWeatherLocation().getLon() + "", new WeatherHelper.WeatherListener() {
                @Override
                public void OnWeather(Weather weather) {
                    IosWidgetLarge.updateWidget(App.get(), largeWeatherWidget.getId());
                }
            });
        }

        // A longitude of exactly zero sends a tap to MainActivity; any other longitude sends it to
        // WeatherActivity. Both carry the widget id as the "widgetId" extra.
        if (largeWeatherWidget.getWeatherLocation().getLon() == 0d) {
            Intent appIntent = new Intent(App.get(), MainActivity.class);
            // CLEAR_TASK together with NEW_TASK starts the activity in a fresh task, which is
            // required when starting it from outside an activity.
            appIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appIntent.putExtra("widgetId", largeWeatherWidget.getId());
            // FLAG_CANCEL_CURRENT replaces any pending intent with the same request code and
            // intent, so the tap always carries the current extras; a different requestCode per
            // widget keeps the widgets' intents apart.
            PendingIntent appPendingIntent = PendingIntent.getActivity(App.get(), requestCode, appIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            widgetView.setOnClickPendingIntent(R.id.frame, appPendingIntent);
        } else {
            Intent appIntent = new Intent(App.get(), WeatherActivity.class);
            appIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appIntent.putExtra("widgetId", largeWeatherWidget.getId());
            PendingIntent appPendingIntent = PendingIntent.getActivity(App.get(), requestCode, appIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            widgetView.setOnClickPendingIntent(R.id.frame, appPendingIntent);
        }
    }

    /**
     * Decodes an image from the app's assets by file name and returns null when the asset cannot
     * be opened; BitmapFactory may also return null for data it cannot decode.
     */
    public static Bitmap getBitmapFromAssets(String fileName) {
        AssetManager assetManager = App.get().getAssets();
        try {
            InputStream is = assetManager.open(fileName);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each id getter returns a new fourteen-entry array whose index equals the font position, and
     * every lookup in bind goes through one of them.
     */
    private static int[] getIdWeatherLocation() {
        return new int[]{
                R.id.tv_weather_location_0,
                R.id.tv_weather_location_1,
                R.id.tv_weather_location_2,
                R.id.tv_weather_location_3,
                R.id.tv_weather_location_4,
                R.id.tv_weather_location_5,
                R.id.tv_weather_location_6,
                R.id.tv_weather_location_7,
                R.id.tv_weather_location_8,
                R.id.tv_weather_location_9,
                R.id.tv_weather_location_10,
                R.id.tv_weather_location_11,
                R.id.tv_weather_location_12,
                R.id.tv_weather_location_13};
    }

    /**
     * Temperature text ids, used both for the main temperature and for the temperature inside each
     * hour cell.
     */
    private static int[] getIdWeatherTemp() {
        return new int[]{
                R.id.tv_weather_temp_0,
                R.id.tv_weather_temp_1,
                R.id.tv_weather_temp_2,
                R.id.tv_weather_temp_3,
                R.id.tv_weather_temp_4,
                R.id.tv_weather_temp_5,
                R.id.tv_weather_temp_6,
                R.id.tv_weather_temp_7,
                R.id.tv_weather_temp_8,
                R.id.tv_weather_temp_9,
                R.id.tv_weather_temp_10,
                R.id.tv_weather_temp_11,
                R.id.tv_weather_temp_12,
                R.id.tv_weather_temp_13};
    }

    private static int[] getIdWeatherInfo() {
        return new int[]{
                R.id.tv_weather_info_0,
                R.id.tv_weather_info_1,
                R.id.tv_weather_info_2,
                R.id.tv_weather_info_3,
                R.id.tv_weather_info_4,
                R.id.tv_weather_info_5,
                R.id.tv_weather_info_6,
                R.id.tv_weather_info_7,
                R.id.tv_weather_info_8,
                R.id.tv_weather_info_9,
                R.id.tv_weather_info_10,
                R.id.tv_weather_info_11,
                R.id.tv_weather_info_12,
                R.id.tv_weather_info_13};
    }
    private static int[] getIdWeatherHL() {
        return new int[]{
                R.id.tv_weather_hl_0,
                R.id.tv_weather_hl_1,
                R.id.tv_weather_hl_2,
                R.id.tv_weather_hl_3,
                R.id.tv_weather_hl_4,
                R.id.tv_weather_hl_5,
                R.id.tv_weather_hl_6,
                R.id.tv_weather_hl_7,
                R.id.tv_weather_hl_8,
                R.id.tv_weather_hl_9,
                R.id.tv_weather_hl_10,
                R.id.tv_weather_hl_11,
                R.id.tv_weather_hl_12,
                R.id.tv_weather_hl_13
        };
    }

    /**
     * Hour label ids for the nested hour cells.
     */
    private static int[] getIdWeatherHour() {
        return new int[]{
                R.id.tv_weather_hour_0,
                R.id.tv_weather_hour_1,
                R.id.tv_weather_hour_2,
                R.id.tv_weather_hour_3,
                R.id.tv_weather_hour_4,
                R.id.tv_weather_hour_5,
                R.id.tv_weather_hour_6,
                R.id.tv_weather_hour_7,
                R.id.tv_weather_hour_8,
                R.id.tv_weather_hour_9,
                R.id.tv_weather_hour_10,
                R.id.tv_weather_hour_11,
                R.id.tv_weather_hour_12,
                R.id.tv_weather_hour_13,
        };
    }

    /**
     * Weekday label ids for the nested day rows.
     */
    private static int[] getIdWeatherDay() {
        return new int[]{
                R.id.tv_weather_day_0,
                R.id.tv_weather_day_1,
                R.id.tv_weather_day_2,
                R.id.tv_weather_day_3,
                R.id.tv_weather_day_4,
                R.id.tv_weather_day_5,
                R.id.tv_weather_day_6,
                R.id.tv_weather_day_7,
                R.id.tv_weather_day_8,
                R.id.tv_weather_day_9,
                R.id.tv_weather_day_10,
                R.id.tv_weather_day_11,
                R.id.tv_weather_day_12,
                R.id.tv_weather_day_13
        };
    }
    /**
     * Daily minimum text ids for the day rows.
     */
    private static int[] getIdWeatherTempMin() {
        return new int[]{
                R.id.tv_weather_temp_min_0,
                R.id.tv_weather_temp_min_1,
                R.id.tv_weather_temp_min_2,
                R.id.tv_weather_temp_min_3,
                R.id.tv_weather_temp_min_4,
                R.id.tv_weather_temp_min_5,
                R.id.tv_weather_temp_min_6,
                R.id.tv_weather_temp_min_7,
                R.id.tv_weather_temp_min_8,
                R.id.tv_weather_temp_min_9,
                R.id.tv_weather_temp_min_10,
                R.id.tv_weather_temp_min_11,
                R.id.tv_weather_temp_min_12,
                R.id.tv_weather_temp_min_13,
        };
    }
    /**
     * Daily maximum text ids for the day rows.
     */
    private static int[] getIdWeatherTempMax() {
        return new int[]{
                R.id.tv_weather_temp_max_0,
                R.id.tv_weather_temp_max_1,
                R.id.tv_weather_temp_max_2,
                R.id.tv_weather_temp_max_3,
                R.id.tv_weather_temp_max_4,
                R.id.tv_weather_temp_max_5,
                R.id.tv_weather_temp_max_6,
                R.id.tv_weather_temp_max_7,
                R.id.tv_weather_temp_max_8,
                R.id.tv_weather_temp_max_9,
                R.id.tv_weather_temp_max_10,
                R.id.tv_weather_temp_max_11,
                R.id.tv_weather_temp_max_12,
                R.id.tv_weather_temp_max_13,
        };
    }
}
