package com.alvotra.ioswidget.widgetsmall.wgWeather.weather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A condition of the current or of an hourly reading.
 */
public class WeatherCurrent {

    @SerializedName("description")
    @Expose
    private String description;
    /**
     * One of the codes of WeatherIconMap, e.g. "10d".
     */
    @SerializedName("icon")
    @Expose
    private String icon;

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

}
