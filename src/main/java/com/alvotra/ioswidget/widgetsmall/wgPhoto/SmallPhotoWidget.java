/*
 * Holds the settings of one small photo widget: a photo location, a PhotoFormat whose pattern
 * formats the clock text, a font index, tint, background and border colours, and a text size. The
 * id comes from the creation time and the name from AppWidgets. SmallPhotoWidgetBind reads these:
 * the preview hands photoUri to Glide, while the home-screen path decodes it as a file path.
 * newDefault builds an instance with no photo.
 */
package com.alvotra.ioswidget.widgetsmall.wgPhoto;

import android.graphics.Color;

import com.alvotra.ioswidget.helpers.AppWidgets;
import com.alvotra.ioswidget.models.wgSize.SmallSize;

public class SmallPhotoWidget extends SmallSize {
    public static final String KEY = "S!M!A!L!L!P!H!O!T!O!W!I!D!G!E!T";

    private final String key;
    private long id;
    private String name;

    private PhotoFormat photoFormat;
    /**
     * A null photoUri means no photo. The preview then shows a placeholder icon, and the
     * RemoteViews bind leaves the image view unset.
     */
    private String photoUri;
    private String photoPath;
    /**
     * fontPosition indexes the 14 clock view ids in the bind class, so it must stay in 0..13; 0
     * means the default typeface.
     */
    private int fontPosition, tintColor, backGroundColor, borderColor;
    /**
     * The constructor does not set textSize, so it stays 0f until setTextSize is called.
     */
    private float textSize;

    public SmallPhotoWidget( PhotoFormat photoFormat, String photoUri, String photoPath, int fontPosition, int tintColor, int backGroundColor, int borderColor) {
        // Starts as the creation time in milliseconds; setId replaces it.
        this.id = System.currentTimeMillis();
        this.name = AppWidgets.get().getSmallWidgetName();
        this.key = KEY;
        this.photoFormat = photoFormat;
        this.photoUri = photoUri;
        this.photoPath = photoPath;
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
        this.photoUri = photoUri;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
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

    public static SmallPhotoWidget newDefault(){
        // The pattern " " contains no date letters, so the clock shows a single space. No photo,
        // font 0, white tint, black background, border 0.
        return new SmallPhotoWidget(new PhotoFormat(" ", "Photo") , null, null, 0, Color.parseColor("#ffffff") , Color.parseColor("#000000"), 0);
    }
}
