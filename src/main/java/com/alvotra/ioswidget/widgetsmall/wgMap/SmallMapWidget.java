/*
 * Holds the settings of one small map widget: three ARGB colours, a name, an id and a fixed key
 * tag. newDefault builds a white tint on black with border colour 0.
 */
package com.alvotra.ioswidget.widgetsmall.wgMap;

import android.graphics.Color;

import com.alvotra.ioswidget.helpers.AppWidgets;
import com.alvotra.ioswidget.models.wgSize.SmallSize;

public class SmallMapWidget extends SmallSize {
    /**
     * Fixed tag copied into each instance's key field; there is a getter but no setter, so every
     * object reports this value.
     */
    public static final String KEY = "S!M!A!L!L!M!A!P!W!I!D!G!E!T";
    private String key = KEY;
    /**
     * Defaults to the creation time in milliseconds; the bind and editor code look this widget up,
     * delete it and refresh it by this id.
     */
    private long id = System.currentTimeMillis();
    private String name = AppWidgets.get().getSmallWidgetName();

    /**
     * A border of 0 is the case SmallMapWidgetBind draws with zero alpha, hiding the border.
     */
    private int tintColor, backGroundColor,   borderColor;

    public static SmallMapWidget newDefault() {
        return new SmallMapWidget(Color.parseColor("#ffffff"), Color.parseColor("#000000"),   0);
    }


    public SmallMapWidget(int tintColor, int backGroundColor,   int borderColor) {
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
