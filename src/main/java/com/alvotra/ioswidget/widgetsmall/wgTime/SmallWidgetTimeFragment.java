/*
 * Edits a single small time widget: it builds the list of format choices, resolves the widget to
 * edit and opens a five-tab pager of settings pages. All pages share this fragment's
 * SmallTimeWidget and edit it in place. The done button opens a bottom-sheet preview built from
 * the same item layout as the grid cells. Saving there, after the ad callback, writes the name and
 * measured text size and replaces the stored widget. The delete button appears only when an
 * existing widget is being edited.
 */
package com.alvotra.ioswidget.widgetsmall.wgTime;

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

import com.google.android.material.bottomsheet.BottomSheetDialog;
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
import java.util.Date;
import java.util.Locale;

public class SmallWidgetTimeFragment extends BaseFragment {
    /**
     * The single widget object that every settings page and the preview read and change directly.
     * Changes are stored only when the widget is saved.
     */
    SmallTimeWidget smallTimeWidget;
    /**
     * Filled in onViewCreated. The format tab's adapter indexes this list by position.
     */
    private final ArrayList<TimeFormat> timeFormats = new ArrayList<>();
    private final int[] fonts = Utils.getFonts();
    private final String[] fontNames = Utils.getFontNames();
    private final ArrayList<Color> colorsTransparent = Utils.getWithTransparent();
    private final ArrayList<Color> colors = Utils.getColors();


    public SmallTimeWidget timeWidget() {
        return smallTimeWidget;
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

    /**
     * The arguments bundle starts empty. The widget to edit is passed in through
     * setSmallTimeWidget, which also puts it in the bundle.
     */
    public static SmallWidgetTimeFragment newInstance() {

        Bundle args = new Bundle();

        SmallWidgetTimeFragment fragment = new SmallWidgetTimeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must be called on an instance from newInstance, because it writes into the arguments bundle.
     * The JSON is a snapshot taken at call time and is used only if the field is gone when the
     * view is created.
     */
    public SmallWidgetTimeFragment setSmallTimeWidget(SmallTimeWidget smallTimeWidget) {
        this.smallTimeWidget = smallTimeWidget;
        getArguments().putString("widget", new Gson().toJson(smallTimeWidget));
        return this;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The "Default" entry takes the device's own time pattern. This assumes the platform
        // returns a SimpleDateFormat, which the cast requires.
        String timeFormat = ((SimpleDateFormat) DateFormat.getTimeFormat(activity)).toPattern();
        // Clearing first keeps a recreated view from adding the five entries twice.
        timeFormats.clear();
        timeFormats.add(new TimeFormat(timeFormat, "Default"));
        timeFormats.add(new TimeFormat("HH:mm", "24-Hour"));
        timeFormats.add(new TimeFormat("hh:mm aa", "AM/PM"));
        timeFormats.add(new TimeFormat("H:m", "Short 24-hour"));
        timeFormats.add(new TimeFormat("h:ma", "Short AM/PM"));
        // After recreation the field is null, so the widget is rebuilt from the stored JSON. With
        // no stored JSON, Gson returns null and the next check creates a default widget.
        if (smallTimeWidget == null) smallTimeWidget = new Gson().fromJson(getArguments().getString("widget"), SmallTimeWidget.class);
        if (smallTimeWidget == null) {
            smallTimeWidget = SmallTimeWidget.newDefault(activity);
        } else {
            // The delete button is shown only for a widget that came from setSmallTimeWidget or
            // from the bundle, never for a new default one.
            view.findViewById(R.id.bt_delete).setVisibility(View.VISIBLE);
            view.findViewById(R.id.bt_delete).setOnClickListener(v -> {
                // Deletion, the activity refresh and the return to the main screen run only inside
                // the ad callback.
                MyAds.showInterFull(activity, new Callback() {
                    @Override
                    public void callBack(Object data, int pos) {
                        AppWidgets.get().deleteSmallWidget(smallTimeWidget.getId());
                        activity.update(smallTimeWidget.getId());
                        activity.goMain();
                    }
                });
            });
        }
        setUp();
        view.findViewById(R.id.bt_done).setOnClickListener(v -> {
            showDialogResult();
        });
        TextView tvName = view.findViewById(R.id.tv_title);
        tvName.setText(smallTimeWidget.getName());
    }

    private void showDialogResult() {
        // Uses the same formula as the adapter's cell size, so the preview is the same size as a
        // grid cell.
        int size = (int) ((App.get().getResources().getDisplayMetrics().widthPixels - Utils.dpToPixel(60f, App.get())) / 2f);

        BottomSheetDialog dialog = new FullBottomSheetDialog(activity);
        dialog.setContentView(R.layout.dialog_small_result);
        FrameLayout frameSmall = dialog.findViewById(R.id.frame_small);
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_time_item, null);
        frameSmall.addView(view);
        dialog.findViewById(R.id.bt_cancel).setOnClickListener(v -> dialog.dismiss());
        EditText edtName = dialog.findViewById(R.id.edt_name);
        TextView tvClock = view.findViewById(R.id.tc_time);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        FrameLayout frame = view.findViewById(R.id.frame);
        CardView cvBackground = view.findViewById(R.id.cv_background);
        CardView cvBorder = view.findViewById(R.id.cv_border);
        // Uses the same auto-size range as the grid cells, so the text size measured on save
        // matches what the user saw.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvClock, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
        frame.getLayoutParams().width = size;
        frame.getLayoutParams().height = size;
        SimpleDateFormat sdf = new SimpleDateFormat(smallTimeWidget.getTimeFormat().format, Locale.getDefault());
        Date resultDate = new Date();
        tvClock.setText(sdf.format(resultDate));
        tvTitle.setVisibility(View.GONE);
        edtName.setText(smallTimeWidget.getName());
        if (smallTimeWidget.getFontPosition() == 0) {
            tvClock.setTypeface(Typeface.DEFAULT);
        } else {
            tvClock.setTypeface(ResourcesCompat.getFont(activity, fonts()[smallTimeWidget.getFontPosition()]));
        }
        tvClock.setTextColor(smallTimeWidget.getTintColor());
        cvBackground.setCardBackgroundColor(smallTimeWidget.getBackGroundColor());
        cvBorder.setCardBackgroundColor(smallTimeWidget.getBorderColor());
        // The preview shows no selection highlight, and its caption is hidden above.
        frame.setBackgroundResource(0);
        dialog.findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyAds.showInterFull(activity, new Callback() {
                    @Override
                    public void callBack(Object data, int pos) {
                        smallTimeWidget.setName("" + edtName.getText().toString());

                        // Convert textview size scale px to sp
                        float textSize = tvClock.getTextSize();
                        // For example, a measured size of 96 px with a scaledDensity of 3.0 saves
                        // 32.
                        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
                        float value = textSize / scaledDensity;
                        smallTimeWidget.setTextSize(value);
                        // The stored widget is replaced by deleting its id and then adding the
                        // edited object, so an existing widget keeps its id.
                        AppWidgets.get().deleteSmallWidget(smallTimeWidget.getId());
                        IosWidgetSmall.updateWidget(activity, smallTimeWidget.getId());
                        AppWidgets.get().addSmallTimeWidget(smallTimeWidget);

                        activity.update(smallTimeWidget.getId());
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
        final String[] tabTitles = {"Format", "Font", "Text Color", "Background Color", "Border Color"};
        // Tab titles and types are parallel arrays: index i of one names the page whose type is
        // index i of the other.
        final SmallWidgetTimeType[] smallWidgetTimeTypes = {SmallWidgetTimeType.FORMAT, SmallWidgetTimeType.FONT, SmallWidgetTimeType.TINT_COLOR, SmallWidgetTimeType.BACKGROUND_COLOR, SmallWidgetTimeType.BORDER_COLOR};
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed, so a page's
        // onResume refresh runs when its tab becomes current.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Each page is handed this fragment, which owns the shared widget and lists, and
                // the type for its tab position.
                return SmallWidgetTimeSettingFragment.newInstance().set(SmallWidgetTimeFragment.this, smallWidgetTimeTypes[position]);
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
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_small_widget;
    }
}
