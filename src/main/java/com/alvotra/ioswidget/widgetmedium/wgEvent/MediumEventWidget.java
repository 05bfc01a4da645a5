/*
 * Holds the settings for one medium event widget: a name from AppWidgets, a time-based id, a fixed
 * key, three text sizes, a font index and three colours. Each value has a plain getter and setter.
 * MediumEventWidgetBind reads these values to style and fill both the in-app preview and the
 * home-screen RemoteViews.
 */
package com.alvotra.ioswidget.widgetmedium.wgEvent;

import android.graphics.Color;

import com.alvotra.ioswidget.helpers.AppWidgets;
import com.alvotra.ioswidget.models.wgSize.MediumSize;

public class MediumEventWidget  extends MediumSize {

    /**
     * Every instance copies this constant into key, and no setter changes key, so getKey returns
     * the same value for every medium event widget.
     */
    public final static String KEY="M!E!D!I!U!M!E!V!E!N!T!W!I!D!G!E!T";
    private String name;
    /**
     * Starts as System.currentTimeMillis() at construction, so it is a creation timestamp until
     * setId replaces it.
     */
    private long id;
    private final String key;
    /**
     * The three text sizes start at 0 and change only through their setters. The RemoteViews bind
     * scales each by 0.8, so 20 becomes 16 sp.
     */
    private float textSize1;
    private float textSize2;
    private float textSize3;
    private int fontPosition;
    private int tintColor;
    private int backGroundColor;
    private int borderColor;

    public MediumEventWidget(int fontPosition, int tintColor, int backGroundColor, int borderColor) {
        this.name = AppWidgets.get().getMediumWidgetName();
        this.id = System.currentTimeMillis();
        key=KEY;
        this.fontPosition = fontPosition;
        this.tintColor = tintColor;
        this.backGroundColor = backGroundColor;
        this.borderColor = borderColor;
    }

    /**
     * Gives font position 0 (the system default font in the preview), opaque white tint, opaque
     * black background and border 0, which the RemoteViews bind draws as no border.
     */
    public static MediumEventWidget newDefault(){
        return new MediumEventWidget(0,
                Color.parseColor("#ffffff"),
                Color.parseColor("#000000"),
                0);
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
