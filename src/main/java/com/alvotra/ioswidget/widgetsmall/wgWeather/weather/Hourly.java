/*
 * Binds one entry of the hourly forecast through Gson. It reuses WeatherCurrent for its conditions
 * and Rain for precipitation.
 */
package com.alvotra.ioswidget.widgetsmall.wgWeather.weather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Hourly {

    /**
     * A primitive, so an absent key leaves 0.
     */
    @SerializedName("dt")
    @Expose
    private long dt;
    @SerializedName("temp")
    @Expose
    private Double temp;
    /**
     * A nested object here, while Daily holds rain as a plain number.
     */
    @SerializedName("rain")
    @Expose
    private Rain rain;
    @SerializedName("weather")
    @Expose
    private List<WeatherCurrent> weather;

    public long getDt() {
        return dt;
    }

    public Double getTemp() {
        return temp;
    }

    public Rain getRain() {
        return rain;
    }

    public List<WeatherCurrent> getWeather() {
        return weather;
    }

}
