/*
 * Gson fills min and max from the keys of the same names, and either one stays null when its key
 * is missing.
 */
package com.alvotra.ioswidget.widgetsmall.wgWeather.weather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A day's lowest and highest temperature.
 */
public class Temp {

    @SerializedName("min")
    @Expose
    private Double min;
    @SerializedName("max")
    @Expose
    private Double max;

    public Double getMin() {
        return min;
    }

    public Double getMax() {
        return max;
    }

}
