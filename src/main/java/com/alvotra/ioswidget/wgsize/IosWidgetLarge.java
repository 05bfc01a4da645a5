/*
 * AppWidgetProvider for the large home-screen widgets. A private SharedPreferences file named
 * after this class links each placed widget to a stored record by mapping the appWidgetId text to
 * an "id,tag" string. updateAppWidget turns that id into the record's JSON through AppWidgets,
 * picks a layout and binder from a marker substring, and pushes the result. onDeleted drops the
 * mapping, and updateWidget redraws every instance linked to a given id.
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
import com.alvotra.ioswidget.widgetlarge.wgPhoto.LargePhotoWidget;
import com.alvotra.ioswidget.widgetlarge.wgPhoto.LargePhotoWidgetBind;
import com.alvotra.ioswidget.widgetlarge.wgTime.LargeTimeWidget;
import com.alvotra.ioswidget.widgetlarge.wgTime.LargeTimeWidgetBind;
import com.alvotra.ioswidget.widgetlarge.wgWeather.LargeWeatherWidget;
import com.alvotra.ioswidget.widgetlarge.wgWeather.LargeWeatherWidgetBind;

public class IosWidgetLarge extends AppWidgetProvider {

    public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // Fallback layout, kept when the key is empty or the JSON carries none of the three
        // markers, so the widget still gets views.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.ios_widget42);
        String key = getLargeWidgetKey(context, appWidgetId);
        String data = AppWidgets.get().getLargeWidgetFromId(key);
        // Each branch tests the raw JSON text for a marker before Gson parses it. The first match
        // wins, so the order matters only if a record contains more than one marker.
        if (data.contains("L!A!R!G!E!T!I!M!E!W!I!D!G!E!T")) {
            LargeTimeWidget mTime = new Gson().fromJson(data, LargeTimeWidget.class);
            views = new RemoteViews(context.getPackageName(), R.layout.bind_large_widget_time);
            LargeTimeWidgetBind.bind(views, mTime, appWidgetId);
        } else if (data.contains("L!A!R!G!E!P!H!O!T!O!W!I!D!G!E!T")) {
            LargePhotoWidget mPhoto = new Gson().fromJson(data, LargePhotoWidget.class);
            views = new RemoteViews(context.getPackageName(), R.layout.bind_medium_widget_photo);
            LargePhotoWidgetBind.bind(views, mPhoto, appWidgetId);
        } else if (data.contains("L!A!R!G!E!W!E!A!T!H!E!R!W!I!D!G!E!T")) {
            LargeWeatherWidget mWeather = new Gson().fromJson(data, LargeWeatherWidget.class);
            views = new RemoteViews(context.getPackageName(), R.layout.bind_large_widget_weather);
            LargeWeatherWidgetBind.bind(views, mWeather, appWidgetId);
        }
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
        // Removing the mapping stops updateWidget from redrawing widget ids that the host has
        // already deleted.
        super.onDeleted(context, appWidgetIds);
        for (int appWidgetId : appWidgetIds) {
            removeLargeWidget(context, appWidgetId);
        }
    }

    public static void removeLargeWidget(Context context, int appWidgetId) {
        SharedPreferences preferences = context.getSharedPreferences(IosWidgetLarge.class.getSimpleName(), Context.MODE_PRIVATE);
        preferences.edit().remove(appWidgetId + "").apply();
    }

    public static void setLargeWidget(Context context, int appWidgetId, long id, String tag) {
        SharedPreferences preferences = context.getSharedPreferences(IosWidgetLarge.class.getSimpleName(), Context.MODE_PRIVATE);
        // Stores "id,tag". Only the part before the first comma is read back, so a tag containing
        // commas does not affect the lookup.
        preferences.edit().putString(appWidgetId + "", id + "," + tag).apply();
    }

    public static String getLargeWidgetKey(Context context, int appWidgetId) {
        SharedPreferences preferences = context.getSharedPreferences(IosWidgetLarge.class.getSimpleName(), Context.MODE_PRIVATE);
        String value = "";
        try {
            // The default "," splits to an empty array because Java drops trailing empty strings,
            // so an unmapped widget throws here, the exception is caught, and the key stays empty.
            value = preferences.getString(appWidgetId + "", ",").split(",")[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Tests each stored "id,tag" value for the key's decimal text as a substring and redraws that
     * widget. A parse or update failure is printed and the loop moves on.
     */
    public static void updateWidget(Context context, long key) {
        SharedPreferences preferences = context.getSharedPreferences(IosWidgetLarge.class.getSimpleName(), Context.MODE_PRIVATE);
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
}
