/*
 * Nine medium widget kinds, each also named in the small widget enum.
 */
package com.alvotra.ioswidget.models;

public enum MediumWidgetType {
    TIME,
    CLOCK,
    CALENDAR,
    EVENT,
    PHOTO,
    CUSTOM_TEXT,
    WEATHER,
    DAILY_QUOTE,
    CONTACT
}
