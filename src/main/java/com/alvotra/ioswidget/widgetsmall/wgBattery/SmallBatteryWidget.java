/*
 * Holds the saved settings of one small battery widget: font position, text, background and border
 * colors, and the text size. Id and name are set by field initializers when an instance is made,
 * from the current time and AppWidgets' next small widget name. Only the name and the style values
 * have setters.
 */
package com.alvotra.ioswidget.widgetsmall.wgBattery;

import android.graphics.Color;

import com.alvotra.ioswidget.helpers.AppWidgets;
import com.alvotra.ioswidget.models.wgSize.SmallSize;

/**
 * Saved settings for one small battery widget. KEY names the widget type; id and name tell
 * instances apart.
 */
public class SmallBatteryWidget extends SmallSize {
    public static final String KEY = "S!M!A!L!L!B!A!T!T!E!R!Y!W!I!D!G!E!T";
    /**
     * Field initializers run before the constructor body, so every constructor gets an id and a
     * name without setting them itself.
     */
    private long id = System.currentTimeMillis();
    private String name = AppWidgets.get().getSmallWidgetName();
    /**
     * The same literal as KEY, held per instance so that it is stored with the object.
     */
    private final String key = "S!M!A!L!L!B!A!T!T!E!R!Y!W!I!D!G!E!T";
    /**
     * The auto-sized preview text size in sp, stored on save.
     */
    private float textSize;
    /**
     * Index 0–13 into the bind's per-font text views; 0 also means the default typeface in the
     * preview.
     */
    private int fontPosition;
    private int tintColor;
    private int backGroundColor;
    private int borderColor;

    /**
     * Font 0, white text, black background. Border 0 is drawn fully transparent.
     */
    public static SmallBatteryWidget newDefault() {
        // textSize is left at 0 until a size is saved.
        return new SmallBatteryWidget(0, Color.parseColor("#ffffff"), Color.parseColor("#000000"), 0);
    }

    public SmallBatteryWidget(int fontPosition, int tintColor, int backGroundColor, int borderColor) {
        this.fontPosition = fontPosition;
        this.tintColor = tintColor;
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

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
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
