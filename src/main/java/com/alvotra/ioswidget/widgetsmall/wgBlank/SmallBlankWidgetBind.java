package com.alvotra.ioswidget.widgetsmall.wgBlank;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import androidx.cardview.widget.CardView;

import com.alvotra.ioswidget.App;
import com.alvotra.ioswidget.R;
import com.alvotra.ioswidget.activities.MainActivity;

/**
 * Draws a blank widget (background and border only) into an in-app FrameLayout preview or into
 * home-screen RemoteViews.
 */
public class SmallBlankWidgetBind {

    /**
     * size is used as both the width and the height of the inner frame, so the preview is square.
     */
    public static void bind(FrameLayout layout, SmallBlankWidget myWidget, int size) {
        View view = LayoutInflater.from(layout.getContext()).inflate(R.layout.fragment_small_widget_blank_item, null);
        layout.addView(view);
        FrameLayout frame = view.findViewById(R.id.frame);
        CardView cvBackground = view.findViewById(R.id.cv_background);
        CardView cvBorder = view.findViewById(R.id.cv_border);
        frame.getLayoutParams().width = size;
        frame.getLayoutParams().height = size;
        view.findViewById(R.id.tv_title).setVisibility(View.GONE);
        cvBackground.setCardBackgroundColor(myWidget.getBackGroundColor());
        cvBorder.setCardBackgroundColor(myWidget.getBorderColor());
        frame.setBackgroundResource(0);
    }

    /**
     * req is the PendingIntent request code, one per home widget.
     */
    public static void bind(RemoteViews rv, SmallBlankWidget myWidget, int req) {
        rv.setInt(R.id.img_background, "setColorFilter", myWidget.getBackGroundColor());
        rv.setInt(R.id.img_background, "setAlpha", Color.alpha(myWidget.getBackGroundColor()));
        // A border color of 0 means no border: the border takes the background tint and alpha 0.
        if (myWidget.getBorderColor() == 0) {
            rv.setInt(R.id.img_border, "setColorFilter", myWidget.getBackGroundColor());
            rv.setInt(R.id.img_border, "setAlpha", 0);
        } else {
            rv.setInt(R.id.img_border, "setColorFilter", myWidget.getBorderColor());
            rv.setInt(R.id.img_border, "setAlpha", Color.alpha(myWidget.getBorderColor()));
        }
        Intent intent = new Intent(App.get(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("widgetId", myWidget.getId());
        PendingIntent pt = PendingIntent.getActivity(App.get(), req, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        rv.setOnClickPendingIntent(R.id.frame, pt);
    }
}
