/*
 * Pairs a SimpleDateFormat pattern for the clock text with a display name.
 */
package com.alvotra.ioswidget.widgetsmall.wgPhoto;

public class PhotoFormat {
    public String timeFormat;
    public String name;

    public PhotoFormat(String format, String name) {
        this.timeFormat = format;
        this.name = name;
    }
}
