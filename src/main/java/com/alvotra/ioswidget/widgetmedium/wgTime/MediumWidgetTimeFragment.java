/*
 * Hosts the editor for one medium time widget and the shared state that its tabbed setting pages
 * read and change. On view creation it rebuilds the time-format list, then resolves the widget:
 * first from the field, then from the JSON stored in the arguments, and failing both from a new
 * default. A pager shows one MediumWidgetTimeSettingFragment per setting, and each page edits the
 * same widget object through timeWidget(). The done button opens a preview dialog where the name
 * is entered. Saving after the ad callback stores the widget and refreshes the home-screen widget.
 */
package com.alvotra.ioswidget.widgetmedium.wgTime;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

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
import com.alvotra.ioswidget.wgsize.IosWidgetMedium;
import com.alvotra.ioswidget.widgetsmall.wgTime.SmallWidgetTimeType;
import com.alvotra.ioswidget.widgetsmall.wgTime.TimeFormat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MediumWidgetTimeFragment extends BaseFragment {
    /**
     * The widget being edited. Setting pages and their adapters change it in place, so every tab
     * sees the others' edits.
     */
    MediumTimeWidget mediumTimeWidget;
    /**
     * Filled in onViewCreated and not in the constructor, because the first entry needs the
     * activity's locale time pattern.
     */
    private final ArrayList<TimeFormat> timeFormats;
    private final int[] fonts;
    private final String[] fontNames;
    private final ArrayList<Color> colorsTransparent;
    private final ArrayList<Color> colors;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_small_widget;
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

    public static MediumWidgetTimeFragment newInstance() {
        Bundle args = new Bundle();

        MediumWidgetTimeFragment fragment = new MediumWidgetTimeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public MediumTimeWidget timeWidget() {
        return mediumTimeWidget;
    }


    /**
     * Fonts, names and colors are fixed when the fragment is built. Only the format list changes
     * later.
     */
    public MediumWidgetTimeFragment() {
        timeFormats = new ArrayList<>();
        fonts = Utils.getFonts();
        fontNames = Utils.getFontNames();
        colorsTransparent = Utils.getWithTransparent();
        colors = Utils.getColors();
    }

    /**
     * Must follow newInstance(), because it writes into the arguments bundle. The JSON copy lets a
     * recreated fragment with a null field rebuild the widget.
     */
    public MediumWidgetTimeFragment setMediumTimeWidget(final MediumTimeWidget mediumTimeWidget) {
        this.mediumTimeWidget = mediumTimeWidget;
        getArguments().putString("widget", new Gson().toJson(mediumTimeWidget));
        return this;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clears the list first, so a second view creation does not repeat the five entries.
        timeFormats.clear();
        // The first entry is the device's own time pattern, taken from the SimpleDateFormat that
        // DateFormat returns for the activity.
        timeFormats.add(new TimeFormat(((SimpleDateFormat) DateFormat.getTimeFormat(activity)).toPattern(), "Default"));
        timeFormats.add(new TimeFormat("HH:mm", "24-Hour"));
        timeFormats.add(new TimeFormat("hh:mm aa", "AM/PM"));
        timeFormats.add(new TimeFormat("H:m", "Short 24-hour"));
        timeFormats.add(new TimeFormat("h:ma", "Short AM/PM"));

        // A non-null field wins. If it is null, the widget is rebuilt from the JSON saved by
        // setMediumTimeWidget, which gives null when none was stored.
        if (mediumTimeWidget == null) mediumTimeWidget = new Gson().fromJson(getArguments().getString("widget"), MediumTimeWidget.class);
        // A widget is new only when neither source gives one. The delete button is shown only for
        // an existing widget.
        if (mediumTimeWidget == null)
            mediumTimeWidget = MediumTimeWidget.newDefault(activity);
        else {
            view.findViewById(R.id.bt_delete).setVisibility(View.VISIBLE);
            view.findViewById(R.id.bt_delete).setOnClickListener(view1 -> MyAds.showInterFull(activity, new Callback() {
                @Override
                public void callBack(Object o, int i) {
                    // Deletion runs only in the ad callback. It removes the stored widget,
                    // refreshes the medium widget with that id, and returns to the main screen.
                    AppWidgets.get().deleteMediumWidget(mediumTimeWidget.getId());
                    activity.updateMedium(mediumTimeWidget.getId());
                    activity.goMain();
                }
            }));
        }
        // Pages read timeWidget(), so setUp must run after the widget is resolved.
        setUp();
        view.findViewById(R.id.bt_done).setOnClickListener(view1 -> showDialogResult());
        ((TextView) view.findViewById(R.id.tv_title)).setText(mediumTimeWidget.getName());
    }

    private void showDialogResult() {
        // Same size formula as the adapter, so the dialog preview matches the list rows.
        int size = (int) ((App.get().getResources().getDisplayMetrics().widthPixels - Utils.dpToPixel(60, App.get())) / 2);
        final Dialog dialog = new FullBottomSheetDialog(activity);
        dialog.setContentView(R.layout.dialog_small_result);
        final FrameLayout frameSmall = dialog.findViewById(R.id.frame_small);
        View itemView = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_time_item, null);
        frameSmall.addView(itemView);
        dialog.findViewById(R.id.bt_cancel).setOnClickListener(view -> dialog.dismiss());

        final EditText edtName = dialog.findViewById(R.id.edt_name);
        final TextView tvClock = itemView.findViewById(R.id.tc_time);
        final TextView tvTitle = itemView.findViewById(R.id.tv_title);
        final FrameLayout frame = itemView.findViewById(R.id.frame);
        final CardView cvBackground = itemView.findViewById(R.id.cv_background);
        final CardView cvBorder = itemView.findViewById(R.id.cv_border);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvClock, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
        frame.getLayoutParams().width = size * 2;
        frame.getLayoutParams().height = size;

        tvClock.setText(new SimpleDateFormat(mediumTimeWidget.getTimeFormat().format, Locale.getDefault()).format(new Date()));
        // The preview hides the row title, and the name is edited in edtName instead.
        tvTitle.setVisibility(View.GONE);
        edtName.setText(mediumTimeWidget.getName());
        if (mediumTimeWidget.getFontPosition() == 0)
            tvClock.setTypeface(Typeface.DEFAULT);
        else
            tvClock.setTypeface(ResourcesCompat.getFont(activity, fonts()[mediumTimeWidget.getFontPosition()]));

        tvClock.setTextColor(mediumTimeWidget.getTintColor());

        cvBackground.setCardBackgroundColor(mediumTimeWidget.getBackGroundColor());
        cvBorder.setCardBackgroundColor(mediumTimeWidget.getBorderColor());
        // Clears the selection highlight the list rows use.
        frame.setBackgroundResource(0);
        dialog.findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyAds.showInterFull(activity, new Callback() {
                    @Override
                    public void callBack(Object o, int i) {
                        // Prefixing with an empty string keeps the stored name a String built from
                        // the field text.
                        mediumTimeWidget.setName("" + edtName.getText().toString());
                        // Converts the auto-sized preview text from pixels to sp, so the
                        // home-screen widget can reuse the size. For example, 96 px at a
                        // scaledDensity of 3 stores 32.
                        float textSize = tvClock.getTextSize() / (getResources().getDisplayMetrics().scaledDensity);
                        mediumTimeWidget.setTextSize(textSize);
                        // Deletes any stored entry for this id before adding the edited widget.
                        // Saving an existing widget replaces it rather than adding a second entry.
                        AppWidgets.get().deleteMediumWidget(mediumTimeWidget.getId());
                        IosWidgetMedium.updateWidget(activity, mediumTimeWidget.getId());
                        AppWidgets.get().addMediumTimeWidget(mediumTimeWidget);
                        activity.updateMedium(mediumTimeWidget.getId());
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

        // Titles and types are matched by index and must stay the same length and order. getCount
        // uses the title count, and getItem indexes the types.
        String[] item_titles = {"Format", "Font", "Text Color", "Background Color", "Border Color"};

        SmallWidgetTimeType[] smallWidgetTimeTypes = {
                SmallWidgetTimeType.FORMAT,
                SmallWidgetTimeType.FONT,
                SmallWidgetTimeType.TINT_COLOR,
                SmallWidgetTimeType.BACKGROUND_COLOR,
                SmallWidgetTimeType.BORDER_COLOR,
        };
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed. Its
        // onResume then rebinds its list when the tab is shown, picking up edits made on other
        // tabs.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Each page gets this fragment as its editor, so all pages share one widget
                // object.
                return MediumWidgetTimeSettingFragment.newInstance().set(MediumWidgetTimeFragment.this, smallWidgetTimeTypes[position]);
            }

            @Override
            public int getCount() {
                return item_titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return item_titles[position];
            }
        });
        tabLayout.setupWithViewPager(viewPager);
    }
}
