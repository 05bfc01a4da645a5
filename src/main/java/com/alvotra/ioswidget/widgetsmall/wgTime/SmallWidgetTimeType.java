package com.alvotra.ioswidget.widgetsmall.wgTime;

/**
 * Selects which widget property a settings page and its grid edit.
 */
public enum SmallWidgetTimeType {
    FORMAT,
    FONT,
    TINT_COLOR,
    BACKGROUND_COLOR,
    BORDER_COLOR
}
