/*
 * Maps the "current" object of the weather JSON through Gson. Each field is bound to the JSON key
 * named in its @SerializedName, and Gson fills the private fields by reflection, so the class
 * needs only getters. Boxed fields stay null when their key is absent. rain and snow are nested
 * objects, and weather is a list of conditions.
 */
package com.alvotra.ioswidget.widgetsmall.wgWeather.weather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "current" block. Times are epoch seconds; the nullable fields are absent when the server
 * has no value.
 */
public class Current {

    /**
     * A primitive, unlike the other numbers here, so a missing key leaves 0 rather than null, and
     * callers can't tell it apart from the epoch.
     */
    @SerializedName("dt")
    @Expose
    private long dt;
    @SerializedName("sunrise")
    @Expose
    private Long sunrise;
    @SerializedName("sunset")
    @Expose
    private Long sunset;
    @SerializedName("temp")
    @Expose
    private Double temp;
    @SerializedName("feels_like")
    @Expose
    private Double feelsLike;
    @SerializedName("pressure")
    @Expose
    private Double pressure;
    @SerializedName("humidity")
    @Expose
    private Double humidity;
    /**
     * Boxed, so a reading without a UV index gives null, and unboxing it straight into a double
     * would throw.
     */
    @SerializedName("uvi")
    @Expose
    private Double uvi;
    @SerializedName("clouds")
    @Expose
    private Double clouds;
    /**
     * In metres.
     */
    @SerializedName("visibility")
    @Expose
    private Integer visibility;
    @SerializedName("wind_speed")
    @Expose
    private Double windSpeed;
    @SerializedName("rain")
    @Expose
    private Rain rain;
    @SerializedName("snow")
    @Expose
    private Snow snow;
    /**
     * Null when the key is missing. An empty JSON array gives an empty list, so a reader taking
     * element 0 must check both.
     */
    @SerializedName("weather")
    @Expose
    private List<WeatherCurrent> weather;

    public long getDt() {
        return dt;
    }

    public Long getSunrise() {
        return sunrise;
    }

    public Long getSunset() {
        return sunset;
    }

    public Double getTemp() {
        return temp;
    }

    public Double getFeelsLike() {
        return feelsLike;
    }

    public Double getPressure() {
        return pressure;
    }

    public Double getHumidity() {
        return humidity;
    }

    public Double getUvi() {
        return uvi;
    }

    public Double getClouds() {
        return clouds;
    }

    public Integer getVisibility() {
        return visibility;
    }

    public Double getWindSpeed() {
        return windSpeed;
    }

    public Rain getRain() {
        return rain;
    }

    public Snow getSnow() {
        return snow;
    }

    public List<WeatherCurrent> getWeather() {
        return weather;
    }

}
