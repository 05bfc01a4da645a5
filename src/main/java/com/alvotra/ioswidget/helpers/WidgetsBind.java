/*
 * Fills a host FrameLayout with a widget view. Each public method inflates one layout resource
 * with the host's context and appends it through add. Methods whose layouts hold text fields then
 * turn on uniform auto-sizing for those fields, and the time and date kinds write the current time
 * or date into them. No state is kept between calls: each call builds a fresh view tree and
 * appends it without clearing the host. The method names match the constants of the widget type
 * enums, with _MEDIUM and _LARGE suffixes for the larger sizes, plus Default.
 */
package com.alvotra.ioswidget.helpers;

import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.alvotra.ioswidget.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Has no fields. Every method is static, and each public one takes the FrameLayout that receives
 * the widget; that host's context supplies the inflater, theme and resources.
 */
public class WidgetsBind {
    /**
     * Appends view as the host's last child, and FrameLayout draws later children above earlier
     * ones, so a second call stacks a new widget over the first. Any exception from addView is
     * caught and discarded, so the caller gets no error and still goes on to configure the
     * inflated view.
     */
    private static void add(FrameLayout v, View view) {
        try {
            v.addView(view);
        } catch (Exception e) {
        }
    }

    public static void TIME(FrameLayout v) {
        // With a null root, the layout_ attributes on the XML root element produce no
        // LayoutParams; addView supplies the FrameLayout's default params when the view is
        // attached.
        View view = LayoutInflater.from(v.getContext()).inflate(R.layout.widget_small_time, null);
        add(v, view);
        TextView tv = view.findViewById(R.id.tv);
        // Uniform auto-size picks a text size between 1 and 10000 dp, in 1 dp steps, that fits the
        // view's bounds, so in practice the size is limited only by the space the host gives the
        // field.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
        // getTimeFormat follows the device's 12- or 24-hour setting, so five past two in the
        // afternoon shows as 14:05 or as 2:05 PM. The text is read once at bind time, and nothing
        // in this class updates it afterwards.
        tv.setText(DateFormat.getTimeFormat(v.getContext()).format(new Date()));
    }

    /**
     * Uses the same steps and the same layout resource as TIME, so any difference in text size
     * comes from the bounds of the host it is added to.
     */
    public static void TIME_MEDIUM(FrameLayout v) {
        View view = LayoutInflater.from(v.getContext()).inflate(R.layout.widget_small_time, null);
        add(v, view);
        TextView tv = view.findViewById(R.id.tv);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
        tv.setText(DateFormat.getTimeFormat(v.getContext()).format(new Date()));
    }

    /**
     * Differs from TIME only in the layout resource. That layout must also hold a TextView with id
     * tv, because a null tv would make the auto-size call throw.
     */
    public static void TIME_LARGE(FrameLayout v) {
        View view = LayoutInflater.from(v.getContext()).inflate(R.layout.widget_large_time, null);
        add(v, view);
        TextView tv = view.findViewById(R.id.tv);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
        tv.setText(DateFormat.getTimeFormat(v.getContext()).format(new Date()));
    }

    /**
     * The clock layouts are attached as inflated: no view inside them is looked up or given text
     * here.
     */
    public static void CLOCK(FrameLayout v) {
        add(v, LayoutInflater.from(v.getContext()).inflate(R.layout.widget_small_clock, null));
    }

    public static void CLOCK_MEDIUM(FrameLayout v) {
        add(v, LayoutInflater.from(v.getContext()).inflate(R.layout.widget_medium_clock, null));
    }

    public static void CALENDAR(FrameLayout v) {
        View view = LayoutInflater.from(v.getContext()).inflate(R.layout.widget_small_calendar, null);
        add(v, view);
        TextView tv = view.findViewById(R.id.tv);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
        // Pattern dd gives the zero-padded day of the month, so the 5th shows as 05 and the 23rd
        // as 23.
        tv.setText(new SimpleDateFormat("dd", Locale.getDefault()).format(new Date()));
    }

    /**
     * Writes the same day-of-month text as CALENDAR, but into the medium date layout.
     */
    public static void CALENDAR_MEDIUM(FrameLayout v) {
        View view = LayoutInflater.from(v.getContext()).inflate(R.layout.widget_medium_date, null);
        add(v, view);
        TextView tv = view.findViewById(R.id.tv);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
        tv.setText(new SimpleDateFormat("dd", Locale.getDefault()).format(new Date()));
    }

    /**
     * Looks up and auto-sizes three fields, but writes text into only the weekday and day-of-month
     * fields; ev gets no text here.
     */
    public static void EVENT(FrameLayout v) {
        View view = LayoutInflater.from(v.getContext()).inflate(R.layout.widget_small_event, null);
        add(v, view);
        TextView day = view.findViewById(R.id.tv_day);
        TextView date = view.findViewById(R.id.tv_date);
        TextView ev = view.findViewById(R.id.tv_event);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(day, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(date, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(ev, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
        // EEEE gives the full weekday name in the default locale, for example Monday under an
        // English locale.
        day.setText(new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date()));
        date.setText(new SimpleDateFormat("dd", Locale.getDefault()).format(new Date()));
    }

    /**
     * Same steps as EVENT, run against the medium event layout, which must hold the same three
     * ids.
     */
    public static void EVENT_MEDIUM(FrameLayout v) {
        View view = LayoutInflater.from(v.getContext()).inflate(R.layout.widget_medium_event, null);
        add(v, view);
        TextView day = view.findViewById(R.id.tv_day);
        TextView date = view.findViewById(R.id.tv_date);
        TextView ev = view.findViewById(R.id.tv_event);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(day, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(date, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(ev, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
        day.setText(new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date()));
        date.setText(new SimpleDateFormat("dd", Locale.getDefault()).format(new Date()));
    }

    /**
     * Like the clock kinds, this one and the photo, battery, compass, flashlight, maps, socials
     * and blank kinds are only inflated and appended.
     */
    public static void MONTH(FrameLayout v) {
        add(v, LayoutInflater.from(v.getContext()).inflate(R.layout.widget_small_month, null));
    }

    /**
     * The small, medium and large photo methods all inflate the same small photo layout resource.
     */
    public static void PHOTO(FrameLayout v) {
        add(v, LayoutInflater.from(v.getContext()).inflate(R.layout.widget_small_photo, null));
    }

    public static void PHOTO_MEDIUM(FrameLayout v) {
        add(v, LayoutInflater.from(v.getContext()).inflate(R.layout.widget_small_photo, null));
    }

    public static void PHOTO_LARGE(FrameLayout v) {
        add(v, LayoutInflater.from(v.getContext()).inflate(R.layout.widget_small_photo, null));
    }

    /**
     * Only enables auto-size on the location, temperature and info fields; this method sets no
     * text on any of them.
     */
    public static void WEATHER(FrameLayout v) {
        View view = LayoutInflater.from(v.getContext()).inflate(R.layout.widget_small_weather, null);
        add(v, view);
        TextView loc = view.findViewById(R.id.tv_weather_location);
        TextView temp = view.findViewById(R.id.tv_weather_temp);
        TextView info = view.findViewById(R.id.tv_weather_info);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(loc, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(temp, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(info, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
    }

    /**
     * Same steps as WEATHER with the medium weather layout, which must use the same three ids.
     */
    public static void WEATHER_MEDIUM(FrameLayout v) {
        View view = LayoutInflater.from(v.getContext()).inflate(R.layout.widget_medium_weather, null);
        add(v, view);
        TextView loc = view.findViewById(R.id.tv_weather_location);
        TextView temp = view.findViewById(R.id.tv_weather_temp);
        TextView info = view.findViewById(R.id.tv_weather_info);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(loc, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(temp, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(info, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
    }

    /**
     * Same steps again with the large weather layout; a missing id would leave a null field and
     * make its auto-size call throw.
     */
    public static void WEATHER_LARGE(FrameLayout v) {
        View view = LayoutInflater.from(v.getContext()).inflate(R.layout.widget_large_weather, null);
        add(v, view);
        TextView loc = view.findViewById(R.id.tv_weather_location);
        TextView temp = view.findViewById(R.id.tv_weather_temp);
        TextView info = view.findViewById(R.id.tv_weather_info);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(loc, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(temp, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(info, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
    }

    /**
     * Sets no text: only the auto-size range of tv is configured.
     */
    public static void CUSTOM_TEXT(FrameLayout v) {
        View view = LayoutInflater.from(v.getContext()).inflate(R.layout.widget_small_custom_text, null);
        add(v, view);
        TextView tv = view.findViewById(R.id.tv);
        // The unit is dp, as for the other widgets.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
    }

    /**
     * Inflates the same small custom text layout as CUSTOM_TEXT.
     */
    public static void CUSTOM_TEXT_MEDIUM(FrameLayout v) {
        View view = LayoutInflater.from(v.getContext()).inflate(R.layout.widget_small_custom_text, null);
        add(v, view);
        TextView tv = view.findViewById(R.id.tv);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
    }

    /**
     * Like the custom text kinds, configures auto-size on the single tv field and writes no text.
     */
    public static void DAILY_QUOTE(FrameLayout v) {
        View view = LayoutInflater.from(v.getContext()).inflate(R.layout.widget_small_daily_quote, null);
        add(v, view);
        TextView tv = view.findViewById(R.id.tv);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
    }

    /**
     * Inflates the same small daily quote layout as DAILY_QUOTE.
     */
    public static void DAILY_QUOTE_MEDIUM(FrameLayout v) {
        View view = LayoutInflater.from(v.getContext()).inflate(R.layout.widget_small_daily_quote, null);
        add(v, view);
        TextView tv = view.findViewById(R.id.tv);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);

    }

    /**
     * Only enables auto-size on tv; no contact data is written here.
     */
    public static void CONTACT(FrameLayout v) {
        View view = LayoutInflater.from(v.getContext()).inflate(R.layout.widget_small_contact, null);
        add(v, view);
        TextView tv = view.findViewById(R.id.tv);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
    }

    /**
     * Inflates the same small contact layout as CONTACT.
     */
    public static void CONTACT_MEDIUM(FrameLayout v) {
        View view = LayoutInflater.from(v.getContext()).inflate(R.layout.widget_small_contact, null);
        add(v, view);
        TextView tv = view.findViewById(R.id.tv);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
    }

    public static void BATTERY(FrameLayout v) {
        add(v, LayoutInflater.from(v.getContext()).inflate(R.layout.widget_small_battery, null));
    }

    public static void COMPASS(FrameLayout v) {
        add(v, LayoutInflater.from(v.getContext()).inflate(R.layout.widget_small_compass, null));
    }

    public static void FLASHLIGHT(FrameLayout v) {
        add(v, LayoutInflater.from(v.getContext()).inflate(R.layout.widget_small_flashlight, null));
    }

    public static void MAPS(FrameLayout v) {
        add(v, LayoutInflater.from(v.getContext()).inflate(R.layout.widget_small_maps, null));
    }

    public static void SOCIALS(FrameLayout v) {
        add(v, LayoutInflater.from(v.getContext()).inflate(R.layout.widget_small_socials, null));
    }

    public static void BLANK(FrameLayout v) {
        add(v, LayoutInflater.from(v.getContext()).inflate(R.layout.widget_small_blank, null));
    }

    /**
     * Inflates widget_default, a layout separate from the type-specific ones; like the others, it
     * is appended without clearing the host.
     */
    public static void Default(FrameLayout v) {
        add(v, LayoutInflater.from(v.getContext()).inflate(R.layout.widget_default, null));
    }
}
