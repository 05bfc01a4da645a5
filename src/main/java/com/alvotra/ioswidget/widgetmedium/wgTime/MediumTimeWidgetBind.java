/*
 * Renders a medium time widget as an in-app preview or as home-screen RemoteViews. The preview
 * reuses the small time item layout at twice the width and shows the time formatted once, while
 * the remote path gives one of fourteen clock views the widget's pattern through the TextClock
 * format setters, so the time keeps updating on the home screen. Both paths take the text,
 * background and border colors from the same MediumTimeWidget fields, and the remote path makes a
 * tap on the frame open MainActivity with the widget id.
 */
package com.alvotra.ioswidget.widgetmedium.wgTime;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.TextViewCompat;

import com.alvotra.ioswidget.App;
import com.alvotra.ioswidget.R;
import com.alvotra.ioswidget.activities.MainActivity;
import com.alvotra.ioswidget.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MediumTimeWidgetBind {

    /**
     * The preview is size * 2 wide and size high, the shape of the editor's time items. Each call
     * adds another view to linearLayout.
     */
    public static void bind(LinearLayout linearLayout, MediumTimeWidget timeWidget, int size) {
        // Uses the small widget's time item; only the frame size set below makes it medium.
        View view = LayoutInflater.from(linearLayout.getContext()).inflate(R.layout.fragment_small_widget_time_item, null);
        linearLayout.addView(view);

        TextView tc_time = view.findViewById(R.id.tc_time);
        TextView tv_title = view.findViewById(R.id.tv_title);
        FrameLayout frame = view.findViewById(R.id.frame);
        CardView cv_background = view.findViewById(R.id.cv_background);
        CardView cv_border = view.findViewById(R.id.cv_border);

        // Auto-size lets the time text fill the 2:1 frame whatever size is passed in.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tc_time, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);

        frame.getLayoutParams().width = size * 2;
        frame.getLayoutParams().height = size;
        tc_time.setText(new SimpleDateFormat(timeWidget.getTimeFormat().format, Locale.getDefault()).format(new Date()));
        tv_title.setVisibility(View.GONE);

        // Font 0 is the system default typeface; other positions index Utils.getFonts().
        if (timeWidget.getFontPosition() == 0) {
            tc_time.setTypeface(Typeface.DEFAULT);
        } else {
            tc_time.setTypeface(ResourcesCompat.getFont(linearLayout.getContext(), Utils.getFonts()[timeWidget.getFontPosition()]));
        }

        tc_time.setTextColor(timeWidget.getTintColor());
        cv_background.setCardBackgroundColor(timeWidget.getBackGroundColor());
        cv_border.setCardBackgroundColor(timeWidget.getBorderColor());
        frame.setBackgroundResource(0);
    }

    /**
     * fontPosition picks which of the 14 clock views is tinted, shown and sized, so it must be
     * within 0–13.
     */
    public static void bind(RemoteViews remoteViews, MediumTimeWidget timeWidget, int requestCode) {
        int idTime = getIdTextTime()[timeWidget.getFontPosition()];
        remoteViews.setTextColor(idTime, timeWidget.getTintColor());
        // The color filter tints the background. Alpha is set separately from the color's alpha
        // byte, so for example 0x80000000 gives alpha 128 and a translucent background stays
        // translucent.
        remoteViews.setInt(R.id.img_background, "setColorFilter", timeWidget.getBackGroundColor());
        remoteViews.setInt(R.id.img_background, "setAlpha", Color.alpha(timeWidget.getBackGroundColor()));
        // A border color of 0 means no border: the border image gets alpha 0.
        if (timeWidget.getBorderColor() == 0) {
            remoteViews.setInt(R.id.img_border, "setColorFilter", timeWidget.getBackGroundColor());
            remoteViews.setInt(R.id.img_border, "setAlpha", 0);
        } else {
            remoteViews.setInt(R.id.img_border, "setColorFilter", timeWidget.getBorderColor());
            remoteViews.setInt(R.id.img_border, "setAlpha", Color.alpha(timeWidget.getBorderColor()));
        }
        remoteViews.setInt(idTime, "setVisibility", View.VISIBLE);
        // The same pattern for both setters, so the device's 12/24-hour setting does not change it.
        remoteViews.setCharSequence(idTime, "setFormat12Hour", timeWidget.getTimeFormat().format);
        remoteViews.setCharSequence(idTime, "setFormat24Hour", timeWidget.getTimeFormat().format);
        // Scaled by 0.8, so a stored 25 sp becomes 20 sp; a size that was never set (0) is applied
        // as 0 sp.
        remoteViews.setTextViewTextSize(idTime, TypedValue.COMPLEX_UNIT_SP, (float) (timeWidget.getTextSize() * 0.8));

        Intent openAppIntent = new Intent(App.get(), MainActivity.class);
        openAppIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        openAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The widget id is sent as a long extra named widgetId.
        openAppIntent.putExtra("widgetId", timeWidget.getId());
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with the same request code, so
        // the tap carries this widget's current id.
        PendingIntent pendingIntent = PendingIntent.getActivity(App.get(), requestCode, openAppIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.frame, pendingIntent);
    }

    /**
     * Index order matches font positions.
     */
    private static int[] getIdTextTime() {
        return new int[]{R.id.tc_time_0, R.id.tc_time_1, R.id.tc_time_2, R.id.tc_time_3,
                R.id.tc_time_4, R.id.tc_time_5, R.id.tc_time_6, R.id.tc_time_7,
                R.id.tc_time_8, R.id.tc_time_9, R.id.tc_time_10, R.id.tc_time_11,
                R.id.tc_time_12, R.id.tc_time_13};
    }
}
