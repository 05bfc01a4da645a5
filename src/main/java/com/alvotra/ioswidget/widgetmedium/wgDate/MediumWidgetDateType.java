/*
 * Names the five settings pages of the medium date widget editor.
 */
package com.alvotra.ioswidget.widgetmedium.wgDate;

public enum MediumWidgetDateType {
    FORMAT,
    FONT,
    TINT_COLOR,
    BACKGROUND_COLOR,
    BORDER_COLOR;
}
