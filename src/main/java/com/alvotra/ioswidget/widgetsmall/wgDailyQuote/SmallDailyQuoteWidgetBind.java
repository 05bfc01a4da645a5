/*
 * Renders a SmallDailyQuoteWidget in two ways: by inflating a live preview into a FrameLayout, or
 * by filling a RemoteViews for the home screen. Both paths pick a random quote from QuoteData and
 * apply the widget's font, tint, background and border. The RemoteViews path also wires a tap that
 * opens MainActivity with the widget id.
 */
package com.alvotra.ioswidget.widgetsmall.wgDailyQuote;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.Random;

public class SmallDailyQuoteWidgetBind {

    /**
     * Preview path: inflates the item layout, sizes it to a size by size square, and styles it
     * from myWidget.
     */
    public static void bind(FrameLayout layout, SmallDailyQuoteWidget myWidget, int size) {
        // It is inflated with no parent, so addView below is what attaches it to layout.
        View view = LayoutInflater.from(layout.getContext()).inflate(R.layout.fragment_small_widget_daily_quote_item, null);
        layout.addView(view);
        TextView tvText = view.findViewById(R.id.tv_daily_quote);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        FrameLayout frame = view.findViewById(R.id.frame);
        CardView cvBackground = view.findViewById(R.id.cv_background);
        CardView cvBorder = view.findViewById(R.id.cv_border);
        // Auto-sizing from 1 to 10000 dp in 1 dp steps lets the quote shrink or grow to fill the
        // square.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvText, 1,  10000, 1, TypedValue.COMPLEX_UNIT_DIP);
        // The frame's existing params object is edited in place to give it equal width and height.
        ViewGroup.LayoutParams params = frame.getLayoutParams();
        params.width = size;
        params.height = size;
        Random random = new Random();
        // A new random index is drawn on each bind, so each redraw can show a different quote;
        // nextInt throws if the quote list is empty.
        tvText.setText(QuoteData.get().gets().get(random.nextInt(QuoteData.get().gets().size())).getQuote());
        tvTitle.setVisibility(View.GONE);
        // Font position 0 means the system default typeface; any other value indexes
        // Utils.getFonts().
        if (myWidget.getFontPosition() == 0) {
            tvText.setTypeface(Typeface.DEFAULT);
        } else {
            tvText.setTypeface(ResourcesCompat.getFont(layout.getContext(), Utils.getFonts()[myWidget.getFontPosition()]));
        }
        tvText.setTextColor(myWidget.getTintColor());
        cvBackground.setCardBackgroundColor(myWidget.getBackGroundColor());
        cvBorder.setCardBackgroundColor(myWidget.getBorderColor());
        frame.setBackgroundResource(0);
    }

    /**
     * Home-screen path: the layout has one quote view per font, and the font position picks which
     * one is shown, so it must lie from 0 to 13.
     */
    public static void bind(RemoteViews rv, SmallDailyQuoteWidget myWidget, int req) {
        rv.setTextColor(getIdDailyQuote()[myWidget.getFontPosition()], myWidget.getTintColor());
        rv.setInt(R.id.img_background, "setColorFilter", myWidget.getBackGroundColor());
        // With border 0 the border image is tinted like the background and then given alpha 0
        // below, which hides it.
        if (myWidget.getBorderColor()==0) {
            rv.setInt(R.id.img_border, "setColorFilter", myWidget.getBackGroundColor());
        } else {
            rv.setInt(R.id.img_border, "setColorFilter", myWidget.getBorderColor());
        }
        // The background image's alpha is taken from the background color, so a half-transparent
        // color (alpha 128) gives alpha 128.
        rv.setInt(R.id.img_background, "setAlpha", android.graphics.Color.alpha(myWidget.getBackGroundColor()));
        if (myWidget.getBorderColor() == 0) {
            rv.setInt(R.id.img_border, "setAlpha", 0);
        } else {
            rv.setInt(R.id.img_border, "setAlpha", android.graphics.Color.alpha(myWidget.getBorderColor()));
        }
        Random random = new Random();
        rv.setInt(getIdDailyQuote()[myWidget.getFontPosition()], "setVisibility", View.VISIBLE);
        rv.setTextViewText(getIdDailyQuote()[myWidget.getFontPosition()], QuoteData.get().gets().get(random.nextInt(QuoteData.get().gets().size())).getQuote());
        // The stored size is scaled by 0.8 before use, so a text size of 20 becomes 16 sp.
        rv.setTextViewTextSize(getIdDailyQuote()[myWidget.getFontPosition()], TypedValue.COMPLEX_UNIT_SP, (float) (myWidget.getTextSize() * 0.8));
        Intent intent1 = new Intent(App.get(), MainActivity.class);
        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent1.putExtra("widgetId",  myWidget.getId());
        // req is the request code, so widgets bound with different req values get separate
        // PendingIntents; FLAG_CANCEL_CURRENT replaces any earlier one with the same code.
        PendingIntent pt = PendingIntent.getActivity(App.get(),req, intent1, PendingIntent.FLAG_CANCEL_CURRENT);
        rv.setOnClickPendingIntent(R.id.frame, pt);

    }

    /**
     * Returns a new array on each call, with one view id for each of the 14 font positions.
     */
    private static int[] getIdDailyQuote() {
        return new int[] {
                R.id.tv_daily_quote_0,
                R.id.tv_daily_quote_1,
                R.id.tv_daily_quote_2,
                R.id.tv_daily_quote_3,
                R.id.tv_daily_quote_4,
                R.id.tv_daily_quote_5,
                R.id.tv_daily_quote_6,
                R.id.tv_daily_quote_7,
                R.id.tv_daily_quote_8,
                R.id.tv_daily_quote_9,
                R.id.tv_daily_quote_10,
                R.id.tv_daily_quote_11,
                R.id.tv_daily_quote_12,
                R.id.tv_daily_quote_13
        };
    }
}
