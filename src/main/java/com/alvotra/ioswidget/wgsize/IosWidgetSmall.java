/*
 * Renders and refreshes the small home-screen widgets. Each placed widget id maps, in a private
 * SharedPreferences file named after this class, to a value of the form "idWidget,data":
 * setSmallWidget writes it, getSmallWidgetKey reads back the part before the first comma, and
 * removeSmallWidget, called from onDeleted, drops it. updateAppWidget turns that key into a stored
 * widget string through AppWidgets, picks a layout and binder by the marker the string contains,
 * deserializes it with Gson and pushes the RemoteViews. The updateBattery, updateEvent,
 * updateFlashlight and updateWidget methods scan every stored entry and re-render the matching
 * ones, so an entry must be written before these refreshes can reach its widget.
 */
package com.alvotra.ioswidget.wgsize;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.alvotra.ioswidget.R;
import com.alvotra.ioswidget.helpers.AppWidgets;
import com.alvotra.ioswidget.widgetsmall.wgBattery.SmallBatteryWidget;
import com.alvotra.ioswidget.widgetsmall.wgBattery.SmallBatteryWidgetBind;
import com.alvotra.ioswidget.widgetsmall.wgBlank.SmallBlankWidget;
import com.alvotra.ioswidget.widgetsmall.wgBlank.SmallBlankWidgetBind;
import com.alvotra.ioswidget.widgetsmall.wgClock.SmallClockWidget;
import com.alvotra.ioswidget.widgetsmall.wgClock.SmallClockWidgetBind;
import com.alvotra.ioswidget.widgetsmall.wgCompass.SmallCompassWidget;
import com.alvotra.ioswidget.widgetsmall.wgCompass.SmallCompassWidgetBind;
import com.alvotra.ioswidget.widgetsmall.wgContact.SmallContactWidget;
import com.alvotra.ioswidget.widgetsmall.wgContact.SmallContactWidgetBind;
import com.alvotra.ioswidget.widgetsmall.wgCustomText.SmallCustomTextWidget;
import com.alvotra.ioswidget.widgetsmall.wgCustomText.SmallCustomTextWidgetBind;
import com.alvotra.ioswidget.widgetsmall.wgDailyQuote.SmallDailyQuoteWidget;
import com.alvotra.ioswidget.widgetsmall.wgDailyQuote.SmallDailyQuoteWidgetBind;
import com.alvotra.ioswidget.widgetsmall.wgDate.SmallDateWidget;
import com.alvotra.ioswidget.widgetsmall.wgDate.SmallDateWidgetBind;
import com.alvotra.ioswidget.widgetsmall.wgEvent.SmallEventWidget;
import com.alvotra.ioswidget.widgetsmall.wgEvent.SmallEventWidgetBind;
import com.alvotra.ioswidget.widgetsmall.wgFlashlight.SmallFlashlightWidget;
import com.alvotra.ioswidget.widgetsmall.wgFlashlight.SmallFlashlightWidgetBind;
import com.alvotra.ioswidget.widgetsmall.wgMap.SmallMapWidget;
import com.alvotra.ioswidget.widgetsmall.wgMap.SmallMapWidgetBind;
import com.alvotra.ioswidget.widgetsmall.wgMonth.SmallMonthWidget;
import com.alvotra.ioswidget.widgetsmall.wgMonth.SmallMonthWidgetBind;
import com.alvotra.ioswidget.widgetsmall.wgPhoto.SmallPhotoWidget;
import com.alvotra.ioswidget.widgetsmall.wgPhoto.SmallPhotoWidgetBind;
import com.alvotra.ioswidget.widgetsmall.wgSocial.SmallSocialWidget;
import com.alvotra.ioswidget.widgetsmall.wgSocial.SmallSocialWidgetBind;
import com.alvotra.ioswidget.widgetsmall.wgTime.SmallTimeWidget;
import com.alvotra.ioswidget.widgetsmall.wgTime.SmallTimeWidgetBind;
import com.alvotra.ioswidget.widgetsmall.wgWeather.SmallWeatherWidget;
import com.alvotra.ioswidget.widgetsmall.wgWeather.SmallWeatherWidgetBind;

import java.util.Set;

/**
 * Widget provider for the small size; every public static helper here works on the same
 * preferences file, so they can be called from outside the provider callbacks.
 */
public class IosWidgetSmall extends AppWidgetProvider {
	/**
	 * Builds and pushes the views for one placed widget: the preferences entry gives the key,
	 * AppWidgets gives the serialized widget for that key, and the marker inside that serialized
	 * string chooses which model class, layout and binder are used.
	 */
	public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
		String key = getSmallWidgetKey(context, appWidgetId);
		String widgetString = AppWidgets.get().getSmallWidgetFromId(key);
		// Fallback layout, kept when the string matches no marker, so the widget still gets a
		// valid view.
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.ios_widget42);
		// The first marker found decides the type, so this chain's order matters if one marker
		// ever occurs inside another's stored string. If none matches, the default layout stays.
		if (widgetString.contains("S!M!A!L!L!T!I!M!E!W!I!D!G!E!T")) {
			// A new Gson instance per call; the model type is fixed by the branch, not read from
			// the JSON.
			SmallTimeWidget widget = new Gson().fromJson(widgetString, SmallTimeWidget.class);
			views = new RemoteViews(context.getPackageName(), R.layout.bind_small_widget_time);
			SmallTimeWidgetBind.bind(views, widget, appWidgetId);
		} else if (widgetString.contains("S!M!A!L!L!C!L!O!C!K!W!I!D!G!E!T")) {
			SmallClockWidget widget = new Gson().fromJson(widgetString, SmallClockWidget.class);
			views = new RemoteViews(context.getPackageName(), R.layout.bind_small_widget_clock);
			SmallClockWidgetBind.bind(views, widget, appWidgetId);
		} else if (widgetString.contains("S!M!A!L!L!D!A!T!E!W!I!D!G!E!T")) {
			SmallDateWidget widget = new Gson().fromJson(widgetString, SmallDateWidget.class);
			// The date widget has two layouts: a first format containing "week" selects the week
			// layout and bindWeek, anything else the plain date layout.
			if (widget.getDateFormat().firstFormat.contains("week")) {
				views = new RemoteViews(context.getPackageName(), R.layout.bind_small_widget_date_week);
				SmallDateWidgetBind.bindWeek(views, widget, appWidgetId);
			} else {
				views = new RemoteViews(context.getPackageName(), R.layout.bind_small_widget_date);
				SmallDateWidgetBind.bind(views, widget, appWidgetId);
			}
		} else if (widgetString.contains("S!M!A!L!L!C!U!S!T!O!M!T!E!X!T!W!I!D!G!E!T")) {
			SmallCustomTextWidget widget = new Gson().fromJson(widgetString, SmallCustomTextWidget.class);
			views = new RemoteViews(context.getPackageName(), R.layout.bind_small_widget_custom_text);
			SmallCustomTextWidgetBind.bind(views, widget, appWidgetId);
		} else if (widgetString.contains("S!M!A!L!L!D!A!I!L!Y!Q!U!O!T!E!W!I!D!G!E!T")) {
			SmallDailyQuoteWidget widget = new Gson().fromJson(widgetString, SmallDailyQuoteWidget.class);
			views = new RemoteViews(context.getPackageName(), R.layout.bind_small_widget_daily_quote);
			SmallDailyQuoteWidgetBind.bind(views, widget, appWidgetId);
		} else if (widgetString.contains("S!M!A!L!L!P!H!O!T!O!W!I!D!G!E!T")) {
			SmallPhotoWidget widget = new Gson().fromJson(widgetString, SmallPhotoWidget.class);
			views = new RemoteViews(context.getPackageName(), R.layout.bind_small_widget_photo);
			SmallPhotoWidgetBind.bind(views, widget, appWidgetId);
		} else if (widgetString.contains("S!M!A!L!L!C!O!N!T!A!C!T!W!I!D!G!E!T")) {
			SmallContactWidget widget = new Gson().fromJson(widgetString, SmallContactWidget.class);
			views = new RemoteViews(context.getPackageName(), R.layout.bind_small_widget_contact);
			SmallContactWidgetBind.bind(views, widget, appWidgetId);
		} else if (widgetString.contains("S!M!A!L!L!B!A!T!T!E!R!Y!W!I!D!G!E!T")) {
			SmallBatteryWidget widget = new Gson().fromJson(widgetString, SmallBatteryWidget.class);
			views = new RemoteViews(context.getPackageName(), R.layout.bind_small_widget_battery);
			SmallBatteryWidgetBind.bind(views, widget, appWidgetId);
		} else if (widgetString.contains("S!M!A!L!L!F!L!A!S!H!L!I!G!H!T!W!I!D!G!E!T")) {
			SmallFlashlightWidget widget = new Gson().fromJson(widgetString, SmallFlashlightWidget.class);
			views = new RemoteViews(context.getPackageName(), R.layout.bind_small_widget_flashlight);
			SmallFlashlightWidgetBind.bind(views, widget, appWidgetId);
		} else if (widgetString.contains("S!M!A!L!L!B!L!A!N!K!W!I!D!G!E!T")) {
			SmallBlankWidget widget = new Gson().fromJson(widgetString, SmallBlankWidget.class);
			views = new RemoteViews(context.getPackageName(), R.layout.bind_small_widget_blank);
			SmallBlankWidgetBind.bind(views, widget, appWidgetId);
		} else if (widgetString.contains("S!M!A!L!L!C!O!M!P!A!S!S!W!I!D!G!E!T")) {
			SmallCompassWidget widget = new Gson().fromJson(widgetString, SmallCompassWidget.class);
			views = new RemoteViews(context.getPackageName(), R.layout.bind_small_widget_compass);
			SmallCompassWidgetBind.bind(views, widget, appWidgetId);
		} else if (widgetString.contains("S!M!A!L!L!S!O!C!I!A!L!W!I!D!G!E!T")) {
			SmallSocialWidget widget = new Gson().fromJson(widgetString, SmallSocialWidget.class);
			views = new RemoteViews(context.getPackageName(), R.layout.bind_small_widget_social);
			SmallSocialWidgetBind.bind(views, widget, appWidgetId);
		} else if (widgetString.contains("S!M!A!L!L!M!A!P!W!I!D!G!E!T")) {
			SmallMapWidget widget = new Gson().fromJson(widgetString, SmallMapWidget.class);
			views = new RemoteViews(context.getPackageName(), R.layout.bind_small_widget_map);
			SmallMapWidgetBind.bind(views, widget, appWidgetId);
		} else if (widgetString.contains("S!M!A!L!L!E!V!E!N!T!W!I!D!G!E!T")) {
			SmallEventWidget widget = new Gson().fromJson(widgetString, SmallEventWidget.class);
			views = new RemoteViews(context.getPackageName(), R.layout.bind_small_widget_event);
			SmallEventWidgetBind.bind(views, widget, appWidgetId);
		} else if (widgetString.contains("S!M!A!L!L!W!E!A!T!H!E!R!W!I!D!G!E!T")) {
			SmallWeatherWidget widget = new Gson().fromJson(widgetString, SmallWeatherWidget.class);
			views = new RemoteViews(context.getPackageName(), R.layout.bind_small_widget_weather);
			SmallWeatherWidgetBind.bind(views, widget, appWidgetId);
		} else if (widgetString.contains("S!M!A!L!L!M!O!N!T!H!W!I!D!G!E!T")) {
			SmallMonthWidget widget = new Gson().fromJson(widgetString, SmallMonthWidget.class);
			views = new RemoteViews(context.getPackageName(), R.layout.bind_small_widget_month);
			SmallMonthWidgetBind.bind(views, widget, appWidgetId);
		}
		// Reached on every path, including the fallback, so each call replaces whatever the widget
		// showed before.
		appWidgetManager.updateAppWidget(appWidgetId, views);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// Each id is rendered on its own; one id's stored entry does not affect another's.
		for (int appWidgetId : appWidgetIds) {
			updateAppWidget(context, appWidgetManager, appWidgetId);
		}
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		// Drops each deleted id's entry so the refresh scans below no longer try to re-render a
		// widget that is gone.
		for (int i : appWidgetIds)
			removeSmallWidget(context, i);

	}

	/**
	 * No setup or teardown when the first instance is added or the last removed; per-widget state
	 * lives only in the preferences entries.
	 */
	@Override
	public void onEnabled(Context context) {

	}

	@Override
	public void onDisabled(Context context) {

	}

	public static void removeSmallWidget(Context context, int widgettId) {
		// Same file name as every other helper here; the keys are widget ids written as decimal
		// strings.
		SharedPreferences oPreferences = context.getSharedPreferences("" + IosWidgetSmall.class.getSimpleName(), Context.MODE_PRIVATE);
		Editor oEditor = oPreferences.edit();
		oEditor.remove(widgettId + "");
		// apply() updates the in-memory preferences at once and writes to disk in the background.
		oEditor.apply();
	}

	public static void setSmallWidget(Context context, int widgettId, long idWidget, String data) {
		SharedPreferences oPreferences = context.getSharedPreferences("" + IosWidgetSmall.class.getSimpleName(), Context.MODE_PRIVATE);
		Editor oEditor = oPreferences.edit();
		// The external id goes before the first comma; data may itself contain commas because
		// readers only take element 0 of the split.
		oEditor.putString(widgettId + "", idWidget + "," + data).apply();
	}

	public static String getSmallWidgetKey(Context context, int widgettId) {
		SharedPreferences oPreferences = context.getSharedPreferences("" + IosWidgetSmall.class.getSimpleName(), Context.MODE_PRIVATE);
		try {
			// For "42,abc" this returns "42". With no entry the default "," splits to an empty
			// array, so index 0 throws and the catch falls through to "".
			return oPreferences.getString(widgettId + "", ",").split(",")[0];
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Empty key when the entry is missing or unreadable; updateAppWidget still runs with it.
		return "";
	}

	public static void updateBattery(Context context) {
		SharedPreferences oPreferences = context.getSharedPreferences("" + IosWidgetSmall.class.getSimpleName(), Context.MODE_PRIVATE);
		// Walks every stored entry; keys are the placed widget ids.
		Set<String> oSet = oPreferences.getAll().keySet();

		for (String item : oSet) {
			String data = oPreferences.getString(item, "");
			// Concatenation turns a null into the text "null", so the contains check below cannot
			// throw on a missing value.
			data = "" + data;
			// Tests the preferences value written by setSmallWidget, not the string from
			// AppWidgets, so the data saved there must carry the same marker for this refresh to
			// find the widget.
			if (data.contains("S!M!A!L!L!B!A!T!T!E!R!Y!W!I!D!G!E!T")) {
				try {
					AppWidgetManager loAppWidgetManager = AppWidgetManager.getInstance(context);
					// A key that is not a whole number makes parseInt throw; the catch skips that
					// entry and the loop goes on with the rest.
					IosWidgetSmall.updateAppWidget(context, loAppWidgetManager, Integer.parseInt(item));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void updateEvent(Context context) {
		SharedPreferences oPreferences = context.getSharedPreferences("" + IosWidgetSmall.class.getSimpleName(), Context.MODE_PRIVATE);
		Set<String> oSet = oPreferences.getAll().keySet();

		for (String item : oSet) {
			String data = oPreferences.getString(item, "");
			data = "" + data;
			// Same scan as updateBattery, selecting entries whose stored value carries the event
			// marker.
			if (data.contains("S!M!A!L!L!E!V!E!N!T!W!I!D!G!E!T")) {
				try {
					AppWidgetManager loAppWidgetManager = AppWidgetManager.getInstance(context);
					IosWidgetSmall.updateAppWidget(context, loAppWidgetManager, Integer.parseInt(item));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void updateFlashlight(Context context) {
		SharedPreferences oPreferences = context.getSharedPreferences("" + IosWidgetSmall.class.getSimpleName(), Context.MODE_PRIVATE);
		Set<String> oSet = oPreferences.getAll().keySet();

		for (String item : oSet) {
			String data = oPreferences.getString(item, "");
			data = "" + data;
			// Same scan again, for the flashlight marker; the re-render reads the current state
			// through the flashlight binder.
			if (data.contains("S!M!A!L!L!F!L!A!S!H!L!I!G!H!T!W!I!D!G!E!T")) {
				try {
					AppWidgetManager loAppWidgetManager = AppWidgetManager.getInstance(context);
					IosWidgetSmall.updateAppWidget(context, loAppWidgetManager, Integer.parseInt(item));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Re-renders every placed widget linked to one external widget id, for use after that widget's
	 * saved data changes.
	 */
	public static void updateWidget(Context context, long idWidget) {
		SharedPreferences oPreferences = context.getSharedPreferences("" + IosWidgetSmall.class.getSimpleName(), Context.MODE_PRIVATE);
		Set<String> oSet = oPreferences.getAll().keySet();

		for (String item : oSet) {
			String data = oPreferences.getString(item, "");
			data = "" + data;
			// A plain substring test on the whole stored value: for idWidget 12, entries "12,..."
			// and "112,..." both match, as does any entry whose data part contains "12".
			if (data.contains(idWidget + "")) {
				try {
					AppWidgetManager loAppWidgetManager = AppWidgetManager.getInstance(context);
					IosWidgetSmall.updateAppWidget(context, loAppWidgetManager, Integer.parseInt(item));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
