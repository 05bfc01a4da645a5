/*
 * Draws a SmallEventWidget either as a live preview added to a FrameLayout or into RemoteViews for
 * the home screen. Both paths show today's full weekday name and the two-digit day of month, and
 * both apply the widget's tint, background and border colours. The preview sizes a square frame,
 * auto-sizes its text and sets typefaces directly. The RemoteViews path instead picks one view per
 * role from 14-entry id tables indexed by the font position. It then fills in text, sizes and
 * today's calendar event, and makes a tap open the calendar.
 */
package com.alvotra.ioswidget.widgetsmall.wgEvent;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.TextViewCompat;

import com.alvotra.ioswidget.App;
import com.alvotra.ioswidget.R;
import com.alvotra.ioswidget.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SmallEventWidgetBind {
    /**
     * size is used for both width and height, giving a square. It is written straight into the
     * layout params, which are in pixels.
     */
    public static void bind(FrameLayout parent, SmallEventWidget smallEventWidget, int size) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_small_widget_event_item, null);
        parent.addView(view);
        TextView tv_day = view.findViewById(R.id.tv_day);
        TextView tv_date = view.findViewById(R.id.tv_date);
        TextView tv_event = view.findViewById(R.id.tv_event);
        TextView tv_title = view.findViewById(R.id.tv_title);
        FrameLayout mLayout = view.findViewById(R.id.frame);
        CardView cv_background = view.findViewById(R.id.cv_background);
        CardView cv_border = view.findViewById(R.id.cv_border);
        mLayout.getLayoutParams().width = size;
        mLayout.getLayoutParams().height = size;
        tv_title.setVisibility(View.GONE);

        // Auto-size text to fit the TextView
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_day, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_date, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_event, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);

        // Set text
        tv_day.setText((new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date())));
        // dd is the two-digit day of month, e.g. 05; the line above uses the full weekday name in
        // the default locale.
        tv_date.setText((new SimpleDateFormat("dd", Locale.getDefault()).format(new Date())));

        // Set font
        if (smallEventWidget.getFontPosition()==0){
            tv_day.setTypeface(Typeface.DEFAULT);
            tv_date.setTypeface(Typeface.DEFAULT);
            tv_event.setTypeface(Typeface.DEFAULT);
        }else {
            // Any non-zero position indexes Utils.getFonts() and must be below its length;
            // position 0 takes the default-typeface branch above.
            tv_date.setTypeface(ResourcesCompat.getFont(parent.getContext(), Utils.getFonts()[smallEventWidget.getFontPosition()]));
            tv_day.setTypeface(ResourcesCompat.getFont(parent.getContext(), Utils.getFonts()[smallEventWidget.getFontPosition()]));
            tv_event.setTypeface(ResourcesCompat.getFont(parent.getContext(), Utils.getFonts()[smallEventWidget.getFontPosition()]));
        }

        // Set color
        tv_day.setTextColor(smallEventWidget.getTintColor());
        tv_date.setTextColor(smallEventWidget.getTintColor());
        tv_event.setTextColor(smallEventWidget.getTintColor());
        cv_background.setCardBackgroundColor(smallEventWidget.getBackGroundColor());
        cv_border.setCardBackgroundColor(smallEventWidget.getBorderColor());
        // Resource 0 clears any background drawable on the frame, so the two cards are its only
        // fill.
        mLayout.setBackgroundResource(0);
    }

    /**
     * fontPosition must be 0 to 13, the length of each id table, or the lookups throw.
     */
    public static void bind(RemoteViews remoteViews, SmallEventWidget smallEventWidget, int requestCode) {
        remoteViews.setTextColor(getIdDate()[smallEventWidget.getFontPosition()], smallEventWidget.getTintColor());
        remoteViews.setTextColor(getIdDay()[smallEventWidget.getFontPosition()], smallEventWidget.getTintColor());
        remoteViews.setTextColor(getIdEvent()[smallEventWidget.getFontPosition()], smallEventWidget.getTintColor());
        // Colour goes in through setColorFilter and opacity separately through setAlpha; a
        // background of 0x80000000 gives alpha 128.
        remoteViews.setInt(R.id.img_background, "setColorFilter", smallEventWidget.getBackGroundColor());
        // Border colour 0 tints the border with the background colour and, below, sets its alpha
        // to 0, so no border shows.
        if (smallEventWidget.getBorderColor()==0){
            remoteViews.setInt(R.id.img_border, "setColorFilter", smallEventWidget.getBackGroundColor());
        }else {
            remoteViews.setInt(R.id.img_border, "setColorFilter", smallEventWidget.getBorderColor());
        }
        remoteViews.setInt(R.id.img_background, "setAlpha", Color.alpha(smallEventWidget.getBackGroundColor()));
        if (smallEventWidget.getBorderColor()==0){
            remoteViews.setInt(R.id.img_border, "setAlpha", 0);
        }else {
            remoteViews.setInt(R.id.img_border, "setAlpha", Color.alpha(smallEventWidget.getBorderColor()));
        }
        // Only the views for the chosen position are made visible; the other sets keep whatever
        // the layout defines.
        remoteViews.setInt(getIdDate()[smallEventWidget.getFontPosition()], "setVisibility", View.VISIBLE);
        remoteViews.setInt(getIdDay()[smallEventWidget.getFontPosition()], "setVisibility", View.VISIBLE);
        remoteViews.setInt(getIdEvent()[smallEventWidget.getFontPosition()], "setVisibility", View.VISIBLE);

        // The format setters are TextClock methods, so these ids must be TextClocks. The
        // date-named view gets the weekday and the day-named view the day of month, the reverse of
        // the preview.
        remoteViews.setCharSequence(getIdDate()[smallEventWidget.getFontPosition()], "setFormat12Hour", "EEEE");
        remoteViews.setCharSequence(getIdDate()[smallEventWidget.getFontPosition()], "setFormat24Hour", "EEEE");
        remoteViews.setCharSequence(getIdDay()[smallEventWidget.getFontPosition()], "setFormat12Hour", "dd");
        remoteViews.setCharSequence(getIdDay()[smallEventWidget.getFontPosition()], "setFormat24Hour", "dd");
        // The same patterns are also set as plain text, formatted at this moment in the default
        // locale.
        remoteViews.setTextViewText(getIdDate()[smallEventWidget.getFontPosition()], new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date()));
        remoteViews.setTextViewText(getIdDay()[smallEventWidget.getFontPosition()], new SimpleDateFormat("dd",Locale.getDefault()).format(new Date()));
        // The calendar query runs on the calling thread at every bind.
        remoteViews.setTextViewText(getIdEvent()[smallEventWidget.getFontPosition()], EventUtils.getTodayEvent());
        // Sizes are the stored values times 0.8 in sp: 20 gives 16sp, and an unset 0 gives 0sp.
        remoteViews.setTextViewTextSize(getIdDate()[smallEventWidget.getFontPosition()], TypedValue.COMPLEX_UNIT_SP, (float) (smallEventWidget.getTextSize1()*0.8));
        remoteViews.setTextViewTextSize(getIdDay()[smallEventWidget.getFontPosition()], TypedValue.COMPLEX_UNIT_SP, (float) (smallEventWidget.getTextSize2()*0.8));
        remoteViews.setTextViewTextSize(getIdEvent()[smallEventWidget.getFontPosition()], TypedValue.COMPLEX_UNIT_SP, (float) (smallEventWidget.getTextSize3()*0.8));

        // A tap on the frame sends ACTION_VIEW for the calendar provider URI with a "time" path.
        Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
        builder.appendPath("time");
        Intent i = new Intent(Intent.ACTION_VIEW, builder.build());
        // FLAG_CANCEL_CURRENT cancels any existing PendingIntent matching this request code and
        // intent before making the new one; a distinct requestCode gives a separate PendingIntent.
        remoteViews.setOnClickPendingIntent(R.id.frame, PendingIntent.getActivity(App.get(), requestCode, i, PendingIntent.FLAG_CANCEL_CURRENT));
    }

    /**
     * Each table is built anew on every call; entry i is the id with suffix i, looked up by font
     * position, giving 14 entries from 0 to 13.
     */
    private static int[] getIdDate() {
        return new int[]{R.id.tv_date_0, R.id.tv_date_1, R.id.tv_date_2, R.id.tv_date_3, R.id.tv_date_4, R.id.tv_date_5, R.id.tv_date_6, R.id.tv_date_7, R.id.tv_date_8, R.id.tv_date_9, R.id.tv_date_10, R.id.tv_date_11, R.id.tv_date_12, R.id.tv_date_13};
    }
    private static int[] getIdDay() {
        return new int[]{R.id.tv_day_0, R.id.tv_day_1, R.id.tv_day_2, R.id.tv_day_3, R.id.tv_day_4, R.id.tv_day_5, R.id.tv_day_6, R.id.tv_day_7, R.id.tv_day_8, R.id.tv_day_9, R.id.tv_day_10, R.id.tv_day_11, R.id.tv_day_12, R.id.tv_day_13};
    }
    private static int[] getIdEvent() {
        return new int[]{R.id.tv_event_0, R.id.tv_event_1, R.id.tv_event_2, R.id.tv_event_3, R.id.tv_event_4, R.id.tv_event_5, R.id.tv_event_6, R.id.tv_event_7, R.id.tv_event_8, R.id.tv_event_9, R.id.tv_event_10, R.id.tv_event_11, R.id.tv_event_12, R.id.tv_event_13};
    }
}
