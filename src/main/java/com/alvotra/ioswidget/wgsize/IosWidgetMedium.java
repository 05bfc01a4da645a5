/*
 * AppWidgetProvider for the medium widgets, working like the large provider. A private
 * SharedPreferences file named after this class maps each appWidgetId to "id,tag". updateAppWidget
 * resolves the id to JSON through AppWidgets, picks one of six widget types by a marker substring,
 * binds the matching layout and pushes it. The date type has two layouts, chosen by its first
 * format. updateWidget redraws the instances linked to one id, and updateEvent redraws every
 * instance whose stored entry carries the event marker.
 */
package com.alvotra.ioswidget.wgsize;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.alvotra.ioswidget.R;
import com.alvotra.ioswidget.helpers.AppWidgets;
import com.alvotra.ioswidget.widgetmedium.wgClock.MediumClockWidget;
import com.alvotra.ioswidget.widgetmedium.wgClock.MediumClockWidgetBind;
import com.alvotra.ioswidget.widgetmedium.wgDate.MediumDateWidget;
import com.alvotra.ioswidget.widgetmedium.wgDate.MediumDateWidgetBind;
import com.alvotra.ioswidget.widgetmedium.wgEvent.MediumEventWidget;
import com.alvotra.ioswidget.widgetmedium.wgEvent.MediumEventWidgetBind;
import com.alvotra.ioswidget.widgetmedium.wgPhoto.MediumPhotoWidget;
import com.alvotra.ioswidget.widgetmedium.wgPhoto.MediumPhotoWidgetBind;
import com.alvotra.ioswidget.widgetmedium.wgTime.MediumTimeWidget;
import com.alvotra.ioswidget.widgetmedium.wgTime.MediumTimeWidgetBind;
import com.alvotra.ioswidget.widgetmedium.wgWeather.MediumWeatherWidget;
import com.alvotra.ioswidget.widgetmedium.wgWeather.MediumWeatherWidgetBind;

public class IosWidgetMedium extends AppWidgetProvider {

    public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // Fallback layout, used when no marker matches, including for the empty key returned for
        // an unmapped widget.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.ios_widget42);
        String key = getMediumWidgetKey(context, appWidgetId);
        String data = AppWidgets.get().getMediumWidgetFromId(key);
        // Markers are matched on the raw JSON before parsing, in this order, and the matched class
        // decides both the layout and the binder.
        if (data.contains("M!E!D!I!U!M!T!I!M!E!W!I!D!G!E!T")) {
            MediumTimeWidget mTime = new Gson().fromJson(data, MediumTimeWidget.class);
            views = new RemoteViews(context.getPackageName(), R.layout.bind_medium_widget_time);
            MediumTimeWidgetBind.bind(views, mTime, appWidgetId);
        } else if (data.contains("M!E!D!I!U!M!W!E!A!T!H!E!R!W!I!D!G!E!T")) {
            MediumWeatherWidget mWeather = new Gson().fromJson(data, MediumWeatherWidget.class);
            views = new RemoteViews(context.getPackageName(), R.layout.bind_medium_widget_weather);
            MediumWeatherWidgetBind.bind(views, mWeather, appWidgetId);
        } else if (data.contains("M!E!D!I!U!M!C!L!O!C!K!W!I!D!G!E!T")) {
            MediumClockWidget mClock = new Gson().fromJson(data, MediumClockWidget.class);
            views = new RemoteViews(context.getPackageName(), R.layout.bind_medium_widget_clock);
            MediumClockWidgetBind.bind(views, mClock, appWidgetId);
        } else if (data.contains("M!E!D!I!U!M!D!A!T!E!W!I!D!G!E!T")) {
            MediumDateWidget mDate = new Gson().fromJson(data, MediumDateWidget.class);
            // A first date format that contains "week" switches to the week layout and bindWeek;
            // any other format uses the plain date layout.
            if (mDate.getDateFormat().firstFormat.contains("week")) {
                views = new RemoteViews(context.getPackageName(), R.layout.bind_medium_widget_date_week);
                MediumDateWidgetBind.bindWeek(views, mDate, appWidgetId);
            } else {
                views = new RemoteViews(context.getPackageName(), R.layout.bind_medium_widget_date);
                MediumDateWidgetBind.bind(views, mDate, appWidgetId);
            }
        } else if (data.contains("M!E!D!I!U!M!P!H!O!T!O!W!I!D!G!E!T")) {
            MediumPhotoWidget mPhoto = new Gson().fromJson(data, MediumPhotoWidget.class);
            views = new RemoteViews(context.getPackageName(), R.layout.bind_medium_widget_photo);
            MediumPhotoWidgetBind.bind(views, mPhoto, appWidgetId);
        } else if (data.contains("M!E!D!I!U!M!E!V!E!N!T!W!I!D!G!E!T")) {
            MediumEventWidget mEvent = new Gson().fromJson(data, MediumEventWidget.class);
            views = new RemoteViews(context.getPackageName(), R.layout.bind_medium_widget_event);
            MediumEventWidgetBind.bind(views, mEvent, appWidgetId);
        }
        // Reached after any branch or none, and pushes either the bound views or the fallback
        // layout.
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // Each deleted instance loses its mapping, so later updateWidget and updateEvent scans
        // skip it.
        super.onDeleted(context, appWidgetIds);
        for (int appWidgetId : appWidgetIds) {
            removeMediumWidget(context, appWidgetId);
        }
    }

    public static void removeMediumWidget(Context context, int appWidgetId) {
        SharedPreferences preferences = context.getSharedPreferences(IosWidgetMedium.class.getSimpleName(), Context.MODE_PRIVATE);
        preferences.edit().remove(appWidgetId + "").apply();
    }

    public static void setMediumWidget(Context context, int appWidgetId, long id, String tag) {
        SharedPreferences preferences = context.getSharedPreferences(IosWidgetMedium.class.getSimpleName(), Context.MODE_PRIVATE);
        // The value is "id,tag", and getMediumWidgetKey reads back only the id before the first
        // comma.
        preferences.edit().putString(appWidgetId + "", id + "," + tag).apply();
    }

    public static String getMediumWidgetKey(Context context, int appWidgetId) {
        SharedPreferences preferences = context.getSharedPreferences(IosWidgetMedium.class.getSimpleName(), Context.MODE_PRIVATE);
        String value = "";
        try {
            // With no entry, the default "," splits to an empty array, so indexing throws and the
            // method returns the empty string it started with. An entry "42,tag" gives "42".
            value = preferences.getString(appWidgetId + "", ",").split(",")[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Redraws each instance whose stored "id,tag" text contains the key as a substring. A
     * non-numeric key or an update error is printed and skipped.
     */
    public static void updateWidget(Context context, long key) {
        SharedPreferences preferences = context.getSharedPreferences(IosWidgetMedium.class.getSimpleName(), Context.MODE_PRIVATE);
        for (String appWidgetId : preferences.getAll().keySet()) {
            String data = "" + preferences.getString(appWidgetId, "");
            if (data.contains("" + key)) {
                try {
                    updateAppWidget(context, AppWidgetManager.getInstance(context), Integer.parseInt(appWidgetId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Matches the event marker against the stored "id,tag" string, not the JSON, so it finds only
     * entries whose tag includes that marker.
     */
    public static void updateEvent(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(IosWidgetMedium.class.getSimpleName(), Context.MODE_PRIVATE);
        for (String appWidgetId : preferences.getAll().keySet()) {
            String data = "" + preferences.getString(appWidgetId, "");
            if (data.contains("M!E!D!I!U!M!E!V!E!N!T!W!I!D!G!E!T")) {
                try {
                    updateAppWidget(context, AppWidgetManager.getInstance(context), Integer.parseInt(appWidgetId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
