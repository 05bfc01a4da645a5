/*
 * Holds the saved settings of one small compass widget: an id, a display name, a fixed type key,
 * and its tint, background and border colours. SmallCompassWidgetBind reads these settings to draw
 * the widget.
 */
package com.alvotra.ioswidget.widgetsmall.wgCompass;

import android.graphics.Color;

import com.alvotra.ioswidget.helpers.AppWidgets;
import com.alvotra.ioswidget.models.wgSize.SmallSize;

public class SmallCompassWidget extends SmallSize {

    public static final String KEY = "S!M!A!L!L!C!O!M!P!A!S!S!W!I!D!G!E!T";
    /**
     * Defaults to the creation time in milliseconds, so two instances made in the same millisecond
     * share an id until setId is called.
     */
    private long id = System.currentTimeMillis();
    private String name = AppWidgets.get().getSmallWidgetName();
    private final String key = KEY;
    private int tintColor;
    private int backGroundColor;
    private int borderColor;

    public static SmallCompassWidget newDefault() {
        // Opaque white tint on opaque black with border 0, which the RemoteViews bind treats as
        // having no visible border.
        return new SmallCompassWidget(Color.parseColor("#ffffff"), Color.parseColor("#000000"), 0);
    }

    public SmallCompassWidget(int tintColor, int backGroundColor, int borderColor) {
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
