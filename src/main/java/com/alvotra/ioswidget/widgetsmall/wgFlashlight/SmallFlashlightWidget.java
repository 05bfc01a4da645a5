/*
 * Holds the settings of one small flashlight widget: three colour ints plus an id, a display name
 * and a fixed type key. The binder reads the colours to draw both the in-app preview and the
 * home-screen view.
 */
package com.alvotra.ioswidget.widgetsmall.wgFlashlight;

import android.graphics.Color;

import com.alvotra.ioswidget.helpers.AppWidgets;
import com.alvotra.ioswidget.models.wgSize.SmallSize;

public class SmallFlashlightWidget extends SmallSize {
    public static final String KEY = "S!M!A!L!L!F!L!A!S!H!L!I!G!H!T!W!I!D!G!E!T";
    /**
     * Default style is a white icon tint, a black background and a border of 0, which the binder
     * treats as no border.
     */
    public static SmallFlashlightWidget newDefault() {
        return new SmallFlashlightWidget(
                Color.parseColor("#ffffff"),
                Color.parseColor("#000000"),
                0
        );
    }

    /**
     * Defaults to the creation time in milliseconds, so two instances made in the same millisecond
     * share an id until setId is called.
     */
    private long id = System.currentTimeMillis();
    /**
     * Taken from the AppWidgets helper once, at construction.
     */
    private String name = AppWidgets.get().getSmallWidgetName();
    /**
     * Same value as KEY, and it has no setter.
     */
    private final String key = "S!M!A!L!L!F!L!A!S!H!L!I!G!H!T!W!I!D!G!E!T";
    private int tintColor, backGroundColor, borderColor;


    public SmallFlashlightWidget(int tintColor, int backGroundColor, int borderColor) {
        this.tintColor = tintColor;
        this.backGroundColor = backGroundColor;
        this.borderColor = borderColor;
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
