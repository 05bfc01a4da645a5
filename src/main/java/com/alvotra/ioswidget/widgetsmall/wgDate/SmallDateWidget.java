/*
 * Holds the settings of one small date widget: a DateFormat, a font index, text tint, background
 * and border colors and text size, plus an id and a display name. The id defaults to the creation
 * time in milliseconds, and the name comes from the AppWidgets helper when the object is built.
 * SmallDateWidgetBind reads these values to choose which rows to show and what patterns to render.
 * The constructor leaves textSize at 0 until setTextSize is called.
 */
package com.alvotra.ioswidget.widgetsmall.wgDate;

import android.graphics.Color;

import com.alvotra.ioswidget.helpers.AppWidgets;
import com.alvotra.ioswidget.models.wgSize.SmallSize;

public class SmallDateWidget extends SmallSize {
    public static final String KEY = "S!M!A!L!L!D!A!T!E!W!I!D!G!E!T";
    private long id = System.currentTimeMillis();
    private String name = AppWidgets.get().getSmallWidgetName();
    private final String key = "S!M!A!L!L!D!A!T!E!W!I!D!G!E!T";
    private float textSize;
    /**
     * Its line value picks one or two rows, and a first pattern of "week" selects the week-number
     * display in the preview.
     */
    private DateFormat dateFormat;
    private int fontPosition;
    private int tintColor;
    private int backGroundColor;
    /**
     * A value of 0 makes the RemoteViews binds hide the border image.
     */
    private int borderColor;

    /**
     * Default is a single row showing the "dd" day-of-month pattern with an empty second pattern,
     * default font, white text on black, and no border.
     */
    public static SmallDateWidget newDefault() {
        return new SmallDateWidget(new DateFormat(1, "dd", "", "Date"),
                0, Color.parseColor("#ffffff"), Color.parseColor("#000000"), 0);
    }

    public SmallDateWidget(DateFormat dateFormat, int fontPosition, int tintColor, int backGroundColor, int borderColor) {
        this.dateFormat = dateFormat;
        this.fontPosition = fontPosition;
        this.tintColor = tintColor;
        this.backGroundColor = backGroundColor;
        this.borderColor = borderColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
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

    public DateFormat getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(DateFormat dateFormat) {
        this.dateFormat = dateFormat;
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

    /**
     * Static accessor for KEY, usable without an instance.
     */
    public static String getKEY() {
        return KEY;
    }
}
