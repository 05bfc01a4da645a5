/*
 * Draws a large photo widget by delegating to MediumPhotoWidgetBind. It either inflates a preview
 * into an in-app container or fills RemoteViews for the home screen, doubling the size in each
 * dimension.
 */
package com.alvotra.ioswidget.widgetlarge.wgPhoto;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import com.alvotra.ioswidget.App;
import com.alvotra.ioswidget.R;
import com.alvotra.ioswidget.widgetmedium.wgPhoto.MediumPhotoWidgetBind;

/**
 * The large photo widget uses the medium photo layouts with a square frame and a square crop.
 */
public class LargePhotoWidgetBind {

    public static void bind(LinearLayout container, LargePhotoWidget widget, int size) {
        // Inflating with no parent drops the root's XML layout params, so the container's default
        // params apply once the view is added.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_medium_widget_photo_item, null);
        container.addView(view);
        // A size of 100 gives a 200 by 200 preview.
        MediumPhotoWidgetBind.bindPreview(view, widget.getPhotoFormat().timeFormat, widget.getPhotoUri(), widget.getFontPosition(),
                widget.getTintColor(), widget.getBackGroundColor(), widget.getBorderColor(), size * 2, size * 2);
    }

    public static void bind(RemoteViews remoteViews, LargePhotoWidget widget, int idWidget) {
        // The size here comes from App.get().smallSize, not from a parameter. The background color
        // is not passed, while the text size, widget id and idWidget are.
        MediumPhotoWidgetBind.bindRemote(remoteViews, widget.getId(), widget.getPhotoFormat().timeFormat, widget.getPhotoUri(), widget.getFontPosition(),
                widget.getTintColor(), widget.getBorderColor(), widget.getTextSize(), App.get().smallSize * 2, App.get().smallSize * 2, idWidget);
    }
}
