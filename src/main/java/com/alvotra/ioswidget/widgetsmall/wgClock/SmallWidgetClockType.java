/*
 * Names the property a settings tab edits: clock face, background or border.
 */
package com.alvotra.ioswidget.widgetsmall.wgClock;

public enum SmallWidgetClockType {
    STYLE, BACKGROUND_COLOR, BORDER_COLOR;
}
