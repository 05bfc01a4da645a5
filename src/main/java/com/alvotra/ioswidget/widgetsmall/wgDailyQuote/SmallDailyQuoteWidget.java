/*
 * Holds the settings of one small daily-quote widget: font index, text tint, background and border
 * colors and text size, plus an id and a display name. The id defaults to the creation time in
 * milliseconds, and the name comes from the AppWidgets helper when the object is built.
 * SmallDailyQuoteWidgetBind reads these getters to draw both the in-app preview and the
 * home-screen RemoteViews. newDefault gives font 0, white text on a black background and border 0.
 */
package com.alvotra.ioswidget.widgetsmall.wgDailyQuote;

import android.graphics.Color;

import com.alvotra.ioswidget.helpers.AppWidgets;
import com.alvotra.ioswidget.models.wgSize.SmallSize;

public class SmallDailyQuoteWidget extends SmallSize {
    /**
     * Static copy of the type key, readable without an instance; the instance field key holds the
     * same string.
     */
    public static final String KEY = "S!M!A!L!L!D!A!I!L!Y!Q!U!O!T!E!W!I!D!G!E!T";
    private long id = System.currentTimeMillis();
    private String name = AppWidgets.get().getSmallWidgetName();
    private final String key = "S!M!A!L!L!D!A!I!L!Y!Q!U!O!T!E!W!I!D!G!E!T";
    /**
     * Not set by the constructor, so it stays 0 until setTextSize is called.
     */
    private float textSize;
    private int fontPosition;
    private int tintColor;
    private int backGroundColor;
    /**
     * A value of 0 makes the RemoteViews bind hide the border image.
     */
    private int borderColor;

    /**
     * Font 0 selects the default typeface, and border 0 hides the border.
     */
    public static SmallDailyQuoteWidget newDefault() {
        return new SmallDailyQuoteWidget(0, Color.parseColor("#ffffff"), Color.parseColor("#000000"), 0);
    }

    public SmallDailyQuoteWidget(int fontPosition, int tintColor, int backGroundColor, int borderColor) {
        this.fontPosition = fontPosition;
        this.tintColor = tintColor;
        this.backGroundColor = backGroundColor;
        this.borderColor = borderColor;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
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
