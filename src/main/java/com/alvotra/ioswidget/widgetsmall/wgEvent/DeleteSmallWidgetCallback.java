/*
 * Runs when MyAds calls back from the delete button: removes the fragment's small widget from
 * AppWidgets by its id, tells the activity to refresh that id, then returns to the main screen.
 */
package com.alvotra.ioswidget.widgetsmall.wgEvent;

import com.alvotra.ioswidget.ads.Callback;
import com.alvotra.ioswidget.helpers.AppWidgets;

class DeleteSmallWidgetCallback implements Callback {

    final SmallWidgetEventFragment fragment;

    DeleteSmallWidgetCallback(SmallWidgetEventFragment smallWidgetEventFragment) {
        this.fragment = smallWidgetEventFragment;
    }

    @Override
    public void callBack(Object result, int code) {
        AppWidgets.get().deleteSmallWidget(fragment.smallEventWidget.getId());
        fragment.activity.update(fragment.smallEventWidget.getId());
        fragment.activity.goMain();
    }
}
