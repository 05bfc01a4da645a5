/*
 * Turns an icon code string into a drawable resource id through a static table filled once when
 * the class loads; getIcon is the only reader of that table.
 */
package com.alvotra.ioswidget.widgetsmall.wgWeather.weather;

import com.alvotra.ioswidget.R;

import java.util.HashMap;
import java.util.Map;

public class WeatherIconMap {

    private static Map<String, Integer> icons = new HashMap<String, Integer>();

    static {
        // Nine codes, each in a "d" and an "n" form, give eighteen entries in all.
        icons.put("01d", R.drawable.w_01d2x);
        icons.put("01n", R.drawable.w_01n2x);
        icons.put("02d", R.drawable.w_02d2x);
        icons.put("02n", R.drawable.w_02n2x);
        icons.put("03d", R.drawable.w_03d2x);
        icons.put("03n", R.drawable.w_03n2x);
        icons.put("04d", R.drawable.w_04d2x);
        icons.put("04n", R.drawable.w_04n2x);
        icons.put("09d", R.drawable.w_09d2x);
        icons.put("09n", R.drawable.w_09n2x);
        icons.put("10d", R.drawable.w_10d2x);
        icons.put("10n", R.drawable.w_10n2x);
        icons.put("11d", R.drawable.w_11d2x);
        icons.put("11n", R.drawable.w_11n2x);
        icons.put("13d", R.drawable.w_13d2x);
        icons.put("13n", R.drawable.w_13n2x);
        icons.put("50d", R.drawable.w_50d2x);
        icons.put("50n", R.drawable.w_50n2x);
    }

    public static int getIcon(String code) {
        // HashMap.get returns null for an unknown or null code, and unboxing that null to int
        // throws NullPointerException.
        return icons.get(code);
    }

}
