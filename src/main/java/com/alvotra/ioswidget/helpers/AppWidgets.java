/*
 * Persists the app's configured widgets as JSON strings in three private SharedPreferences files,
 * one per size, and rebuilds display lists from them. Each add method serializes a widget with
 * Gson and stores it under its id written as a decimal string. The delete methods remove that key,
 * and the lookup methods return the raw JSON. The list methods read every entry, choose a concrete
 * class by searching the JSON for a marker string, wrap each result in a Widget, sort by id with
 * the highest first, and set row backgrounds for the first and last rows. The preview methods
 * return fixed catalogues of selectable widget types and read nothing from storage.
 */
package com.alvotra.ioswidget.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.alvotra.ioswidget.App;
import com.alvotra.ioswidget.R;
import com.alvotra.ioswidget.models.LargeWidget;
import com.alvotra.ioswidget.models.LargeWidgetType;
import com.alvotra.ioswidget.models.MediumWidget;
import com.alvotra.ioswidget.models.MediumWidgetType;
import com.alvotra.ioswidget.models.SmallWidget;
import com.alvotra.ioswidget.models.SmallWidgetType;
import com.alvotra.ioswidget.models.Widget;
import com.alvotra.ioswidget.widgetlarge.wgPhoto.LargePhotoWidget;
import com.alvotra.ioswidget.widgetlarge.wgTime.LargeTimeWidget;
import com.alvotra.ioswidget.widgetlarge.wgWeather.LargeWeatherWidget;
import com.alvotra.ioswidget.widgetmedium.wgClock.MediumClockWidget;
import com.alvotra.ioswidget.widgetmedium.wgDate.MediumDateWidget;
import com.alvotra.ioswidget.widgetmedium.wgEvent.MediumEventWidget;
import com.alvotra.ioswidget.widgetmedium.wgPhoto.MediumPhotoWidget;
import com.alvotra.ioswidget.widgetmedium.wgTime.MediumTimeWidget;
import com.alvotra.ioswidget.widgetmedium.wgWeather.MediumWeatherWidget;
import com.alvotra.ioswidget.widgetsmall.wgBattery.SmallBatteryWidget;
import com.alvotra.ioswidget.widgetsmall.wgBlank.SmallBlankWidget;
import com.alvotra.ioswidget.widgetsmall.wgClock.SmallClockWidget;
import com.alvotra.ioswidget.widgetsmall.wgCompass.SmallCompassWidget;
import com.alvotra.ioswidget.widgetsmall.wgContact.SmallContactWidget;
import com.alvotra.ioswidget.widgetsmall.wgCustomText.SmallCustomTextWidget;
import com.alvotra.ioswidget.widgetsmall.wgDailyQuote.SmallDailyQuoteWidget;
import com.alvotra.ioswidget.widgetsmall.wgDate.SmallDateWidget;
import com.alvotra.ioswidget.widgetsmall.wgEvent.SmallEventWidget;
import com.alvotra.ioswidget.widgetsmall.wgFlashlight.SmallFlashlightWidget;
import com.alvotra.ioswidget.widgetsmall.wgMap.SmallMapWidget;
import com.alvotra.ioswidget.widgetsmall.wgMonth.SmallMonthWidget;
import com.alvotra.ioswidget.widgetsmall.wgPhoto.SmallPhotoWidget;
import com.alvotra.ioswidget.widgetsmall.wgSocial.SmallSocialWidget;
import com.alvotra.ioswidget.widgetsmall.wgTime.SmallTimeWidget;
import com.alvotra.ioswidget.widgetsmall.wgWeather.SmallWeatherWidget;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Every instance reads and writes the same static preference files, so the object obtained from
 * get() carries no data of its own.
 */
public class AppWidgets {
    /**
     * Left null until the first call to get() creates it; later calls reuse it.
     */
    private static AppWidgets appWidgets;
    /**
     * Initialised when the class loads, so App.get() must already return a usable context the
     * first time AppWidgets is touched. Keys in this file are widget ids as decimal strings, and
     * values are Gson JSON.
     */
    private static final SharedPreferences small = App.get().getSharedPreferences("Small", Context.MODE_PRIVATE);
    /**
     * A separate file from small, so a medium widget and a small widget with the same id do not
     * overwrite each other.
     */
    private static final SharedPreferences medium = App.get().getSharedPreferences("Medium", Context.MODE_PRIVATE);
    /**
     * Holds only large widgets, and is keyed and valued the same way as the other two files.
     */
    private static final SharedPreferences large = App.get().getSharedPreferences("Large", Context.MODE_PRIVATE);

    /**
     * Creates the single instance on the first call and returns the same object on every later
     * call.
     */
    public static AppWidgets get() {
        if (appWidgets == null) {
            appWidgets = new AppWidgets();
        }
        return appWidgets;
    }

    /**
     * Removes the entry whose key is the decimal form of id, so 42 becomes "42". apply() changes
     * the in-memory map at once and writes to disk in the background. Removing a key that is not
     * stored changes nothing.
     */
    public void deleteSmallWidget(long id) {
        small.edit().remove(id + "").apply();
    }

    /**
     * Same removal as deleteSmallWidget, but only the medium file is touched, so an equal id in
     * another size survives.
     */
    public void deleteMediumWidget(long id) {
        medium.edit().remove(id + "").apply();
    }

    /**
     * Removes from the large file only.
     */
    public void deleteLargeWidget(long id) {
        large.edit().remove(id + "").apply();
    }

    /**
     * Suggests a default name from the current number of stored entries, not from any stored name.
     * With 3 small widgets saved this returns "Small Widget #4", and with none it returns "Small
     * Widget #1".
     */
    public String getSmallWidgetName() {
        int count = small.getAll().size();
        return "Small Widget #" + (count+1);
    }

    /**
     * Same counting rule over the medium file: 0 entries gives "Medium Widget #1".
     */
    public String getMediumWidgetName() {
        int count = medium.getAll().size();
        return "Medium Widget #" + (count+1);
    }

    /**
     * Same counting rule over the large file.
     */
    public String getLargeWidgetName() {
        int count = large.getAll().size();
        return "Large Widget #" + (count+1);
    }

    /**
     * Serializes the whole widget with Gson and stores it under getId() as a string. Saving again
     * with an existing id replaces the earlier JSON rather than adding a second entry, so the
     * count used for default names does not grow. The other small add methods repeat this for
     * their own class.
     */
    public void addSmallTimeWidget(SmallTimeWidget widget) {
        String data = new Gson().toJson(widget);
        small.edit().putString(widget.getId()+"", data).apply();
    }
    public void addSmallClockWidget(SmallClockWidget widget) {
        String data = new Gson().toJson(widget);
        small.edit().putString(widget.getId()+"", data).apply();
    }
    public void addSmallDateWidget(SmallDateWidget widget) {
        String data = new Gson().toJson(widget);
        small.edit().putString(widget.getId()+"", data).apply();
    }
    public void addSmallCustomTextWidget(SmallCustomTextWidget widget) {
        String data = new Gson().toJson(widget);
        small.edit().putString(widget.getId()+"", data).apply();
    }
    public void addSmallDailyQuoteWidget(SmallDailyQuoteWidget widget) {
        String data = new Gson().toJson(widget);
        small.edit().putString(widget.getId()+"", data).apply();
    }
    public void addSmallPhotoWidget(SmallPhotoWidget widget) {
        String data = new Gson().toJson(widget);
        small.edit().putString(widget.getId()+"", data).apply();
    }
    public void addSmallContactWidget(SmallContactWidget widget) {
        String data = new Gson().toJson(widget);
        small.edit().putString(widget.getId()+"", data).apply();
    }
    public void addSmallBatteryWidget(SmallBatteryWidget widget) {
        String data = new Gson().toJson(widget);
        small.edit().putString(widget.getId()+"", data).apply();
    }
    public void addSmallFlashlightWidget(SmallFlashlightWidget widget) {
        String data = new Gson().toJson(widget);
        small.edit().putString(widget.getId()+"", data).apply();
    }
    public void addSmallBlankWidget(SmallBlankWidget widget) {
        String data = new Gson().toJson(widget);
        small.edit().putString(widget.getId()+"", data).apply();
    }
    public void addSmallCompassWidget(SmallCompassWidget widget) {
        String data = new Gson().toJson(widget);
        small.edit().putString(widget.getId()+"", data).apply();
    }
    public void addSmallSocialWidget(SmallSocialWidget widget) {
        String data = new Gson().toJson(widget);
        small.edit().putString(widget.getId()+"", data).apply();
    }
    public void addSmallMapWidget(SmallMapWidget widget) {
        String data = new Gson().toJson(widget);
        small.edit().putString(widget.getId()+"", data).apply();
    }
    public void addSmallEventWidget(SmallEventWidget widget) {
        String data = new Gson().toJson(widget);
        small.edit().putString(widget.getId()+"", data).apply();
    }
    public void addSmallWeatherWidget(SmallWeatherWidget widget) {
        String data = new Gson().toJson(widget);
        small.edit().putString(widget.getId()+"", data).apply();
    }
    public void addSmallMonthWidget(SmallMonthWidget widget) {
        String data = new Gson().toJson(widget);
        small.edit().putString(widget.getId()+"", data).apply();
    }

    /**
     * Medium widgets are written only to the medium file. The key still comes from getId(), so ids
     * need to be unique only within this size.
     */
    public void addMediumTimeWidget(MediumTimeWidget widget) {
        String data = new Gson().toJson(widget);
        medium.edit().putString(widget.getId()+"", data).apply();
    }
    public void addMediumClockWidget(MediumClockWidget widget) {
        String data = new Gson().toJson(widget);
        medium.edit().putString(widget.getId()+"", data).apply();
    }
    public void addMediumDateWidget(MediumDateWidget widget) {
        String data = new Gson().toJson(widget);
        medium.edit().putString(widget.getId()+"", data).apply();
    }
    public void addMediumPhotoWidget(MediumPhotoWidget widget) {
        String data = new Gson().toJson(widget);
        medium.edit().putString(widget.getId()+"", data).apply();
    }
    public void addMediumEventWidget(MediumEventWidget widget) {
        String data = new Gson().toJson(widget);
        medium.edit().putString(widget.getId()+"", data).apply();
    }
    public void addMediumWeatherWidget(MediumWeatherWidget widget) {
        String data = new Gson().toJson(widget);
        medium.edit().putString(widget.getId()+"", data).apply();
    }

    /**
     * Large widgets go to the large file, keyed and overwritten the same way as the other sizes.
     */
    public void addLargeTimeWidget(LargeTimeWidget widget) {
        String data = new Gson().toJson(widget);
        large.edit().putString(widget.getId()+"", data).apply();
    }
    public void addLargePhotoWidget(LargePhotoWidget widget) {
        String data = new Gson().toJson(widget);
        large.edit().putString(widget.getId()+"", data).apply();
    }
    public void addLargeWeatherWidget(LargeWeatherWidget widget) {
        String data = new Gson().toJson(widget);
        large.edit().putString(widget.getId()+"", data).apply();
    }

    /**
     * Returns the stored JSON for a key in the decimal-string form the add methods write, so a
     * long id must first be turned into that string. An absent key yields an empty string, not
     * null.
     */
    public String getSmallWidgetFromId(String id) {
        return small.getString(id, "")+"";
    }

    /**
     * Looks up the medium file only, with the same empty-string result when the key is missing.
     */
    public String getMediumWidgetFromId(String id) {
        return medium.getString(id, "")+"";
    }

    /**
     * Looks up the large file only, with the same key format and empty-string result.
     */
    public String getLargeWidgetFromId(String id) {
        return large.getString(id, "")+"";
    }

    /**
     * Rebuilds every stored small widget. For each key it reads the JSON, picks the concrete class
     * by the first marker string found in it, deserializes into that class, and wraps the id,
     * name, getKey() value and the object itself in a Widget. An entry whose JSON contains none of
     * the sixteen markers is left out of the result.
     */
    public ArrayList<Widget> getSmallWidgets() {
        ArrayList<Widget> widgets = new ArrayList<>();
        Gson gson = new Gson();
        // getAll() returns its entries in no defined order, which is why the list is sorted after
        // the loop.
        for (String id: small.getAll().keySet()) {
            // The empty default only applies if the key vanished between getAll() and this read.
            // An empty string matches no marker and is skipped.
            String widget = small.getString(id, "")+"";
            // Branches are tested top to bottom with contains(), so if one JSON string held two
            // markers, the earlier branch would decide its class. A new small type needs its own
            // branch here as well as an add method, or it will be saved but never listed.
            if (widget.contains("S!M!A!L!L!T!I!M!E!W!I!D!G!E!T")) {
                SmallTimeWidget smallTimeWidget = gson.fromJson(widget, SmallTimeWidget.class);
                // The Widget keeps a reference to the deserialized object, so callers can reach
                // its full state after this list is built.
                widgets.add(new Widget(smallTimeWidget.getId(), smallTimeWidget.getName(), smallTimeWidget.getKey(), smallTimeWidget));
            } else if (widget.contains("S!M!A!L!L!C!L!O!C!K!W!I!D!G!E!T")) {
                SmallClockWidget smallClockWidget = gson.fromJson(widget, SmallClockWidget.class);
                widgets.add(new Widget(smallClockWidget.getId(), smallClockWidget.getName(), smallClockWidget.getKey(), smallClockWidget));
            } else if (widget.contains("S!M!A!L!L!D!A!T!E!W!I!D!G!E!T")) {
                SmallDateWidget smallDateWidget = gson.fromJson(widget, SmallDateWidget.class);
                widgets.add(new Widget(smallDateWidget.getId(), smallDateWidget.getName(), smallDateWidget.getKey(), smallDateWidget));
            } else if (widget.contains("S!M!A!L!L!C!U!S!T!O!M!T!E!X!T!W!I!D!G!E!T")) {
                SmallCustomTextWidget smallCustomTextWidget = gson.fromJson(widget, SmallCustomTextWidget.class);
                widgets.add(new Widget(smallCustomTextWidget.getId(), smallCustomTextWidget.getName(), smallCustomTextWidget.getKey(), smallCustomTextWidget));
            } else if (widget.contains("S!M!A!L!L!D!A!I!L!Y!Q!U!O!T!E!W!I!D!G!E!T")) {
                SmallDailyQuoteWidget smallDailyQuoteWidget = gson.fromJson(widget, SmallDailyQuoteWidget.class);
                widgets.add(new Widget(smallDailyQuoteWidget.getId(), smallDailyQuoteWidget.getName(), smallDailyQuoteWidget.getKey(), smallDailyQuoteWidget));
            } else if (widget.contains("S!M!A!L!L!P!H!O!T!O!W!I!D!G!E!T")) {
                SmallPhotoWidget smallPhotoWidget = gson.fromJson(widget, SmallPhotoWidget.class);
                widgets.add(new Widget(smallPhotoWidget.getId(), smallPhotoWidget.getName(), smallPhotoWidget.getKey(), smallPhotoWidget));
            } else if (widget.contains("S!M!A!L!L!C!O!N!T!A!C!T!W!I!D!G!E!T")) {
                SmallContactWidget smallContactWidget = gson.fromJson(widget, SmallContactWidget.class);
                widgets.add(new Widget(smallContactWidget.getId(), smallContactWidget.getName(), smallContactWidget.getKey(), smallContactWidget));
            } else if (widget.contains("S!M!A!L!L!B!A!T!T!E!R!Y!W!I!D!G!E!T")) {
                SmallBatteryWidget smallBatteryWidget = gson.fromJson(widget, SmallBatteryWidget.class);
                widgets.add(new Widget(smallBatteryWidget.getId(), smallBatteryWidget.getName(), smallBatteryWidget.getKey(), smallBatteryWidget));
            } else if (widget.contains("S!M!A!L!L!F!L!A!S!H!L!I!G!H!T!W!I!D!G!E!T")) {
                SmallFlashlightWidget smallFlashlightWidget = gson.fromJson(widget, SmallFlashlightWidget.class);
                widgets.add(new Widget(smallFlashlightWidget.getId(), smallFlashlightWidget.getName(), smallFlashlightWidget.getKey(), smallFlashlightWidget));
            } else if (widget.contains("S!M!A!L!L!B!L!A!N!K!W!I!D!G!E!T")) {
                SmallBlankWidget smallBlankWidget = gson.fromJson(widget, SmallBlankWidget.class);
                widgets.add(new Widget(smallBlankWidget.getId(), smallBlankWidget.getName(), smallBlankWidget.getKey(), smallBlankWidget));
            } else if (widget.contains("S!M!A!L!L!C!O!M!P!A!S!S!W!I!D!G!E!T")) {
                SmallCompassWidget smallCompassWidget = gson.fromJson(widget, SmallCompassWidget.class);
                widgets.add(new Widget(smallCompassWidget.getId(), smallCompassWidget.getName(), smallCompassWidget.getKey(), smallCompassWidget));
            } else if (widget.contains("S!M!A!L!L!S!O!C!I!A!L!W!I!D!G!E!T")) {
                SmallSocialWidget smallSocialWidget = gson.fromJson(widget, SmallSocialWidget.class);
                widgets.add(new Widget(smallSocialWidget.getId(), smallSocialWidget.getName(), smallSocialWidget.getKey(), smallSocialWidget));
            } else if (widget.contains("S!M!A!L!L!M!A!P!W!I!D!G!E!T")) {
                SmallMapWidget smallMapWidget = gson.fromJson(widget, SmallMapWidget.class);
                widgets.add(new Widget(smallMapWidget.getId(), smallMapWidget.getName(), smallMapWidget.getKey(), smallMapWidget));
            } else if (widget.contains("S!M!A!L!L!E!V!E!N!T!W!I!D!G!E!T")) {
                SmallEventWidget smallEventWidget = gson.fromJson(widget, SmallEventWidget.class);
                widgets.add(new Widget(smallEventWidget.getId(), smallEventWidget.getName(), smallEventWidget.getKey(), smallEventWidget));
            } else if (widget.contains("S!M!A!L!L!W!E!A!T!H!E!R!W!I!D!G!E!T")) {
                SmallWeatherWidget smallWeatherWidget = gson.fromJson(widget, SmallWeatherWidget.class);
                widgets.add(new Widget(smallWeatherWidget.getId(), smallWeatherWidget.getName(), smallWeatherWidget.getKey(), smallWeatherWidget));
            } else if (widget.contains("S!M!A!L!L!M!O!N!T!H!W!I!D!G!E!T")) {
                SmallMonthWidget smallMonthWidget = gson.fromJson(widget, SmallMonthWidget.class);
                widgets.add(new Widget(smallMonthWidget.getId(), smallMonthWidget.getName(), smallMonthWidget.getKey(), smallMonthWidget));
            }
        }

        //sort widgets by id, descending
        Collections.sort(widgets, (first, second) -> {
            // Long.compare puts the largest id first without the overflow risk of subtracting two
            // longs. Ids 5, 12 and 9 come out as 12, 9, 5.
            return Long.compare(second.getId(), first.getId());
        });
        // The backgrounds make the rows read as one rounded block. A single row gets the fully
        // rounded shape and no separator line.
        if (widgets.size() == 1) {
            widgets.get(0).setBg(R.drawable.radius_15dp_gray_30tran);
            widgets.get(0).setShowLine(false);
        } else if (widgets.size() > 1) {
            // With two or more rows, the first gets the top-rounded shape and the last gets the
            // bottom-rounded one with its line hidden. Rows in between keep whatever Widget sets
            // by default. For two rows, row 0 is top and row 1 is bottom. An empty list is
            // returned untouched.
            widgets.get(0).setBg(R.drawable.radius_15dp_top_gray_30tran);
            widgets.get(widgets.size() - 1).setBg(R.drawable.radius_15dp_bottom_gray_30tran);
            widgets.get(widgets.size() - 1).setShowLine(false);
        }
        return widgets;
    }

    /**
     * Same flow as getSmallWidgets over the medium file, with six marker branches. Entries
     * matching none are skipped, and sorting and row styling follow the same rules.
     */
    public ArrayList<Widget> getMediumWidgets() {
        ArrayList<Widget> widgets = new ArrayList<>();
        Gson gson = new Gson();
        for (String id: medium.getAll().keySet()) {
            String widget = medium.getString(id, "")+"";
            // The weather marker is checked second here, not in the order of the add methods.
            // Because the first match wins, branch order matters only when one JSON string
            // contains more than one marker.
            if (widget.contains("M!E!D!I!U!M!T!I!M!E!W!I!D!G!E!T")) {
                MediumTimeWidget mediumTimeWidget = gson.fromJson(widget, MediumTimeWidget.class);
                widgets.add(new Widget(mediumTimeWidget.getId(), mediumTimeWidget.getName(), mediumTimeWidget.getKey(), mediumTimeWidget));
            } else if (widget.contains("M!E!D!I!U!M!W!E!A!T!H!E!R!W!I!D!G!E!T")) {
                MediumWeatherWidget mediumWeatherWidget = gson.fromJson(widget, MediumWeatherWidget.class);
                widgets.add(new Widget(mediumWeatherWidget.getId(), mediumWeatherWidget.getName(), mediumWeatherWidget.getKey(), mediumWeatherWidget));
            } else if (widget.contains("M!E!D!I!U!M!C!L!O!C!K!W!I!D!G!E!T")) {
                MediumClockWidget mediumClockWidget = gson.fromJson(widget, MediumClockWidget.class);
                widgets.add(new Widget(mediumClockWidget.getId(), mediumClockWidget.getName(), mediumClockWidget.getKey(), mediumClockWidget));
            } else if (widget.contains("M!E!D!I!U!M!D!A!T!E!W!I!D!G!E!T")) {
                MediumDateWidget mediumDateWidget = gson.fromJson(widget, MediumDateWidget.class);
                widgets.add(new Widget(mediumDateWidget.getId(), mediumDateWidget.getName(), mediumDateWidget.getKey(), mediumDateWidget));
            } else if (widget.contains("M!E!D!I!U!M!P!H!O!T!O!W!I!D!G!E!T")) {
                MediumPhotoWidget mediumPhotoWidget = gson.fromJson(widget, MediumPhotoWidget.class);
                widgets.add(new Widget(mediumPhotoWidget.getId(), mediumPhotoWidget.getName(), mediumPhotoWidget.getKey(), mediumPhotoWidget));
            } else if (widget.contains("M!E!D!I!U!M!E!V!E!N!T!W!I!D!G!E!T")) {
                MediumEventWidget mediumEventWidget = gson.fromJson(widget, MediumEventWidget.class);
                widgets.add(new Widget(mediumEventWidget.getId(), mediumEventWidget.getName(), mediumEventWidget.getKey(), mediumEventWidget));
            }
        }
        //sort widgets by id, descending
        Collections.sort(widgets, (first, second) -> {
            return Long.compare(second.getId(), first.getId());
        });
        if (widgets.size() == 1) {
            widgets.get(0).setBg(R.drawable.radius_15dp_gray_30tran);
            widgets.get(0).setShowLine(false);
        } else if (widgets.size() > 1) {
            widgets.get(0).setBg(R.drawable.radius_15dp_top_gray_30tran);
            widgets.get(widgets.size() - 1).setBg(R.drawable.radius_15dp_bottom_gray_30tran);
            widgets.get(widgets.size() - 1).setShowLine(false);
        }
        return widgets;

    }

    /**
     * Same flow over the large file with three marker branches. With one stored large widget the
     * result is a single fully rounded row without a line.
     */
    public ArrayList<Widget> getLargeWidgets() {
        ArrayList<Widget> widgets = new ArrayList<>();
        Gson gson = new Gson();
        for (String id: large.getAll().keySet()) {
            String widget = large.getString(id, "")+"";
            // An entry matching none of the three markers, including an empty string, is dropped
            // silently.
            if (widget.contains("L!A!R!G!E!T!I!M!E!W!I!D!G!E!T")) {
                LargeTimeWidget largeTimeWidget = gson.fromJson(widget, LargeTimeWidget.class);
                widgets.add(new Widget(largeTimeWidget.getId(), largeTimeWidget.getName(), largeTimeWidget.getKey(), largeTimeWidget));
            } else if (widget.contains("L!A!R!G!E!P!H!O!T!O!W!I!D!G!E!T")) {
                LargePhotoWidget largePhotoWidget = gson.fromJson(widget, LargePhotoWidget.class);
                widgets.add(new Widget(largePhotoWidget.getId(), largePhotoWidget.getName(), largePhotoWidget.getKey(), largePhotoWidget));
            } else if (widget.contains("L!A!R!G!E!W!E!A!T!H!E!R!W!I!D!G!E!T")) {
                LargeWeatherWidget largeWeatherWidget = gson.fromJson(widget, LargeWeatherWidget.class);
                widgets.add(new Widget(largeWeatherWidget.getId(), largeWeatherWidget.getName(), largeWeatherWidget.getKey(), largeWeatherWidget));
            }
        }
        //sort widgets by id, descending
        Collections.sort(widgets, (first, second) -> {
            return Long.compare(second.getId(), first.getId());
        });
        if (widgets.size() == 1) {
            widgets.get(0).setBg(R.drawable.radius_15dp_gray_30tran);
            widgets.get(0).setShowLine(false);
        } else if (widgets.size() > 1) {
            widgets.get(0).setBg(R.drawable.radius_15dp_top_gray_30tran);
            widgets.get(widgets.size() - 1).setBg(R.drawable.radius_15dp_bottom_gray_30tran);
            widgets.get(widgets.size() - 1).setShowLine(false);
        }
        return widgets;

    }

    /**
     * Returns a fixed list of sixteen small types in the order callers receive them, built fresh
     * on each call. Every entry uses id 1, so entries are told apart by their type, not their id.
     */
    public ArrayList<SmallWidget> getSmallPreviewWidgets() {
        ArrayList<SmallWidget> widgets = new ArrayList<>();
        widgets.add(new SmallWidget(1, SmallWidgetType.TIME,"Time"));
        widgets.add(new SmallWidget(1, SmallWidgetType.CLOCK,"Clock"));
        // The label shown is "Date" even though the enum constant is CALENDAR.
        widgets.add(new SmallWidget(1, SmallWidgetType.CALENDAR,"Date"));
        widgets.add(new SmallWidget(1, SmallWidgetType.EVENT,"Event"));
        widgets.add(new SmallWidget(1, SmallWidgetType.MONTH,"Month"));
        widgets.add(new SmallWidget(1, SmallWidgetType.PHOTO, "Photo"));
        widgets.add(new SmallWidget(1, SmallWidgetType.WEATHER, "Weather"));
        widgets.add(new SmallWidget(1, SmallWidgetType.CUSTOM_TEXT,"Custom Text"));
        widgets.add(new SmallWidget(1, SmallWidgetType.DAILY_QUOTE,"Daily Quote"));
        widgets.add(new SmallWidget(1, SmallWidgetType.CONTACT, "Contact"));
        widgets.add(new SmallWidget(1, SmallWidgetType.BATTERY, "Battery"));
        widgets.add(new SmallWidget(1, SmallWidgetType.COMPASS, "Compass"));
        widgets.add(new SmallWidget(1, SmallWidgetType.FLASHLIGHT, "Flashlight"));
        widgets.add(new SmallWidget(1, SmallWidgetType.MAPS,"Maps"));
        widgets.add(new SmallWidget(1, SmallWidgetType.SOCIALS, "Socials"));
        widgets.add(new SmallWidget(1, SmallWidgetType.BLANK, "Blank"));
        return widgets;
    }

    /**
     * Six medium entries, the same count as the medium classes getMediumWidgets can decode, again
     * each with id 1.
     */
    public ArrayList<MediumWidget> getMediumPreviewWidgets() {
        ArrayList<MediumWidget> widgets = new ArrayList<>();
        widgets.add(new MediumWidget(1, MediumWidgetType.TIME,"Time"));
        widgets.add(new MediumWidget(1, MediumWidgetType.CLOCK,"Clock"));
        widgets.add(new MediumWidget(1, MediumWidgetType.CALENDAR,"Date"));
        widgets.add(new MediumWidget(1, MediumWidgetType.EVENT,"Event"));
        widgets.add(new MediumWidget(1, MediumWidgetType.PHOTO, "Photo"));
        widgets.add(new MediumWidget(1, MediumWidgetType.WEATHER, "Weather"));
        return widgets;
    }

    /**
     * Three large entries, the same count as the classes getLargeWidgets recognises, each with id
     * 1.
     */
    public ArrayList<LargeWidget> getLargePreviewWidgets() {
        ArrayList<LargeWidget> widgets = new ArrayList<>();
        widgets.add(new LargeWidget(1, LargeWidgetType.TIME,"Time"));
        widgets.add(new LargeWidget(1, LargeWidgetType.PHOTO,"Photo"));
        widgets.add(new LargeWidget(1, LargeWidgetType.WEATHER,"Weather"));
        return widgets;
    }
}
