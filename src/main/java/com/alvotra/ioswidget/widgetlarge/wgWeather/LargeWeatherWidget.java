/*
 * Holds the settings of one large weather widget: font choice, tint, background and border colors,
 * six text sizes and a weather location. newDefault builds an instance with preset colors. The
 * constructor stamps each instance with a name from AppWidgets, a creation-time id and the fixed
 * KEY. Callers then adjust the fields through plain getters and setters, none of which validate
 * their input.
 */
package com.alvotra.ioswidget.widgetlarge.wgWeather;

import android.graphics.Color;

import com.alvotra.ioswidget.helpers.AppWidgets;
import com.alvotra.ioswidget.models.wgSize.LargeSize;
import com.alvotra.ioswidget.widgetsmall.wgWeather.WeatherLocation;

public class LargeWeatherWidget extends LargeSize {

    /**
     * Every instance copies this constant into key, so all widgets of this type carry the same
     * marker.
     */
    public static final String KEY = "L!A!R!G!E!W!E!A!T!H!E!R!W!I!D!G!E!T";

    /**
     * Starts as the construction time in milliseconds, so two widgets built in the same
     * millisecond share an id unless setId replaces one.
     */
    private long id;

    private String name;

    /**
     * Final and assigned only from KEY, so it cannot differ between instances and has no setter.
     */
    private final String key;

    private int fontPosition;

    private int tintColor;

    private int backGroundColor;

    private int borderColor;

    /**
     * The constructor does not set these, so each reads 0 until its setter is called.
     */
    private float textSize1;
    private float textSize2;
    private float textSize3;
    private float textSize4;
    private float textSize5;
    private float textSize6;

    private WeatherLocation weatherLocation;

    /**
     * Gives font position 0, a white tint and a black background. The border value 0 is a fully
     * transparent ARGB int. The location is built from two zeros and the label "Placeholder".
     */
    public static LargeWeatherWidget newDefault(){
        return new LargeWeatherWidget(0, Color.parseColor("#ffffff"),
                Color.parseColor("#000000"), 0,
                new WeatherLocation(0d,0d,"Placeholder"));
    }

    public LargeWeatherWidget(int fontPosition, int tintColor, int backGroundColor, int borderColor, WeatherLocation weatherLocation) {
        super();
        // The name is read once here, so later changes in AppWidgets do not reach existing
        // widgets.
        this.name = AppWidgets.get().getLargeWidgetName();
        this.id = System.currentTimeMillis();
        this.key = KEY;
        this.fontPosition = fontPosition;
        this.tintColor = tintColor;
        this.backGroundColor = backGroundColor;
        this.borderColor = borderColor;
        // The location is stored by reference without a null check, as is the one passed to
        // setWeatherLocation.
        this.weatherLocation = weatherLocation;
    }

    public WeatherLocation getWeatherLocation() {
        return weatherLocation;
    }

    public void setWeatherLocation(WeatherLocation weatherLocation) {
        this.weatherLocation = weatherLocation;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public float getTextSize1() {
        return textSize1;
    }

    public float getTextSize4() {
        return textSize4;
    }

    public void setTextSize4(float textSize4) {
        this.textSize4 = textSize4;
    }

    public float getTextSize5() {
        return textSize5;
    }

    public void setTextSize5(float textSize5) {
        this.textSize5 = textSize5;
    }

    public float getTextSize6() {
        return textSize6;
    }

    public void setTextSize6(float textSize6) {
        this.textSize6 = textSize6;
    }

    public void setTextSize1(float textSize1) {
        this.textSize1 = textSize1;
    }

    public float getTextSize2() {
        return textSize2;
    }

    public void setTextSize2(float textSize2) {
        this.textSize2 = textSize2;
    }

    public float getTextSize3() {
        return textSize3;
    }

    public void setTextSize3(float textSize3) {
        this.textSize3 = textSize3;
    }

    public int getFontPosition() {
        return fontPosition;
    }

    public void setFontPosition(int fontPosition) {
        this.fontPosition = fontPosition;
    }

    public int getTintColor() {
        return tintColor;
    }

    /**
     * Colors are packed ARGB ints, the form that Color.parseColor returns.
     */
    public void setTintColor(int tintColor) {
        this.tintColor = tintColor;
    }

    public int getBackGroundColor() {
        return backGroundColor;
    }

    public void setBackGroundColor(int backGroundColor) {
        this.backGroundColor = backGroundColor;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }
}
