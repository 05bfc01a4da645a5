/*
 * Holds the settings of one small contact widget: the contact id, whether the avatar comes from
 * the contact or from an image path, the shown name and number, a font index and three colors.
 * SmallContactWidgetBind reads these getters to draw both the in-app preview and the home-screen
 * RemoteViews. Each instance takes its creation time as its id and gets its name from AppWidgets
 * when it is built.
 */
package com.alvotra.ioswidget.widgetsmall.wgContact;

import android.graphics.Color;

import com.alvotra.ioswidget.helpers.AppWidgets;
import com.alvotra.ioswidget.models.wgSize.SmallSize;

public class SmallContactWidget extends SmallSize {
    public static final String KEY = "S!M!A!L!L!C!O!N!T!A!C!T!W!I!D!G!E!T";
    /**
     * Creation time in milliseconds unless setId replaces it; the home-screen bind sends it as the
     * widgetId extra of the tap intent.
     */
    private long id = System.currentTimeMillis();
    /**
     * Stays null until setContactId is called; the bind code appends "" to it, so a null id
     * reaches the contact lookup as the text "null".
     */
    private String contactId;
    private String name = AppWidgets.get().getSmallWidgetName();
    private final String key;
    /**
     * The constructor never sets this, so it is 0 until setTextSize; the home-screen bind shows
     * 80% of it.
     */
    private float textSize;
    private boolean isPhotoBitmap;
    private String photoPath;
    private String contactName;
    private String number;
    /**
     * Indexes both the font list and the 14 TextView ids in SmallContactWidgetBind, so it must fit
     * both; 0 gives the default typeface in the preview.
     */
    private int fontPosition;
    private int tintColor;
    private int backGroundColor;
    private int borderColor;


    /**
     * Starts with no photo path, placeholder name and number, font 0, and white text on black,
     * with a border of 0 that the home-screen bind draws with alpha 0.
     */
    public static SmallContactWidget newDefault() {
        return new SmallContactWidget(false,
                null,
                "Name number",
                "123456789",
                0,
                Color.parseColor("#ffffff"),
                Color.parseColor("#000000"),
                0x00000000
        );
    }

    public SmallContactWidget(boolean isPhotoBitmap, String photoPath, String contactName, String number, int fontPosition, int tintColor, int backGroundColor, int borderColor) {
        key = KEY;
        this.isPhotoBitmap = isPhotoBitmap;
        this.photoPath = photoPath;
        this.contactName = contactName;
        this.number = number;
        this.fontPosition = fontPosition;
        this.tintColor = tintColor;
        this.backGroundColor = backGroundColor;
        this.borderColor = borderColor;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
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

    public boolean isPhotoBitmap() {
        return isPhotoBitmap;
    }

    public void setPhotoBitmap(boolean photoBitmap) {
        isPhotoBitmap = photoBitmap;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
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
