/*
 * Edits a large time widget: the fragment holds the widget being configured and the shared option
 * lists (time formats, fonts, colors), and hosts a tab pager whose pages are setting fragments
 * built with a reference to this fragment. The widget comes from setLargeTimeWidget, from its JSON
 * copy in the arguments after recreation, or from a fresh default, and only a non-default widget
 * gets a delete button. Done opens a preview dialog that renders the current settings. Saving and
 * deleting run inside the callback given to MyAds.showInterFull, then refresh the widget and
 * return to the main screen.
 */
package com.alvotra.ioswidget.widgetlarge.wgTime;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateFormat;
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
import com.alvotra.ioswidget.wgsize.IosWidgetLarge;
import com.alvotra.ioswidget.widgetsmall.wgTime.SmallWidgetTimeType;
import com.alvotra.ioswidget.widgetsmall.wgTime.TimeFormat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class LargeWidgetTimeFragment extends BaseFragment {
    /**
     * Widget under edit, exposed through timeWidget(); it stays null until setLargeTimeWidget or
     * onViewCreated fills it.
     */
    LargeTimeWidget largeTimeWidget;
    /**
     * Filled in onViewCreated; list order is the index order of the format choices.
     */
    private final ArrayList<TimeFormat> timeFormats = new ArrayList<>();
    private final int[] fonts = Utils.getFonts();
    private final String[] fontNames = Utils.getFontNames();

    private final ArrayList<Color> colorsTransparent = Utils.getWithTransparent();
    private final ArrayList<Color> colors = Utils.getColors();


    public LargeTimeWidget timeWidget() {
        return largeTimeWidget;
    }

    public ArrayList<TimeFormat> timeFormats() {
        return timeFormats;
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

    @Override
    protected int getLayoutId() {
        // Reuses the small widget layout, which must provide bt_delete, bt_done, tv_title,
        // tab_menu_widget and pager_widget.
        return R.layout.fragment_small_widget;
    }

    /**
     * An empty arguments bundle is attached so setLargeTimeWidget can write into it;
     * getArguments() would be null without it.
     */
    public static LargeWidgetTimeFragment newInstance() {
        Bundle args = new Bundle();
        LargeWidgetTimeFragment fragment = new LargeWidgetTimeFragment();
        fragment.setArguments(args);
        return fragment;
    }


    public LargeWidgetTimeFragment setLargeTimeWidget(LargeTimeWidget largeTimeWidget) {
        this.largeTimeWidget = largeTimeWidget;
        // Snapshot as JSON at call time, so onViewCreated can rebuild the widget when the fragment
        // is recreated and the field is lost; later edits are not written back here.
        getArguments().putString("widget", new Gson().toJson(largeTimeWidget));
        return this;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cleared first so a recreated view does not append a second copy of each format.
        timeFormats.clear();
        // The first entry is the device's own time pattern; the cast assumes DateFormat returns a
        // SimpleDateFormat.
        timeFormats.add(new TimeFormat(((SimpleDateFormat) DateFormat.getTimeFormat(activity)).toPattern(), "Default"));
        timeFormats.add(new TimeFormat("HH:mm", "24-Hour"));
        timeFormats.add(new TimeFormat("hh:mm aa", "AM/PM"));
        timeFormats.add(new TimeFormat("H:m", "Short 24-hour"));
        timeFormats.add(new TimeFormat("h:ma", "Short AM/PM"));
        // With no "widget" key the string is null and Gson returns null, which falls through to
        // the default widget below.
        if (largeTimeWidget == null) largeTimeWidget = new Gson().fromJson(getArguments().getString("widget"), LargeTimeWidget.class);
        if (largeTimeWidget == null) {
            largeTimeWidget = LargeTimeWidget.newDefault(activity);
        } else {
            // Delete is offered only for a widget passed in or restored, not for a fresh default.
            view.findViewById(R.id.bt_delete).setVisibility(View.VISIBLE);
            view.findViewById(R.id.bt_delete).setOnClickListener(v -> {
                MyAds.showInterFull(activity, new Callback() {
                    @Override
                    public void callBack(Object o, int p) {
                        AppWidgets.get().deleteLargeWidget(largeTimeWidget.getId());
                        activity.updateLarge( largeTimeWidget.getId());
                        activity.goMain();
                    }
                });

            });
        }
        // Must run after the widget is set, because the pages built in setUp receive this
        // fragment.
        setUp();
        view.findViewById(R.id.bt_done).setOnClickListener(v -> showDialogResult());
        ((TextView) view.findViewById(R.id.tv_title)).setText(largeTimeWidget.getName());
    }

    private void showDialogResult() {
        // px is half of the screen width minus 60 dp, so the square preview frame below is 2*px;
        // e.g. 1080 px wide at density 3 gives (1080 - 180) / 2 = 450 and a 900×900 frame.
        int px = (int) ((App.get().getResources().getDisplayMetrics().widthPixels - Utils.dpToPixel(60, App.get())) / 2);
        Dialog dialog = new FullBottomSheetDialog(activity);
        dialog.setContentView(R.layout.dialog_small_result);
        FrameLayout frame_small = dialog.findViewById(R.id.frame_small);
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_large_widget_time_item, null);
        frame_small.addView(view);
        dialog.findViewById(R.id.bt_cancel).setOnClickListener(v -> dialog.dismiss());
        EditText edtName = dialog.findViewById(R.id.edt_name);
        View month_view = view.findViewById(R.id.month_view);
        TextView tc_day = view.findViewById(R.id.tv_day);
        TextView tc_time = view.findViewById(R.id.tc_time);
        TextView tc_title = view.findViewById(R.id.tv_title);
        FrameLayout frame = view.findViewById(R.id.frame);
        CardView cv_background = view.findViewById(R.id.cv_background);
        CardView cv_border = view.findViewById(R.id.cv_border);
        // Uniform autosize from 1 to 10000 dip in steps of 1 lets the time text fill its box; the
        // size it settles on is read back on save.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tc_time, 1,10000, 1, TypedValue.COMPLEX_UNIT_DIP);

        frame.getLayoutParams().width = px*2;
        frame.getLayoutParams().height = px*2;
        // Formats the current time once with the chosen pattern; the preview does not tick.
        tc_time.setText(new SimpleDateFormat(largeTimeWidget.getTimeFormat().format, Locale.getDefault()).format(new Date()));
        tc_title.setVisibility(View.GONE);
        edtName.setText(largeTimeWidget.getName());
        // Font position 0 means the system default typeface; any other position indexes the font
        // resources.
        if (largeTimeWidget.getFontPosition() == 0) {
            tc_time.setTypeface(Typeface.DEFAULT);
            Utils.setFont(month_view,Typeface.DEFAULT);
        } else {
            tc_time.setTypeface(ResourcesCompat.getFont(activity, fonts()[largeTimeWidget.getFontPosition()]));
            Utils.setFont(month_view,ResourcesCompat.getFont(activity, fonts()[largeTimeWidget.getFontPosition()]));
        }
        tc_time.setTextColor(largeTimeWidget.getTintColor());
        Utils.setTextColor(month_view,largeTimeWidget.getTintColor());
        cv_background.setCardBackgroundColor(largeTimeWidget.getBackGroundColor());
        // The day label is inverted: its text takes the background color while its background
        // drawable is tinted with the tint color.
        tc_day.setTextColor(largeTimeWidget.getBackGroundColor());
        tc_day.getBackground().setColorFilter(largeTimeWidget.getTintColor(), PorterDuff.Mode.SRC_IN);
        cv_border.setCardBackgroundColor(largeTimeWidget.getBorderColor());
        // Removes the frame's own background so only the card colors show.
        frame.setBackgroundResource(0);
        dialog.findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAds.showInterFull(activity, new Callback() {
                    @Override
                    public void callBack(Object o, int p) {
                        largeTimeWidget.setName("" + edtName.getText().toString());
                        // Converts the autosized text size from pixels to sp; e.g. 135 px at a
                        // scaled density of 3 stores 45.
                        float textSize =  (tc_time.getTextSize() / getResources().getDisplayMetrics().scaledDensity);
                        largeTimeWidget.setTextSize(textSize);
                        // Deleting and re-adding under the same id replaces the stored entry with
                        // the edited widget.
                        AppWidgets.get().deleteLargeWidget(largeTimeWidget.getId());
                        IosWidgetLarge.updateWidget(activity, largeTimeWidget.getId());
                        AppWidgets.get().addLargeTimeWidget(largeTimeWidget);
                        activity.updateLarge( largeTimeWidget.getId());
                        dialog.dismiss();
                        activity.goMain();
                    }
                });
            }
        });
        dialog.show();
    }

    private void setUp() {
        TabLayout tabLayout = view.findViewById(R.id.tab_menu_widget);
        ViewPager viewPager = view.findViewById(R.id.pager_widget);
        String[] tabTitles = new String[]{"Format", "Font", "Text Color", "Background Color", "Border Color"};
        // Indexed in step with tabTitles; getItem picks the type at the page position.
        SmallWidgetTimeType[] smallWidgetTimeTypes = new SmallWidgetTimeType[]{
                SmallWidgetTimeType.FORMAT,
                SmallWidgetTimeType.FONT,
                SmallWidgetTimeType.TINT_COLOR,
                SmallWidgetTimeType.BACKGROUND_COLOR,
                SmallWidgetTimeType.BORDER_COLOR};
        // With this behavior only the visible page is resumed, so each setting page's onResume
        // runs when its tab becomes current.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return LargeWidgetTimeSettingFragment.newInstance().set(LargeWidgetTimeFragment.this, smallWidgetTimeTypes[position]);
            }

            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        });
        // Builds the tabs from the adapter's page titles and keeps tab selection and paging in
        // sync.
        tabLayout.setupWithViewPager(viewPager);

    }

}
