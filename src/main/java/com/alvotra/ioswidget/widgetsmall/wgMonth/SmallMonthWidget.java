/*
 * Holds the settings of one small month-calendar widget: a font index, tint, background and border
 * colours, a name from AppWidgets and an id taken from the creation time. SmallMonthWidgetBind
 * reads these getters to draw both the in-app preview and the home-screen view. newDefault gives a
 * ready-made white-on-black instance.
 */
package com.alvotra.ioswidget.widgetsmall.wgMonth;

import android.graphics.Color;

import com.alvotra.ioswidget.helpers.AppWidgets;
import com.alvotra.ioswidget.models.wgSize.SmallSize;

public class SmallMonthWidget extends SmallSize {
    /**
     * Constant copied into the key field of every instance by the constructor; getKey returns it
     * unchanged, and key has no setter.
     */
    public static final String KEY = "S!M!A!L!L!M!O!N!T!H!W!I!D!G!E!T";

    private final String key;
    private long id;
    private String name;
    /**
     * fontPosition indexes the 14-entry view-id arrays in the bind class, so it must stay in
     * 0..13; 0 means the default typeface. The colours are ARGB ints.
     */
    private int fontPosition, tintColor, backGroundColor, borderColor;

    public SmallMonthWidget(int fontPosition, int tintColor, int backGroundColor, int borderColor) {
        // The id starts as the creation time in milliseconds; setId replaces it.
        this.id = System.currentTimeMillis();
        this.name = AppWidgets.get().getSmallWidgetName();
        this.key = KEY;
        this.fontPosition = fontPosition;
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

    public static SmallMonthWidget newDefault(){
        // Font 0, white tint, opaque black background and border 0, which the RemoteViews bind
        // treats as no border.
        return new SmallMonthWidget(0, Color.parseColor("#ffffff"), Color.parseColor("#000000"), 0);
    }
}
