/*
 * Holds one large time widget's settings: the time format with its label, font index, text size,
 * and text, background and border colors. It also holds a fixed key tag and an id and name set at
 * construction. Unlike the photo widgets in this package family, both its id and its background
 * color can be changed afterwards through setters.
 */
package com.alvotra.ioswidget.widgetlarge.wgTime;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;

import com.alvotra.ioswidget.helpers.AppWidgets;
import com.alvotra.ioswidget.models.wgSize.LargeSize;
import com.alvotra.ioswidget.widgetsmall.wgTime.TimeFormat;

import java.text.SimpleDateFormat;

public class LargeTimeWidget extends LargeSize {
    /**
     * Fixed tag shared by every instance and copied into key by the constructor.
     */
    public static final String KEY = "L!A!R!G!E!T!I!M!E!W!I!D!G!E!T";

    /**
     * The device's own time pattern, font 0, white text, a black background and border 0.
     */
    public static LargeTimeWidget newDefault(Context context) {
        // DateFormat.getTimeFormat follows the device's 12- or 24-hour setting. The cast gives
        // access to toPattern, so the saved pattern records that setting at creation time.
        return new LargeTimeWidget(new TimeFormat(((SimpleDateFormat) DateFormat.getTimeFormat(context)).toPattern(), "Default"), 0, Color.parseColor("#ffffff"), Color.parseColor("#000000"), 0);
    }

    private String name;
    private long id;
    private TimeFormat timeFormat;
    private int fontPosition;
    private int tintColor;
    private int backGroundColor;
    private int borderColor;
    /**
     * Left at 0 by the constructor until setTextSize is called.
     */
    private float textSize;

    /**
     * Final and always equal to KEY.
     */
    private final String key;

    public LargeTimeWidget(TimeFormat timeFormat, int fontPosition, int tintColor, int backGroundColor, int borderColor) {
        this.name = AppWidgets.get().getLargeWidgetName();
        // The id is the creation time in milliseconds; widgets built within the same millisecond
        // get equal ids.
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

    /**
     * The only widget class in this set whose id can be replaced after construction.
     */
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
}
