/*
 * Holds the settings of one small clock widget: which of two clock faces to show, its background
 * and border colors, a tint position, a name and an id. The editor fragments change one instance
 * in place, pass it between themselves as Gson JSON in fragment arguments and hand it to
 * AppWidgets on save, and SmallClockWidgetBind reads it to draw previews and home-screen views.
 */
package com.alvotra.ioswidget.widgetsmall.wgClock;

import android.graphics.Color;

import com.alvotra.ioswidget.helpers.AppWidgets;
import com.alvotra.ioswidget.models.wgSize.SmallSize;

public class SmallClockWidget extends SmallSize {

    /**
     * Static, so Gson leaves it out of the JSON; the instance field key carries the same value
     * into it instead.
     */
    public static final String KEY = "S!M!A!L!L!C!L!O!C!K!W!I!D!G!E!T";


    /**
     * Creation time in milliseconds is the default id; delete, the home-screen update and the
     * click intent all use it.
     */
    private long id = System.currentTimeMillis();

    private String name = AppWidgets.get().getSmallWidgetName();// name widget

    private final String key = KEY;

    private int type; // clock style
    private int backGroundColor, borderColor;
    private int tintColorPosition;

    public static SmallClockWidget newDefault() {
        // Face 0, an opaque black background and border 0, which the RemoteViews bind treats as no
        // border.
        return new SmallClockWidget(0, 19, Color.parseColor("#000000"), 0);
    }


    public SmallClockWidget(int type, int tintColorPosition, int backGroundColor, int borderColor) {
        this.type = type;
        this.tintColorPosition = tintColorPosition;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTintColorPosition() {
        return tintColorPosition;
    }

    public void setTintColorPosition(int tintColorPosition) {
        this.tintColorPosition = tintColorPosition;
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

    public static String getKEY() {
        return KEY;
    }
}
