/*
 * Draws a SmallSocialWidget's colours onto two targets: an inflated in-app preview added to a
 * FrameLayout, and a home-screen RemoteViews. The RemoteViews version also makes a tap open
 * SocialActivity carrying the widget's id. Both methods only read the model's getters and never
 * change it.
 */
package com.alvotra.ioswidget.widgetsmall.wgSocial;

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
import com.alvotra.ioswidget.activities.SocialActivity;

public class SmallSocialWidgetBind {
    /**
     * The size value becomes both the width and the height of the frame, so the preview is always
     * square.
     */
    public static void bind(FrameLayout layout, SmallSocialWidget object, int size) {

        View view = LayoutInflater.from(layout.getContext()).inflate(R.layout.fragment_small_widget_social_item, null);
        layout.addView(view);
        ImageView imageView = view.findViewById(R.id.img_flashlight);
        TextView textView = view.findViewById(R.id.tv_title);
        FrameLayout frame = view.findViewById(R.id.frame);
        CardView cvBg = view.findViewById(R.id.cv_background);
        CardView cvBorder = view.findViewById(R.id.cv_border);
        frame.getLayoutParams().width= size;
        frame.getLayoutParams().height = size;

        // Only the tinted icon and card colours show in the preview; the title is hidden.
        textView.setVisibility(View.GONE);
        imageView.setColorFilter(object.getTintColor());
        cvBg.setCardBackgroundColor(object.getBackGroundColor());
        cvBorder.setCardBackgroundColor(object.getBorderColor());
        // Resource id 0 clears any background the frame's layout sets, leaving the card colours
        // visible.
        frame.setBackgroundResource(0);
    }

    public static void bind(RemoteViews view, SmallSocialWidget object, int appWidgetId) {
        view.setInt(R.id.img_background, "setColorFilter", object.getBackGroundColor());
        // A border colour of 0 means no border: the border image takes the background tint here
        // and alpha 0 below, so it is invisible.
        if (object.getBorderColor() == 0) {
            view.setInt(R.id.img_border, "setColorFilter", object.getBackGroundColor());
        } else {
            view.setInt(R.id.img_border, "setColorFilter", object.getBorderColor());
        }
        view.setInt(R.id.img_social, "setColorFilter", object.getTintColor());

        // Color.alpha returns the top byte of the ARGB int, from 0 to 255; for example, 0x80FFFFFF
        // gives 128, a half-transparent background.
        view.setInt(R.id.img_background, "setAlpha", Color.alpha(object.getBackGroundColor()));
        if (object.getBorderColor() == 0) {
            view.setInt(R.id.img_border, "setAlpha", 0);
        } else {
            view.setInt(R.id.img_border, "setAlpha", Color.alpha(object.getBorderColor()));
        }


        Intent intent = new Intent(App.get(), SocialActivity.class);
        // With NEW_TASK, CLEAR_TASK clears any existing task for SocialActivity before it starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Passes the model's long id, not the system appWidgetId.
        intent.putExtra("widgetId", object.getId());

        // Using appWidgetId as the request code keeps each placed widget's PendingIntent separate,
        // and CANCEL_CURRENT replaces an older one so the new extra is used.
        PendingIntent pendingIntent = PendingIntent.getActivity(App.get(), appWidgetId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        view.setOnClickPendingIntent(R.id.frame, pendingIntent);
    }
}
