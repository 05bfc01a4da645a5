package com.alvotra.ioswidget.models;

/**
 * One row of the weather details list: icon, label and the formatted value.
 */
public class WeatherDetails {
    private int icon;
    private String name;
    private String value;

    public WeatherDetails(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
