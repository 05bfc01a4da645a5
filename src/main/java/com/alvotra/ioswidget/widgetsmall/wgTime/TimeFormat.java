package com.alvotra.ioswidget.widgetsmall.wgTime;

/**
 * Pairs a SimpleDateFormat pattern with the caption shown under its preview.
 */
public class TimeFormat {
    public String format, name;

    public TimeFormat(String format, String name) {
        this.format = format;
        this.name = name;
    }
}
