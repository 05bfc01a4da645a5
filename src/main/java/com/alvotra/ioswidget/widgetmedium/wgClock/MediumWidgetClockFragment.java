/*
 * Lets the user edit a medium clock widget and then save or delete it. onViewCreated takes the
 * widget from the field, from the JSON in the arguments, or from a default, and setup() then
 * builds four tabbed setting pages that reach that same object through this fragment's accessors.
 * Tapping done opens a bottom-sheet preview styled from the widget's current font, type and
 * colors. Saving there renames the widget, rewrites its stored entry by id and returns to the main
 * screen. Both save and delete run only inside the callback passed to MyAds.showInterFull.
 */
package com.alvotra.ioswidget.widgetmedium.wgClock;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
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

import java.util.ArrayList;

public class MediumWidgetClockFragment extends BaseFragment {

    /**
     * The one widget instance the setting pages reach through clockWidget(); the done dialog
     * previews and saves this object.
     */
    MediumClockWidget mediumClockWidget;
    private final int[] fonts;
    private final String[] fontNames;
    /**
     * Both color lists are fetched once per fragment instance and handed out as is by colors() and
     * colorsTransparent().
     */
    private final ArrayList<Color> colorsTransparent = Utils.getWithTransparent();
    private final ArrayList<Color> colors = Utils.getColors();

    public MediumClockWidget clockWidget() {
        return mediumClockWidget;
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

    public static MediumWidgetClockFragment newInstance() {
        Bundle args = new Bundle();
        MediumWidgetClockFragment fragment = new MediumWidgetClockFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns this so the call can be chained after newInstance(). The widget is kept in a field,
     * and as JSON in the arguments bundle, so a recreated fragment gets it back.
     */
    public MediumWidgetClockFragment setMediumClockWidget(MediumClockWidget mediumClockWidget) {
        this.mediumClockWidget = mediumClockWidget;
        getArguments().putString("widget", new Gson().toJson(mediumClockWidget));
        return this;
    }

    public MediumWidgetClockFragment() {
        // Font resources and their names are loaded once per instance and exposed through fonts()
        // and fontNames().
        fonts = Utils.getFonts();
        fontNames = Utils.getFontNames();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_small_widget;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // After recreation the field is null, so the widget is rebuilt from the JSON stored by
        // setMediumClockWidget. With no stored string, getString gives null and Gson then returns
        // null.
        if (mediumClockWidget == null) mediumClockWidget = new Gson().fromJson(getArguments().getString("widget"), MediumClockWidget.class);
        // Still null means a new widget is being made, so a default is used and the delete button
        // keeps whatever visibility the layout gives it.
        if (mediumClockWidget == null)
            mediumClockWidget = MediumClockWidget.newDefault();
        else {
            // Delete is made visible only for a widget that was supplied. Its callback removes the
            // entry by id, tells the activity to refresh that id, then goes to the main screen.
            view.findViewById(R.id.bt_delete).setVisibility(View.VISIBLE);
            view.findViewById(R.id.bt_delete).setOnClickListener(view1 -> {
                MyAds.showInterFull(activity, new Callback() {
                    @Override
                    public void callBack(Object obj, int action) {
                        AppWidgets.get().deleteMediumWidget(mediumClockWidget.getId());
                        activity.updateMedium(mediumClockWidget.getId());
                        activity.goMain();
                    }
                });
            });
        }

        // setup() must run after the widget is resolved, since the pages it creates get this
        // fragment and its widget.
        setup();

        view.findViewById(R.id.bt_done).setOnClickListener(view1 -> showDialogResult());
        ((TextView) view.findViewById(R.id.tv_title)).setText(mediumClockWidget.getName());
    }

    private void showDialogResult() {
        // Half of (screen width minus 60dp). For example, a screen 1080px wide where 60dp is 180px
        // gives (1080-180)/2 = 450, so the preview frame below becomes 900 by 450, twice as wide
        // as tall.
        int smallSize = (int) ((App.get().getResources().getDisplayMetrics().widthPixels - Utils.dpToPixel(60, App.get())) / 2f);
        Dialog dialog = new FullBottomSheetDialog(activity);
        dialog.setContentView(R.layout.dialog_small_result);

        FrameLayout frame_small = dialog.findViewById(R.id.frame_small);
        View view2 = LayoutInflater.from(activity).inflate(R.layout.fragment_medium_widget_clock_item, null);
        frame_small.addView(view2);

        dialog.findViewById(R.id.bt_cancel).setOnClickListener(v -> dialog.dismiss());
        EditText edt_name = dialog.findViewById(R.id.edt_name);
        View month_view = view2.findViewById(R.id.month_view);
        View clock_0 = view2.findViewById(R.id.clock_0);
        View clock_1 = view2.findViewById(R.id.clock_1);
        TextView tv_title = view2.findViewById(R.id.tv_title);
        FrameLayout frame = view2.findViewById(R.id.frame);
        CardView cv_background = view2.findViewById(R.id.cv_background);
        CardView cv_border = view2.findViewById(R.id.cv_border);

        frame.getLayoutParams().width = smallSize * 2;
        frame.getLayoutParams().height = smallSize;

        // Font position 0 keeps the system default typeface. Any other position indexes the font
        // array from Utils, and that font is applied to every TextView under month_view.
        if (mediumClockWidget.getFontPosition() == 0) {
            setFont(month_view, Typeface.DEFAULT);
        } else
            setFont(month_view, ResourcesCompat.getFont(activity, Utils.getFonts()[mediumClockWidget.getFontPosition()]));

        tv_title.setVisibility(View.GONE);
        edt_name.setText(mediumClockWidget.getName());
        // Type 0 shows the first clock layout; any other value shows the second.
        if (mediumClockWidget.getType() == 0) {
            clock_0.setVisibility(View.VISIBLE);
            clock_1.setVisibility(View.GONE);
        } else {
            clock_0.setVisibility(View.GONE);
            clock_1.setVisibility(View.VISIBLE);
        }
        cv_background.setCardBackgroundColor(mediumClockWidget.getBackGroundColor());
        cv_border.setCardBackgroundColor(mediumClockWidget.getBorderColor());

        // Removes any background the layout gives the preview frame, leaving the two card colors
        // set above.
        frame.setBackgroundResource(0);

        dialog.findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAds.showInterFull(activity, new Callback() {
                    @Override
                    public void callBack(Object obj, int action) {
                        // The name is taken from the edit box. The entry with this id is deleted
                        // and the widget added again, so the current state is saved under the same
                        // id. The home widget for that id is asked to update between the two
                        // steps.
                        mediumClockWidget.setName(edt_name.getText() + "");
                        AppWidgets.get().deleteMediumWidget(mediumClockWidget.getId());
                        IosWidgetMedium.updateWidget(activity, mediumClockWidget.getId());
                        AppWidgets.get().addMediumClockWidget(mediumClockWidget);
                        activity.updateMedium(mediumClockWidget.getId());

                        dialog.dismiss();
                        activity.goMain();
                    }
                });
            }
        });

        dialog.show();
    }

    /**
     * Walks the view tree depth first and sets the typeface on each TextView it reaches. An
     * exception is caught and printed at the level where it happens, so the remaining siblings are
     * still visited.
     */
    private void setFont(View view, Typeface typeface) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    setFont(vg.getChildAt(i), typeface);
                }
            } else if (view instanceof TextView) {
                ((TextView) view).setTypeface(typeface);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setup() {
        TabLayout tabLayout = view.findViewById(R.id.tab_menu_widget);
        ViewPager pager_app = view.findViewById(R.id.pager_widget);


        // Titles and types are parallel arrays: page i pairs tabTitles[i] with
        // mediumWidgetClockTypes[i], and the page count comes from tabTitles, so both must keep
        // the same length and order.
        String[] tabTitles = new String[]{"Style", "Font", "Background Color", "Border Color"};
        MediumWidgetClockType[] mediumWidgetClockTypes = new MediumWidgetClockType[]{
                MediumWidgetClockType.STYLE,
                MediumWidgetClockType.FONT,
                MediumWidgetClockType.BACKGROUND_COLOR,
                MediumWidgetClockType.BORDER_COLOR};

        // The child fragment manager makes this fragment each page's parent, which the setting
        // page relies on after recreation. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the
        // visible page is resumed, so its onResume refresh runs each time its tab is shown.
        pager_app.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

            @NonNull
            @Override
            public Fragment getItem(int position) {
                // The page gets this fragment and its type directly; set() also puts the type in
                // its arguments for a recreated page.
                return MediumWidgetClockSettingFragment.newInstance().set(MediumWidgetClockFragment.this, mediumWidgetClockTypes[position]);
            }

            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        });

        // Takes the tab labels from getPageTitle and keeps the selected tab and the current page
        // in step.
        tabLayout.setupWithViewPager(pager_app);
    }
}
