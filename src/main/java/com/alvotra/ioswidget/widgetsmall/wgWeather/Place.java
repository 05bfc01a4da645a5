/*
 * Holds one place-search result as a mutable bean. Coordinates, name, country and state are filled
 * through setters and read back through getters, while the id has only a setter.
 */
package com.alvotra.ioswidget.widgetsmall.wgWeather;

/**
 * One result of the place search.
 */
public class Place {
    private long id;
    private double lat;
    private double lng;
    private String name;
    private String country;
    /**
     * Like name and country, stays null until its setter is called, since nothing else assigns it.
     */
    private String state;

    public void setId(long id) {
        this.id = id;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
