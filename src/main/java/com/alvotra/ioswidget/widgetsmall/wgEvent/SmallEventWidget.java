/*
 * Holds the settings of one small event widget: an id, a display name, a type key, three text
 * sizes, a font index, and tint, background and border colours as ARGB ints. The constructor
 * stamps the id from the current time in millis and takes the name from AppWidgets. Text sizes
 * stay 0 until set. newDefault gives font 0, white text, a black background and a fully
 * transparent border.
 */
package com.alvotra.ioswidget.widgetsmall.wgEvent;

import android.graphics.Color;

import com.alvotra.ioswidget.helpers.AppWidgets;
import com.alvotra.ioswidget.models.wgSize.SmallSize;

public class SmallEventWidget extends SmallSize {
    /**
     * Every instance copies this into the final key field, so getKey always returns it.
     */
    public static final String KEY = "S!M!A!L!L!E!V!E!N!T!W!I!D!G!E!T";
    private long id;
    private String name;
    private final String key;
    /**
     * Text sizes are scaled by 0.8 into sp when bound to RemoteViews.
     */
    private float textSize1;
    private float textSize2;
    private float textSize3;
    /**
     * Index into the font and view-id tables used by SmallEventWidgetBind; 0 selects the default
     * typeface there.
     */
    private int fontPosition;
    private int tintColor;
    private int backGroundColor;
    /**
     * A value of exactly 0 makes the RemoteViews bind hide the border.
     */
    private int borderColor;

    public static SmallEventWidget newDefault(){
        return new SmallEventWidget(0, Color.parseColor("#ffffff"), Color.parseColor("#000000"), 0x00000000);
    }

    public SmallEventWidget(int fontPosition, int tintColor, int backGroundColor, int borderColor) {
        id = System.currentTimeMillis();
        name = AppWidgets.get().getSmallWidgetName();
        key = KEY;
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

    public float getTextSize1() {
        return textSize1;
    }

    public void setTextSize1(float textSize1) {
        this.textSize1 = textSize1;
    }

    public float getTextSize2() {
        return textSize2;
    }

    public void setTextSize2(float textSize2) {
        this.textSize2 = textSize2;
    }

    public float getTextSize3() {
        return textSize3;
    }

    public void setTextSize3(float textSize3) {
        this.textSize3 = textSize3;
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
