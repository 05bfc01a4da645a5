/*
 * Hosts the editor for one small clock widget. It keeps the SmallClockWidget being edited, shares
 * it and the color lists with three tab fragments through a ViewPager, and shows a result dialog
 * that saves it. The widget arrives through setSmallClockWidget, which also stores it as JSON in
 * the arguments so it can be rebuilt after the fragment is recreated. Tabs change the object in
 * place, nothing is passed to AppWidgets until Save, and Delete is wired only when a widget was
 * passed in.
 */
package com.alvotra.ioswidget.widgetsmall.wgClock;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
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
import com.alvotra.ioswidget.wgsize.IosWidgetSmall;

import java.util.ArrayList;

public class SmallWidgetClockFragment extends BaseFragment {

    /**
     * The lists are built once per fragment and read by the adapters through the getters below, so
     * every tab sees the same instances.
     */
    private final int[] fonts = Utils.getFonts();
    private final String[] fontNames = Utils.getFontNames();
    private final ArrayList<Color> colorsTransparent = Utils.getWithTransparent();
    private final ArrayList<Color> colors = Utils.getColors();

    /**
     * The object all tabs edit; it is null after recreation until onViewCreated restores it.
     */
    SmallClockWidget smallClockWidget;

    public SmallClockWidget clockWidget() {
        return smallClockWidget;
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


    public SmallWidgetClockFragment() {
        // Required empty public constructor
    }


    /**
     * The arguments start empty. The widget is passed through the setter, which also saves it in
     * the arguments.
     */
    public static SmallWidgetClockFragment newInstance() {
        Bundle args = new Bundle();

        SmallWidgetClockFragment fragment = new SmallWidgetClockFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs the arguments bundle from newInstance, because getArguments() returns null otherwise;
     * the JSON is a snapshot taken now, so later edits are not in it.
     */
    public SmallWidgetClockFragment setSmallClockWidget(SmallClockWidget smallClockWidget) {
        this.smallClockWidget = smallClockWidget;
        getArguments().putString("widget", new Gson().toJson(smallClockWidget));
        return this;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // After recreation the field is null and the widget is read back from the JSON; if no
        // widget was ever set, the string is null and Gson returns null.
        if (smallClockWidget == null) smallClockWidget = new Gson().fromJson(getArguments().getString("widget"), SmallClockWidget.class);
        if (smallClockWidget == null) {
            // No widget given means a new one, so defaults are used and the delete button is not
            // wired.
            smallClockWidget = SmallClockWidget.newDefault();
        } else {
            view.findViewById(R.id.bt_delete).setVisibility(View.VISIBLE);
            view.findViewById(R.id.bt_delete).setOnClickListener(v -> {

                // Removal, the activity update and the return to the main screen run in the
                // callback given to MyAds.showInterFull, so they wait for it.
                MyAds.showInterFull(activity, new Callback() {
                    @Override
                    public void callBack(Object o, int data) {
                        AppWidgets.get().deleteSmallWidget(smallClockWidget.getId());
                        activity.update(smallClockWidget.getId());
                        activity.goMain();
                    }
                });

            });
        }


        // The pager's tab fragments read clockWidget() when they bind, so the widget is resolved
        // first.
        setup();

        view.findViewById(R.id.bt_done).setOnClickListener(v -> showDialogResult());

        ((TextView) view.findViewById(R.id.tv_title)).setText(smallClockWidget.getName());

    }

    private void showDialogResult() {
        // Same cell size formula as the adapter, so the result preview matches a grid cell.
        int size = (int) ((App.get().getResources().getDisplayMetrics().widthPixels - Utils.dpToPixel(60, App.get())) / 2f);

        Dialog dialog = new FullBottomSheetDialog(activity);
        dialog.setContentView(R.layout.dialog_small_result);

        FrameLayout frameWidgetItem = dialog.findViewById(R.id.frame_small);

        // Builds the same preview as SmallClockWidgetBind.bind(FrameLayout...) inline, plus a name
        // field filled with the current name.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_clock_item, null);
        frameWidgetItem.addView(view);

        dialog.findViewById(R.id.bt_cancel).setOnClickListener(v -> {
            dialog.dismiss();
        });


        EditText edtName = dialog.findViewById(R.id.edt_name);


        View vClock0 = view.findViewById(R.id.clock_0);
        View vClock1 = view.findViewById(R.id.clock_1);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        FrameLayout frame = view.findViewById(R.id.frame);
        CardView cvBackground = view.findViewById(R.id.cv_background);
        CardView cvBorder = view.findViewById(R.id.cv_border);

        frame.getLayoutParams().width = size;
        frame.getLayoutParams().height = size;
        tvTitle.setVisibility(View.GONE);

        edtName.setText(smallClockWidget.getName());

        if (smallClockWidget.getType() == 0) {
            vClock0.setVisibility(View.VISIBLE);
            vClock1.setVisibility(View.GONE);
        } else {
            vClock0.setVisibility(View.GONE);
            vClock1.setVisibility(View.VISIBLE);
        }

        cvBackground.setCardBackgroundColor(smallClockWidget.getBackGroundColor());
        cvBorder.setCardBackgroundColor(smallClockWidget.getBorderColor());

        frame.setBackgroundResource(0);

        dialog.findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MyAds.showInterFull(activity, new Callback() {
                    @Override
                    public void callBack(Object o, int data) {
                        // Save writes the typed name, removes the entry stored under this id,
                        // refreshes the home-screen widget with that id, then stores the edited
                        // object again, all inside the ad callback.
                        smallClockWidget.setName("" + edtName.getText().toString());
                        AppWidgets.get().deleteSmallWidget(smallClockWidget.getId());
                        IosWidgetSmall.updateWidget(activity, smallClockWidget.getId());
                        AppWidgets.get().addSmallClockWidget(smallClockWidget);

                        activity.update(smallClockWidget.getId());
                        dialog.dismiss();
                        activity.goMain();

                    }
                });


            }
        });
        dialog.show();

    }


    private void setup() {

        TabLayout tabLayout = view.findViewById(R.id.tab_menu_widget);
        ViewPager viewPager = view.findViewById(R.id.pager_widget);

        // Titles and types are matched by index, so both arrays must keep the same order and
        // length.
        String[] tabsTitles = {
                "Style", "Background Color", "Border Color"
        };

        SmallWidgetClockType[] tabsType = {
                SmallWidgetClockType.STYLE, SmallWidgetClockType.BACKGROUND_COLOR, SmallWidgetClockType.BORDER_COLOR
        };


        // The child fragment manager makes each page a child of this fragment, which
        // getParentFragment() in the setting fragment relies on.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {


            @NonNull
            @Override
            public Fragment getItem(int position) {


                // Each page gets this fragment and its tab type; after recreation the setting
                // fragment recovers both from its parent and its arguments.
                return SmallWidgetClockSettingFragment.newInstance().set(SmallWidgetClockFragment.this, tabsType[position]);
            }

            @Override
            public int getCount() {
                return tabsTitles.length;
            }


            @Override
            public CharSequence getPageTitle(int position) {
                return tabsTitles[position];
            }

        });

        tabLayout.setupWithViewPager(viewPager);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_small_widget;
    }
}
