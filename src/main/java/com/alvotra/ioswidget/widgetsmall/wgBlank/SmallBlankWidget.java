/*
 * Holds the saved settings of one small blank widget: its name and id, set by field initializers
 * from AppWidgets' next small widget name and the current time, plus a background color and a
 * border color. Only the name and the two colors have setters.
 */
package com.alvotra.ioswidget.widgetsmall.wgBlank;

import android.graphics.Color;

import com.alvotra.ioswidget.helpers.AppWidgets;
import com.alvotra.ioswidget.models.wgSize.SmallSize;

/**
 * Saved settings for one small blank widget: only a background and a border.
 */
public class SmallBlankWidget extends SmallSize {
    public static final String KEY = "S!M!A!L!L!B!L!A!N!K!W!I!D!G!E!T";
    /**
     * The creation time in milliseconds, with no setter, so the id stays fixed.
     */
    private long id = System.currentTimeMillis();
    private String name = AppWidgets.get().getSmallWidgetName();
    /**
     * The same literal as KEY, kept per instance so that the type is stored with the object.
     */
    private final String key = "S!M!A!L!L!B!L!A!N!K!W!I!D!G!E!T";
    private int backGroundColor;
    /**
     * 0 means no border; the remote bind then draws the border image with alpha 0.
     */
    private int borderColor;

    /**
     * Black background. Border 0 is drawn fully transparent.
     */
    public static SmallBlankWidget newDefault() {
        return new SmallBlankWidget(Color.parseColor("#000000"), 0);
    }

    public SmallBlankWidget(int backGroundColor, int borderColor) {
        this.backGroundColor = backGroundColor;
        this.borderColor = borderColor;
    }

    public long getId() {
        return id;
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
