/*
 * Names the five setting kinds a date settings page can edit.
 */
package com.alvotra.ioswidget.widgetsmall.wgDate;

public enum SmallWidgetDateType {
    FORMAT, FONT, TINT_COLOR, BACKGROUND_COLOR, BORDER_COLOR
}
