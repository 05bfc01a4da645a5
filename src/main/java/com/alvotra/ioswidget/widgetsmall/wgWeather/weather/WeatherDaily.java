/*
 * Gson binds only the icon key of a daily condition and skips the object's other keys.
 */
package com.alvotra.ioswidget.widgetsmall.wgWeather.weather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The condition of a daily forecast.
 */
public class WeatherDaily {

    @SerializedName("icon")
    @Expose
    private String icon;

    public String getIcon() {
        return icon;
    }

}
