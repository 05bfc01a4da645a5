/*
 * Holds the appearance settings of one small social widget: tint, background and border colours as
 * ARGB ints, plus an id, a display name and a fixed key. Each new instance takes its id from the
 * clock and its name from AppWidgets, and every instance carries KEY as its key.
 */
package com.alvotra.ioswidget.widgetsmall.wgSocial;

import android.graphics.Color;

import com.alvotra.ioswidget.helpers.AppWidgets;
import com.alvotra.ioswidget.models.wgSize.SmallSize;

public class SmallSocialWidget extends SmallSize {
    public static final String KEY = "S!M!A!L!L!S!O!C!I!A!L!W!I!D!G!E!T";
    /**
     * Defaults to the creation time in milliseconds, so two instances made in the same millisecond
     * get the same id unless setId is called.
     */
    private long id = System.currentTimeMillis();
    /**
     * Runs as a field initializer, before the constructor body, so AppWidgets must be ready
     * whenever an instance is built.
     */
    private String name = AppWidgets.get().getSmallWidgetName();

    private final String key;
    private int tintColor;
    private int backGroundColor;
    private int borderColor;

    /**
     * White tint on a black background with border 0, which the RemoteViews binder treats as no
     * border.
     */
    public static SmallSocialWidget newDefault() {
        return new SmallSocialWidget(Color.parseColor("#ffffff"), Color.parseColor("#000000"), 0);
    }


    public SmallSocialWidget(int tintColor, int backGroundColor, int borderColor) {
        // Final and set only here, so key always equals KEY.
        this.key = KEY;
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
