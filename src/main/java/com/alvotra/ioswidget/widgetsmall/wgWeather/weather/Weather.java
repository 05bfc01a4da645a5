package com.alvotra.ioswidget.widgetsmall.wgWeather.weather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The One Call answer. WeatherHelper also stores it as JSON and reads it back.
 */
public class Weather {

    @SerializedName("lat")
    @Expose
    private Double lat;
    @SerializedName("timezone")
    @Expose
    private String timezone;
    @SerializedName("current")
    @Expose
    private Current current;
    @SerializedName("hourly")
    @Expose
    private List<Hourly> hourly;
    @SerializedName("daily")
    @Expose
    private List<Daily> daily;

    public Double getLat() {
        return lat;
    }

    /**
     * An IANA id such as "Europe/Paris".
     */
    public String getTimezone() {
        return timezone;
    }

    public Current getCurrent() {
        return current;
    }

    public List<Hourly> getHourly() {
        return hourly;
    }

    public List<Daily> getDaily() {
        return daily;
    }

}
