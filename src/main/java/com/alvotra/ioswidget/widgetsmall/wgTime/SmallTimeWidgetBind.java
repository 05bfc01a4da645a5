/*
 * Draws a SmallTimeWidget in two forms: as an inflated view inside a FrameLayout for in-app
 * previews, and onto RemoteViews for the home screen. Both read the same model fields.
 * fontPosition picks a typeface from Utils.getFonts() in the preview but one of fourteen prebuilt
 * clock views in the RemoteViews layout, so a valid position must fit both. Tapping the home
 * screen widget launches MainActivity carrying the widget's id.
 */
package com.alvotra.ioswidget.widgetsmall.wgTime;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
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
import com.alvotra.ioswidget.activities.MainActivity;
import com.alvotra.ioswidget.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SmallTimeWidgetBind {


    /**
     * size is used as both width and height, so the preview is always square. Each call adds
     * another view to frameLayout, so repeated calls stack previews.
     */
    public static void bind(FrameLayout frameLayout, SmallTimeWidget timeWidget,int size){
        // Inflated without a parent, so the root's layout attributes are not applied; the view
        // takes the FrameLayout's default parameters when added.
        View view = LayoutInflater.from(frameLayout.getContext()).inflate(R.layout.fragment_small_widget_time_item,null);
        frameLayout.addView(view);

        TextView tc_time = view.findViewById(R.id.tc_time);
        TextView tv_title = view.findViewById(R.id.tv_title);
        FrameLayout frame = view.findViewById(R.id.frame);

        CardView cv_background = view.findViewById(R.id.cv_background);
        CardView cv_border = view.findViewById(R.id.cv_border);

        // Uniform autosizing from 1 to 10000 dp in steps of 1 lets the text grow to fill whatever
        // square size gives.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tc_time, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);

        frame.getLayoutParams().width = size;
        frame.getLayoutParams().height = size;
        // An invalid pattern makes SimpleDateFormat throw IllegalArgumentException here.
        tc_time.setText(new SimpleDateFormat(timeWidget.getTimeFormat().format, Locale.getDefault()).format(new Date()));


        tv_title.setVisibility(View.GONE);

        // Position 0 uses the system typeface rather than the first entry of Utils.getFonts(); any
        // other position must be a valid index into that array.
        if (timeWidget.getFontPosition() == 0) {
            tc_time.setTypeface(Typeface.DEFAULT);
        }else {
            tc_time.setTypeface(ResourcesCompat.getFont(frameLayout.getContext(), Utils.getFonts()[timeWidget.getFontPosition()]));
        }

        tc_time.setTextColor(timeWidget.getTintColor());
        cv_background.setCardBackgroundColor(timeWidget.getBackGroundColor());
        cv_border.setCardBackgroundColor(timeWidget.getBorderColor());
        // Removes the frame's own background so only the two card colours show.
        frame.setBackgroundResource(0);
    }

    /**
     * requestCode separates this widget's PendingIntent from other widgets' intents, so each tap
     * delivers its own id.
     */
    public static void bind(RemoteViews remoteViews, SmallTimeWidget timeWidget,int requestCode){
        // fontPosition must be 0 to 13 to index getIdTextTime(); any other value throws
        // ArrayIndexOutOfBoundsException.
        remoteViews.setTextColor(getIdTextTime()[timeWidget.getFontPosition()], timeWidget.getTintColor());
        remoteViews.setInt(R.id.img_background,"setColorFilter", timeWidget.getBackGroundColor());

        // A border colour of 0 reuses the background colour, and the alpha step below then hides
        // the border image entirely.
        if(timeWidget.getBorderColor() == 0){
            remoteViews.setInt(R.id.img_border,"setColorFilter", timeWidget.getBackGroundColor());
        }else {
            remoteViews.setInt(R.id.img_border,"setColorFilter", timeWidget.getBorderColor());
        }

        // The image alpha comes from the colour's alpha channel; for example, #80000000 gives 128
        // of 255.
        remoteViews.setInt(R.id.img_background, "setAlpha", Color.alpha(timeWidget.getBackGroundColor()));
        if(timeWidget.getBorderColor() == 0){
            remoteViews.setInt(R.id.img_border, "setAlpha", 0);
        }else {
            remoteViews.setInt(R.id.img_border, "setAlpha", Color.alpha(timeWidget.getBorderColor()));
        }
        // Only the chosen clock view is made visible; the others keep whatever visibility the
        // layout gives them.
        remoteViews.setInt(getIdTextTime()[timeWidget.getFontPosition()],"setVisibility",View.VISIBLE);
        // The same pattern is set for both modes, so the device's 12/24-hour setting does not
        // change what is shown.
        remoteViews.setCharSequence(getIdTextTime()[timeWidget.getFontPosition()], "setFormat12Hour", timeWidget.getTimeFormat().format);
        remoteViews.setCharSequence(getIdTextTime()[timeWidget.getFontPosition()], "setFormat24Hour", timeWidget.getTimeFormat().format);

        // Drawn at 80 percent of the stored size in sp; for example, 40 becomes 32, and an unset
        // size of 0 stays 0.
        remoteViews.setTextViewTextSize(getIdTextTime()[timeWidget.getFontPosition()], TypedValue.COMPLEX_UNIT_SP, (float) (timeWidget.getTextSize() * 0.8));
        //PendingIntent
        Intent openAppIntent = new Intent(App.get(), MainActivity.class);
        // Together with NEW_TASK, this clears any existing task of the app before MainActivity
        // starts.
        openAppIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        openAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        openAppIntent.putExtra("widgetId", timeWidget.getId());
        // CANCEL_CURRENT drops a previous intent with the same requestCode, so the new widgetId
        // extra is the one delivered.
        PendingIntent pendingIntent = PendingIntent.getActivity(App.get(), requestCode, openAppIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.frame,pendingIntent);
    }

    /**
     * Builds a new array on each call; position n maps to tc_time_n.
     */
    private static int[] getIdTextTime() {
        return new int[]{R.id.tc_time_0, R.id.tc_time_1, R.id.tc_time_2, R.id.tc_time_3,
                R.id.tc_time_4, R.id.tc_time_5, R.id.tc_time_6, R.id.tc_time_7,
                R.id.tc_time_8, R.id.tc_time_9, R.id.tc_time_10, R.id.tc_time_11,
                R.id.tc_time_12, R.id.tc_time_13};
    }

}
