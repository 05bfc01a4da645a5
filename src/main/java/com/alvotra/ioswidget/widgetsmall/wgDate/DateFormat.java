/*
 * Holds one date style: how many rows it uses, the pattern for each row, and a display name.
 */
package com.alvotra.ioswidget.widgetsmall.wgDate;

public class DateFormat {

    public int line;

    public String firstFormat;

    public String endFormat;

    public String name;

    public DateFormat(int line, String firstFormat, String endFormat, String name) {
        this.line = line;
        this.firstFormat = firstFormat;
        this.endFormat = endFormat;
        this.name = name;
    }
}
