/*
 * Builds the editing screen for a small weather widget. One shared SmallWeatherWidget object holds
 * the current settings. Five ViewPager tabs (location, font, text colour, background colour,
 * border colour) each show grid tiles that preview the widget and write a choice back into that
 * object, and update() rebinds every built tab so all previews follow each change. The widget
 * comes in through setSmallWeatherWidget, which also stores it as JSON in the arguments so
 * onViewCreated can rebuild it; a default is made when none is given. Pressing done opens a bottom
 * sheet with a full preview and a name field, and saving there reads the auto-sized text sizes
 * back from the preview, replaces the stored widget with the same id and returns to the main
 * screen.
 */
package com.alvotra.ioswidget.widgetsmall.wgWeather;

import android.Manifest;
import android.annotation.TargetApi;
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
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.alvotra.ioswidget.wgsize.IosWidgetSmall;

import java.util.ArrayList;

/**
 * Holds one mutable SmallWeatherWidget that every tile listener edits in place. Nothing is written
 * to storage until the save button in the result dialog runs.
 */
public class SmallWidgetWeatherFragment extends BaseFragment {
    /**
     * Tile edge in pixels: screen width minus the value Utils.dpToPixel returns for 60, halved for
     * the two-column grid. For a 1080 px wide screen where that value is 180, size is (1080 - 180)
     * / 2 = 450, cast down to an int.
     */
    private final int size = (int) ((App.get().getResources().getDisplayMetrics().widthPixels - Utils.dpToPixel(60, App.get())) / 2.0F);
    /**
     * Settings being edited. This must be non-null before setUp runs, because every page bind
     * reads it. It is package-private, so setSmallWeatherWidget can set it before the view exists.
     */
    SmallWeatherWidget smallWeatherWidget;
    /**
     * Each of these adapters is assigned only when its ViewPager page is built, so any of them can
     * still be null when update() runs; update() checks each one before use.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> locationAdapter;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> fontAdapter;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> tintColorAdapter;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> backgroundColorAdapter;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> borderColorAdapter;
    /**
     * Pending permission request from changeLocation, kept so that onRequestPermissionsResult can
     * hand the system's answer back to it.
     */
    public PermissionUtil.PermissionRequestObject mRequestObject;

    /**
     * Attaches an empty arguments Bundle so that setSmallWeatherWidget has a Bundle to write the
     * JSON into.
     */
    public static SmallWidgetWeatherFragment newInstance() {

        Bundle args = new Bundle();

        SmallWidgetWeatherFragment fragment = new SmallWidgetWeatherFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets the widget to edit and also stores it as JSON under "widget", because after the
     * fragment is recreated the field starts null and only the arguments survive. Returns this so
     * the call can be chained after newInstance().
     */
    public SmallWidgetWeatherFragment setSmallWeatherWidget(SmallWeatherWidget smallWeatherWidget) {
        this.smallWeatherWidget = smallWeatherWidget;
        // Precondition: the fragment was created through newInstance, so getArguments() returns a
        // Bundle here.
        getArguments().putString("widget", new Gson().toJson(smallWeatherWidget));
        return this;
    }

    /**
     * Resolves which widget is being edited, then builds the tabs and wires the done button. setUp
     * has to come after the resolution, because every page bind reads smallWeatherWidget.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A null field means the fragment was recreated or the widget was never set. A missing
        // "widget" key makes getString return null, and Gson returns null for null input, so that
        // case falls through to the next check.
        if (smallWeatherWidget == null) smallWeatherWidget = new Gson().fromJson(getArguments().getString("widget"), SmallWeatherWidget.class);
        // No widget came from either source, so a new one starts from newDefault(). The delete
        // button is left as the layout has it, since nothing stored exists to delete.
        if (smallWeatherWidget == null) {
            smallWeatherWidget = SmallWeatherWidget.newDefault();
        } else {
            // An existing widget was given, so delete is shown. Its work runs in the interstitial
            // callback, not straight from the click.
            view.findViewById(R.id.bt_delete).setVisibility(View.VISIBLE);
            view.findViewById(R.id.bt_delete).setOnClickListener(v -> MyAds.showInterFull(activity, new Callback() {
                @Override
                public void callBack(Object s, int i) {
                    // Removes the stored widget and its saved weather by id, tells the activity
                    // that this id changed, then leaves the screen. The save path uses the same
                    // id.
                    AppWidgets.get().deleteSmallWidget(smallWeatherWidget.getId());
                    WeatherHelper.removeLastWeather(smallWeatherWidget.getId());
                    activity.update(smallWeatherWidget.getId());
                    activity.goMain();
                }
            }));
        }
        setUp();
        // Done only opens the preview dialog; the widget is stored only from that dialog's save
        // button.
        view.findViewById(R.id.bt_done).setOnClickListener(view1 -> showDialogResult());
        TextView tv_title = view.findViewById(R.id.tv_title);
        // The header shows the widget's current name; renaming happens only in the result dialog.
        tv_title.setText(smallWeatherWidget.getName());
    }

    /**
     * Builds a one-off preview of the widget inside a bottom sheet, together with a name field.
     * The preview's text views auto-size to the square frame, and save reads those chosen sizes
     * back, so the stored widget carries sizes that fit a size-by-size square.
     */
    private void showDialogResult() {
        // Same formula as the size field, recomputed locally; for a given screen both give the
        // same value.
        int size = (int) ((App.get().getResources().getDisplayMetrics().widthPixels - Utils.dpToPixel(60, App.get())) / 2.0F);
        Dialog dialog = new FullBottomSheetDialog(activity);
        dialog.setContentView(R.layout.dialog_small_result);
        FrameLayout frame_small = dialog.findViewById(R.id.frame_small);
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_weather_item, null);
        frame_small.addView(view);
        dialog.findViewById(R.id.bt_cancel).setOnClickListener(view1 -> dialog.dismiss());

        EditText edt_name = dialog.findViewById(R.id.edt_name);
        TextView tv_title = view.findViewById(R.id.tv_title);
        FrameLayout frame = view.findViewById(R.id.frame);

        CardView cv_background = view.findViewById(R.id.cv_background);
        CardView cv_border = view.findViewById(R.id.cv_border);
        TextView tv_weather_location = view.findViewById(R.id.tv_weather_location);
        TextView tv_weather_temp = view.findViewById(R.id.tv_weather_temp);
        TextView tv_weather_info = view.findViewById(R.id.tv_weather_info);
        TextView tv_weather_hl = view.findViewById(R.id.tv_weather_hl);
        // Uniform auto-size runs from 1 to 10000 dip in steps of 1. The upper bound is so large
        // that each text grows until it fills its view, which is why the frame size set below
        // decides the final sizes.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_weather_location, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_weather_temp, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_weather_info, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_weather_hl, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);


        tv_weather_location.setText(smallWeatherWidget.getWeatherLocation().getCity());
        // Makes the preview a square of size pixels, the same as the tiles in the tabs, so the
        // auto-sized text matches what the grids show.
        frame.getLayoutParams().width = size;
        frame.getLayoutParams().height = size;
        // The title line serves as the tile caption in the grids; the preview hides it.
        tv_title.setVisibility(View.GONE);

        edt_name.setText(smallWeatherWidget.getName());

        // Font index 0 means the system default typeface. Any other index picks the font resource
        // at that index in Utils.getFonts(), so the stored index must stay within that array.
        if (smallWeatherWidget.getFontPosition() == 0) {
            tv_weather_location.setTypeface(Typeface.DEFAULT);
            tv_weather_temp.setTypeface(Typeface.DEFAULT);
            tv_weather_info.setTypeface(Typeface.DEFAULT);
            tv_weather_hl.setTypeface(Typeface.DEFAULT);
        } else {
            tv_weather_location.setTypeface(ResourcesCompat.getFont(activity, Utils.getFonts()[smallWeatherWidget.getFontPosition()]));
            tv_weather_temp.setTypeface(ResourcesCompat.getFont(activity, Utils.getFonts()[smallWeatherWidget.getFontPosition()]));
            tv_weather_info.setTypeface(ResourcesCompat.getFont(activity, Utils.getFonts()[smallWeatherWidget.getFontPosition()]));
            tv_weather_hl.setTypeface(ResourcesCompat.getFont(activity, Utils.getFonts()[smallWeatherWidget.getFontPosition()]));
        }

        // Text colour, background and border all come straight from the edited widget, so the
        // preview shows exactly what was picked in the tabs.
        tv_weather_location.setTextColor(smallWeatherWidget.getTintColor());
        tv_weather_temp.setTextColor(smallWeatherWidget.getTintColor());
        tv_weather_info.setTextColor(smallWeatherWidget.getTintColor());
        tv_weather_hl.setTextColor(smallWeatherWidget.getTintColor());
        cv_background.setCardBackgroundColor(
                smallWeatherWidget.getBackGroundColor()
        );

        cv_border.setCardBackgroundColor(smallWeatherWidget.getBorderColor());
        // Clears any selection highlight, so the preview shows the widget without a tile marker.
        frame.setBackgroundResource(0);
        dialog.findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The save work runs in the interstitial's callback, after the ad flow returns,
                // not directly from the click.
                MyAds.showInterFull(activity, new Callback() {
                    @Override
                    public void callBack(Object s, int i) {
                        smallWeatherWidget.setName(edt_name.getText().toString() + "");
                        // getTextSize returns pixels, and dividing by scaledDensity turns that
                        // into sp; for example, 42 px with a scaledDensity of 3 gives 14. By the
                        // time save is pressed the dialog has been shown, so these are the sizes
                        // auto-size chose during layout.
                        float textSize1 = tv_weather_location.getTextSize() / (getResources().getDisplayMetrics().scaledDensity);
                        smallWeatherWidget.setTextSize1(textSize1);


                        float textSize2 = tv_weather_temp.getTextSize() / (getResources().getDisplayMetrics().scaledDensity);
                        smallWeatherWidget.setTextSize2(textSize2);


                        float textSize3 = tv_weather_info.getTextSize() / (getResources().getDisplayMetrics().scaledDensity);
                        smallWeatherWidget.setTextSize3(textSize3);


                        float textSize4 = tv_weather_hl.getTextSize() / (getResources().getDisplayMetrics().scaledDensity);
                        smallWeatherWidget.setTextSize4(textSize4);

                        // Removes any stored entry with this id before the edited object is added
                        // back, and calls IosWidgetSmall.updateWidget and the activity for the
                        // same id. The sheet is dismissed before goMain switches screens.
                        AppWidgets.get().deleteSmallWidget(smallWeatherWidget.getId());
                        IosWidgetSmall.updateWidget(activity, smallWeatherWidget.getId());
                        AppWidgets.get().addSmallWeatherWidget(smallWeatherWidget);
                        activity.update(smallWeatherWidget.getId());
                        dialog.dismiss();
                        activity.goMain();
                    }
                });

            }
        });
        dialog.show();
    }

    /**
     * Builds the five tabs. Each page is a RecyclerView created on demand by instantiateItem, and
     * the TabLayout takes its labels from getPageTitle.
     */
    private void setUp() {

        // view here is the fragment's root view, which already exists when onViewCreated calls
        // this method.
        TabLayout tabLayout = view.findViewById(R.id.tab_menu_widget);
        ViewPager viewPager = view.findViewById(R.id.pager_widget);


        // Tab titles. Their order must match the position branches in instantiateItem, and their
        // count sets getCount.
        String[] array = new String[]{"Location", "Font", "Text Color", "Background Color", "Border Color"};

        PagerAdapter adapter = new PagerAdapter() {
            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Positions 0 to 3 map to their own pages, while 4 and any higher position fall to
                // the border page. Building a page also stores its adapter in the matching field,
                // which is what makes update() reach it.
                View view;
                if (position == 0) {
                    view = getLocationPager();
                } else if (position == 1) {
                    view = getFontPager();
                } else if (position == 2) {
                    view = getTintColorPager();
                } else if (position == 3) {
                    view = getBackgroundColorPager();
                } else {
                    view = getBorderColorPager();
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Only the page view is removed; the adapter field keeps its old value, and
                // instantiateItem makes a new adapter when the page comes back.
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return array.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as its key, so comparing identity
                // is enough.
                return view == object;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return array[position];

            }
        };

        viewPager.setAdapter(adapter);
        // setupWithViewPager builds one tab per page from getPageTitle, so array is the single
        // source of both tab count and labels.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Rebinds every page built so far, because every tile on every tab draws from the shared
     * smallWeatherWidget. A font change, for example, must also show on the three colour tabs. The
     * null checks skip pages the ViewPager has not created yet; those read the current values when
     * they are built.
     */
    private void update() {
        if (locationAdapter != null) {
            locationAdapter.notifyDataSetChanged();
        }
        if (borderColorAdapter != null) {
            borderColorAdapter.notifyDataSetChanged();
        }
        if (tintColorAdapter != null) {
            tintColorAdapter.notifyDataSetChanged();
        }
        if (backgroundColorAdapter != null) {
            backgroundColorAdapter.notifyDataSetChanged();
        }
        if (fontAdapter != null) {
            fontAdapter.notifyDataSetChanged();
        }
    }


    /**
     * One-item page whose tile previews the widget as it stands and starts location picking when
     * tapped.
     */
    private View getLocationPager() {

        View view = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView rcv = view.findViewById(R.id.rcv);
        rcv.setLayoutManager(new GridLayoutManager(activity, 2));
        // The font array is read once per page and then indexed by the widget's font position in
        // each bind.
        int[] fonts = Utils.getFonts();
        locationAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Every tile uses the same item layout as the result preview. The anonymous
                // ViewHolder adds nothing, so all view lookups happen in onBindViewHolder.
                View view = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_weather_item, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView tv_title = holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = holder.itemView.findViewById(R.id.frame);
                CardView cv_background = holder.itemView.findViewById(R.id.cv_background);
                CardView cv_border = holder.itemView.findViewById(R.id.cv_border);
                // Width and height are set on every bind, so each tile is a size-pixel square in
                // its grid cell even when a recycled view is reused.
                frame.getLayoutParams().width = size;
                frame.getLayoutParams().height = size;
                TextView tv_weather_location = holder.itemView.findViewById(R.id.tv_weather_location);
                TextView tv_weather_temp = holder.itemView.findViewById(R.id.tv_weather_temp);
                TextView tv_weather_info = holder.itemView.findViewById(R.id.tv_weather_info);
                TextView tv_weather_hl = holder.itemView.findViewById(R.id.tv_weather_hl);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_weather_location, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_weather_temp, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_weather_info, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_weather_hl, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);


                // City of the widget's current location. The other three text views are given no
                // text by this code.
                tv_weather_location.setText(smallWeatherWidget.getWeatherLocation().getCity());


                tv_weather_location.setTextColor(smallWeatherWidget.getTintColor());

                tv_weather_temp.setTextColor(smallWeatherWidget.getTintColor());

                tv_weather_info.setTextColor(smallWeatherWidget.getTintColor());
                tv_weather_hl.setTextColor(smallWeatherWidget.getTintColor());

                cv_border.setCardBackgroundColor(
                        smallWeatherWidget.getBorderColor()
                );


                // Fixed caption. This page offers no choices, so its frame background is cleared
                // below and the tile is never highlighted.
                tv_title.setText("Change Location");

                cv_background.setCardBackgroundColor(
                        smallWeatherWidget.getBackGroundColor()
                );
                if (smallWeatherWidget.getFontPosition() == 0) {
                    tv_weather_location.setTypeface(Typeface.DEFAULT);
                    tv_weather_temp.setTypeface(Typeface.DEFAULT);
                    tv_weather_info.setTypeface(Typeface.DEFAULT);
                    tv_weather_hl.setTypeface(Typeface.DEFAULT);
                } else {
                    tv_weather_location.setTypeface(ResourcesCompat.getFont(activity, fonts[smallWeatherWidget.getFontPosition()]));
                    tv_weather_temp.setTypeface(ResourcesCompat.getFont(activity, fonts[smallWeatherWidget.getFontPosition()]));
                    tv_weather_info.setTypeface(ResourcesCompat.getFont(activity, fonts[smallWeatherWidget.getFontPosition()]));
                    tv_weather_hl.setTypeface(ResourcesCompat.getFont(activity, fonts[smallWeatherWidget.getFontPosition()]));
                }
                // Tapping starts changeLocation. The tile is rebound through update() once a
                // location has been chosen.
                holder.itemView.setOnClickListener(view1 -> {
                    changeLocation();
                });
                frame.setBackgroundResource(0);

            }

            @Override
            public int getItemCount() {
                // This page always has exactly one tile.
                return 1;
            }
        };

        rcv.setAdapter(locationAdapter);

        return view;
    }

    /**
     * Asks for fine and coarse location with request code 12, and opens the location picker only
     * from onAllGranted. The picked location is written into the shared widget, and update()
     * rebinds every built tab so each preview shows the new city. The request object is kept in
     * mRequestObject for the results forwarded below.
     */
    private void changeLocation() {
        mRequestObject = PermissionUtil
                .with(this)
                .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .onAllGranted(new Func() {
                    @Override
                    protected void call() {

                        LocationPickerFragment.add(
                                activity,
                                LocationPickerFragment.newInstance().setLocationTask(location -> {
                                    smallWeatherWidget.setWeatherLocation(location);

                                    update();
                                })
                        );
                    }

                })
                .ask(12);
    }

    /**
     * One tile per entry of Utils.getFontNames(), each showing the widget in the font at the same
     * index. The name and font arrays must therefore line up by index, and the font array must be
     * at least as long as the name array.
     */
    private View getFontPager() {
        View view = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView rcv = view.findViewById(R.id.rcv);
        rcv.setLayoutManager(new GridLayoutManager(activity, 2));
        int[] fonts = Utils.getFonts();
        String[] font_name = Utils.getFontNames();
        fontAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_weather_item, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView tv_title = holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = holder.itemView.findViewById(R.id.frame);
                CardView cv_background = holder.itemView.findViewById(R.id.cv_background);
                CardView cv_border = holder.itemView.findViewById(R.id.cv_border);
                frame.getLayoutParams().width = size;
                frame.getLayoutParams().height = size;
                TextView tv_weather_location = holder.itemView.findViewById(R.id.tv_weather_location);
                TextView tv_weather_temp = holder.itemView.findViewById(R.id.tv_weather_temp);
                TextView tv_weather_info = holder.itemView.findViewById(R.id.tv_weather_info);
                TextView tv_weather_hl = holder.itemView.findViewById(R.id.tv_weather_hl);


                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_weather_location, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_weather_temp, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_weather_info, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_weather_hl, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);

                tv_weather_location.setText(smallWeatherWidget.getWeatherLocation().getCity());


                cv_border.setCardBackgroundColor(smallWeatherWidget.getBorderColor());

                // The caption is the font name for this position.
                tv_title.setText(font_name[position]);

                cv_background.setCardBackgroundColor(
                        smallWeatherWidget.getBackGroundColor()

                );
                tv_weather_location.setTextColor(smallWeatherWidget.getTintColor());
                tv_weather_temp.setTextColor(smallWeatherWidget.getTintColor());
                tv_weather_info.setTextColor(smallWeatherWidget.getTintColor());
                tv_weather_hl.setTextColor(smallWeatherWidget.getTintColor());
                // Unlike the other pages, the typeface here comes from the tile's own position
                // rather than from the widget, so each tile previews a different font in the
                // widget's colours.
                if (position == 0) {
                    tv_weather_location.setTypeface(Typeface.DEFAULT);
                    tv_weather_temp.setTypeface(Typeface.DEFAULT);
                    tv_weather_info.setTypeface(Typeface.DEFAULT);
                    tv_weather_hl.setTypeface(Typeface.DEFAULT);
                } else {
                    tv_weather_location.setTypeface(ResourcesCompat.getFont(activity, fonts[position]));
                    tv_weather_temp.setTypeface(ResourcesCompat.getFont(activity, fonts[position]));
                    tv_weather_info.setTypeface(ResourcesCompat.getFont(activity, fonts[position]));
                    tv_weather_hl.setTypeface(ResourcesCompat.getFont(activity, fonts[position]));
                }
                // Stores the tapped index as the widget's font and rebinds all tabs, so the
                // highlight moves and the other tabs redraw in that font. The lambda captures
                // position at bind time, which stays correct because notifyDataSetChanged rebinds
                // every tile.
                holder.itemView.setOnClickListener(view1 -> {
                    smallWeatherWidget.setFontPosition(position);
                    update();
                });
                // Only the tile whose index equals the stored font position is highlighted; with
                // font position 3, for example, only the fourth tile gets bg_select.
                if (
                        position == smallWeatherWidget.getFontPosition()
                ) {
                    frame.setBackgroundResource(R.drawable.bg_select);
                } else {
                    frame.setBackgroundResource(0);
                }

            }

            @Override
            public int getItemCount() {
                // The number of font tiles follows the name array, not the font array.
                return font_name.length;
            }
        };

        rcv.setAdapter(fontAdapter);

        return view;
    }

    /**
     * Text colour page. Tile 0 shows the current tint and opens a colour picker. Every other tile
     * previews a colour from Utils.getColors() and sets it as the tint when tapped.
     */
    private View getTintColorPager() {
        View view = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView rcv = view.findViewById(R.id.rcv);
        rcv.setLayoutManager(new GridLayoutManager(activity, 2));
        int[] fonts = Utils.getFonts();
        // The colour list is fetched once per page. Its size sets the tile count, and each
        // position supplies that tile's name and colour.
        ArrayList<Color> colors = Utils.getColors();
        tintColorAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_weather_item, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView tv_title = holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = holder.itemView.findViewById(R.id.frame);
                CardView cv_background = holder.itemView.findViewById(R.id.cv_background);
                CardView cv_border = holder.itemView.findViewById(R.id.cv_border);

                frame.getLayoutParams().width = size;
                frame.getLayoutParams().height = size;
                TextView tv_weather_location = holder.itemView.findViewById(R.id.tv_weather_location);
                TextView tv_weather_temp = holder.itemView.findViewById(R.id.tv_weather_temp);
                TextView tv_weather_info = holder.itemView.findViewById(R.id.tv_weather_info);
                TextView tv_weather_hl = holder.itemView.findViewById(R.id.tv_weather_hl);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_weather_location, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_weather_temp, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_weather_info, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_weather_hl, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);


                tv_weather_location.setText(smallWeatherWidget.getWeatherLocation().getCity());


                cv_border.setCardBackgroundColor(
                        smallWeatherWidget.getBorderColor()
                );

                tv_title.setText(colors.get(position).getName());


                cv_background.setCardBackgroundColor(smallWeatherWidget.getBackGroundColor());
                // The font follows the widget, so the colour previews match the font already
                // chosen.
                if (smallWeatherWidget.getFontPosition() == 0) {
                    tv_weather_location.setTypeface(Typeface.DEFAULT);
                    tv_weather_temp.setTypeface(Typeface.DEFAULT);
                    tv_weather_info.setTypeface(Typeface.DEFAULT);
                    tv_weather_hl.setTypeface(Typeface.DEFAULT);
                } else {
                    tv_weather_location.setTypeface(ResourcesCompat.getFont(activity, fonts[smallWeatherWidget.getFontPosition()]));
                    tv_weather_temp.setTypeface(ResourcesCompat.getFont(activity, fonts[smallWeatherWidget.getFontPosition()]));
                    tv_weather_info.setTypeface(ResourcesCompat.getFont(activity, fonts[smallWeatherWidget.getFontPosition()]));
                    tv_weather_hl.setTypeface(ResourcesCompat.getFont(activity, fonts[smallWeatherWidget.getFontPosition()]));
                }
                // Position 0 is the custom slot: its preview keeps the current tint whatever
                // colour the list holds at index 0.
                if (position == 0) {
                    tv_weather_location.setTextColor(
                            smallWeatherWidget.getTintColor()

                    );

                    tv_weather_temp.setTextColor(
                            smallWeatherWidget.getTintColor()

                    );

                    tv_weather_info.setTextColor(
                            smallWeatherWidget.getTintColor()

                    );
                    tv_weather_hl.setTextColor(
                            smallWeatherWidget.getTintColor()
                    );


                    tv_title.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));

                    // Only the picker's OK button writes anything: it stores the selected int
                    // colour as the tint and rebinds all tabs. The flower wheel and density 12 set
                    // how the picker draws its colour choices.
                    holder.itemView.setOnClickListener(view1 -> ColorPickerDialogBuilder
                            .with(activity)
                            .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)

                            .setPositiveButton("OK", (dialog, selectedColor, allColors) -> {
                                smallWeatherWidget.setTintColor(selectedColor);

                                update();
                            })

                            .density(12)
                            .build()
                            .show());
                } else {
                    // Previews the palette colour rather than the current tint, so the option is
                    // visible before it is chosen.
                    tv_weather_location.setTextColor(colors.get(position).getColor());
                    tv_weather_temp.setTextColor(colors.get(position).getColor());
                    tv_weather_info.setTextColor(colors.get(position).getColor());
                    tv_weather_hl.setTextColor(colors.get(position).getColor());


                    tv_title.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(view1 -> {
                        smallWeatherWidget.setTintColor(colors.get(position).getColor());

                        update();
                    });
                }
                // Tile 0 is always highlighted, and so is any palette tile whose colour equals the
                // current tint. Two tiles are marked when the tint matches a palette entry, and
                // only tile 0 after a custom colour. The ints compare exactly, so a colour that
                // differs only in alpha does not match.
                if (position == 0 || smallWeatherWidget.getTintColor() == colors.get(position).getColor()) {
                    frame.setBackgroundResource(R.drawable.bg_select);
                } else {
                    frame.setBackgroundResource(0);
                }
            }


            @Override
            public int getItemCount() {
                // One tile per colour in the list, with the custom picker slot taking position 0.
                return colors.size();
            }
        };

        rcv.setAdapter(tintColorAdapter);

        return view;
    }

    /**
     * Background colour page with the same shape as the text colour page. The choice goes to the
     * card behind the text, and only cv_background changes from tile to tile.
     */
    private View getBackgroundColorPager() {
        View view = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView rcv = view.findViewById(R.id.rcv);
        rcv.setLayoutManager(new GridLayoutManager(activity, 2));
        int[] fonts = Utils.getFonts();
        ArrayList<Color> colors = Utils.getColors();
        backgroundColorAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_weather_item, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView tv_title = holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = holder.itemView.findViewById(R.id.frame);
                CardView cv_border = holder.itemView.findViewById(R.id.cv_border);

                CardView cv_background = holder.itemView.findViewById(R.id.cv_background);
                frame.getLayoutParams().width = size;
                frame.getLayoutParams().height = size;
                TextView tv_weather_location = holder.itemView.findViewById(R.id.tv_weather_location);
                TextView tv_weather_temp = holder.itemView.findViewById(R.id.tv_weather_temp);
                TextView tv_weather_info = holder.itemView.findViewById(R.id.tv_weather_info);
                TextView tv_weather_hl = holder.itemView.findViewById(R.id.tv_weather_hl);


                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_weather_location, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_weather_temp, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_weather_info, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_weather_hl, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);


                tv_weather_location.setText(smallWeatherWidget.getWeatherLocation().getCity());


                cv_border.setCardBackgroundColor(
                        smallWeatherWidget.getBorderColor()
                );

                tv_title.setText(colors.get(position).getName());


                if (smallWeatherWidget.getFontPosition() == 0) {
                    tv_weather_location.setTypeface(Typeface.DEFAULT);
                    tv_weather_temp.setTypeface(Typeface.DEFAULT);
                    tv_weather_info.setTypeface(Typeface.DEFAULT);
                    tv_weather_hl.setTypeface(Typeface.DEFAULT);
                } else {
                    tv_weather_location.setTypeface(ResourcesCompat.getFont(activity, fonts[smallWeatherWidget.getFontPosition()]));
                    tv_weather_temp.setTypeface(ResourcesCompat.getFont(activity, fonts[smallWeatherWidget.getFontPosition()]));
                    tv_weather_info.setTypeface(ResourcesCompat.getFont(activity, fonts[smallWeatherWidget.getFontPosition()]));
                    tv_weather_hl.setTypeface(ResourcesCompat.getFont(activity, fonts[smallWeatherWidget.getFontPosition()]));
                }
                tv_weather_location.setTextColor(smallWeatherWidget.getTintColor());
                tv_weather_temp.setTextColor(smallWeatherWidget.getTintColor());
                tv_weather_info.setTextColor(smallWeatherWidget.getTintColor());
                tv_weather_hl.setTextColor(smallWeatherWidget.getTintColor());
                // Position 0 shows the current background and opens the picker; every other
                // position previews its palette colour and stores it on tap.
                if (position == 0) {
                    cv_background.setCardBackgroundColor(
                            smallWeatherWidget.getBackGroundColor()
                    );


                    tv_title.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(view1 -> ColorPickerDialogBuilder
                            .with(activity)
                            .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)

                            .setPositiveButton("OK", (dialog, selectedColor, allColors) -> {
                                smallWeatherWidget.setBackGroundColor(selectedColor);

                                update();
                            })

                            .density(12)
                            .build()
                            .show());
                } else {
                    cv_background.setCardBackgroundColor(colors.get(position).getColor());


                    tv_title.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(view1 -> {
                        smallWeatherWidget.setBackGroundColor(colors.get(position).getColor());

                        update();
                    });
                }
                // Same highlight rule as the text colour page, compared against the background
                // colour.
                if (position == 0 || smallWeatherWidget.getBackGroundColor() == colors.get(position).getColor()) {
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

        rcv.setAdapter(backgroundColorAdapter);

        return view;
    }

    /**
     * Border colour page, which takes its options from Utils.getWithTransparent() instead of
     * Utils.getColors(). Only cv_border changes from tile to tile.
     */
    private View getBorderColorPager() {
        View view = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView rcv = view.findViewById(R.id.rcv);
        rcv.setLayoutManager(new GridLayoutManager(activity, 2));
        int[] fonts = Utils.getFonts();
        // This list sets the tile count, the captions and the colours compared in the highlight
        // check.
        ArrayList<Color> colors = Utils.getWithTransparent();
        borderColorAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_weather_item, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView tv_title = holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = holder.itemView.findViewById(R.id.frame);
                CardView cv_background = holder.itemView.findViewById(R.id.cv_background);

                CardView cv_border = holder.itemView.findViewById(R.id.cv_border);
                frame.getLayoutParams().width = size;
                frame.getLayoutParams().height = size;
                TextView tv_weather_location = holder.itemView.findViewById(R.id.tv_weather_location);
                TextView tv_weather_temp = holder.itemView.findViewById(R.id.tv_weather_temp);
                TextView tv_weather_info = holder.itemView.findViewById(R.id.tv_weather_info);
                TextView tv_weather_hl = holder.itemView.findViewById(R.id.tv_weather_hl);


                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_weather_location, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_weather_temp, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_weather_info, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_weather_hl, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);


                tv_weather_location.setText(smallWeatherWidget.getWeatherLocation().getCity());

                tv_weather_location.setTextColor(smallWeatherWidget.getTintColor());

                tv_weather_temp.setTextColor(smallWeatherWidget.getTintColor());

                tv_weather_info.setTextColor(smallWeatherWidget.getTintColor());
                tv_weather_hl.setTextColor(smallWeatherWidget.getTintColor());


                tv_title.setText(colors.get(position).getName());


                // Sets the border from the widget first; the branch below sets it again for every
                // position, to the widget's colour at 0 or to the palette colour otherwise.
                cv_border.setCardBackgroundColor(smallWeatherWidget.getBorderColor());

                cv_background.setCardBackgroundColor(
                        smallWeatherWidget.getBackGroundColor()
                );

                if (smallWeatherWidget.getFontPosition() == 0) {
                    tv_weather_location.setTypeface(Typeface.DEFAULT);
                    tv_weather_temp.setTypeface(Typeface.DEFAULT);
                    tv_weather_info.setTypeface(Typeface.DEFAULT);
                    tv_weather_hl.setTypeface(Typeface.DEFAULT);
                } else {
                    tv_weather_location.setTypeface(ResourcesCompat.getFont(activity, fonts[smallWeatherWidget.getFontPosition()]));
                    tv_weather_temp.setTypeface(ResourcesCompat.getFont(activity, fonts[smallWeatherWidget.getFontPosition()]));
                    tv_weather_info.setTypeface(ResourcesCompat.getFont(activity, fonts[smallWeatherWidget.getFontPosition()]));
                    tv_weather_hl.setTypeface(ResourcesCompat.getFont(activity, fonts[smallWeatherWidget.getFontPosition()]));
                }
                if (position == 0) {
                    cv_border.setCardBackgroundColor(smallWeatherWidget.getBorderColor());


                    tv_title.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));

                    // Same picker flow as the other colour pages, but it writes the border colour.
                    holder.itemView.setOnClickListener(view1 -> ColorPickerDialogBuilder.with(activity).wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                            .setPositiveButton("OK", (dialog, selectedColor, allColors) -> {
                                smallWeatherWidget.setBorderColor(selectedColor);

                                update();
                            }).density(12).build().show());
                } else {
                    // Previews this palette entry as the border, so each tile shows its option
                    // around the current background.
                    cv_border.setCardBackgroundColor(colors.get(position).getColor());


                    tv_title.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(view1 -> {
                        smallWeatherWidget.setBorderColor(colors.get(position).getColor());
                        update();
                    });
                }
                // Same highlight rule, compared against the border colour and this page's own
                // list.
                if (position == 0 || smallWeatherWidget.getBorderColor() == colors.get(position).getColor()) {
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

        rcv.setAdapter(borderColorAdapter);

        return view;
    }

    /**
     * Screen layout id handed to BaseFragment. The views found in onViewCreated and setUp, such as
     * the tab bar, pager, done and delete buttons, must exist in it.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_small_widget;
    }

    /**
     * Passes permission results on to the pending request from changeLocation, because that object
     * learns the outcome only through this call and decides from it whether onAllGranted runs. The
     * null check covers results that arrive when changeLocation made no request.
     */
    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mRequestObject != null) {
            mRequestObject.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
