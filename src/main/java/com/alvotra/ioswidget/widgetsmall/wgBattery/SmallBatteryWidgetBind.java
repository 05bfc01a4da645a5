/*
 * Renders a small battery widget, reading the charge once per bind from the sticky battery
 * broadcast, so the shown percent stays as it was until the widget is bound again. The preview
 * inflates a square item, and the remote path shows one of fourteen text views chosen by font
 * position. Both paths tint the battery icon with the text color. In the remote path a tap on the
 * frame opens MainActivity with the widget id.
 */
package com.alvotra.ioswidget.widgetsmall.wgBattery;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.TextViewCompat;

import com.alvotra.ioswidget.App;
import com.alvotra.ioswidget.R;
import com.alvotra.ioswidget.activities.MainActivity;
import com.alvotra.ioswidget.utils.Utils;

/**
 * Draws a battery widget into an in-app FrameLayout preview or into home-screen RemoteViews.
 */
public class SmallBatteryWidgetBind {

    /**
     * size is used as both the width and the height of the inner frame, so the preview is square.
     */
    public static void bind(FrameLayout layout, SmallBatteryWidget myWidget, int size) {
        // Inflated with a null parent, so the item gets the default layout params from addView.
        View view = LayoutInflater.from(layout.getContext()).inflate(R.layout.fragment_small_widget_battery_item, null);
        layout.addView(view);
        TextView tvBattery = view.findViewById(R.id.tv_battery);
        ImageView imgBattery = view.findViewById(R.id.img_type_battery);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        FrameLayout frame = view.findViewById(R.id.frame);
        CardView cvBackground = view.findViewById(R.id.cv_background);
        CardView cvBorder = view.findViewById(R.id.cv_border);
        // Auto-size from 1 to 10000 dip lets the percent fill the square frame at any size.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvBattery, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
        frame.getLayoutParams().width = size;
        frame.getLayoutParams().height = size;
        tvBattery.setText(getLevelText());
        tvTitle.setVisibility(View.GONE);
        // Font 0 is the system default typeface; other positions index Utils.getFonts().
        if (myWidget.getFontPosition() == 0) {
            tvBattery.setTypeface(Typeface.DEFAULT);
        } else {
            tvBattery.setTypeface(ResourcesCompat.getFont(layout.getContext(), Utils.getFonts()[myWidget.getFontPosition()]));
        }
        tvBattery.setTextColor(myWidget.getTintColor());
        // The battery icon takes the text color, so icon and text always match.
        imgBattery.setColorFilter(myWidget.getTintColor());
        cvBackground.setCardBackgroundColor(myWidget.getBackGroundColor());
        cvBorder.setCardBackgroundColor(myWidget.getBorderColor());
        frame.setBackgroundResource(0);
    }

    /**
     * req is the PendingIntent request code, one per home widget.
     */
    public static void bind(RemoteViews rv, SmallBatteryWidget myWidget, int req) {
        // Must be 0–13, or the lookup throws ArrayIndexOutOfBoundsException.
        int text = getIdBattery()[myWidget.getFontPosition()];
        rv.setTextColor(text, myWidget.getTintColor());
        rv.setInt(R.id.img_type_battery, "setColorFilter", myWidget.getTintColor());
        rv.setInt(R.id.img_background, "setColorFilter", myWidget.getBackGroundColor());
        // A border color of 0 means no border: the border takes the background tint and alpha 0.
        if (myWidget.getBorderColor() == 0) {
            rv.setInt(R.id.img_border, "setColorFilter", myWidget.getBackGroundColor());
            rv.setInt(R.id.img_border, "setAlpha", 0);
        } else {
            rv.setInt(R.id.img_border, "setColorFilter", myWidget.getBorderColor());
            rv.setInt(R.id.img_border, "setAlpha", Color.alpha(myWidget.getBorderColor()));
        }
        // Alpha comes from the background color's alpha byte; for example, 0x80000000 gives 128.
        rv.setInt(R.id.img_background, "setAlpha", Color.alpha(myWidget.getBackGroundColor()));
        rv.setInt(text, "setVisibility", View.VISIBLE);
        rv.setTextViewText(text, getLevelText());
        // Scaled by 0.8, so a stored 20 sp becomes 16 sp; an unset size of 0 is applied as 0 sp.
        rv.setTextViewTextSize(text, TypedValue.COMPLEX_UNIT_SP, (float) (myWidget.getTextSize() * 0.8));
        Intent intent = new Intent(App.get(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("widgetId", myWidget.getId());
        // FLAG_CANCEL_CURRENT replaces an earlier PendingIntent with the same request code, so the
        // tap carries this widget's id.
        PendingIntent pt = PendingIntent.getActivity(App.get(), req, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        rv.setOnClickPendingIntent(R.id.frame, pt);
    }

    /**
     * The charge in percent from the sticky ACTION_BATTERY_CHANGED broadcast, for example level 45
     * of scale 50 gives "90%"; "--%" while no such broadcast has been sent.
     */
    private static String getLevelText() {
        // A null receiver makes registerReceiver return the last sticky intent without registering
        // anything, so there is nothing to unregister.
        Intent battery = App.get().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Either extra may be missing and default to -1; a zero scale is caught here before it is
        // used as a divisor.
        if (level < 0 || scale <= 0) return "--%";
        // Integer division truncates; for example, level 1 of scale 3 gives "33%".
        return level * 100 / scale + "%";
    }

    /**
     * Index order must match font positions 0..13.
     */
    private static int[] getIdBattery() {
        // A new array on each call; index i is the text view for font position i.
        return new int[]{R.id.tv_battery_0, R.id.tv_battery_1, R.id.tv_battery_2, R.id.tv_battery_3,
                R.id.tv_battery_4, R.id.tv_battery_5, R.id.tv_battery_6, R.id.tv_battery_7,
                R.id.tv_battery_8, R.id.tv_battery_9, R.id.tv_battery_10, R.id.tv_battery_11,
                R.id.tv_battery_12, R.id.tv_battery_13};
    }
}
