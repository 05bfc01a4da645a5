/*
 * Holds the settings of one small custom-text widget: the text, a font index, a text size and
 * three colors, which SmallCustomTextWidgetBind reads to draw the preview and the home-screen
 * view. Its id starts as the creation time, and its name comes from AppWidgets when it is built.
 */
package com.alvotra.ioswidget.widgetsmall.wgCustomText;

import android.graphics.Color;

import com.alvotra.ioswidget.helpers.AppWidgets;
import com.alvotra.ioswidget.models.wgSize.SmallSize;

public class SmallCustomTextWidget extends SmallSize {
    public static final String KEY = "S!M!A!L!L!C!U!S!T!O!M!T!E!X!T!W!I!D!G!E!T";
    private long id = System.currentTimeMillis();
    private String name = AppWidgets.get().getSmallWidgetName();
    private final String key;
    /**
     * Stays 0 until setTextSize is called; the home-screen bind shows 80% of it in sp.
     */
    private float textSize;
    private String text;
    /**
     * Must fit the 14 TextView ids in SmallCustomTextWidgetBind; 0 selects the default typeface in
     * the preview.
     */
    private int fontPosition;
    private int tintColor;
    private int backGroundColor;
    private int borderColor;

    /**
     * Defaults to white text on black with a border of 0, which the home-screen bind draws with
     * alpha 0, so no border shows.
     */
    public static SmallCustomTextWidget newDefault() {
        return new SmallCustomTextWidget("Your Text Here",
                0,
                Color.parseColor("#ffffff"),
                Color.parseColor("#000000"),
                0x00000000
        );
    }

    public SmallCustomTextWidget(String text, int fontPosition, int tintColor, int backGroundColor, int borderColor) {
        key = KEY;
        this.text = text;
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

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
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
