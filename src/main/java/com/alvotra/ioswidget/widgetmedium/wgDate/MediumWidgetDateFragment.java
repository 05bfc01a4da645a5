/*
 * Lets the user edit a medium date widget, preview it and save or delete it. onViewCreated fills
 * the list of date formats and finds the widget in the field, then in the "widget" JSON argument,
 * and otherwise uses a new default. It then wires the delete and done buttons and calls setUp.
 * setUp builds a five-tab pager in which each page is a MediumWidgetDateSettingFragment bound to
 * this fragment, whose accessors expose the shared widget and the format, font and color lists.
 * showDialogResult draws the widget in a bottom-sheet dialog, and its save button stores the name
 * and fitted text size, replaces the stored widget and returns to the main screen.
 */
package com.alvotra.ioswidget.widgetmedium.wgDate;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.alvotra.ioswidget.widgetsmall.wgDate.DateFormat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MediumWidgetDateFragment extends BaseFragment {

    /**
     * Null until setMediumDateWidget sets it or onViewCreated restores or creates it, so the
     * accessors below are only meaningful after onViewCreated.
     */
    MediumDateWidget mediumDateWidget;
    /**
     * Rebuilt in onViewCreated, which clears it first so a recreated view does not add the same
     * formats twice.
     */
    private final ArrayList<DateFormat> dateFormats = new ArrayList<>();

    public MediumDateWidget dateWidget() {
        return mediumDateWidget;
    }

    /**
     * Indexed by the widget's font position; showDialogResult treats position 0 as the system
     * default typeface and never reads fonts[0].
     */
    private final int[] fonts = Utils.getFonts();

    public ArrayList<DateFormat> dateFormats() {
        return dateFormats;
    }

    public int[] fonts() {
        return fonts;
    }

    private final String[] fontNames = Utils.getFontNames();

    public String[] fontNames() {
        return fontNames;
    }

    private final ArrayList<Color> colorsTransparent = Utils.getWithTransparent();

    public ArrayList<Color> colors() {
        return colors;
    }

    public ArrayList<Color> colorsTransparent() {
        return colorsTransparent;
    }

    private final ArrayList<Color> colors = Utils.getColors();

    /**
     * The widget goes into a field, and as JSON into the arguments Bundle for a recreated
     * fragment, so call this before the view is created.
     */
    public Fragment setMediumDateWidget(MediumDateWidget mediumDateWidget) {
        this.mediumDateWidget = mediumDateWidget;
        // getArguments() is null unless the fragment came from newInstance, so this needs that
        // factory.
        getArguments().putString("widget", new Gson().toJson(mediumDateWidget));
        return this;
    }

    public static MediumWidgetDateFragment newInstance() {

        Bundle args = new Bundle();

        // Starts with an empty Bundle so setMediumDateWidget and later recreation have an
        // arguments Bundle to use.
        MediumWidgetDateFragment fragment = new MediumWidgetDateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dateFormats.clear();
        dateFormats.add(new DateFormat(1, "dd", "", "Date"));
        dateFormats.add(new DateFormat(1, "EEEE", "", "Day"));
        dateFormats.add(new DateFormat(2, "MMMM", "dd", "Month & Date"));
        dateFormats.add(new DateFormat(2, "EEEE", "dd", "Day & Date"));
        dateFormats.add(new DateFormat(1, "MM/dd", "", "Month/Date"));
        // "week" is not a SimpleDateFormat pattern; showDialogResult checks for it by name and
        // shows the week-of-year number instead.
        dateFormats.add(new DateFormat(2, "week", "", "Week Number"));

        // The field wins; after recreation the field is null and the widget comes back from the
        // JSON argument, while a missing argument makes Gson return null.
        if (mediumDateWidget == null) mediumDateWidget = new Gson().fromJson(getArguments().getString("widget"), MediumDateWidget.class);
        // A widget that came from neither the field nor the arguments is a new one, so only an
        // existing widget gets the delete button.
        if (this.mediumDateWidget == null) {
            this.mediumDateWidget = MediumDateWidget.newDefault();
        } else {
            view.findViewById(R.id.bt_delete).setVisibility(View.VISIBLE);
            view.findViewById(R.id.bt_delete).setOnClickListener(v -> MyAds.showInterFull(activity, new Callback() {
                @Override
                public void callBack(Object o, int i) {
                    // The stored widget is removed before the activity refreshes that id and goes
                    // back to the main screen.
                    AppWidgets.get().deleteMediumWidget(mediumDateWidget.getId());
                    activity.updateMedium(mediumDateWidget.getId());
                    activity.goMain();
                }
            }));
        }
        setUp();
        view.findViewById(R.id.bt_done).setOnClickListener(v -> showDialogResult());
        TextView txtTitle = view.findViewById(R.id.tv_title);
        txtTitle.setText(mediumDateWidget.getName());
    }

    private void showDialogResult() {
        // Half of the screen width less a 60dp margin, e.g. a 1080 px screen with a 180 px margin
        // gives 450, so the preview frame is 900 by 450.
        int width = (int) ((App.get().getResources().getDisplayMetrics().widthPixels - Utils.dpToPixel(60, App.get())) / 2);
        final Dialog dialog = new FullBottomSheetDialog(activity);
        dialog.setContentView(R.layout.dialog_small_result);
        FrameLayout frame_small = dialog.findViewById(R.id.frame_small);
        // Inflated without a parent, so its layout params come from frame_small when added.
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_medium_widget_date_item, null);
        frame_small.addView(view);
        dialog.findViewById(R.id.bt_cancel).setOnClickListener(v -> dialog.dismiss());
        EditText edt_name = dialog.findViewById(R.id.edt_name);
        View view_month = view.findViewById(R.id.month_view);
        TextView tv_day = view.findViewById(R.id.tv_day);
        TextView tv_calendar_1 = view.findViewById(R.id.tv_calendar_1);
        TextView tv_calendar_2 = view.findViewById(R.id.tv_calendar_2);
        TextView tv_title = view.findViewById(R.id.tv_title);
        FrameLayout frame = view.findViewById(R.id.frame);
        CardView cv_background = view.findViewById(R.id.cv_background);
        CardView cv_border = view.findViewById(R.id.cv_border);
        // The text grows in 1dp steps up to 10000dp to fill the view, and this fitted size is what
        // save stores.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_calendar_1, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_calendar_2, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
        // Width twice the height gives the medium widget's 2:1 shape.
        frame.getLayoutParams().width = width * 2;
        frame.getLayoutParams().height = width;

        // Here the first line is the fixed word and the second the week of year, whose numbering
        // follows the default locale's calendar rules.
        if (dateWidget().getDateFormat().firstFormat.equals("week")) {
            tv_calendar_1.setVisibility(View.VISIBLE);
            tv_calendar_2.setVisibility(View.VISIBLE);
            tv_calendar_1.setText("WEEK");
            Calendar calendar = Calendar.getInstance();
            tv_calendar_2.setText(String.valueOf(calendar.get(Calendar.WEEK_OF_YEAR)));
        } else {
            tv_calendar_1.setVisibility(View.VISIBLE);
            // One-line formats hide the second line; for two-line formats both lines use their own
            // pattern on the current date.
            tv_calendar_2.setVisibility(dateWidget().getDateFormat().line == 1 ? View.GONE : View.VISIBLE);
            tv_calendar_1.setText(new SimpleDateFormat(dateWidget().getDateFormat().firstFormat, Locale.getDefault()).format(new Date()));
            tv_calendar_2.setText(new SimpleDateFormat(dateWidget().getDateFormat().endFormat, Locale.getDefault()).format(new Date()));
        }
        tv_title.setVisibility(View.GONE);
        edt_name.setText(mediumDateWidget.getName());

        // Position 0 means the default typeface; any other position must be a valid index into
        // fonts.
        if (mediumDateWidget.getFontPosition() == 0) {
            tv_calendar_1.setTypeface(Typeface.DEFAULT);
            tv_calendar_2.setTypeface(Typeface.DEFAULT);
            setFont(view_month, Typeface.DEFAULT);
        } else {
            tv_calendar_1.setTypeface(ResourcesCompat.getFont(activity, fonts()[dateWidget().getFontPosition()]));
            tv_calendar_2.setTypeface(ResourcesCompat.getFont(activity, fonts()[dateWidget().getFontPosition()]));
            setFont(view_month, ResourcesCompat.getFont(activity, fonts()[dateWidget().getFontPosition()]));
        }
        tv_calendar_1.setTextColor(dateWidget().getTintColor());
        tv_calendar_2.setTextColor(dateWidget().getTintColor());
        setTextColor(view_month, dateWidget().getTintColor());
        cv_background.setCardBackgroundColor(dateWidget().getBackGroundColor());
        // The day label is drawn inverted: its text takes the background color and its background
        // drawable is tinted with the text color.
        tv_day.setTextColor(mediumDateWidget.getBackGroundColor());
        tv_day.getBackground().setColorFilter(mediumDateWidget.getTintColor(), PorterDuff.Mode.SRC_IN);
        cv_border.setCardBackgroundColor(dateWidget().getBorderColor());
        // Clears the frame's own background so only the card colors show in the preview.
        frame.setBackgroundResource(0);
        dialog.findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAds.showInterFull(activity, new Callback() {
                    @Override
                    public void callBack(Object o, int i) {
                        // The "" + ensures a String is stored even from an empty field.
                        mediumDateWidget.setName("" + edt_name.getText().toString());
                        // getTextSize() is in pixels and reflects autosizing only once the dialog
                        // has been laid out; the shown line (the second one, or the first of a
                        // one-line format) is stored in sp.
                        mediumDateWidget.setTextSize((dateWidget().getDateFormat().line == 1 ? tv_calendar_1 : tv_calendar_2).getTextSize() / getResources().getDisplayMetrics().scaledDensity);
                        // Saving replaces the widget under the same id by deleting it and adding
                        // it again, with the widget and activity refreshed for that id.
                        AppWidgets.get().deleteMediumWidget(mediumDateWidget.getId());
                        IosWidgetMedium.updateWidget(activity, mediumDateWidget.getId());
                        AppWidgets.get().addMediumDateWidget(mediumDateWidget);
                        activity.updateMedium(mediumDateWidget.getId());
                        dialog.dismiss();
                        activity.goMain();
                    }
                });

            }
        });
        dialog.show();
    }

    /**
     * Walks the view tree depth-first, setting the typeface on every TextView leaf; an exception
     * stops the walk where it occurred and is only logged.
     */
    private void setFont(View view, Typeface font) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    setFont(child, font);
                }
            } else if (view instanceof TextView) {
                ((TextView) view).setTypeface(font);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same recursive walk as setFont, applying the color to each TextView found.
     */
    private void setTextColor(View view, int text_color) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    setTextColor(child, text_color);
                }
            } else if (view instanceof TextView) {
                ((TextView) view).setTextColor(text_color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setUp() {
        TabLayout tabLayout = view.findViewById(R.id.tab_menu_widget);
        ViewPager pager = view.findViewById(R.id.pager_widget);
        // The titles and types are parallel arrays: page i gets title i and type i, and the page
        // count comes from the titles, so both must stay the same length.
        String[] tabTitles = {"Format", "Font", "Text Color", "Background Color", "Border Color"};
        MediumWidgetDateType[] mediumWidgetDateTypes = {MediumWidgetDateType.FORMAT, MediumWidgetDateType.FONT,
                MediumWidgetDateType.TINT_COLOR, MediumWidgetDateType.BACKGROUND_COLOR, MediumWidgetDateType.BORDER_COLOR};
        // With this behavior only the visible page reaches resumed, so each settings page's
        // onResume refresh runs as the user switches tabs.
        pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Pages that the adapter recreates from saved state skip this set call and find
                // this fragment through getParentFragment instead.
                return MediumWidgetDateSettingFragment.newInstance().set(MediumWidgetDateFragment.this, mediumWidgetDateTypes[position]);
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
        tabLayout.setupWithViewPager(pager);
    }

    @Override
    protected int getLayoutId() {
        // The editor reuses the small widget's layout, which must hold the ids used above.
        return R.layout.fragment_small_widget;
    }
}
