/*
 * Paints a SmallMapWidget's colours onto two kinds of view. The FrameLayout overload inflates the
 * in-app preview layout into a root and tints it. The RemoteViews overload styles the home-screen
 * views and attaches a tap action that opens a map view. Both only read the widget and never
 * change it.
 */
package com.alvotra.ioswidget.widgetsmall.wgMap;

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

public class SmallMapWidgetBind {
    /**
     * The view is inflated without a parent and then added to root. The frame is sized to a square
     * of side size pixels, the title is hidden and the selection background is cleared, so only
     * the widget shows.
     */
    public static void bind(FrameLayout root, SmallMapWidget small, int size) {
        View view = LayoutInflater.from(root.getContext()).inflate(R.layout.fragment_small_widget_map_item, null);
        root.addView(view);
        ImageView imageView = view.findViewById(R.id.img_flashlight);
        TextView textView = view.findViewById(R.id.tv_title);
        FrameLayout frame = view.findViewById(R.id.frame);
        CardView cardBg = view.findViewById(R.id.cv_background);
        CardView cardboder = view.findViewById(R.id.cv_border);
        frame.getLayoutParams().width = size;
        frame.getLayoutParams().height = size;
        textView.setVisibility(View.GONE);
        imageView.setColorFilter(small.getTintColor());
        cardBg.setCardBackgroundColor(small.getBackGroundColor());
        cardboder.setCardBackgroundColor(small.getBorderColor());
        frame.setBackgroundResource(0);
    }

    /**
     * pending is the PendingIntent request code. With FLAG_CANCEL_CURRENT, binding again with the
     * same code replaces the earlier tap action, while different codes keep separate ones.
     */
    public static void bind(RemoteViews remoteViews, SmallMapWidget small, int pending) {
        remoteViews.setInt(R.id.img_background, "setColorFilter", small.getBackGroundColor());
        // With a border of 0, the border image takes the background tint and gets alpha 0 below,
        // so it vanishes. Any other border value supplies both the tint and the alpha.
        if(small.getBorderColor() == 0){
            remoteViews.setInt(R.id.img_border, "setColorFilter", small.getBackGroundColor());
        }else {
            remoteViews.setInt(R.id.img_border, "setColorFilter", small.getBorderColor());
        }
        // The image alpha comes from the colour's own alpha channel, so a background of 0x80000000
        // draws at 128 of 255.
        remoteViews.setInt(R.id.img_background, "setAlpha", Color.alpha(small.getBackGroundColor()));
        if (small.getBorderColor() == 0) {
            remoteViews.setInt(R.id.img_border, "setAlpha", 0);
        } else
            remoteViews.setInt(R.id.img_border, "setAlpha", Color.alpha(small.getBorderColor()));


        remoteViews.setInt(R.id.img_map, "setColorFilter", small.getTintColor());
        // The ACTION_VIEW intent is limited to the maps app package and carries the widget id as a
        // long extra. NEW_TASK with CLEAR_TASK starts it in a fresh task from the widget host.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage("com.google.android.apps.maps");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("widgetId", small.getId());
        remoteViews.setOnClickPendingIntent(R.id.frame, PendingIntent.
                getActivity(App.get(), pending, intent, PendingIntent.FLAG_CANCEL_CURRENT));
    }
}
