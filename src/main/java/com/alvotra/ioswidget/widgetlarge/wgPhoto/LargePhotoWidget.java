/*
 * Holds one large photo widget's settings: photo format, photo file path, font index, text size,
 * and text, background and border colors. It also holds a fixed key tag and an id and name that
 * are set at construction. LargePhotoWidgetBind reads these getters to draw both the in-app
 * preview and the home-screen views.
 */
package com.alvotra.ioswidget.widgetlarge.wgPhoto;

import android.graphics.Color;

import com.alvotra.ioswidget.helpers.AppWidgets;
import com.alvotra.ioswidget.models.wgSize.LargeSize;
import com.alvotra.ioswidget.widgetsmall.wgPhoto.PhotoFormat;

/**
 * Settings for the large photo widget. photoUri is a file path; null means no photo.
 */
public class LargePhotoWidget extends LargeSize {
    /**
     * Fixed tag shared by every instance; the constructor copies it into key, which getKey
     * returns.
     */
    public static final String KEY = "L!A!R!G!E!P!H!O!T!O!W!I!D!G!E!T";

    private final String key;
    /**
     * Taken from the clock in milliseconds, so two widgets built within the same millisecond get
     * equal ids.
     */
    private long id;
    private String name;

    private PhotoFormat photoFormat;
    private String photoUri;
    private int fontPosition, tintColor, backGroundColor, borderColor;
    /**
     * Not set by the constructor, so it stays 0 until setTextSize is called.
     */
    private float textSize;

    public LargePhotoWidget(PhotoFormat photoFormat, String photoUri, int fontPosition, int tintColor, int backGroundColor, int borderColor) {
        this.id = System.currentTimeMillis();
        // The initial name comes from AppWidgets and can be replaced later through setName.
        this.name = AppWidgets.get().getLargeWidgetName();
        this.key = KEY;
        this.photoFormat = photoFormat;
        this.photoUri = photoUri;
        // fontPosition is an index into the app's font choices; the default is 0.
        this.fontPosition = fontPosition;
        this.tintColor = tintColor;
        this.backGroundColor = backGroundColor;
        this.borderColor = borderColor;
    }

    /**
     * No photo, the blank " " format, font 0, white text, a black background and border 0.
     */
    public static LargePhotoWidget newDefault() {
        return new LargePhotoWidget(new PhotoFormat(" ", "Photo"), null, 0, Color.parseColor("#ffffff"), Color.parseColor("#000000"), 0);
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

    public PhotoFormat getPhotoFormat() {
        return photoFormat;
    }

    public void setPhotoFormat(PhotoFormat photoFormat) {
        this.photoFormat = photoFormat;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public void setPhotoUri(String photoUri) {
        // Passing null clears the photo.
        this.photoUri = photoUri;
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

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }
}
