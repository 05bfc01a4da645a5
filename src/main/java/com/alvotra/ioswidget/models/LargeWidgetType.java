/*
 * The three kinds offered as large widgets.
 */
package com.alvotra.ioswidget.models;

public enum LargeWidgetType {
    TIME,
    PHOTO,
    WEATHER
}
