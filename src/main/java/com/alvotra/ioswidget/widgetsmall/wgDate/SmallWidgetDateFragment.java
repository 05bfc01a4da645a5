/*
 * Hosts the editor for one small date widget: five tabs, each a SmallWidgetDateSettingFragment
 * handed this fragment and one SmallWidgetDateType, all reading and changing the single
 * SmallDateWidget held here. The widget comes from setSmallDateWidget or from JSON in the
 * arguments; if neither supplies one, a default is created. The delete button is shown and wired
 * only for an existing widget. The done button opens a bottom sheet that renders one final preview
 * and takes a name. On save, once MyAds.showInterFull calls back, it replaces the stored widget,
 * asks IosWidgetSmall to update it, and returns to the main screen.
 */
package com.alvotra.ioswidget.widgetsmall.wgDate;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.alvotra.ioswidget.App;
import com.alvotra.ioswidget.R;
import com.alvotra.ioswidget.ads.Callback;
import com.alvotra.ioswidget.ads.MyAds;
import com.alvotra.ioswidget.customsView.FullBottomSheetDialog;
import com.alvotra.ioswidget.fragments.BaseFragment;
import com.alvotra.ioswidget.helpers.AppWidgets;
import com.alvotra.ioswidget.models.Color;
import com.alvotra.ioswidget.utils.Utils;
import com.alvotra.ioswidget.wgsize.IosWidgetSmall;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SmallWidgetDateFragment extends BaseFragment {

    /**
     * Filled in onViewCreated, where it is cleared first so that recreating the view does not
     * duplicate entries; the adapter indexes it by position.
     */
    private final ArrayList<DateFormat> dateFormats = new ArrayList<>();
    /**
     * fonts and fontNames are indexed together by font position; position 0 is rendered as the
     * default typeface and never loaded from fonts.
     */
    private final int[] fonts = Utils.getFonts();
    private final String[] fontNames = Utils.getFontNames();
    /**
     * The border tab reads colorsTransparent; the text and background color tabs read colors.
     */
    private final ArrayList<Color> colorsTransparent = Utils.getWithTransparent();
    private final ArrayList<Color> colors = Utils.getColors();
    /**
     * Null means a new widget is being created. It is set through setSmallDateWidget before the
     * view is created, which also puts it in the arguments.
     */
    SmallDateWidget smallDateWidget;

    /**
     * These accessors return the live objects rather than copies, so the adapter's writes through
     * dateWidget() change the very widget that save stores.
     */
    public SmallDateWidget dateWidget() {
        return smallDateWidget;
    }

    public ArrayList<DateFormat> dateFormats() {
        return dateFormats;
    }

    public int[] fonts() {
        return fonts;
    }

    public String[] fontNames() {
        return fontNames;
    }

    public ArrayList<Color> colors() {
        return colors;
    }

    public ArrayList<Color> colorsTransparent() {
        return colorsTransparent;
    }


    /**
     * Must be called after newInstance, since it writes into the arguments Bundle, which
     * getArguments returns as null if none was set. The JSON copy lets onViewCreated rebuild the
     * widget when the field is empty.
     */
    public Fragment setSmallDateWidget(SmallDateWidget smallDateWidget) {
        this.smallDateWidget = smallDateWidget;
        getArguments().putString("widget", new Gson().toJson(smallDateWidget));
        return this;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_small_widget;
    }

    /**
     * Always attaches an empty Bundle, so that setSmallDateWidget has somewhere to write.
     */
    public static SmallWidgetDateFragment newInstance() {
        Bundle args = new Bundle();
        SmallWidgetDateFragment fragment = new SmallWidgetDateFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dateFormats.clear();
        // The "week" entry is not a date pattern; the adapter and showDialogResult test
        // firstFormat for it and draw the week number instead.
        dateFormats.add(new DateFormat(1, "dd", "", "Date"));
        dateFormats.add(new DateFormat(1, "EEEE", "", "Day"));
        dateFormats.add(new DateFormat(2, "MMMM", "dd", "Month & Date"));
        dateFormats.add(new DateFormat(2, "EEEE", "dd", "Day & Date"));
        dateFormats.add(new DateFormat(1, "MM/dd", "", "Month/Date"));
        dateFormats.add(new DateFormat(2, "week", "", "Week Number"));
        // Prefers the widget already in memory and otherwise rebuilds it from the arguments. Gson
        // returns null for a null string, which is the case when setSmallDateWidget was never
        // called.
        if (smallDateWidget == null) smallDateWidget = new Gson().fromJson(getArguments().getString("widget"), SmallDateWidget.class);
        if (smallDateWidget == null) {
            // A new widget gets the default settings, and its delete button is left unwired.
            smallDateWidget = SmallDateWidget.newDefault();
        } else {
            view.findViewById(R.id.bt_delete).setVisibility(View.VISIBLE);
            view.findViewById(R.id.bt_delete).setOnClickListener(v -> {
                // Deletion runs only when MyAds.showInterFull invokes the callback: it removes the
                // stored widget by id, tells the activity which id changed, then navigates back.
                MyAds.showInterFull(activity, new Callback() {
                    @Override
                    public void callBack(Object data, int type) {
                        AppWidgets.get().deleteSmallWidget(smallDateWidget.getId());
                        activity.update(smallDateWidget.getId());
                        activity.goMain();
                    }
                });
            });
        }
        // Runs after smallDateWidget is guaranteed non-null, because the tab adapters read it as
        // soon as they bind.
        setUp();
        view.findViewById(R.id.bt_done).setOnClickListener(view1 -> showDialogResult());
        ((TextView) view.findViewById(R.id.tv_title)).setText(smallDateWidget.getName());
    }

    /**
     * Builds the same item layout the adapter uses, outside any RecyclerView, at the same square
     * size and styled from the widget by the same rules. The auto-sized text is therefore laid out
     * in a cell of the grid's size.
     */
    private void showDialogResult() {
        int size = (int) ((App.get().getResources().getDisplayMetrics().widthPixels - Utils.dpToPixel(60, App.get())) / 2f);

        Dialog dialog = new FullBottomSheetDialog(activity);
        dialog.setContentView(R.layout.dialog_small_result);

        FrameLayout frameSmall = dialog.findViewById(R.id.frame_small);
        // Inflated with a null root and added to frame_small by hand.
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_date_item, null);
        frameSmall.addView(view);

        dialog.findViewById(R.id.bt_cancel).setOnClickListener(v -> dialog.dismiss());
        EditText edtName = dialog.findViewById(R.id.edt_name);
        TextView tvDate1 = view.findViewById(R.id.tv_calendar_1);
        TextView tvDate2 = view.findViewById(R.id.tv_calendar_2);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        FrameLayout frame = view.findViewById(R.id.frame);
        CardView cvBackground = view.findViewById(R.id.cv_background);
        CardView cvBorder = view.findViewById(R.id.cv_border);

        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvDate1, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvDate2, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
        frame.getLayoutParams().width = size;
        frame.getLayoutParams().height = size;
        if (dateWidget().getDateFormat().firstFormat.equals("week")) {
            tvDate1.setVisibility(View.VISIBLE);
            tvDate2.setVisibility(View.VISIBLE);
            tvDate1.setText("WEEK");
            tvDate2.setText(String.valueOf(Calendar.getInstance().get(Calendar.WEEK_OF_YEAR)));
        } else {
            tvDate1.setVisibility(View.VISIBLE);
            tvDate2.setVisibility(dateWidget().getDateFormat().line == 1 ? View.GONE : View.VISIBLE);
            tvDate1.setText(new SimpleDateFormat(dateWidget().getDateFormat().firstFormat, Locale.getDefault()).format(new Date()));
            tvDate2.setText(new SimpleDateFormat(dateWidget().getDateFormat().endFormat, Locale.getDefault()).format(new Date()));
        }
        // The caption is hidden here, and the selection background is cleared further down, so the
        // preview shows only the widget itself.
        tvTitle.setVisibility(View.GONE);

        edtName.setText(smallDateWidget.getName());
        // Same font rule as the adapter: position 0 means the default typeface.
        if (smallDateWidget.getFontPosition() == 0) {
            tvDate1.setTypeface(Typeface.DEFAULT);
            tvDate2.setTypeface(Typeface.DEFAULT);
        } else {
            tvDate1.setTypeface(ResourcesCompat.getFont(activity, fonts()[dateWidget().getFontPosition()]));
            tvDate2.setTypeface(ResourcesCompat.getFont(activity, fonts()[dateWidget().getFontPosition()]));

        }
        tvDate1.setTextColor(dateWidget().getTintColor());
        tvDate2.setTextColor(dateWidget().getTintColor());
        cvBackground.setCardBackgroundColor(dateWidget().getBackGroundColor());
        cvBorder.setCardBackgroundColor(dateWidget().getBorderColor());
        frame.setBackgroundResource(0);
        dialog.findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAds.showInterFull(activity, new Callback() {
                    @Override
                    public void callBack(Object data, int type) {
                        smallDateWidget.setName("" + edtName.getText().toString());
                        // Stores the auto-sized size of the shown line (the second one, or the
                        // first of a one-line format) as laid out in the preview dialog, in sp.
                        smallDateWidget.setTextSize((dateWidget().getDateFormat().line == 1 ? tvDate1 : tvDate2).getTextSize() / getResources().getDisplayMetrics().scaledDensity);
                        // Deleting before adding makes saving an existing widget replace its
                        // stored entry rather than add a second one with the same id.
                        AppWidgets.get().deleteSmallWidget(smallDateWidget.getId());
                        IosWidgetSmall.updateWidget(activity, smallDateWidget.getId());
                        AppWidgets.get().addSmallDateWidget(smallDateWidget);
                        activity.update(smallDateWidget.getId());
                        dialog.dismiss();
                        activity.goMain();
                    }
                });

            }
        });
        dialog.show();
    }

    /**
     * Uses BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT with a state pager adapter, so only the visible
     * tab is resumed, and pages off screen may be destroyed and recreated through getItem.
     */
    private void setUp() {
        TabLayout tabLayout = view.findViewById(R.id.tab_menu_widget);
        ViewPager viewPager = view.findViewById(R.id.pager_widget);


        // Titles and types are parallel arrays: tab i shows tabTitleArrays[i] and edits
        // smallWidgetDateTypes[i]. getCount uses the titles' length, so both arrays must keep the
        // same length and order.
        String[] tabTitleArrays = {"Format", "Font", "Text Color", "Background Color", "Border Color"};
        SmallWidgetDateType[] smallWidgetDateTypes = {SmallWidgetDateType.FORMAT,
                SmallWidgetDateType.FONT,
                SmallWidgetDateType.TINT_COLOR,
                SmallWidgetDateType.BACKGROUND_COLOR,
                SmallWidgetDateType.BORDER_COLOR};


        FragmentStatePagerAdapter pagerAdapter =
                new FragmentStatePagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

                    @NonNull
                    @Override
                    public Fragment getItem(int position) {
                        // Each call creates a new page and hands it this fragment, so every tab
                        // reads and writes the same widget.
                        return SmallWidgetDateSettingFragment.newInstance().set(SmallWidgetDateFragment.this, smallWidgetDateTypes[position]);
                    }

                    @Override
                    public int getCount() {
                        return tabTitleArrays.length;
                    }


                    @Nullable
                    @Override
                    public CharSequence getPageTitle(int position) {
                        return tabTitleArrays[position];
                    }
                };
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager takes the tab labels from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);


    }

}
