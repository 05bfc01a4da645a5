/*
 * Handles a widget tap broadcast in four steps: it toggles the flashlight, saves the new on/off
 * flag through FlashlightHelper, refreshes the small widget, and then opens FlashlightActivity.
 */
package com.alvotra.ioswidget.services;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alvotra.ioswidget.App;
import com.alvotra.ioswidget.activities.FlashlightActivity;
import com.alvotra.ioswidget.wgsize.IosWidgetSmall;
import com.alvotra.ioswidget.widgetsmall.wgFlashlight.FlashlightHelper;

public class FlashlightReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int mAppWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        // A broadcast without a widget id is ignored, so nothing is toggled.
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) return;
        // The saved state picks the direction, and setFlashlight then stores the opposite value.
        if (FlashlightHelper.isFlashlightOn(context)) {
            FlashlightHelper.off(context);
            FlashlightHelper.setFlashlight(context, false);
        } else {
            FlashlightHelper.on(context);
            FlashlightHelper.setFlashlight(context, true);
        }
        IosWidgetSmall.updateFlashlight(context);
        Intent flashlightIntent = new Intent(App.get(), FlashlightActivity.class);
        flashlightIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // NEW_TASK is needed because a receiver context is not an activity, and CLEAR_TASK
        // replaces any existing task of that activity.
        flashlightIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(flashlightIntent);
    }

}
