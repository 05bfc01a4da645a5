/*
 * Provides the editing screen for a medium weather widget: a ViewPager with tabs for location,
 * font, text color, background color and border color, where each page is a RecyclerView of full
 * previews of the widget. Every page reads and writes the one mediumWeatherWidget object; a tap
 * changes a field on it and update() rebinds every page built so far, so all previews show the
 * current choices. A location change goes through a location permission request and a location
 * picker fragment, whose result is written back the same way. The done button opens a bottom sheet
 * with a final preview and a name field. Saving there records the preview's fitted text sizes,
 * replaces the stored widget under its id and returns to the main screen.
 */
package com.alvotra.ioswidget.widgetmedium.wgWeather;

import android.Manifest;
import android.app.Dialog;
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
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.github.kayvannj.permission_utils.Func;
import com.github.kayvannj.permission_utils.PermissionUtil;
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
import com.alvotra.ioswidget.widgetsmall.wgWeather.LocationPickerFragment;
import com.alvotra.ioswidget.widgetsmall.wgWeather.WeatherHelper;

import java.util.ArrayList;

/**
 * The activity and view references used throughout are not declared here and come from
 * BaseFragment; activity must offer updateMedium and goMain, which the delete and save paths call.
 */
public class MediumWidgetWeatherFragment extends BaseFragment {

    /**
     * The widget being edited, shared by every tab page, the save dialog and the location
     * callback. Changes made on the pages live only in this object until the save button in the
     * result dialog hands it to AppWidgets; they are not copied into the JSON snapshot in the
     * arguments.
     */
    MediumWeatherWidget mediumWeatherWidget;

    /**
     * The widget to edit is passed through setMediumWeatherWidget, which also puts it in the
     * arguments.
     */
    public static MediumWidgetWeatherFragment newInstance() {

        // An empty bundle is installed here so that setMediumWeatherWidget can write into
        // getArguments() straight away; calling that method on a fragment built another way would
        // find no bundle.
        Bundle args = new Bundle();

        MediumWidgetWeatherFragment fragment = new MediumWidgetWeatherFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        // This layout supplies the tab_menu_widget, pager_widget, bt_done, bt_delete and tv_title
        // views looked up in onViewCreated and setUp.
        return R.layout.fragment_small_widget;
    }

    /**
     * Keeps the live object in the field and also a JSON snapshot under the key widget, so the
     * widget can be rebuilt in onViewCreated when the field is empty, as it is after the fragment
     * is recreated from its arguments. Returns this so it can be chained after newInstance().
     */
    public MediumWidgetWeatherFragment setMediumWeatherWidget(MediumWeatherWidget mediumWeatherWidget) {
        this.mediumWeatherWidget = mediumWeatherWidget;
        getArguments().putString("widget", new Gson().toJson(mediumWeatherWidget));
        return this;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The field wins over the arguments: the JSON copy is parsed only when no object was
        // handed in on this instance.
        if (mediumWeatherWidget == null) mediumWeatherWidget = new Gson().fromJson(getArguments().getString("widget"), MediumWeatherWidget.class);
        // With no widget from either source the screen edits a fresh default widget; the delete
        // button is made visible and wired only for a widget that came from the field or the
        // arguments.
        if (mediumWeatherWidget == null)
            mediumWeatherWidget = MediumWeatherWidget.newDefault();
        else {
            view.findViewById(R.id.bt_delete).setVisibility(View.VISIBLE);
            // Deletion runs inside the callBack passed to MyAds.showInterFull, so nothing is
            // removed until that callback is invoked; its data and code arguments are ignored. The
            // widget record and its last stored weather are both dropped by id before the activity
            // is told to update that id and return to the main screen.
            view.findViewById(R.id.bt_delete).setOnClickListener(v -> MyAds.showInterFull(activity, new Callback() {
                @Override
                public void callBack(Object data, int code) {
                    AppWidgets.get().deleteMediumWidget(mediumWeatherWidget.getId());
                    WeatherHelper.removeLastWeather(mediumWeatherWidget.getId());
                    activity.updateMedium(mediumWeatherWidget.getId());
                    activity.goMain();
                }

            }));
        }
        // setUp needs mediumWeatherWidget to be non-null, because each page's adapter reads it
        // while binding, so it runs only after the fallback above has filled the field.
        setUp();
        // Nothing is saved here; this only opens the preview dialog, whose own save button commits
        // the widget.
        view.findViewById(R.id.bt_done).setOnClickListener(v -> showDialogResult());
        ((TextView) view.findViewById(R.id.tv_title)).setText(mediumWeatherWidget.getName());
    }

    /**
     * Builds a bottom sheet with one large preview of the widget in its current location, tint,
     * font and colors, plus a name field. The preview's text views are the ones measured on save,
     * so the text sizes stored in the widget are whatever auto-sizing gave them inside this
     * dialog.
     */
    private void showDialogResult() {

        // Preview height is half of the screen width less 60 dp, and the width is twice that,
        // giving a 2:1 frame. For a 1080 px wide screen at density 3, 60 dp is 180 px, so height =
        // (1080 − 180) / 2 = 450 px and width = 900 px. The size field used by the list pages has
        // the same formula.
        int width = (int) ((App.get().getResources().getDisplayMetrics().widthPixels - Utils.dpToPixel(60.0F, App.get())) / 2.0F);
        Dialog dialog = new FullBottomSheetDialog(activity);
        dialog.setContentView(R.layout.dialog_small_result);
        FrameLayout frameResult = dialog.findViewById(R.id.frame_small);

        // Inflated without a parent and then added to frame_small; the preview's size comes from
        // the inner frame's layout params, which are set explicitly further down.
        View res = LayoutInflater.from(activity).inflate(R.layout.fragment_medium_widget_weather_item, null);
        frameResult.addView(res);

        dialog.findViewById(R.id.bt_cancel).setOnClickListener(v -> dialog.dismiss());
        // The name field starts with the widget's current name; its text is read only when the
        // save callback runs.
        EditText nameEdt = dialog.findViewById(R.id.edt_name);
        TextView tvTitle = res.findViewById(R.id.tv_title);

        FrameLayout frame = res.findViewById(R.id.frame);
        CardView cvBg = res.findViewById(R.id.cv_background);
        CardView cvBd = res.findViewById(R.id.cv_border);

        TextView tvWLocation = res.findViewById(R.id.tv_weather_location);
        TextView tvWTemp = res.findViewById(R.id.tv_weather_temp);
        TextView tvWInfo = res.findViewById(R.id.tv_weather_info);
        TextView tvWTempHL = res.findViewById(R.id.tv_weather_hl);

        TextView tvHour1 = res.findViewById(R.id.tv_hour_1);
        TextView tvHour2 = res.findViewById(R.id.tv_hour_2);
        TextView tvHour3 = res.findViewById(R.id.tv_hour_3);
        TextView tvHour4 = res.findViewById(R.id.tv_hour_4);
        TextView tvHour5 = res.findViewById(R.id.tv_hour_5);
        TextView tvHour6 = res.findViewById(R.id.tv_hour_6);

        TextView tvTemp1 = res.findViewById(R.id.tv_temp_1);
        TextView tvTemp2 = res.findViewById(R.id.tv_temp_2);
        TextView tvTemp3 = res.findViewById(R.id.tv_temp_3);
        TextView tvTemp4 = res.findViewById(R.id.tv_temp_4);
        TextView tvTemp5 = res.findViewById(R.id.tv_temp_5);
        TextView tvTemp6 = res.findViewById(R.id.tv_temp_6);

        tvWLocation.setText(mediumWeatherWidget.getWeatherLocation().getCity());
        // Every text view gets uniform auto-sizing along with its text, tint and typeface, so each
        // one scales its text to fit its own bounds.
        setAutoTextSize(tvWLocation, tvWTemp, tvWInfo, tvWTempHL, tvHour1, tvHour2, tvHour3, tvHour4,
                tvHour5, tvHour6, tvTemp1, tvTemp2, tvTemp3, tvTemp4, tvTemp5, tvTemp6);

        setTint(mediumWeatherWidget.getTintColor(), tvWLocation, tvWTemp, tvWInfo, tvWTempHL,
                tvHour1, tvHour2, tvHour3, tvHour4, tvHour5, tvHour6, tvTemp1, tvTemp2, tvTemp3,
                tvTemp4, tvTemp5, tvTemp6);

        frame.getLayoutParams().width = width * 2;
        frame.getLayoutParams().height = width;

        // The title line of the item layout carries the entry label on the list pages, so it is
        // hidden in this single preview.
        tvTitle.setVisibility(View.GONE);

        nameEdt.setText(mediumWeatherWidget.getName());

        // Font position 0 means the system default typeface; any other value is an index into
        // Utils.getFonts(), so it must be below that array's length.
        if (mediumWeatherWidget.getFontPosition() == 0)
            setTypeFace(Typeface.DEFAULT, tvWLocation, tvWTemp, tvWInfo, tvWTempHL, tvHour1,
                    tvHour2, tvHour3, tvHour4, tvHour5, tvHour6, tvTemp1, tvTemp2, tvTemp3, tvTemp4,
                    tvTemp5, tvTemp6);
        else {
            int[] fonts = Utils.getFonts();
            setTypeFace(ResourcesCompat.getFont(activity, fonts[mediumWeatherWidget.getFontPosition()]), tvWLocation, tvWTemp, tvWInfo, tvWTempHL, tvHour1,
                    tvHour2, tvHour3, tvHour4, tvHour5, tvHour6, tvTemp1, tvTemp2, tvTemp3, tvTemp4,
                    tvTemp5, tvTemp6);
        }
        cvBg.setCardBackgroundColor(mediumWeatherWidget.getBackGroundColor());
        cvBd.setCardBackgroundColor(mediumWeatherWidget.getBorderColor());
        // A background resource of 0 removes the frame background, which on the list pages is what
        // marks the selected entry.
        frame.setBackgroundResource(0);

        dialog.findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The commit runs inside the MyAds.showInterFull callback, so the name and sizes
                // are read only when that callback fires; pressing save does nothing else on its
                // own.
                MyAds.showInterFull(activity, new Callback() {
                    @Override
                    public void callBack(Object data, int code) {
                        mediumWeatherWidget.setName(nameEdt.getText().toString() + "");
                        // getTextSize returns pixels and dividing by scaledDensity turns that into
                        // sp: a fitted size of 42 px with a scaledDensity of 3.0 is stored as 14.
                        // Only six views are measured here, namely the location, temperature, info
                        // and high/low lines, the first hour label and the first temperature
                        // label; the other hour and temperature views are not read.
                        float ts1 = tvWLocation.getTextSize();
                        float textSize1 = ts1 / getResources().getDisplayMetrics().scaledDensity;
                        mediumWeatherWidget.setTextSize1(textSize1);

                        float ts2 = tvWTemp.getTextSize();
                        float textSize2 = ts2 / getResources().getDisplayMetrics().scaledDensity;
                        mediumWeatherWidget.setTextSize2(textSize2);

                        float ts3 = tvWInfo.getTextSize();
                        float textSize3 = ts3 / getResources().getDisplayMetrics().scaledDensity;
                        mediumWeatherWidget.setTextSize3(textSize3);

                        float ts4 = tvWTempHL.getTextSize();
                        float textSize4 = ts4 / getResources().getDisplayMetrics().scaledDensity;
                        mediumWeatherWidget.setTextSize4(textSize4);

                        float ts5 = tvHour1.getTextSize();
                        float textSize5 = ts5 / getResources().getDisplayMetrics().scaledDensity;
                        mediumWeatherWidget.setTextSize5(textSize5);

                        float ts6 = tvTemp1.getTextSize();
                        float textSize6 = ts6 / getResources().getDisplayMetrics().scaledDensity;
                        mediumWeatherWidget.setTextSize6(textSize6);

                        // The stored entry for this id is removed and the edited object added
                        // back, so an edited widget keeps its id. IosWidgetMedium.updateWidget and
                        // activity.updateMedium are each given that same id.
                        AppWidgets.get().deleteMediumWidget(mediumWeatherWidget.getId());
                        IosWidgetMedium.updateWidget(activity, mediumWeatherWidget.getId());

                        AppWidgets.get().addMediumWeatherWidget(mediumWeatherWidget);
                        activity.updateMedium(mediumWeatherWidget.getId());
                        dialog.dismiss();
                        activity.goMain();
                    }
                });
            }
        });

        dialog.show();
    }

    /**
     * Wires the five editor pages to the tab strip. Pages are built on demand by the pager
     * adapter, and each build replaces the matching adapter field, which is what update() later
     * notifies.
     */
    private void setUp() {
        TabLayout tabLayout = view.findViewById(R.id.tab_menu_widget);
        ViewPager viewPager = view.findViewById(R.id.pager_widget);
        // These titles set the page count and must stay in the same order as the position checks
        // in instantiateItem: 0 location, 1 font, 2 text color, 3 background color, anything else
        // border color.
        String[] titlePager = {"Location", "Font", "Text Color", "Background Color", "Border Color"};

        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return titlePager.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as the key object, so identity is
                // the match test.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View pager;
                if (position == 0)
                    pager = getLocationPager();
                else if (position == 1)
                    pager = getFontPager();
                else if (position == 2)
                    pager = getTintColorPager();
                else if (position == 3)
                    pager = getBackgroundColorPager();
                else pager = getBorderColorPager();

                // The page is added to the container here and removed in destroyItem; a page the
                // ViewPager destroys and later builds again gets a new view and a new adapter in
                // its field.
                container.addView(pager);
                return pager;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titlePager[position];
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager takes the tab labels from getPageTitle, so the titles array drives
        // both the tab text and the page count.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * One adapter per page, each null until its page has been instantiated; update() checks each
     * for null for that reason.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> locationAdapter;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> tintColorAdapter;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> backgroundColorAdapter;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> borderColorAdapter;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> fontAdapter;
    /**
     * Height in pixels of each list preview, computed once when the fragment object is
     * constructed, using resources from App.get() rather than the activity. Each list item frame
     * is size * 2 wide and size high, the same 2:1 shape as the save dialog.
     */
    private final int size = (int) ((App.get().getResources().getDisplayMetrics().widthPixels - Utils.dpToPixel(60.0F, App.get())) / 2.0F);

    /**
     * Every page draws the whole widget, so a change on one page, such as a new font, must redraw
     * the others too; this tells each page built so far to rebind all its items from
     * mediumWeatherWidget.
     */
    private void update() {
        if (locationAdapter != null)
            locationAdapter.notifyDataSetChanged();
        if (borderColorAdapter != null)
            borderColorAdapter.notifyDataSetChanged();
        if (tintColorAdapter != null)
            tintColorAdapter.notifyDataSetChanged();
        if (backgroundColorAdapter != null)
            backgroundColorAdapter.notifyDataSetChanged();
        if (fontAdapter != null)
            fontAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the location page: a list with one preview item titled Change Location that shows the
     * current city, colors and font and opens the location flow when tapped. Its frame background
     * is always cleared, so this page never marks a selection.
     */
    private View getLocationPager() {
        View view = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView recyclerView = view.findViewById(R.id.rcv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Fetched once per page build and captured by the adapter; indexing it with
        // getFontPosition() assumes the stored position is inside this array.
        int[] fonts = Utils.getFonts();
        locationAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Inflated with the RecyclerView as parent but not attached, so the list supplies
                // the item's layout params.
                View v = LayoutInflater.from(activity).inflate(R.layout.fragment_medium_widget_weather_item, parent, false);

                return new RecyclerView.ViewHolder(v) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView tvTitle = holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = holder.itemView.findViewById(R.id.frame);

                CardView cvBg = holder.itemView.findViewById(R.id.cv_background);
                CardView cvBd = holder.itemView.findViewById(R.id.cv_border);

                // The frame params are set on every bind, so a recycled item view always gets the
                // shared 2:1 size.
                frame.getLayoutParams().width = size * 2;
                frame.getLayoutParams().height = size;

                TextView tvWLocation = holder.itemView.findViewById(R.id.tv_weather_location);
                TextView tvWTemp = holder.itemView.findViewById(R.id.tv_weather_temp);
                TextView tvWInfo = holder.itemView.findViewById(R.id.tv_weather_info);
                TextView tvWTempHL = holder.itemView.findViewById(R.id.tv_weather_hl);

                TextView tvHour1 = holder.itemView.findViewById(R.id.tv_hour_1);
                TextView tvHour2 = holder.itemView.findViewById(R.id.tv_hour_2);
                TextView tvHour3 = holder.itemView.findViewById(R.id.tv_hour_3);
                TextView tvHour4 = holder.itemView.findViewById(R.id.tv_hour_4);
                TextView tvHour5 = holder.itemView.findViewById(R.id.tv_hour_5);
                TextView tvHour6 = holder.itemView.findViewById(R.id.tv_hour_6);

                TextView tvTemp1 = holder.itemView.findViewById(R.id.tv_temp_1);
                TextView tvTemp2 = holder.itemView.findViewById(R.id.tv_temp_2);
                TextView tvTemp3 = holder.itemView.findViewById(R.id.tv_temp_3);
                TextView tvTemp4 = holder.itemView.findViewById(R.id.tv_temp_4);
                TextView tvTemp5 = holder.itemView.findViewById(R.id.tv_temp_5);
                TextView tvTemp6 = holder.itemView.findViewById(R.id.tv_temp_6);

                setAutoTextSize(tvWLocation, tvWTemp, tvWInfo, tvWTempHL, tvHour1, tvHour2, tvHour3, tvHour4,
                        tvHour5, tvHour6, tvTemp1, tvTemp2, tvTemp3, tvTemp4, tvTemp5, tvTemp6);

                // Only the city is filled in here; the temperature, info and hourly views keep the
                // text the item layout gives them.
                tvWLocation.setText(mediumWeatherWidget.getWeatherLocation().getCity());

                setTint(mediumWeatherWidget.getTintColor(), tvWLocation, tvWTemp, tvWInfo, tvWTempHL,
                        tvHour1, tvHour2, tvHour3, tvHour4, tvHour5, tvHour6, tvTemp1, tvTemp2, tvTemp3,
                        tvTemp4, tvTemp5, tvTemp6);

                cvBd.setCardBackgroundColor(mediumWeatherWidget.getBorderColor());
                tvTitle.setText("Change Location");
                cvBg.setCardBackgroundColor(mediumWeatherWidget.getBackGroundColor());
                if (mediumWeatherWidget.getFontPosition() == 0)
                    setTypeFace(Typeface.DEFAULT, tvWLocation, tvWTemp, tvWInfo, tvWTempHL, tvHour1,
                            tvHour2, tvHour3, tvHour4, tvHour5, tvHour6, tvTemp1, tvTemp2, tvTemp3, tvTemp4,
                            tvTemp5, tvTemp6);
                else {
                    Typeface typeface = ResourcesCompat.getFont(activity, fonts[mediumWeatherWidget.getFontPosition()]);
                    setTypeFace(typeface, tvWLocation, tvWTemp, tvWInfo, tvWTempHL, tvHour1,
                            tvHour2, tvHour3, tvHour4, tvHour5, tvHour6, tvTemp1, tvTemp2, tvTemp3, tvTemp4,
                            tvTemp5, tvTemp6);
                }
                // Set on every bind; setOnClickListener replaces the earlier listener, so
                // rebinding after update() does not stack handlers.
                holder.itemView.setOnClickListener(view -> {
                    changeLocation();
                });
                frame.setBackgroundResource(0);
            }

            @Override
            public int getItemCount() {
                // A single entry: the location page offers only the change action.
                return 1;
            }
        };
        recyclerView.setAdapter(locationAdapter);
        return view;
    }

    /**
     * Applies one color to all given text views; used with the widget's tint, and on the text
     * color page with each candidate color.
     */
    public void setTint(int tintColor, TextView... textViews) {
        for (TextView textView : textViews)
            textView.setTextColor(tintColor);
    }

    /**
     * Applies one typeface to every given view, Typeface.DEFAULT included, which is what font
     * position 0 maps to.
     */
    public void setTypeFace(Typeface typeface, TextView... textViews) {
        for (TextView textView : textViews)
            textView.setTypeface(typeface);
    }

    /**
     * Turns on uniform auto-sizing in dp units from 1 to 10000 in steps of 1, so each view's text
     * grows or shrinks to the largest step that fits its bounds. The sizes measured in the save
     * dialog are the outcome of this fitting.
     */
    public void setAutoTextSize(TextView... textViews) {
        for (TextView textView : textViews)
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
    }

    /**
     * Asks for fine and coarse location with request code 12. Only when all are granted is the
     * location picker added; its callback stores the chosen location on the widget and calls
     * update(), so every preview shows the new city. The request object is kept in mRequestObject
     * so onRequestPermissionsResult can hand the result back to it.
     */
    private void changeLocation() {
        mRequestObject = PermissionUtil.with(this).request(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        ).onAllGranted(new Func() {
            @Override
            protected void call() {
                LocationPickerFragment.add(activity, LocationPickerFragment.newInstance()
                        .setLocationTask(weatherLocation -> {
                            mediumWeatherWidget.setWeatherLocation(weatherLocation);
                            update();
                        }));
            }
        }).ask(12);
    }

    /**
     * Builds the font page: one preview per entry of Utils.getFontNames(), each drawn in its own
     * font and titled with its name, so fonts and fontsName are read with the same index.
     */
    private View getFontPager() {
        View view = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView recyclerView = view.findViewById(R.id.rcv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        int[] fonts = Utils.getFonts();
        String[] fontsName = Utils.getFontNames();
        fontAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(activity).inflate(R.layout.fragment_medium_widget_weather_item, parent, false);

                return new RecyclerView.ViewHolder(v) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView tvTitle = holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = holder.itemView.findViewById(R.id.frame);

                CardView cvBg = holder.itemView.findViewById(R.id.cv_background);
                CardView cvBd = holder.itemView.findViewById(R.id.cv_border);

                frame.getLayoutParams().width = size * 2;
                frame.getLayoutParams().height = size;

                TextView tvWLocation = holder.itemView.findViewById(R.id.tv_weather_location);
                TextView tvWTemp = holder.itemView.findViewById(R.id.tv_weather_temp);
                TextView tvWInfo = holder.itemView.findViewById(R.id.tv_weather_info);
                TextView tvWTempHL = holder.itemView.findViewById(R.id.tv_weather_hl);

                TextView tvHour1 = holder.itemView.findViewById(R.id.tv_hour_1);
                TextView tvHour2 = holder.itemView.findViewById(R.id.tv_hour_2);
                TextView tvHour3 = holder.itemView.findViewById(R.id.tv_hour_3);
                TextView tvHour4 = holder.itemView.findViewById(R.id.tv_hour_4);
                TextView tvHour5 = holder.itemView.findViewById(R.id.tv_hour_5);
                TextView tvHour6 = holder.itemView.findViewById(R.id.tv_hour_6);

                TextView tvTemp1 = holder.itemView.findViewById(R.id.tv_temp_1);
                TextView tvTemp2 = holder.itemView.findViewById(R.id.tv_temp_2);
                TextView tvTemp3 = holder.itemView.findViewById(R.id.tv_temp_3);
                TextView tvTemp4 = holder.itemView.findViewById(R.id.tv_temp_4);
                TextView tvTemp5 = holder.itemView.findViewById(R.id.tv_temp_5);
                TextView tvTemp6 = holder.itemView.findViewById(R.id.tv_temp_6);

                setAutoTextSize(tvWLocation, tvWTemp, tvWInfo, tvWTempHL, tvHour1, tvHour2, tvHour3, tvHour4,
                        tvHour5, tvHour6, tvTemp1, tvTemp2, tvTemp3, tvTemp4, tvTemp5, tvTemp6);

                tvWLocation.setText(mediumWeatherWidget.getWeatherLocation().getCity());

                cvBd.setCardBackgroundColor(mediumWeatherWidget.getBorderColor());
                tvTitle.setText(fontsName[position]);
                cvBg.setCardBackgroundColor(mediumWeatherWidget.getBackGroundColor());

                setTint(mediumWeatherWidget.getTintColor(), tvWLocation, tvWTemp, tvWInfo, tvWTempHL,
                        tvHour1, tvHour2, tvHour3, tvHour4, tvHour5, tvHour6, tvTemp1, tvTemp2, tvTemp3,
                        tvTemp4, tvTemp5, tvTemp6);

                // Item 0 previews with Typeface.DEFAULT, matching what font position 0 means
                // elsewhere; for other items fonts[position] is loaded, so fonts[0] is never read
                // on this page.
                if (position == 0)
                    setTypeFace(Typeface.DEFAULT, tvWLocation, tvWTemp, tvWInfo, tvWTempHL, tvHour1,
                            tvHour2, tvHour3, tvHour4, tvHour5, tvHour6, tvTemp1, tvTemp2, tvTemp3, tvTemp4,
                            tvTemp5, tvTemp6);
                else {
                    Typeface typeface = ResourcesCompat.getFont(activity, fonts[position]);
                    setTypeFace(typeface, tvWLocation, tvWTemp, tvWInfo, tvWTempHL, tvHour1,
                            tvHour2, tvHour3, tvHour4, tvHour5, tvHour6, tvTemp1, tvTemp2, tvTemp3, tvTemp4,
                            tvTemp5, tvTemp6);
                }

                // The captured position becomes the widget's font position. Tapping item 3 stores
                // 3; after update() item 3 gets bg_select, the item chosen before is cleared, and
                // every other page rebinds using fonts[3].
                holder.itemView.setOnClickListener(v ->
                {
                    mediumWeatherWidget.setFontPosition(position);
                    update();
                });
                // The highlight follows the stored font position, so it moves to whichever item
                // was last tapped.
                if (position == mediumWeatherWidget.getFontPosition()) {
                    frame.setBackgroundResource(R.drawable.bg_select);
                } else {
                    frame.setBackgroundResource(0);
                }
            }

            @Override
            public int getItemCount() {
                // The item count comes from the names array; fonts is only indexed by position, so
                // it needs at least as many entries.
                return fontsName.length;
            }
        };
        recyclerView.setAdapter(fontAdapter);
        return view;
    }

    /**
     * Builds the text color page from Utils.getColors(). Entry 0 previews the current tint and
     * opens a color wheel; every other entry previews its own color as the tint and applies it on
     * tap, while background, border and font still follow the widget.
     */
    private View getTintColorPager() {
        View view = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView recyclerView = view.findViewById(R.id.rcv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        int[] fonts = Utils.getFonts();
        ArrayList<Color> colors = Utils.getColors();
        tintColorAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(activity).inflate(R.layout.fragment_medium_widget_weather_item, parent, false);

                return new RecyclerView.ViewHolder(v) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView tvTitle = holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = holder.itemView.findViewById(R.id.frame);
                CardView cvBg = holder.itemView.findViewById(R.id.cv_background);
                CardView cvBd = holder.itemView.findViewById(R.id.cv_border);

                frame.getLayoutParams().width = size * 2;
                frame.getLayoutParams().height = size;

                TextView tvWLocation = holder.itemView.findViewById(R.id.tv_weather_location);
                TextView tvWTemp = holder.itemView.findViewById(R.id.tv_weather_temp);
                TextView tvWInfo = holder.itemView.findViewById(R.id.tv_weather_info);
                TextView tvWTempHL = holder.itemView.findViewById(R.id.tv_weather_hl);

                TextView tvHour1 = holder.itemView.findViewById(R.id.tv_hour_1);
                TextView tvHour2 = holder.itemView.findViewById(R.id.tv_hour_2);
                TextView tvHour3 = holder.itemView.findViewById(R.id.tv_hour_3);
                TextView tvHour4 = holder.itemView.findViewById(R.id.tv_hour_4);
                TextView tvHour5 = holder.itemView.findViewById(R.id.tv_hour_5);
                TextView tvHour6 = holder.itemView.findViewById(R.id.tv_hour_6);

                TextView tvTemp1 = holder.itemView.findViewById(R.id.tv_temp_1);
                TextView tvTemp2 = holder.itemView.findViewById(R.id.tv_temp_2);
                TextView tvTemp3 = holder.itemView.findViewById(R.id.tv_temp_3);
                TextView tvTemp4 = holder.itemView.findViewById(R.id.tv_temp_4);
                TextView tvTemp5 = holder.itemView.findViewById(R.id.tv_temp_5);
                TextView tvTemp6 = holder.itemView.findViewById(R.id.tv_temp_6);

                setAutoTextSize(tvWLocation, tvWTemp, tvWInfo, tvWTempHL, tvHour1, tvHour2, tvHour3, tvHour4,
                        tvHour5, tvHour6, tvTemp1, tvTemp2, tvTemp3, tvTemp4, tvTemp5, tvTemp6);

                tvWLocation.setText(mediumWeatherWidget.getWeatherLocation().getCity());

                cvBd.setCardBackgroundColor(mediumWeatherWidget.getBorderColor());
                tvTitle.setText(colors.get(position).getName());
                cvBg.setCardBackgroundColor(mediumWeatherWidget.getBackGroundColor());

                if (mediumWeatherWidget.getFontPosition() == 0)
                    setTypeFace(Typeface.DEFAULT, tvWLocation, tvWTemp, tvWInfo, tvWTempHL, tvHour1,
                            tvHour2, tvHour3, tvHour4, tvHour5, tvHour6, tvTemp1, tvTemp2, tvTemp3, tvTemp4,
                            tvTemp5, tvTemp6);
                else {
                    Typeface typeface = ResourcesCompat.getFont(activity, fonts[mediumWeatherWidget.getFontPosition()]);
                    setTypeFace(typeface, tvWLocation, tvWTemp, tvWInfo, tvWTempHL, tvHour1,
                            tvHour2, tvHour3, tvHour4, tvHour5, tvHour6, tvTemp1, tvTemp2, tvTemp3, tvTemp4,
                            tvTemp5, tvTemp6);
                }
                // Position 0 is handled as the custom entry whatever color the list holds at that
                // index: its preview uses the current tint, not colors.get(0).getColor().
                if (position == 0) {
                    setTint(mediumWeatherWidget.getTintColor(), tvWLocation, tvWTemp, tvWInfo, tvWTempHL,
                            tvHour1, tvHour2, tvHour3, tvHour4, tvHour5, tvHour6, tvTemp1, tvTemp2, tvTemp3,
                            tvTemp4, tvTemp5, tvTemp6);

                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(v -> {
                        // A flower-style wheel with density 12; only the OK button writes back, so
                        // closing the picker another way leaves the tint as it was.
                        ColorPickerDialogBuilder
                                .with(activity)
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                .setPositiveButton("OK", (dialog, selectedColor, allColors) -> {
                                    mediumWeatherWidget.setTintColor(selectedColor);
                                    update();

                                }).density(12).build().show();
                    });
                } else {
                    setTint(colors.get(position).getColor(), tvWLocation, tvWTemp, tvWInfo, tvWTempHL,
                            tvHour1, tvHour2, tvHour3, tvHour4, tvHour5, tvHour6, tvTemp1, tvTemp2, tvTemp3,
                            tvTemp4, tvTemp5, tvTemp6);

                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(v -> {
                        // The color is read from the list when tapped, using the position captured
                        // in this bind.
                        mediumWeatherWidget.setTintColor(colors.get(position).getColor());
                        update();
                    });
                }
                // Entry 0 is always highlighted, and a preset is also highlighted when its color
                // equals the current tint. With a tint equal to colors.get(3).getColor(), entries
                // 0 and 3 both show bg_select; with a picked tint that matches no preset, only
                // entry 0 does.
                if (position == 0 || mediumWeatherWidget.getTintColor() == colors.get(position).getColor()) {
                    frame.setBackgroundResource(R.drawable.bg_select);
                } else {
                    frame.setBackgroundResource(0);
                }
            }

            @Override
            public int getItemCount() {
                return colors.size();
            }
        };
        recyclerView.setAdapter(tintColorAdapter);
        return view;
    }

    /**
     * Builds the background color page on the same pattern as the text color page, but each preset
     * is shown on the background card instead of the text, and the text keeps the widget's tint.
     */
    private View getBackgroundColorPager() {
        View view = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView recyclerView = view.findViewById(R.id.rcv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        int[] fonts = Utils.getFonts();
        ArrayList<Color> colors = Utils.getColors();
        backgroundColorAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(activity).inflate(R.layout.fragment_medium_widget_weather_item, parent, false);

                return new RecyclerView.ViewHolder(v) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView tvTitle = holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = holder.itemView.findViewById(R.id.frame);
                CardView cvBd = holder.itemView.findViewById(R.id.cv_border);
                CardView cvBg = holder.itemView.findViewById(R.id.cv_background);

                frame.getLayoutParams().width = size * 2;
                frame.getLayoutParams().height = size;

                TextView tvWLocation = holder.itemView.findViewById(R.id.tv_weather_location);
                TextView tvWTemp = holder.itemView.findViewById(R.id.tv_weather_temp);
                TextView tvWInfo = holder.itemView.findViewById(R.id.tv_weather_info);
                TextView tvWTempHL = holder.itemView.findViewById(R.id.tv_weather_hl);

                TextView tvHour1 = holder.itemView.findViewById(R.id.tv_hour_1);
                TextView tvHour2 = holder.itemView.findViewById(R.id.tv_hour_2);
                TextView tvHour3 = holder.itemView.findViewById(R.id.tv_hour_3);
                TextView tvHour4 = holder.itemView.findViewById(R.id.tv_hour_4);
                TextView tvHour5 = holder.itemView.findViewById(R.id.tv_hour_5);
                TextView tvHour6 = holder.itemView.findViewById(R.id.tv_hour_6);

                TextView tvTemp1 = holder.itemView.findViewById(R.id.tv_temp_1);
                TextView tvTemp2 = holder.itemView.findViewById(R.id.tv_temp_2);
                TextView tvTemp3 = holder.itemView.findViewById(R.id.tv_temp_3);
                TextView tvTemp4 = holder.itemView.findViewById(R.id.tv_temp_4);
                TextView tvTemp5 = holder.itemView.findViewById(R.id.tv_temp_5);
                TextView tvTemp6 = holder.itemView.findViewById(R.id.tv_temp_6);

                setAutoTextSize(tvWLocation, tvWTemp, tvWInfo, tvWTempHL, tvHour1, tvHour2, tvHour3, tvHour4,
                        tvHour5, tvHour6, tvTemp1, tvTemp2, tvTemp3, tvTemp4, tvTemp5, tvTemp6);

                tvWLocation.setText(mediumWeatherWidget.getWeatherLocation().getCity());

                cvBd.setCardBackgroundColor(mediumWeatherWidget.getBorderColor());
                tvTitle.setText(colors.get(position).getName());

                if (mediumWeatherWidget.getFontPosition() == 0)
                    setTypeFace(Typeface.DEFAULT, tvWLocation, tvWTemp, tvWInfo, tvWTempHL, tvHour1,
                            tvHour2, tvHour3, tvHour4, tvHour5, tvHour6, tvTemp1, tvTemp2, tvTemp3, tvTemp4,
                            tvTemp5, tvTemp6);
                else {
                    Typeface typeface = ResourcesCompat.getFont(activity, fonts[mediumWeatherWidget.getFontPosition()]);
                    setTypeFace(typeface, tvWLocation, tvWTemp, tvWInfo, tvWTempHL, tvHour1,
                            tvHour2, tvHour3, tvHour4, tvHour5, tvHour6, tvTemp1, tvTemp2, tvTemp3, tvTemp4,
                            tvTemp5, tvTemp6);
                }
                setTint(mediumWeatherWidget.getTintColor(), tvWLocation, tvWTemp, tvWInfo, tvWTempHL,
                        tvHour1, tvHour2, tvHour3, tvHour4, tvHour5, tvHour6, tvTemp1, tvTemp2, tvTemp3,
                        tvTemp4, tvTemp5, tvTemp6);

                // Entry 0 shows the widget's current background and opens the color wheel; the
                // other entries show their own color on the card and store it on tap.
                if (position == 0) {
                    cvBg.setCardBackgroundColor(mediumWeatherWidget.getBackGroundColor());
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(v -> {
                        ColorPickerDialogBuilder
                                .with(activity)
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                .setPositiveButton("OK", (dialog, selectedColor, allColors) -> {
                                    mediumWeatherWidget.setBackGroundColor(selectedColor);
                                    update();
                                }).density(12).build().show();
                    });
                } else {
                    cvBg.setCardBackgroundColor(colors.get(position).getColor());
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(v -> {
                        mediumWeatherWidget.setBackGroundColor(colors.get(position).getColor());
                        update();
                    });
                }
                // Same rule as the text color page: entry 0 always, plus any preset equal to the
                // stored background color.
                if (position == 0 || mediumWeatherWidget.getBackGroundColor() == colors.get(position).getColor()) {
                    frame.setBackgroundResource(R.drawable.bg_select);
                } else {
                    frame.setBackgroundResource(0);
                }
            }

            @Override
            public int getItemCount() {
                return colors.size();
            }
        };
        recyclerView.setAdapter(backgroundColorAdapter);
        return view;
    }

    /**
     * Builds the border color page from Utils.getWithTransparent() instead of Utils.getColors(),
     * on the same pattern, with each preset shown on the border card.
     */
    private View getBorderColorPager() {
        View view = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView recyclerView = view.findViewById(R.id.rcv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        int[] fonts = Utils.getFonts();
        ArrayList<Color> colors = Utils.getWithTransparent();
        borderColorAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(activity).inflate(R.layout.fragment_medium_widget_weather_item, parent, false);

                return new RecyclerView.ViewHolder(v) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView tvTitle = holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = holder.itemView.findViewById(R.id.frame);

                CardView cvBg = holder.itemView.findViewById(R.id.cv_background);
                CardView cvBd = holder.itemView.findViewById(R.id.cv_border);

                frame.getLayoutParams().width = size * 2;
                frame.getLayoutParams().height = size;

                TextView tvWLocation = holder.itemView.findViewById(R.id.tv_weather_location);
                TextView tvWTemp = holder.itemView.findViewById(R.id.tv_weather_temp);
                TextView tvWInfo = holder.itemView.findViewById(R.id.tv_weather_info);
                TextView tvWTempHL = holder.itemView.findViewById(R.id.tv_weather_hl);

                TextView tvHour1 = holder.itemView.findViewById(R.id.tv_hour_1);
                TextView tvHour2 = holder.itemView.findViewById(R.id.tv_hour_2);
                TextView tvHour3 = holder.itemView.findViewById(R.id.tv_hour_3);
                TextView tvHour4 = holder.itemView.findViewById(R.id.tv_hour_4);
                TextView tvHour5 = holder.itemView.findViewById(R.id.tv_hour_5);
                TextView tvHour6 = holder.itemView.findViewById(R.id.tv_hour_6);

                TextView tvTemp1 = holder.itemView.findViewById(R.id.tv_temp_1);
                TextView tvTemp2 = holder.itemView.findViewById(R.id.tv_temp_2);
                TextView tvTemp3 = holder.itemView.findViewById(R.id.tv_temp_3);
                TextView tvTemp4 = holder.itemView.findViewById(R.id.tv_temp_4);
                TextView tvTemp5 = holder.itemView.findViewById(R.id.tv_temp_5);
                TextView tvTemp6 = holder.itemView.findViewById(R.id.tv_temp_6);

                setAutoTextSize(tvWLocation, tvWTemp, tvWInfo, tvWTempHL, tvHour1, tvHour2, tvHour3, tvHour4,
                        tvHour5, tvHour6, tvTemp1, tvTemp2, tvTemp3, tvTemp4, tvTemp5, tvTemp6);

                tvWLocation.setText(mediumWeatherWidget.getWeatherLocation().getCity());

                setTint(mediumWeatherWidget.getTintColor(), tvWLocation, tvWTemp, tvWInfo, tvWTempHL,
                        tvHour1, tvHour2, tvHour3, tvHour4, tvHour5, tvHour6, tvTemp1, tvTemp2, tvTemp3,
                        tvTemp4, tvTemp5, tvTemp6);

                tvTitle.setText(colors.get(position).getName());
                // The border card is first painted with the stored border color and then painted
                // again in the branch below: with that same value for entry 0 and with the
                // preset's color for the rest.
                cvBd.setCardBackgroundColor(mediumWeatherWidget.getBorderColor());
                cvBg.setCardBackgroundColor(mediumWeatherWidget.getBackGroundColor());

                if (mediumWeatherWidget.getFontPosition() == 0)
                    setTypeFace(Typeface.DEFAULT, tvWLocation, tvWTemp, tvWInfo, tvWTempHL, tvHour1,
                            tvHour2, tvHour3, tvHour4, tvHour5, tvHour6, tvTemp1, tvTemp2, tvTemp3, tvTemp4,
                            tvTemp5, tvTemp6);
                else {
                    Typeface typeface = ResourcesCompat.getFont(activity, fonts[mediumWeatherWidget.getFontPosition()]);
                    setTypeFace(typeface, tvWLocation, tvWTemp, tvWInfo, tvWTempHL, tvHour1,
                            tvHour2, tvHour3, tvHour4, tvHour5, tvHour6, tvTemp1, tvTemp2, tvTemp3, tvTemp4,
                            tvTemp5, tvTemp6);
                }
                // Entry 0 is the custom wheel entry; its OK handler stores the picked border color
                // and refreshes every page.
                if (position == 0) {
                    cvBd.setCardBackgroundColor(mediumWeatherWidget.getBorderColor());
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(v -> {
                        ColorPickerDialogBuilder
                                .with(activity)
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                .setPositiveButton("OK", (dialog, selectedColor, allColors) -> {
                                    mediumWeatherWidget.setBorderColor(selectedColor);
                                    update();
                                }).density(12).build().show();
                    });
                } else {
                    cvBd.setCardBackgroundColor(colors.get(position).getColor());
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(v -> {
                        mediumWeatherWidget.setBorderColor(colors.get(position).getColor());
                        update();
                    });
                }

                // Entry 0 is always highlighted, plus any preset whose color equals the stored
                // border color.
                if (position == 0 || mediumWeatherWidget.getBorderColor() == colors.get(position).getColor()) {
                    frame.setBackgroundResource(R.drawable.bg_select);
                } else {
                    frame.setBackgroundResource(0);
                }
            }

            @Override
            public int getItemCount() {
                return colors.size();
            }
        };
        recyclerView.setAdapter(borderColorAdapter);
        return view;
    }

    /**
     * Holds the last permission request made by changeLocation; null until the location entry is
     * first tapped, and replaced on each tap.
     */
    public PermissionUtil.PermissionRequestObject mRequestObject;

    /**
     * Passes every permission result to the stored request object, when one exists, so it can
     * match the result to its request and run the callbacks registered in changeLocation.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mRequestObject != null) {
            mRequestObject.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
