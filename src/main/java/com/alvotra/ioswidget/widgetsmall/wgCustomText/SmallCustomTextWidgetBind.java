/*
 * Renders a SmallCustomTextWidget either as an in-app preview inside a FrameLayout or into
 * home-screen RemoteViews, where a tap opens MainActivity with the widget id. The preview sets the
 * typeface directly. The RemoteViews layout holds one TextView per font, and getIdCustomText maps
 * the font index to the view that gets the text, color, size and visibility. A border color of 0
 * means no border here as well.
 */
package com.alvotra.ioswidget.widgetsmall.wgCustomText;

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

public class SmallCustomTextWidgetBind {
    public static void bind(FrameLayout rootView, SmallCustomTextWidget item, int size) {
        View viewCustomText = LayoutInflater.from(rootView.getContext()).inflate(R.layout.fragment_small_widget_custom_text_item, null);
        rootView.addView(viewCustomText);
        TextView tvCustomText = viewCustomText.findViewById(R.id.tv_custom_text);
        TextView tv_app_title = viewCustomText.findViewById(R.id.tv_title);
        FrameLayout frame = viewCustomText.findViewById(R.id.frame);
        CardView cv_background = viewCustomText.findViewById(R.id.cv_background);
        CardView cv_border = viewCustomText.findViewById(R.id.cv_border);

        // Uniform auto-size from 1 to 10000 dp in 1 dp steps lets the text grow to fill its view.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvCustomText, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);

        // Makes the frame a square of size by size pixels.
        frame.getLayoutParams().width = size;
        frame.getLayoutParams().height = size;

        tvCustomText.setText(item.getText());
        tv_app_title.setVisibility(View.GONE);

        // Font 0 uses the system default; any other index is read from Utils.getFonts().
        if (item.getFontPosition() == 0) {
            tvCustomText.setTypeface(Typeface.DEFAULT);
        } else {
            tvCustomText.setTypeface(ResourcesCompat.getFont(rootView.getContext(), Utils.getFonts()[item.getFontPosition()]));
        }

        tvCustomText.setTextColor(item.getTintColor());
        cv_background.setCardBackgroundColor(item.getBackGroundColor());
        cv_border.setCardBackgroundColor(item.getBorderColor());
        frame.setBackgroundResource(0);
    }

    /**
     * id serves as the PendingIntent request code, so each home-screen widget keeps its own tap
     * intent.
     */
    public static void bind(RemoteViews remoteViews, SmallCustomTextWidget item, int id) {
        // Any fontPosition above 13 throws ArrayIndexOutOfBoundsException here.
        remoteViews.setTextColor(getIdCustomText()[item.getFontPosition()], item.getTintColor());
        remoteViews.setInt(R.id.img_background, "setColorFilter", item.getBackGroundColor());
        // A border color of 0 borrows the background tint, and its alpha is set to 0 below, so no
        // border is drawn.
        if (item.getBorderColor() == 0) {
            remoteViews.setInt(R.id.img_border, "setColorFilter", item.getBackGroundColor());
        } else {
            remoteViews.setInt(R.id.img_border, "setColorFilter", item.getBorderColor());
        }
        // The view's alpha comes from the color's alpha channel, e.g. 0x80000000 gives 128.
        remoteViews.setInt(R.id.img_background, "setAlpha", Color.alpha(item.getBackGroundColor()));
        if (item.getBorderColor() == 0) {
            remoteViews.setInt(R.id.img_border, "setAlpha", 0);
        } else {
            remoteViews.setInt(R.id.img_border, "setAlpha", Color.alpha(item.getBorderColor()));
        }

        // Only the TextView for the chosen font is made visible; the others keep the layout's
        // visibility.
        remoteViews.setInt(getIdCustomText()[item.getFontPosition()], "setVisibility", View.VISIBLE);
        remoteViews.setTextViewText(getIdCustomText()[item.getFontPosition()], item.getText());
        // Shows 80% of the stored size in sp, e.g. 25 becomes 20.
        remoteViews.setTextViewTextSize(getIdCustomText()[item.getFontPosition()], TypedValue.COMPLEX_UNIT_SP, (float) (item.getTextSize() * 0.80));
        Intent configIntent = new Intent(App.get(), MainActivity.class);
        configIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        configIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        configIntent.putExtra("widgetId", item.getId());
        // FLAG_CANCEL_CURRENT cancels any earlier intent with this request code, so the current
        // widgetId extra is delivered.
        PendingIntent pendingIntent = PendingIntent.getActivity(App.get(), id, configIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.frame, pendingIntent);
    }

    /**
     * Builds a new 14-entry array on each call, indexed by fontPosition.
     */
    private static int[] getIdCustomText() {
        return new int[]{
                R.id.tv_custom_text_0,
                R.id.tv_custom_text_1,
                R.id.tv_custom_text_2,
                R.id.tv_custom_text_3,
                R.id.tv_custom_text_4,
                R.id.tv_custom_text_5,
                R.id.tv_custom_text_6,
                R.id.tv_custom_text_7,
                R.id.tv_custom_text_8,
                R.id.tv_custom_text_9,
                R.id.tv_custom_text_10,
                R.id.tv_custom_text_11,
                R.id.tv_custom_text_12,
                R.id.tv_custom_text_13
        };
    }
}
