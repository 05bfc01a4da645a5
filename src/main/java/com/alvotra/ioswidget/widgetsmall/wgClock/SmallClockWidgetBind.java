/*
 * Draws a SmallClockWidget in two places. bind(FrameLayout...) inflates the same cell layout the
 * editor grid uses into a preview frame, and bind(RemoteViews...) fills the views of the
 * home-screen widget. Both show the clock face chosen by the type, and neither changes the widget
 * object.
 */
package com.alvotra.ioswidget.widgetsmall.wgClock;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.alvotra.ioswidget.App;
import com.alvotra.ioswidget.R;
import com.alvotra.ioswidget.activities.MainActivity;

public class SmallClockWidgetBind {

    public static void bind(FrameLayout frameWidgetItem, SmallClockWidget item, int size) {

        @SuppressLint("InflateParams") View view = LayoutInflater.from(frameWidgetItem.getContext()).inflate(R.layout.fragment_small_widget_clock_item, null);
        frameWidgetItem.addView(view);

        View vClock0 = view.findViewById(R.id.clock_0);
        View vClock1 = view.findViewById(R.id.clock_1);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        FrameLayout frame = view.findViewById(R.id.frame);
        CardView cvBackground = view.findViewById(R.id.cv_background);
        CardView cvBorder = view.findViewById(R.id.cv_border);

        // Makes the preview square at the given pixel size.
        frame.getLayoutParams().width = size;
        frame.getLayoutParams().height = size;
        tvTitle.setVisibility(View.GONE);
        if (item.getType() == 0) {
            vClock0.setVisibility(View.VISIBLE);
            vClock1.setVisibility(View.GONE);
        } else {
            vClock0.setVisibility(View.GONE);
            vClock1.setVisibility(View.VISIBLE);
        }

        cvBackground.setCardBackgroundColor(item.getBackGroundColor());
        cvBorder.setCardBackgroundColor(item.getBorderColor());

        // Clears any background so no selection frame shows around the preview.
        frame.setBackgroundResource(0);


    }

    public static void bind(RemoteViews remoteView, SmallClockWidget item, int requestCode) {

        remoteView.setInt(R.id.img_background, "setColorFilter", item.getBackGroundColor());
        // With no border color, the border image is tinted like the background and is then hidden
        // further down by alpha 0.
        if (item.getBorderColor() == 0) {
            remoteView.setInt(R.id.img_border, "setColorFilter", item.getBackGroundColor());
        } else {
            remoteView.setInt(R.id.img_border, "setColorFilter", item.getBorderColor());
        }

        // The image alpha comes from the color's alpha channel, e.g. 0x80FFFFFF gives 128, so
        // translucent colors stay translucent on the home screen.
        remoteView.setInt(R.id.img_background, "setAlpha", Color.alpha(item.getBackGroundColor()));
        if (item.getBorderColor() == 0) {
            remoteView.setInt(R.id.img_border, "setAlpha", 0);
        } else {
            remoteView.setInt(R.id.img_border, "setAlpha", Color.alpha(item.getBorderColor()));
        }

        // type indexes the two-entry array, so it must be 0 or 1.
        remoteView.setInt(getIdClock()[item.getType()], "setVisibility", View.VISIBLE);


        Intent intent = new Intent(App.get(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("widgetId", item.getId());

        // Extras are ignored when PendingIntents are matched, so the caller's requestCode is what
        // keeps one widget's click intent apart from another's; FLAG_CANCEL_CURRENT drops an older
        // matching one so the new widgetId extra takes effect.
        PendingIntent pendingIntent = PendingIntent.getActivity(App.get(), requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        remoteView.setOnClickPendingIntent(R.id.frame, pendingIntent);

    }


    private static int[] getIdClock() {
        return new int[]{
                R.id.clock_0,
                R.id.clock_1,
        };
    }
}
