package com.alvotra.ioswidget.widgetsmall.wgWeather;

/**
 * The place a weather widget shows. Kept by Gson inside the stored widget; 0,0 means none has
 * been picked yet.
 */
public class WeatherLocation {
    private double lat;
    private double lon;
    private String city;

    public WeatherLocation(double lat, double lon, String city) {
        this.lat = lat;
        this.lon = lon;
        this.city = city;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getCity() {
        return city;
    }
}
