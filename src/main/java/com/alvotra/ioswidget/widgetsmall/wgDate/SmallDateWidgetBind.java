/*
 * Renders a SmallDateWidget as a live preview in a FrameLayout or as a home-screen RemoteViews.
 * The preview formats the date once with SimpleDateFormat, or shows "WEEK" and the week number.
 * The RemoteViews bind passes the patterns to the layout's clock views so they render the date
 * themselves. bindWeek instead writes fixed week text. Each RemoteViews path picks its views by
 * font position, tints the background and border images, and wires a tap that opens MainActivity
 * with the widget id.
 */
package com.alvotra.ioswidget.widgetsmall.wgDate;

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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SmallDateWidgetBind {

    /**
     * Preview path: inflates the two-row item layout, sizes it to a size by size square, and fills
     * the rows from the widget's DateFormat.
     */
    public static void bind(FrameLayout layout, SmallDateWidget myWidget, int size) {
        View view = LayoutInflater.from(layout.getContext()).inflate(R.layout.fragment_small_widget_date_item, null);
        // The view is inflated with no parent, so this call is what attaches it.
        layout.addView(view);
        TextView tvText1 = view.findViewById(R.id.tv_calendar_1);
        TextView tvText2 = view.findViewById(R.id.tv_calendar_2);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        FrameLayout frame = view.findViewById(R.id.frame);
        CardView cvBackground = view.findViewById(R.id.cv_background);
        CardView cvBorder = view.findViewById(R.id.cv_border);
        // Both rows auto-size from 1 to 10000 dp so the text fills the square frame.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvText1, 1,  10000, 1, TypedValue.COMPLEX_UNIT_DIP);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvText2, 1,  10000, 1, TypedValue.COMPLEX_UNIT_DIP);
        // The frame's existing params object is edited in place to make it square.
        ViewGroup.LayoutParams params = frame.getLayoutParams();
        params.width = size;
        params.height = size;

        // A first pattern of exactly "week" is a marker rather than a date pattern: row one shows
        // "WEEK" and row two shows the week number from a Calendar in the default locale and time
        // zone.
        if (myWidget.getDateFormat().firstFormat.equals("week")) {
            tvText1.setVisibility(View.VISIBLE);
            tvText2.setVisibility(View.VISIBLE);
            tvText1.setText("WEEK");
            tvText2.setText(String.valueOf(Calendar.getInstance().get(Calendar.WEEK_OF_YEAR)));
        } else {
            tvText1.setVisibility(View.VISIBLE);
            // One-line formats hide the second row, but its text is still formatted; an invalid
            // pattern in either field makes the SimpleDateFormat constructor throw.
            tvText2.setVisibility(myWidget.getDateFormat().line == 1 ? View.GONE : View.VISIBLE);
            // The text is formatted once at bind time, so the preview does not change until it is
            // bound again.
            tvText1.setText(new SimpleDateFormat(myWidget.getDateFormat().firstFormat, Locale.getDefault()).format(new Date()));
            tvText2.setText(new SimpleDateFormat(myWidget.getDateFormat().endFormat, Locale.getDefault()).format(new Date()));
        }
        tvTitle.setVisibility(View.GONE);
        // Font position 0 means the system default typeface; other values index Utils.getFonts()
        // and apply the same font to both rows.
        if (myWidget.getFontPosition() == 0) {
            tvText1.setTypeface(Typeface.DEFAULT);
            tvText2.setTypeface(Typeface.DEFAULT);
        } else {
            tvText1.setTypeface(ResourcesCompat.getFont(layout.getContext(), Utils.getFonts()[myWidget.getFontPosition()]));
            tvText2.setTypeface(ResourcesCompat.getFont(layout.getContext(), Utils.getFonts()[myWidget.getFontPosition()]));
        }
        tvText1.setTextColor(myWidget.getTintColor());
        tvText2.setTextColor(myWidget.getTintColor());
        cvBackground.setCardBackgroundColor(myWidget.getBackGroundColor());
        cvBorder.setCardBackgroundColor(myWidget.getBorderColor());
        frame.setBackgroundResource(0);
    }

    /**
     * Home-screen path for date patterns: the font position picks one view pair from the two id
     * tables, so it must lie from 0 to 13.
     */
    public static void bind(RemoteViews rv, SmallDateWidget myWidget, int req) {
        rv.setTextColor(getIdTextDate1()[myWidget.getFontPosition()], myWidget.getTintColor());
        rv.setTextColor(getIdTextDate2()[myWidget.getFontPosition()], myWidget.getTintColor());
        rv.setInt(R.id.img_background, "setColorFilter", myWidget.getBackGroundColor());
        // With border 0 the border image is tinted like the background and then given alpha 0,
        // which hides it.
        if (myWidget.getBorderColor() == 0) {
            rv.setInt(R.id.img_border, "setColorFilter", myWidget.getBackGroundColor());
        } else {
            rv.setInt(R.id.img_border, "setColorFilter", myWidget.getBorderColor());
        }
        // The background image's alpha is the background color's alpha channel, for example 255
        // for an opaque color.
        rv.setInt(R.id.img_background, "setAlpha", android.graphics.Color.alpha(myWidget.getBackGroundColor()));
        if (myWidget.getBorderColor() == 0) {
            rv.setInt(R.id.img_border, "setAlpha", 0);
        } else {
            rv.setInt(R.id.img_border, "setAlpha", android.graphics.Color.alpha(myWidget.getBorderColor()));
        }
        rv.setInt(getIdTextDate1()[myWidget.getFontPosition()], "setVisibility", View.VISIBLE);
        // Only a two-line format turns on the second row and its container c2; otherwise they keep
        // whatever visibility the layout gives them.
        if (myWidget.getDateFormat().line == 2) {
            rv.setInt(getIdTextDate2()[myWidget.getFontPosition()], "setVisibility", View.VISIBLE);
            rv.setInt(R.id.c2, "setVisibility", View.VISIBLE);
        }
        // The patterns go to the views through setFormat12Hour and setFormat24Hour, so the views
        // render and refresh the date themselves. Because the same pattern is used for both, the
        // device's 12 or 24 hour setting does not change the output.
        rv.setCharSequence(getIdTextDate1()[myWidget.getFontPosition()], "setFormat12Hour", myWidget.getDateFormat().firstFormat);
        rv.setCharSequence(getIdTextDate1()[myWidget.getFontPosition()], "setFormat24Hour", myWidget.getDateFormat().firstFormat);
        rv.setCharSequence(getIdTextDate2()[myWidget.getFontPosition()], "setFormat12Hour", myWidget.getDateFormat().endFormat);
        rv.setCharSequence(getIdTextDate2()[myWidget.getFontPosition()], "setFormat24Hour", myWidget.getDateFormat().endFormat);

        // Both rows use the stored size scaled by 0.8, so 20 becomes 16 sp.
        rv.setTextViewTextSize(getIdTextDate1()[myWidget.getFontPosition()], TypedValue.COMPLEX_UNIT_SP, (float) (myWidget.getTextSize() * 0.8));
        rv.setTextViewTextSize(getIdTextDate2()[myWidget.getFontPosition()], TypedValue.COMPLEX_UNIT_SP, (float) (myWidget.getTextSize() * 0.8));

        Intent intent1 = new Intent(App.get(), MainActivity.class);
        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent1.putExtra("widgetId", myWidget.getId());
        // req keeps PendingIntents for different widgets apart; FLAG_CANCEL_CURRENT replaces an
        // earlier one with the same request code.
        PendingIntent pt = PendingIntent.getActivity(App.get(), req, intent1, PendingIntent.FLAG_CANCEL_CURRENT);
        rv.setOnClickPendingIntent(R.id.frame, pt);

    }
    /**
     * Week variant of the home-screen bind: it writes "WEEK" and the current week number as plain
     * text, computed at bind time, so the number changes only when this is called again.
     */
    public static void bindWeek(RemoteViews rv, SmallDateWidget myWidget, int req) {
        rv.setTextColor(getIdTextDate1()[myWidget.getFontPosition()], myWidget.getTintColor());
        rv.setTextColor(getIdTextDate2()[myWidget.getFontPosition()], myWidget.getTintColor());
        rv.setInt(R.id.img_background, "setColorFilter", myWidget.getBackGroundColor());
        if (myWidget.getBorderColor() == 0) {
            rv.setInt(R.id.img_border, "setColorFilter", myWidget.getBackGroundColor());
        } else {
            rv.setInt(R.id.img_border, "setColorFilter", myWidget.getBorderColor());
        }
        rv.setInt(R.id.img_background, "setAlpha", android.graphics.Color.alpha(myWidget.getBackGroundColor()));
        // Same border rule as the other bind: alpha 0 when the border is 0, otherwise the border
        // color's alpha.
        rv.setInt(R.id.img_border, "setAlpha", myWidget.getBorderColor() == 0 ? 0 : android.graphics.Color.alpha(myWidget.getBorderColor()));
        rv.setInt(getIdTextDate1()[myWidget.getFontPosition()], "setVisibility", View.VISIBLE);
        // Both rows are always shown here, whatever the DateFormat's line value.
        rv.setInt(getIdTextDate2()[myWidget.getFontPosition()], "setVisibility", View.VISIBLE);
        rv.setTextViewText(getIdTextDate1()[myWidget.getFontPosition()], "WEEK");
        rv.setTextViewText(getIdTextDate2()[myWidget.getFontPosition()],  String.valueOf(Calendar.getInstance().get(Calendar.WEEK_OF_YEAR)));

        rv.setTextViewTextSize(getIdTextDate1()[myWidget.getFontPosition()], TypedValue.COMPLEX_UNIT_SP, (float) (myWidget.getTextSize() * 0.8));
        rv.setTextViewTextSize(getIdTextDate2()[myWidget.getFontPosition()], TypedValue.COMPLEX_UNIT_SP, (float) (myWidget.getTextSize() * 0.8));

        Intent intent1 = new Intent(App.get(), MainActivity.class);
        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent1.putExtra("widgetId", myWidget.getId());
        PendingIntent pt = PendingIntent.getActivity(App.get(), req, intent1, PendingIntent.FLAG_CANCEL_CURRENT);
        rv.setOnClickPendingIntent(R.id.frame, pt);

    }

    /**
     * First-row view ids, one for each of the 14 font positions, built fresh on each call.
     */
    private static int[] getIdTextDate1() {
        return new int[] {
                R.id.tc_time_c1_0,
                R.id.tc_time_c1_1,
                R.id.tc_time_c1_2,
                R.id.tc_time_c1_3,
                R.id.tc_time_c1_4,
                R.id.tc_time_c1_5,
                R.id.tc_time_c1_6,
                R.id.tc_time_c1_7,
                R.id.tc_time_c1_8,
                R.id.tc_time_c1_9,
                R.id.tc_time_c1_10,
                R.id.tc_time_c1_11,
                R.id.tc_time_c1_12,
                R.id.tc_time_c1_13
        };
    }

    /**
     * Second-row view ids; index i must match index i of getIdTextDate1 so both rows use the same
     * font.
     */
    private static int[] getIdTextDate2() {
        return new int[] {
                R.id.tc_time_c2_0,
                R.id.tc_time_c2_1,
                R.id.tc_time_c2_2,
                R.id.tc_time_c2_3,
                R.id.tc_time_c2_4,
                R.id.tc_time_c2_5,
                R.id.tc_time_c2_6,
                R.id.tc_time_c2_7,
                R.id.tc_time_c2_8,
                R.id.tc_time_c2_9,
                R.id.tc_time_c2_10,
                R.id.tc_time_c2_11,
                R.id.tc_time_c2_12,
                R.id.tc_time_c2_13
        };
    }

}
