/*
 * Holds the settings of one small weather widget: the location it shows, a font choice, four text
 * sizes, and the tint, background and border colors. newDefault supplies a starting configuration,
 * and plain getters and setters expose each field. The key returned by getKey is identical for
 * every instance, while id starts as the creation time and can be reassigned.
 */
package com.alvotra.ioswidget.widgetsmall.wgWeather;

import android.graphics.Color;

import com.alvotra.ioswidget.helpers.AppWidgets;
import com.alvotra.ioswidget.models.wgSize.SmallSize;

public class SmallWeatherWidget extends SmallSize {
    /**
     * Same value for every instance; it is copied into the key field so each object carries it.
     */
    public static final String KEY = "S!M!A!L!L!W!E!A!T!H!E!R!W!I!D!G!E!T";
    /**
     * The four text sizes are not set by the constructor and stay 0 until their setters are
     * called.
     */
    private float textSize1;
    private float textSize2;
    private float textSize3;
    private float textSize4;
    private WeatherLocation weatherLocation;
    /**
     * The initial name comes from AppWidgets when the object is built and can be replaced through
     * setName.
     */
    private String name = AppWidgets.get().getSmallWidgetName();
    private int fontPosition;
    /**
     * Defaults to the creation time in milliseconds, so two widgets created in the same
     * millisecond start with the same id until setId changes one of them.
     */
    private long id = System.currentTimeMillis();
    private int tintColor;
    private int backGroundColor;
    private int borderColor;
    private final String key = KEY;

    /**
     * Uses font position 0, a white tint, a black background, and border color 0, which as an
     * Android color int is fully transparent. The location is at latitude and longitude 0 with the
     * name given here.
     */
    public static SmallWeatherWidget newDefault() {
        return new SmallWeatherWidget(0, Color.parseColor("#ffffff"),
                Color.parseColor("#000000"), 0,
                new WeatherLocation(0.0, 0.0, "Placeholder"));
    }

    /**
     * Stores the location reference as given. The id, name and key fields take their starting
     * values from their declarations, which run before this body.
     */
    public SmallWeatherWidget(int fontPosition, int tintColor, int backGroundColor, int borderColor, WeatherLocation weatherLocation) {
        super();
        this.fontPosition = fontPosition;
        this.tintColor = tintColor;
        this.backGroundColor = backGroundColor;
        this.borderColor = borderColor;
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

    public float getTextSize4() {
        return textSize4;
    }

    public void setTextSize4(float textSize4) {
        this.textSize4 = textSize4;
    }

    public float getTextSize1() {
        return textSize1;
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
