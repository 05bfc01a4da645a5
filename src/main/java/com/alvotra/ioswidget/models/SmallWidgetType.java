/*
 * Sixteen small widget kinds, a set that includes every medium and large kind.
 */
package com.alvotra.ioswidget.models;

public enum SmallWidgetType {
    TIME,
    CLOCK,
    CALENDAR,
    EVENT,
    MONTH,
    PHOTO,
    CUSTOM_TEXT,
    WEATHER,
    DAILY_QUOTE,
    CONTACT,
    BATTERY,
    COMPASS,
    FLASHLIGHT,
    MAPS,
    SOCIALS,
    BLANK
}
