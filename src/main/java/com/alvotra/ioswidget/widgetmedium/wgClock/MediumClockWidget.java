/*
 * Holds the settings of one medium clock widget: which clock style and font to show, a tint index,
 * and the background and border colours, plus a name taken from AppWidgets and a numeric id.
 * MediumClockWidgetBind reads these values to draw the widget, and MediumWidgetClockAdapter
 * changes them through the setters as the user picks options.
 */
package com.alvotra.ioswidget.widgetmedium.wgClock;

import android.graphics.Color;

import com.alvotra.ioswidget.helpers.AppWidgets;
import com.alvotra.ioswidget.models.wgSize.MediumSize;

public class MediumClockWidget extends MediumSize {
    /**
     * Copied into every instance's key field by the constructor; key has no setter, so each
     * instance built here returns this same value from getKey.
     */
    public static final String KEY = "M!E!D!I!U!M!C!L!O!C!K!W!I!D!G!E!T";
    private final String key;
    /**
     * Starts as the creation time in milliseconds; MediumClockWidgetBind sends it as the
     * "widgetId" extra of the click intent.
     */
    private long id;
    private String name;
    /**
     * 0 selects clock_0. The preview bind shows clock_1 for any other value, but the RemoteViews
     * bind indexes a two-entry id table, so only 0 and 1 work there.
     */
    private int type;

    private int tintColorPosition;
    private int backGroundColor;
    /**
     * A value of 0 makes the RemoteViews bind set the border image's alpha to 0.
     */
    private int borderColor;

    /**
     * 0 means the default typeface; other values index a font array, and the RemoteViews bind also
     * indexes 14-entry id tables with it, so it must stay within 0..13.
     */
    private int fontPosition;

    public MediumClockWidget(int type, int fontPosition, int tintColorPosition, int backGroundColor, int borderColor) {
        this.fontPosition = fontPosition;
        name = AppWidgets.get().getMediumWidgetName();
        this.key = KEY;
        this.id = System.currentTimeMillis();

        this.type = type;
        this.tintColorPosition = tintColorPosition;
        this.backGroundColor = backGroundColor;
        this.borderColor = borderColor;
    }

    public int getFontPosition() {
        return fontPosition;
    }

    public void setFontPosition(int fontPosition) {
        this.fontPosition = fontPosition;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTintColorPosition() {
        return tintColorPosition;
    }

    public void setTintColorPosition(int tintColorPosition) {
        this.tintColorPosition = tintColorPosition;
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
     * Style 0, default font, tint position 19, opaque black background (0xFF000000), and border 0,
     * which hides the border on the home-screen widget.
     */
    public static MediumClockWidget newDefault() {
        return new MediumClockWidget(0, 0,19,
                Color.parseColor("#000000"), 0);
    }

    public static String getKEY() {
        return KEY;
    }
}
