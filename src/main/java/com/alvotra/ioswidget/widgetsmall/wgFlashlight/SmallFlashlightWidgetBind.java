/*
 * Draws a SmallFlashlightWidget in two ways: as an inflated view inside a FrameLayout for in-app
 * previews, and into RemoteViews for the home-screen widget. The RemoteViews path chooses its
 * colours and icon from the flag kept by FlashlightHelper, and sends a tap to FlashlightReceiver
 * along with the widget id.
 */
package com.alvotra.ioswidget.widgetsmall.wgFlashlight;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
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
import com.alvotra.ioswidget.services.FlashlightReceiver;

public class SmallFlashlightWidgetBind {

    /**
     * Preview only: it always shows the saved colours, never reads the torch flag, and uses
     * widgetsize in pixels for both width and height.
     */
    public static void bind(FrameLayout parent, SmallFlashlightWidget smallFlashlightWidget, int widgetsize) {


        // Inflated with no root and then added to the parent, while the inner frame keeps the
        // layout params from the layout file that are resized below.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_small_widget_flashlight_item, null);
        parent.addView(v);
        ImageView img_flashlight = (ImageView) v.findViewById(R.id.img_flashlight);
        TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
        FrameLayout frame = (FrameLayout) v.findViewById(R.id.frame);
        CardView cv_background = (CardView) v.findViewById(R.id.cv_background);
        CardView cv_border = (CardView) v.findViewById(R.id.cv_border);

        frame.getLayoutParams().width = widgetsize;
        frame.getLayoutParams().height = widgetsize;
        tv_title.setVisibility(View.GONE);
        img_flashlight.setColorFilter(smallFlashlightWidget.getTintColor());
        cv_background.setCardBackgroundColor(smallFlashlightWidget.getBackGroundColor());
        cv_border.setCardBackgroundColor(smallFlashlightWidget.getBorderColor());
        // Clears the frame's background so that only the two cards show.
        frame.setBackgroundResource(0);


    }

    /**
     * When the stored flag is on, the background turns white and the icon green with the on icon;
     * otherwise the saved background and tint colours are used with the off icon.
     */
    public static void bind(RemoteViews remoteViews, SmallFlashlightWidget smallFlashlightWidget, int appWidgetId) {
        boolean isOn = FlashlightHelper.isFlashlightOn(App.get());
        if (isOn) {
            remoteViews.setInt(R.id.img_background, "setColorFilter", Color.WHITE);
            // A border colour of 0 means no border: the border is tinted with the background
            // colour, and its alpha is set to 0 further down.
            if (smallFlashlightWidget.getBorderColor() == 0) {
                remoteViews.setInt(R.id.img_border, "setColorFilter", smallFlashlightWidget.getBackGroundColor());
            } else {
                remoteViews.setInt(R.id.img_border, "setColorFilter", smallFlashlightWidget.getBorderColor());
            }

            remoteViews.setInt(R.id.img_flashlight, "setColorFilter", Color.GREEN);
            remoteViews.setImageViewResource(R.id.img_flashlight, R.drawable.ic_flashlight);

        } else {
            remoteViews.setInt(R.id.img_background, "setColorFilter", smallFlashlightWidget.getBackGroundColor());
            if (smallFlashlightWidget.getBorderColor() == 0) {
                remoteViews.setInt(R.id.img_border, "setColorFilter", smallFlashlightWidget.getBackGroundColor());
            } else {
                remoteViews.setInt(R.id.img_border, "setColorFilter", smallFlashlightWidget.getBorderColor());
            }
            remoteViews.setInt(R.id.img_flashlight, "setColorFilter", smallFlashlightWidget.getTintColor());
            remoteViews.setImageViewResource(R.id.img_flashlight, R.drawable.ic_flashlight_off);
        }
        // Transparency comes from each colour's alpha byte (0 to 255), even when the flag is on
        // and the fill is white; for example, a background of 0x80FFFFFF gives setAlpha(128).
        remoteViews.setInt(R.id.img_background, "setAlpha", Color.alpha(smallFlashlightWidget.getBackGroundColor()));
        if (smallFlashlightWidget.getBorderColor() == 0) {
            remoteViews.setInt(R.id.img_border, "setAlpha", 0);
        } else {
            remoteViews.setInt(R.id.img_border, "setAlpha", Color.alpha(smallFlashlightWidget.getBorderColor()));
        }

        Intent intent = new Intent(App.get(), FlashlightReceiver.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // The widget id is the request code, so each widget instance gets its own PendingIntent,
        // and FLAG_CANCEL_CURRENT replaces any earlier one so the extra stays current.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(App.get(), appWidgetId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.frame, pendingIntent);
    }
}
