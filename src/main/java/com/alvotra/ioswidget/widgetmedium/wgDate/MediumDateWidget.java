/*
 * Holds the settings of a medium date widget: date format, font position, tint, background and
 * border colors, and a text size, plus an id and a name. newDefault() builds one with a white
 * tint, a black background and a border color of 0, which as an ARGB int is fully transparent.
 */
package com.alvotra.ioswidget.widgetmedium.wgDate;

import android.graphics.Color;

import com.alvotra.ioswidget.helpers.AppWidgets;
import com.alvotra.ioswidget.models.wgSize.MediumSize;
import com.alvotra.ioswidget.widgetsmall.wgDate.DateFormat;

public class MediumDateWidget extends MediumSize {

    /**
     * The id and name are taken at construction: the id is the creation time in milliseconds, and
     * the name comes from AppWidgets.
     */
    private long id = System.currentTimeMillis();
    private String name = AppWidgets.get().getMediumWidgetName();
    /**
     * Neither the constructor nor newDefault sets this, so it stays 0 until setTextSize is called.
     */
    private float textSize;
    /**
     * An instance copy of the static KEY, so the value is part of each object's own fields, not
     * only the class.
     */
    private final String key = KEY;
    private DateFormat dateFormat;
    private int fontPosition;
    private int tintColor;
    private int backGroundColor;
    private int borderColor;

    public static MediumDateWidget newDefault() {
        // Arguments follow the constructor order: date format, font position 0, tint, background
        // and border.
        return new MediumDateWidget(new DateFormat(1, "dd", "", "Date"), 0, Color.parseColor("#ffffff"), Color.parseColor("#000000"), 0);
    }

    public MediumDateWidget(DateFormat dateFormat, int fontPosition, int tintColor, int backGroundColor, int borderColor) {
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

    public static final String KEY = "M!E!D!I!U!M!D!A!T!E!W!I!D!G!E!T";

    public static String getKEY() {
        return KEY;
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
}
