/*
 * Binds one entry of the daily forecast array through Gson. It carries the time, a nested Temp
 * with the day's range, the rain total and the list of conditions.
 */
package com.alvotra.ioswidget.widgetsmall.wgWeather.weather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Daily {

    /**
     * A boxed Long, unlike the primitive dt of Current and Hourly, so here a missing key reads as
     * null.
     */
    @SerializedName("dt")
    @Expose
    private Long dt;
    @SerializedName("temp")
    @Expose
    private Temp temp;
    /**
     * The day's precipitation in mm, absent on a dry day.
     */
    @SerializedName("rain")
    @Expose
    private Double rain;
    @SerializedName("weather")
    @Expose
    private List<WeatherDaily> weather;

    public Long getDt() {
        return dt;
    }

    public Temp getTemp() {
        return temp;
    }

    public Double getRain() {
        return rain;
    }

    public List<WeatherDaily> getWeather() {
        return weather;
    }

}
