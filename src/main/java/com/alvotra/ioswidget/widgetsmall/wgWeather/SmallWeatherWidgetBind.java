/*
 * Renders a small weather widget in two ways: into a live view tree for an in-app preview, and
 * into RemoteViews for the home-screen widget. The preview path inflates a layout, makes its frame
 * square, and applies font, tint and card colours from the SmallWeatherWidget. The RemoteViews
 * path uses the widget's font position to pick one of fourteen parallel view ids per field. It
 * fills those views from the Weather that WeatherHelper cached for this widget id, and may start a
 * network refresh whose callback asks IosWidgetSmall to update the widget. It also sets what a tap
 * on the frame opens.
 */
package com.alvotra.ioswidget.widgetsmall.wgWeather;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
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
import com.alvotra.ioswidget.wgsize.IosWidgetSmall;
import com.alvotra.ioswidget.widgetsmall.wgWeather.weather.Daily;
import com.alvotra.ioswidget.widgetsmall.wgWeather.weather.Weather;
import com.alvotra.ioswidget.widgetsmall.wgWeather.weather.WeatherCurrent;
import com.alvotra.ioswidget.widgetsmall.wgWeather.weather.WeatherIconMap;

public class SmallWeatherWidgetBind {
    /**
     * Uses size for both width and height of the inner frame, so the preview is always square.
     * Only the location text gets a value here; temperature, info and high/low keep whatever text
     * the layout declares.
     */
    public static void bind(FrameLayout frameLayout, SmallWeatherWidget widget, int size) {
        LayoutInflater inflater = LayoutInflater.from(frameLayout.getContext());
        // Inflated with a null parent and then added by hand, so the root view does not take
        // layout params from frameLayout at inflate time.
        View view = inflater.inflate(R.layout.fragment_small_widget_weather_item, null);
        frameLayout.addView(view);

        TextView tvTitle = view.findViewById(R.id.tv_title);

        FrameLayout frame = view.findViewById(R.id.frame);

        CardView cvBackground = view.findViewById(R.id.cv_background);
        CardView cvBorder = view.findViewById(R.id.cv_border);

        // The existing layout params are changed in place. This happens before the first layout
        // pass that follows addView, so the new size applies without a separate requestLayout
        // call.
        frame.getLayoutParams().width = size;
        frame.getLayoutParams().height = size;

        tvTitle.setVisibility(View.GONE);

        TextView textViewWeatherLocation = view.findViewById(R.id.tv_weather_location);
        TextView textViewWeatherTemp = view.findViewById(R.id.tv_weather_temp);
        TextView textViewWeatherInfo = view.findViewById(R.id.tv_weather_info);
        TextView textViewWeatherHL = view.findViewById(R.id.tv_weather_hl);

        // Auto-size lets each text grow or shrink in 1 dp steps, anywhere from 1 to 10000 dp, to
        // fill its view. The text therefore scales with the frame size rather than using a fixed
        // size.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                textViewWeatherLocation, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP
        );
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                textViewWeatherTemp, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP
        );
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                textViewWeatherInfo, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP
        );
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                textViewWeatherHL, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP
        );

        textViewWeatherLocation.setText(widget.getWeatherLocation().getCity());

        // Position 0 means the system default typeface. Any other value is used as an index into
        // Utils.getFonts(), so it must lie within that array.
        if (widget.getFontPosition() == 0) {
            textViewWeatherLocation.setTypeface(Typeface.DEFAULT);
            textViewWeatherTemp.setTypeface(Typeface.DEFAULT);
            textViewWeatherInfo.setTypeface(Typeface.DEFAULT);
            textViewWeatherHL.setTypeface(Typeface.DEFAULT);
        } else {
            textViewWeatherLocation.setTypeface(ResourcesCompat.getFont(frameLayout.getContext(), Utils.getFonts()[widget.getFontPosition()]));
            textViewWeatherTemp.setTypeface(ResourcesCompat.getFont(frameLayout.getContext(), Utils.getFonts()[widget.getFontPosition()]));
            textViewWeatherInfo.setTypeface(ResourcesCompat.getFont(frameLayout.getContext(), Utils.getFonts()[widget.getFontPosition()]));
            textViewWeatherHL.setTypeface(ResourcesCompat.getFont(frameLayout.getContext(), Utils.getFonts()[widget.getFontPosition()]));
        }

        textViewWeatherLocation.setTextColor(widget.getTintColor());
        textViewWeatherTemp.setTextColor(widget.getTintColor());
        textViewWeatherInfo.setTextColor(widget.getTintColor());
        textViewWeatherHL.setTextColor(widget.getTintColor());

        cvBackground.setCardBackgroundColor(widget.getBackGroundColor());
        cvBorder.setCardBackgroundColor(widget.getBorderColor());
        // Clears the frame's own background so that only the two cards supply colour.
        frame.setBackgroundResource(0);
    }

    /**
     * RemoteViews has no call here for setting a font resource, so each text field exists once per
     * font as its own view id. fontPosition chooses which set gets coloured, shown, filled and
     * sized, and with four arrays of 14 ids it must be 0 to 13. requestCode keys the click
     * PendingIntent.
     */
    public static void bind(RemoteViews remoteViews, SmallWeatherWidget weatherWidget, int requestCode) {

        remoteViews.setTextColor(
                getIdWeatherLocation()[weatherWidget.getFontPosition()],
                weatherWidget.getTintColor()
        );
        remoteViews.setTextColor(
                getIdWeatherTemp()[weatherWidget.getFontPosition()],
                weatherWidget.getTintColor()
        );
        remoteViews.setTextColor(
                getIdWeatherInfo()[weatherWidget.getFontPosition()],
                weatherWidget.getTintColor()
        );
        remoteViews.setTextColor(
                getIdWeatherHL()[weatherWidget.getFontPosition()],
                weatherWidget.getTintColor()
        );

        // Background and border are image views tinted through setColorFilter. The colour's alpha
        // is applied separately below through setAlpha.
        remoteViews.setInt(R.id.img_background, "setColorFilter", weatherWidget.getBackGroundColor());
        // A border colour of 0 makes the border take the background tint, and the alpha step below
        // then sets it to 0, which hides it. For example, border 0 with background 0xCC112233
        // gives the filter 0xCC112233 and alpha 0.
        if (weatherWidget.getBorderColor() == 0) {
            remoteViews.setInt(R.id.img_border, "setColorFilter", weatherWidget.getBackGroundColor());
        } else {
            remoteViews.setInt(R.id.img_border, "setColorFilter", weatherWidget.getBorderColor());
        }

        // Color.alpha takes the top byte of the colour, from 0 to 255, which matches the range of
        // ImageView.setAlpha(int). For example, 0x80FFFFFF gives 128.
        remoteViews.setInt(R.id.img_background, "setAlpha", Color.alpha(weatherWidget.getBackGroundColor()));
        if (weatherWidget.getBorderColor() == 0) {
            remoteViews.setInt(R.id.img_border, "setAlpha", 0);
        } else {
            remoteViews.setInt(R.id.img_border, "setAlpha", Color.alpha(weatherWidget.getBorderColor()));
        }


        // Only the chosen font's set is made visible; the other sets are not touched here.
        remoteViews.setInt(getIdWeatherLocation()[weatherWidget.getFontPosition()], "setVisibility", View.VISIBLE);
        remoteViews.setInt(getIdWeatherTemp()[weatherWidget.getFontPosition()], "setVisibility", View.VISIBLE);
        remoteViews.setInt(getIdWeatherInfo()[weatherWidget.getFontPosition()], "setVisibility", View.VISIBLE);
        remoteViews.setInt(getIdWeatherHL()[weatherWidget.getFontPosition()], "setVisibility", View.VISIBLE);

        remoteViews.setTextViewText(
                getIdWeatherLocation()[weatherWidget.getFontPosition()],
                weatherWidget.getWeatherLocation().getCity()
        );
        // This is null when nothing is cached, when parsing fails, or when the stored object has
        // no latitude. In any of those cases the placeholder branch below is used.
        Weather last = WeatherHelper.getLastWeather(weatherWidget.getId());

        if (last != null) {
            // Math.round goes to the nearest whole degree; for example, 21.5 becomes "22°C". The
            // unit is right because WeatherHelper requests metric units.
            remoteViews.setTextViewText(
                    getIdWeatherTemp()[weatherWidget.getFontPosition()],
                    Math.round(last.getCurrent().getTemp()) + "°C"
            );
            remoteViews.setTextViewText(
                    getIdWeatherInfo()[weatherWidget.getFontPosition()],
                    last.getCurrent().getWeather().get(0).getDescription()
            );
            // Uses the first daily entry. For example, max 24.6 and min 15.2 give "H:25° L:15°".
            remoteViews.setTextViewText(
                    getIdWeatherHL()[weatherWidget.getFontPosition()],
                    "H:" + Math.round(last.getDaily().get(0).getTemp().getMax()) + "° L:" + Math.round(last.getDaily().get(0).getTemp().getMin()) + "°"
            );
            remoteViews.setImageViewResource(R.id.img_weather_type, WeatherIconMap.getIcon(last.getCurrent().getWeather().get(0).getIcon()));
        } else {

            // The placeholders leave the weather icon unchanged, so it keeps the layout's default
            // or whatever an earlier bind set.
            remoteViews.setTextViewText(
                    getIdWeatherTemp()[weatherWidget.getFontPosition()],
                    "--"
            );
            remoteViews.setTextViewText(
                    getIdWeatherInfo()[weatherWidget.getFontPosition()],
                    "------------"
            );
            remoteViews.setTextViewText(
                    getIdWeatherHL()[weatherWidget.getFontPosition()],
                    "---"
            );

        }
        // Each stored size is scaled to 80% in sp. For example, a textSize2 of 40 gives 32 sp.
        remoteViews.setTextViewTextSize(
                getIdWeatherLocation()[weatherWidget.getFontPosition()],
                TypedValue.COMPLEX_UNIT_SP, (float) (weatherWidget.getTextSize1() * 0.8)
        );
        remoteViews.setTextViewTextSize(
                getIdWeatherTemp()[weatherWidget.getFontPosition()],
                TypedValue.COMPLEX_UNIT_SP, (float) (weatherWidget.getTextSize2() * 0.8)
        );

        remoteViews.setTextViewTextSize(
                getIdWeatherInfo()[weatherWidget.getFontPosition()],
                TypedValue.COMPLEX_UNIT_SP, (float) (weatherWidget.getTextSize3() * 0.8)
        );

        remoteViews.setTextViewTextSize(
                getIdWeatherHL()[weatherWidget.getFontPosition()],
                TypedValue.COMPLEX_UNIT_SP, (float) (weatherWidget.getTextSize4() * 0.8)
        );
        // Refresh when nothing is cached or the last request is older than 10 seconds
        if (last == null || System.currentTimeMillis() - WeatherHelper.getLastTimeWeather(weatherWidget.getId()) > 10000L) {
            // WeatherHelper stamps the fetch time on success and on failure alike, so a failing
            // request also holds off retries for 10 s. The callback ignores its argument and
            // relies on the cache, which getWeather writes before calling the listener on success.
            // Lat and lon are turned into strings by concatenation, for example 51.5 becomes
            // "51.5".
            WeatherHelper.get().getWeather(weatherWidget.getId(), weatherWidget.getWeatherLocation().getLat() + "", weatherWidget.getWeatherLocation().getLon() + "", new WeatherHelper.WeatherListener() {
                @Override
                public void OnWeather(Weather weather) {
                    IosWidgetSmall.updateWidget(App.get(), weatherWidget.getId());
                }
            });
        }

        // A longitude of exactly 0.0 sends the tap to MainActivity; any other value opens
        // WeatherActivity. Both receive the widget id as the "widgetId" extra.
        if (weatherWidget.getWeatherLocation().getLon() == 0d) {
            Intent intent = new Intent(App.get(), MainActivity.class);
            // CLEAR_TASK only takes effect together with NEW_TASK. The pair starts the activity in
            // a fresh task and clears any existing one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("widgetId", weatherWidget.getId());
            // FLAG_CANCEL_CURRENT cancels an earlier matching PendingIntent for this requestCode
            // and builds a new one, so the widgetId extra is current.
            remoteViews.setOnClickPendingIntent(R.id.frame,
                    PendingIntent.getActivity(App.get(), requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT)
            );
        } else {
            Intent intent = new Intent(App.get(), WeatherActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("widgetId", weatherWidget.getId());
            remoteViews.setOnClickPendingIntent(R.id.frame,
                    PendingIntent.getActivity(App.get(), requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT)
            );

        }
    }

    /**
     * Each call allocates a new array. Index i must match font position i, and all four arrays
     * keep the same order.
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
                R.id.tv_weather_location_13
        };
    }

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
                R.id.tv_weather_temp_13
        };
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
                R.id.tv_weather_info_13
        };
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
}
