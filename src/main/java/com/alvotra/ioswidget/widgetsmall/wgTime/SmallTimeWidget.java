/*
 * Holds the settings for one small time widget: a time pattern, a font index, tint, background and
 * border colours, a text size, and an identity made of a name, an id and a fixed type key.
 * newDefault builds one from the device's current time format, with white text on black and no
 * border. SmallTimeWidgetBind reads these fields to draw the widget.
 */
package com.alvotra.ioswidget.widgetsmall.wgTime;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;

import com.alvotra.ioswidget.helpers.AppWidgets;
import com.alvotra.ioswidget.models.wgSize.SmallSize;

import java.text.SimpleDateFormat;

public class SmallTimeWidget extends SmallSize {
    /**
     * Copied into the key field of every instance, so each instance carries this type tag with its
     * other fields.
     */
    public static final String KEY = "S!M!A!L!L!T!I!M!E!W!I!D!G!E!T";

    public static SmallTimeWidget newDefault(Context context){
        // The system time format follows the locale and the 12/24-hour setting at the moment of
        // the call, and the pattern stays fixed from then on. A border of 0 is what the binder
        // treats as no border.
        return new SmallTimeWidget(new TimeFormat(((SimpleDateFormat) DateFormat.getTimeFormat(context)).toPattern(), "Default"), 0, Color.parseColor("#ffffff"), Color.parseColor("#000000"), 0);
    }

    private String name;
    private long id;
    private TimeFormat timeFormat;
    private int fontPosition;
    private int tintColor;
    private int backGroundColor;
    private int borderColor;
    /**
     * Not set by the constructor, so it stays 0 until setTextSize is called.
     */
    private float textSize;

    private final String key;


    public SmallTimeWidget(TimeFormat timeFormat, int fontPosition, int tintColor, int backGroundColor, int borderColor){
        this.name = AppWidgets.get().getSmallWidgetName();
        // Creation time in milliseconds; two widgets made in the same millisecond get the same id
        // unless setId changes one.
        this.id = System.currentTimeMillis();
        this.timeFormat = timeFormat;
        this.fontPosition = fontPosition;
        this.tintColor = tintColor;
        this.backGroundColor = backGroundColor;
        this.borderColor = borderColor;
        this.key = KEY;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public TimeFormat getTimeFormat() {
        return timeFormat;
    }

    public void setTimeFormat(TimeFormat timeFormat) {
        this.timeFormat = timeFormat;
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

    public static String getKEY() {
        return KEY;
    }
}
