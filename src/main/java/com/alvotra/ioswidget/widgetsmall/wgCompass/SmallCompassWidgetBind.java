/*
 * Applies a SmallCompassWidget's colours to two kinds of view: a layout inflated into a
 * FrameLayout for in-app previews, and a RemoteViews for the home-screen widget. The RemoteViews
 * path also makes a tap open CompassActivity with the widget's id.
 */
package com.alvotra.ioswidget.widgetsmall.wgCompass;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.alvotra.ioswidget.App;
import com.alvotra.ioswidget.R;
import com.alvotra.ioswidget.activities.CompassActivity;

public class SmallCompassWidgetBind {

    public static void bind(FrameLayout container, SmallCompassWidget widget, int size) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View view = inflater.inflate(R.layout.fragment_small_widget_compass_item, null);
        container.addView(view);

        ImageView imgCompass = view.findViewById(R.id.img_flashlight);
        TextView txtTitle = view.findViewById(R.id.tv_title);
        FrameLayout baseView = view.findViewById(R.id.frame);
        CardView cvBackground = view.findViewById(R.id.cv_background);
        CardView border = view.findViewById(R.id.cv_border);

        // Sizes the square frame by changing its existing layout params in place; the change
        // applies at the next layout pass.
        baseView.getLayoutParams().width = size;
        baseView.getLayoutParams().height = size;

        txtTitle.setVisibility(View.GONE);
        imgCompass.setColorFilter(widget.getTintColor());
        cvBackground.setCardBackgroundColor(widget.getBackGroundColor());
        border.setCardBackgroundColor(widget.getBorderColor());

        baseView.setBackgroundResource(0);
    }

    public static void bind(RemoteViews container, SmallCompassWidget widget, int code) {
        // RemoteViews cannot hold view objects, so colours are applied by naming the ImageView
        // setter to call on each target view.
        container.setInt(R.id.img_background, "setColorFilter", widget.getBackGroundColor());
        // A border colour of 0 means no border: the border image gets the background tint here,
        // and alpha 0 below, so it is hidden.
        if (widget.getBorderColor() == 0) {
            container.setInt(R.id.img_border, "setColorFilter", widget.getBackGroundColor());
        } else {
            container.setInt(R.id.img_border, "setColorFilter", widget.getBorderColor());
        }

        // The colour filter is applied separately from opacity, so the alpha channel of the colour
        // (0 to 255) is passed to setAlpha on its own.
        container.setInt(R.id.img_background, "setAlpha", Color.alpha(widget.getBackGroundColor()));
        if (widget.getBorderColor() == 0) {
            container.setInt(R.id.img_border, "setAlpha", 0);
        } else {
            container.setInt(R.id.img_border, "setAlpha", Color.alpha(widget.getBorderColor()));
        }

        container.setInt(R.id.img_compass, "setColorFilter", widget.getTintColor());

        Intent intent = new Intent(App.get(), CompassActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("widgetId", widget.getId());
        // code is the request code, which keeps the pending intents of different widgets apart.
        // FLAG_CANCEL_CURRENT replaces any earlier intent with the same code, so the latest
        // widgetId extra is the one delivered.
        container.setOnClickPendingIntent(R.id.frame, PendingIntent.getActivity(App.get(), code, intent,
                PendingIntent.FLAG_CANCEL_CURRENT));
    }
}
