/*
 * The four setting tabs of the medium clock editor, in tab order.
 */
package com.alvotra.ioswidget.widgetmedium.wgClock;

public enum MediumWidgetClockType {
    STYLE,
    FONT,
    BACKGROUND_COLOR,
    BORDER_COLOR
}
