/*
 * Lets the user edit a large weather widget, then save or delete it. onViewCreated takes the
 * widget from the field set by setLargeWeatherWidget, from its JSON copy in the arguments, or from
 * LargeWeatherWidget.newDefault. setUp then builds five tabbed pages: location, font, text color,
 * background color and border color. Each page is a RecyclerView whose rows draw a full preview
 * from the shared largeWeatherWidget. A row click writes one property back, and update() rebinds
 * every adapter built so far so all previews follow. Done opens a bottom-sheet preview whose save
 * stores the name and text sizes, replaces the widget in AppWidgets and returns to the main
 * screen.
 */
package com.alvotra.ioswidget.widgetlarge.wgWeather;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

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
import com.alvotra.ioswidget.wgsize.IosWidgetLarge;
import com.alvotra.ioswidget.widgetsmall.wgWeather.LocationPickerFragment;
import com.alvotra.ioswidget.widgetsmall.wgWeather.WeatherHelper;

import java.util.ArrayList;

/**
 * Extends BaseFragment, which supplies the activity and view fields used throughout without being
 * declared here.
 */
public class LargeWidgetWeatherFragment extends BaseFragment {
    /**
     * Holds the pending location-permission request built in changeLocation.
     * onRequestPermissionsResult forwards the system's answer to it, which is how its onAllGranted
     * callback is reached.
     */
    public PermissionUtil.PermissionRequestObject mRequestObject;
    /**
     * The widget being edited, shared by every page adapter, the result dialog and the delete
     * button. Row clicks and picker callbacks change it in place. This class hands it to
     * AppWidgets only on save in the result dialog or on delete.
     */
    LargeWeatherWidget largeWeatherWidget;
    /**
     * Half of the screen width left after a 60dp margin, computed once when the fragment is
     * constructed; preview frames are set to twice this on both sides. For example, on a
     * 1080px-wide screen where dpToPixel gives 180px for 60dp, (1080 - 180) / 2 = 450, so each
     * preview frame is 900 by 900 px. The int cast truncates, so a width of 901 left over gives
     * 450.
     */
    private final int size = (int) (((App.get().getResources().getDisplayMetrics().widthPixels) - Utils.dpToPixel(60, App.get())) / 2f);
    /**
     * Each of the five adapter fields stays null until the ViewPager instantiates its page, and is
     * replaced whenever that page is built again; update() skips the null ones.
     */
    private RecyclerView.Adapter locationAdapter;
    private RecyclerView.Adapter borderColorAdapter;
    private RecyclerView.Adapter tintColorAdapter;
    private RecyclerView.Adapter backgroundColorAdapter;
    private RecyclerView.Adapter fontAdapter;

    /**
     * Arguments start empty. The widget to edit comes through setLargeWeatherWidget, which also
     * puts it in them, and without it a default widget is edited.
     */
    public static LargeWidgetWeatherFragment newInstance() {
        Bundle args = new Bundle();
        LargeWidgetWeatherFragment fragment = new LargeWidgetWeatherFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        // onViewCreated and setUp look up bt_delete, bt_done, tv_title, tab_menu_widget and
        // pager_widget in this layout.
        return R.layout.fragment_small_widget;
    }

    /**
     * Sets the widget to edit and returns this for chaining. It writes into the arguments Bundle,
     * so it needs the one newInstance attaches. The JSON copy lets onViewCreated rebuild the
     * widget when the field is empty, such as after the fragment is recreated from its saved
     * arguments.
     */
    public LargeWidgetWeatherFragment setLargeWeatherWidget(LargeWeatherWidget largeWeatherWidget) {
        this.largeWeatherWidget = largeWeatherWidget;
        // Serialises a snapshot of the widget as it is at this call; later edits to the object do
        // not reach this string, and this class writes the key nowhere else.
        getArguments().putString("widget", new Gson().toJson(largeWeatherWidget));
        return this;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Falls back to the JSON in the arguments when no object was handed in. When the key is
        // absent getString gives null, and Gson's fromJson returns null for a null string, so the
        // next check still sees null.
        if (largeWeatherWidget == null) largeWeatherWidget = new Gson().fromJson(getArguments().getString("widget"), LargeWeatherWidget.class);
        // A widget that could not be found is treated as new: it gets default values, and the
        // delete button keeps the visibility set in the layout, since only the else branch shows
        // it.
        if (largeWeatherWidget == null) {
            largeWeatherWidget = LargeWeatherWidget.newDefault();

        } else {
            view.findViewById(R.id.bt_delete).setVisibility(View.VISIBLE);
            // The listener reads largeWeatherWidget when clicked, so it deletes by the id of
            // whatever widget the field holds at that moment.
            view.findViewById(R.id.bt_delete).setOnClickListener(v -> {
                // Deletion runs inside the Callback given to MyAds.showInterFull, so nothing is
                // removed until that call invokes callBack. The data and status it passes are
                // ignored, so every invocation deletes.
                MyAds.showInterFull(activity, new Callback() {
                    @Override
                    public void callBack(Object data, int status) {
                        // The stored widget and its last weather are removed by the same id, and
                        // activity.updateLarge is given that id, before goMain leaves this screen.
                        AppWidgets.get().deleteLargeWidget(largeWeatherWidget.getId());
                        WeatherHelper.removeLastWeather(largeWeatherWidget.getId());
                        activity.updateLarge(largeWeatherWidget.getId());
                        activity.goMain();
                    }
                });
            });
        }
        // setUp runs after the widget is resolved because the pages it creates bind from
        // largeWeatherWidget.
        setUp();

        // Done does not save directly; it opens the preview dialog, and that dialog's save button
        // does.
        view.findViewById(R.id.bt_done).setOnClickListener(v -> {
            showDialogResult();
        });
        ((TextView) view.findViewById(R.id.tv_title)).setText(largeWeatherWidget.getName());
    }

    /**
     * Builds a bottom sheet with a full-size preview of the current widget and a name field. Its
     * save button copies the name and the fitted text sizes into the widget, then replaces it in
     * AppWidgets. Cancel only dismisses, so the in-memory edits stay on the widget.
     */
    private void showDialogResult() {
        // Same formula as the size field, so the dialog preview is the same square as the page
        // rows.
        int size = (int) (((App.get().getResources().getDisplayMetrics().widthPixels) - Utils.dpToPixel(60, App.get())) / 2f);
        // The dialog's content, dialog_small_result, supplies frame_small, edt_name, bt_cancel and
        // bt_save.
        Dialog dialog = new FullBottomSheetDialog(activity);
        dialog.setContentView(R.layout.dialog_small_result);
        FrameLayout frame_small = (FrameLayout) dialog.findViewById(R.id.frame_small);
        // The preview item is inflated with no parent and then added to frame_small. Its text and
        // card views are looked up in this item, while the name field and buttons come from the
        // dialog.
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_large_widget_weather_item, null);
        frame_small.addView(view);
        dialog.findViewById(R.id.bt_cancel).setOnClickListener(v -> {
            dialog.dismiss();
        });
        EditText edtName = (EditText) dialog.findViewById(R.id.edt_name);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        FrameLayout frame = (FrameLayout) view.findViewById(R.id.frame);

        CardView cv_background = (CardView) view.findViewById(R.id.cv_background);
        CardView cv_border = view.findViewById(R.id.cv_border);

        TextView tv_weather_location = (TextView) view.findViewById(R.id.tv_weather_location);
        TextView tv_weather_temp = (TextView) view.findViewById(R.id.tv_weather_temp);
        TextView tv_weather_info = (TextView) view.findViewById(R.id.tv_weather_info);
        TextView tv_weather_hl = (TextView) view.findViewById(R.id.tv_weather_hl);

        TextView tv_hour1 = (TextView) view.findViewById(R.id.tv_hour_1);
        TextView tv_hour2 = (TextView) view.findViewById(R.id.tv_hour_2);
        TextView tv_hour3 = (TextView) view.findViewById(R.id.tv_hour_3);
        TextView tv_hour4 = (TextView) view.findViewById(R.id.tv_hour_4);
        TextView tv_hour5 = (TextView) view.findViewById(R.id.tv_hour_5);
        TextView tv_hour6 = (TextView) view.findViewById(R.id.tv_hour_6);

        TextView tv_temp1 = (TextView) view.findViewById(R.id.tv_temp_1);
        TextView tv_temp2 = (TextView) view.findViewById(R.id.tv_temp_2);
        TextView tv_temp3 = (TextView) view.findViewById(R.id.tv_temp_3);
        TextView tv_temp4 = (TextView) view.findViewById(R.id.tv_temp_4);
        TextView tv_temp5 = (TextView) view.findViewById(R.id.tv_temp_5);
        TextView tv_temp6 = (TextView) view.findViewById(R.id.tv_temp_6);

        // weather_day is colored and given its font through Utils.setTextColor and Utils.setFont,
        // not the TextView helpers, since it is a plain View and not one of the sixteen text
        // views.
        View weather_day = (View) view.findViewById(R.id.weather_day);

        tv_weather_location.setText(largeWeatherWidget.getWeatherLocation().getCity());
        // Auto-sizing is turned on before the dialog is shown, so each text is fitted to the
        // enlarged frame. The save step later reads the fitted sizes back from these views.
        setAutoTextSize(tv_weather_location, tv_weather_temp, tv_weather_info, tv_weather_hl,
                tv_hour1, tv_hour2, tv_hour3, tv_hour4, tv_hour5, tv_hour6,
                tv_temp1, tv_temp2, tv_temp3, tv_temp4, tv_temp5, tv_temp6);
        Utils.setTextColor(weather_day, largeWeatherWidget.getTintColor());
        setTint(largeWeatherWidget.getTintColor(),
                tv_weather_location, tv_weather_temp, tv_weather_info, tv_weather_hl,
                tv_hour1, tv_hour2, tv_hour3, tv_hour4, tv_hour5, tv_hour6,
                tv_temp1, tv_temp2, tv_temp3, tv_temp4, tv_temp5, tv_temp6);
        // Squares the preview at 2 × size, the same as each page row.
        frame.getLayoutParams().width = size * 2;
        frame.getLayoutParams().height = size * 2;
        // The item layout's own title is hidden here because the dialog shows the name in edt_name
        // instead.
        tv_title.setVisibility(View.GONE);
        edtName.setText(largeWeatherWidget.getName());
        // Font position 0 means Typeface.DEFAULT. Any other position indexes Utils.getFonts(), so
        // a stored position must be below that array's length.
        if (largeWeatherWidget.getFontPosition() == 0) {
            setTypeFace(Typeface.DEFAULT,
                    tv_weather_location, tv_weather_temp, tv_weather_info, tv_weather_hl,
                    tv_hour1, tv_hour2, tv_hour3, tv_hour4, tv_hour5, tv_hour6,
                    tv_temp1, tv_temp2, tv_temp3, tv_temp4, tv_temp5, tv_temp6);
            Utils.setFont(weather_day, Typeface.DEFAULT);
        } else {
            int[] fonts = Utils.getFonts();
            // ResourcesCompat.getFont loads the font resource with this id, using the activity as
            // context.
            Typeface fontFam = ResourcesCompat.getFont(activity, fonts[largeWeatherWidget.getFontPosition()]);
            setTypeFace(fontFam,
                    tv_weather_location, tv_weather_temp, tv_weather_info, tv_weather_hl,
                    tv_hour1, tv_hour2, tv_hour3, tv_hour4, tv_hour5, tv_hour6,
                    tv_temp1, tv_temp2, tv_temp3, tv_temp4, tv_temp5, tv_temp6
            );
            Utils.setFont(weather_day, fontFam);
        }

        cv_background.setCardBackgroundColor(largeWeatherWidget.getBackGroundColor());
        cv_border.setCardBackgroundColor(largeWeatherWidget.getBorderColor());
        // Clearing the frame background draws the preview without the bg_select highlight that
        // selected page rows use.
        frame.setBackgroundResource(0);
        dialog.findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving, like deleting, happens only once MyAds.showInterFull invokes the
                // callback; status and data are ignored.
                MyAds.showInterFull(activity, new Callback() {
                    @Override
                    public void callBack(Object data, int status) {
                        // The name is stored as typed, so an empty field stores an empty name.
                        largeWeatherWidget.setName("" + edtName.getText().toString());
                        // getTextSize returns pixels, and dividing by scaledDensity turns that
                        // into sp. For example, an auto-fitted location text of 42px on a device
                        // with scaledDensity 3.0 is stored as 14. Only tv_hour1 and tv_temp1 are
                        // sampled for the hour and temperature rows; the other five views of each
                        // row are not read.
                        float textSize1 = (tv_weather_location.getTextSize() / getResources().getDisplayMetrics().scaledDensity);
                        largeWeatherWidget.setTextSize1(textSize1);
                        float textSize2 = (tv_weather_temp.getTextSize() / getResources().getDisplayMetrics().scaledDensity);
                        largeWeatherWidget.setTextSize2(textSize2);
                        float textSize3 = (tv_weather_info.getTextSize() / getResources().getDisplayMetrics().scaledDensity);
                        largeWeatherWidget.setTextSize3(textSize3);
                        float textSize4 = (tv_weather_hl.getTextSize() / getResources().getDisplayMetrics().scaledDensity);
                        largeWeatherWidget.setTextSize4(textSize4);
                        float textSize5 = (tv_hour1.getTextSize() / getResources().getDisplayMetrics().scaledDensity);
                        largeWeatherWidget.setTextSize5(textSize5);
                        float textSize6 = (tv_temp1.getTextSize() / getResources().getDisplayMetrics().scaledDensity);
                        largeWeatherWidget.setTextSize6(textSize6);

                        // The widget is removed by id and added back, with
                        // IosWidgetLarge.updateWidget called for that id in between. A new widget
                        // takes this same path.
                        AppWidgets.get().deleteLargeWidget(largeWeatherWidget.getId());
                        IosWidgetLarge.updateWidget(activity, largeWeatherWidget.getId());
                        AppWidgets.get().addLargeWeatherWidget(largeWeatherWidget);
                        // activity.updateLarge is given the id only after the new copy has been
                        // added.
                        activity.updateLarge(largeWeatherWidget.getId());
                        dialog.dismiss();
                        activity.goMain();
                    }
                });

            }
        });

        dialog.show();
    }

    /**
     * Connects the tab strip to a five-page ViewPager whose pages are built on demand by the
     * get*Pager methods. It reads the inherited view field, so it depends on that field holding
     * the inflated root when onViewCreated calls it.
     */
    private void setUp() {
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tab_menu_widget);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.pager_widget);
        // The tab titles fix the page count at five, and their order must match the position
        // branches in instantiateItem.
        String[] tabList = new String[]{"Location", "Font", "Text Color",
                "Background Color", "Border Color"};
        PagerAdapter pagerAdapter = new PagerAdapter() {
            // Builds the page for a position and attaches it to the container itself, as
            // PagerAdapter requires, then returns the view as the page key. Any position from 4 up
            // gets the border page; since getCount is 5, only position 4 reaches that branch.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View v = null;
                if (position == 0) {
                    v = getLocationPager();
                } else if (position == 1) {
                    v = getFontPager();
                } else if (position == 2) {
                    v = getTintColorPager();
                } else if (position == 3) {
                    v = getBackgroundColorPager();
                } else {
                    v = getBorderColorPager();
                }
                container.addView(v);
                return v;
            }

            // Detaches a page when the ViewPager drops it. The adapter field for that page keeps
            // its old adapter until the page is instantiated again.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return tabList.length;
            }

            // This works because instantiateItem returns the page view itself as the key object.
            @Override
            public boolean isViewFromObject(View v, Object o) {
                return v == o;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabList[position];
            }
        };
        // setupWithViewPager takes the tab labels from getPageTitle, so tabs and pages stay in
        // step.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Rebinds every page adapter built so far. Each onBindViewHolder reads the current
     * largeWeatherWidget, so one change, such as a new tint, shows in the previews and selection
     * highlights on every page. Pages not yet built read it when first bound.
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
     * Builds the location page: a one-row list whose row previews the widget with all its current
     * settings and starts the location flow when tapped.
     */
    private View getLocationPager() {
        final View root = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView rcv = (RecyclerView) root.findViewById(R.id.rcv);
        rcv.setLayoutManager(new LinearLayoutManager(activity));
        // Font resources indexed by the widget's font position; position 0 never indexes this
        // array because it maps to Typeface.DEFAULT.
        int[] fonts = Utils.getFonts();
        // Stored in locationAdapter so update() can rebind it after a new location is picked.
        locationAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(activity).inflate(R.layout.fragment_large_widget_weather_item, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView tv_title = (TextView) holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = (FrameLayout) holder.itemView.findViewById(R.id.frame);

                CardView cv_background = (CardView) holder.itemView.findViewById(R.id.cv_background);
                CardView cv_border = holder.itemView.findViewById(R.id.cv_border);

                // Every bind resets the frame to a 2 × size square, overriding the size the item
                // layout declares.
                frame.getLayoutParams().width = size * 2;
                frame.getLayoutParams().height = size * 2;

                TextView tv_weather_location = (TextView) holder.itemView.findViewById(R.id.tv_weather_location);
                TextView tv_weather_temp = (TextView) holder.itemView.findViewById(R.id.tv_weather_temp);
                TextView tv_weather_info = (TextView) holder.itemView.findViewById(R.id.tv_weather_info);
                TextView tv_weather_hl = (TextView) holder.itemView.findViewById(R.id.tv_weather_hl);

                TextView tv_hour1 = (TextView) holder.itemView.findViewById(R.id.tv_hour_1);
                TextView tv_hour2 = (TextView) holder.itemView.findViewById(R.id.tv_hour_2);
                TextView tv_hour3 = (TextView) holder.itemView.findViewById(R.id.tv_hour_3);
                TextView tv_hour4 = (TextView) holder.itemView.findViewById(R.id.tv_hour_4);
                TextView tv_hour5 = (TextView) holder.itemView.findViewById(R.id.tv_hour_5);
                TextView tv_hour6 = (TextView) holder.itemView.findViewById(R.id.tv_hour_6);

                TextView tv_temp1 = (TextView) holder.itemView.findViewById(R.id.tv_temp_1);
                TextView tv_temp2 = (TextView) holder.itemView.findViewById(R.id.tv_temp_2);
                TextView tv_temp3 = (TextView) holder.itemView.findViewById(R.id.tv_temp_3);
                TextView tv_temp4 = (TextView) holder.itemView.findViewById(R.id.tv_temp_4);
                TextView tv_temp5 = (TextView) holder.itemView.findViewById(R.id.tv_temp_5);
                TextView tv_temp6 = (TextView) holder.itemView.findViewById(R.id.tv_temp_6);

                View weather_day = (View) holder.itemView.findViewById(R.id.weather_day);
                // Auto-size is set on each bind so the row's texts are fitted to the enlarged
                // frame.
                setAutoTextSize(tv_weather_location, tv_weather_temp, tv_weather_info, tv_weather_hl,
                        tv_hour1, tv_hour2, tv_hour3, tv_hour4, tv_hour5, tv_hour6,
                        tv_temp1, tv_temp2, tv_temp3, tv_temp4, tv_temp5, tv_temp6);

                // The city is read on every bind, so after changeLocation's update() the row shows
                // the new city.
                tv_weather_location.setText(largeWeatherWidget.getWeatherLocation().getCity());
                setTint(largeWeatherWidget.getTintColor(),
                        tv_weather_location, tv_weather_temp, tv_weather_info, tv_weather_hl,
                        tv_hour1, tv_hour2, tv_hour3, tv_hour4, tv_hour5, tv_hour6,
                        tv_temp1, tv_temp2, tv_temp3, tv_temp4, tv_temp5, tv_temp6);

                Utils.setTextColor(weather_day, largeWeatherWidget.getTintColor());
                cv_border.setCardBackgroundColor(largeWeatherWidget.getBorderColor());
                // The row title is fixed text, not the city, which goes into tv_weather_location.
                tv_title.setText("Change Location");
                cv_background.setCardBackgroundColor(largeWeatherWidget.getBackGroundColor());

                if (largeWeatherWidget.getFontPosition() == 0) {
                    setTypeFace(Typeface.DEFAULT,
                            tv_weather_location, tv_weather_temp, tv_weather_info, tv_weather_hl,
                            tv_hour1, tv_hour2, tv_hour3, tv_hour4, tv_hour5, tv_hour6,
                            tv_temp1, tv_temp2, tv_temp3, tv_temp4, tv_temp5, tv_temp6);
                    Utils.setFont(weather_day, Typeface.DEFAULT);
                } else {
                    Typeface fontFamily = ResourcesCompat.getFont(activity, fonts[largeWeatherWidget.getFontPosition()]);

                    setTypeFace(fontFamily,
                            tv_weather_location, tv_weather_temp, tv_weather_info, tv_weather_hl,
                            tv_hour1, tv_hour2, tv_hour3, tv_hour4, tv_hour5, tv_hour6,
                            tv_temp1, tv_temp2, tv_temp3, tv_temp4, tv_temp5, tv_temp6);
                    Utils.setFont(weather_day, fontFamily);

                }
                // Tapping the row starts the permission request, not the picker; the picker opens
                // only once both permissions are granted.
                holder.itemView.setOnClickListener(v -> {
                    changeLocation();
                });
                // A background resource of 0 clears it, so this single row never shows the
                // bg_select highlight.
                frame.setBackgroundResource(0);
            }

            @Override
            public int getItemCount() {
                // Always one row, showing the widget being edited.
                return 1;
            }
        };
        rcv.setAdapter(locationAdapter);
        return root;
    }

    /**
     * Applies one ARGB color to each given view in order; with no views it does nothing.
     */
    public void setTint(int color, TextView... textViews) {
        for (TextView textView : textViews) {
            textView.setTextColor(color);
        }
    }

    /**
     * Gives every listed view the same typeface; the previews pass either Typeface.DEFAULT or a
     * font loaded for a font position.
     */
    public void setTypeFace(Typeface face, TextView... textViews) {
        for (TextView textView : textViews) {
            textView.setTypeface(face);
        }
    }

    /**
     * Turns on uniform auto-sizing for each view, so its text size is chosen to fit the view's
     * bounds instead of coming from the layout. The range of 1 to 10000 dip with a 1 dip step
     * leaves the bounds as the only real limit, and the save step reads back whatever size was
     * fitted.
     */
    public void setAutoTextSize(TextView... textViews) {
        for (TextView textView : textViews) {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView,
                    1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
        }
    }

    /**
     * Asks for fine and coarse location under request code 12, and opens LocationPickerFragment
     * only when both are granted. The picked location is written to the widget, and update()
     * refreshes every preview so the new city appears in each row.
     */
    private void changeLocation() {
        // The request object is kept in mRequestObject so onRequestPermissionsResult can hand the
        // answer back to it. Only onAllGranted is registered, so a denial runs no code here.
        mRequestObject = PermissionUtil.with(LargeWidgetWeatherFragment.this).request(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION).onAllGranted(
                new Func() {
                    @Override
                    protected void call() {
                        // LocationPickerFragment.add shows the picker from activity, and
                        // setLocationTask registers the lambda that receives the chosen location.
                        LocationPickerFragment.add(activity, LocationPickerFragment.newInstance().setLocationTask(location -> {
                            largeWeatherWidget.setWeatherLocation(location);
                            update();
                        }));
                    }

                }
        ).ask(12);
    }

    /**
     * Builds the font page: one row for each entry in Utils.getFontNames(), each previewing the
     * widget in that font while keeping the widget's current colors.
     */
    private View getFontPager() {
        final View root = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView rcv = (RecyclerView) root.findViewById(R.id.rcv);
        rcv.setLayoutManager(new LinearLayoutManager(activity));
        int[] fonts = Utils.getFonts();
        // Names and font ids are matched by index, and the row count comes from the names, so
        // fonts needs an entry at every row position above 0.
        String[] fontNames = Utils.getFontNames();
        // Stored in fontAdapter so a font tap, or a change made on another page, can rebind every
        // row here.
        fontAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(activity).inflate(R.layout.fragment_large_widget_weather_item, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView tv_title = (TextView) holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = (FrameLayout) holder.itemView.findViewById(R.id.frame);
                CardView cv_background = (CardView) holder.itemView.findViewById(R.id.cv_background);

                CardView cv_border = holder.itemView.findViewById(R.id.cv_border);

                frame.getLayoutParams().width = size * 2;
                frame.getLayoutParams().height = size * 2;

                TextView tv_weather_location = (TextView) holder.itemView.findViewById(R.id.tv_weather_location);
                TextView tv_weather_temp = (TextView) holder.itemView.findViewById(R.id.tv_weather_temp);
                TextView tv_weather_info = (TextView) holder.itemView.findViewById(R.id.tv_weather_info);
                TextView tv_weather_hl = (TextView) holder.itemView.findViewById(R.id.tv_weather_hl);

                TextView tv_hour1 = (TextView) holder.itemView.findViewById(R.id.tv_hour_1);
                TextView tv_hour2 = (TextView) holder.itemView.findViewById(R.id.tv_hour_2);
                TextView tv_hour3 = (TextView) holder.itemView.findViewById(R.id.tv_hour_3);
                TextView tv_hour4 = (TextView) holder.itemView.findViewById(R.id.tv_hour_4);
                TextView tv_hour5 = (TextView) holder.itemView.findViewById(R.id.tv_hour_5);
                TextView tv_hour6 = (TextView) holder.itemView.findViewById(R.id.tv_hour_6);

                TextView tv_temp1 = (TextView) holder.itemView.findViewById(R.id.tv_temp_1);
                TextView tv_temp2 = (TextView) holder.itemView.findViewById(R.id.tv_temp_2);
                TextView tv_temp3 = (TextView) holder.itemView.findViewById(R.id.tv_temp_3);
                TextView tv_temp4 = (TextView) holder.itemView.findViewById(R.id.tv_temp_4);
                TextView tv_temp5 = (TextView) holder.itemView.findViewById(R.id.tv_temp_5);
                TextView tv_temp6 = (TextView) holder.itemView.findViewById(R.id.tv_temp_6);

                View weather_day = (View) holder.itemView.findViewById(R.id.weather_day);
                setAutoTextSize(tv_weather_location, tv_weather_temp, tv_weather_info, tv_weather_hl,
                        tv_hour1, tv_hour2, tv_hour3, tv_hour4, tv_hour5, tv_hour6,
                        tv_temp1, tv_temp2, tv_temp3, tv_temp4, tv_temp5, tv_temp6);
                tv_weather_location.setText(largeWeatherWidget.getWeatherLocation().getCity());

                cv_border.setCardBackgroundColor(largeWeatherWidget.getBorderColor());
                // The row title is the font name at this position.
                tv_title.setText(fontNames[position]);
                cv_background.setCardBackgroundColor(largeWeatherWidget.getBackGroundColor());
                setTint(largeWeatherWidget.getTintColor(),
                        tv_weather_location, tv_weather_temp, tv_weather_info, tv_weather_hl,
                        tv_hour1, tv_hour2, tv_hour3, tv_hour4, tv_hour5, tv_hour6,
                        tv_temp1, tv_temp2, tv_temp3, tv_temp4, tv_temp5, tv_temp6);
                Utils.setTextColor(weather_day, largeWeatherWidget.getTintColor());
                // Unlike the other pages, the typeface here follows the row position rather than
                // the saved font, so each row shows its own font.
                if (position == 0) {
                    setTypeFace(Typeface.DEFAULT,
                            tv_weather_location, tv_weather_temp, tv_weather_info, tv_weather_hl,
                            tv_hour1, tv_hour2, tv_hour3, tv_hour4, tv_hour5, tv_hour6,
                            tv_temp1, tv_temp2, tv_temp3, tv_temp4, tv_temp5, tv_temp6);
                    Utils.setFont(weather_day, Typeface.DEFAULT);
                } else {
                    Typeface fontFamily = ResourcesCompat.getFont(activity, fonts[position]);
                    setTypeFace(fontFamily,
                            tv_weather_location, tv_weather_temp, tv_weather_info, tv_weather_hl,
                            tv_hour1, tv_hour2, tv_hour3, tv_hour4, tv_hour5, tv_hour6,
                            tv_temp1, tv_temp2, tv_temp3, tv_temp4, tv_temp5, tv_temp6);
                    Utils.setFont(weather_day, fontFamily);
                }
                // Selecting a font stores only the index; the Typeface is looked up again from it
                // each time the widget is drawn here.
                holder.itemView.setOnClickListener(v -> {
                    largeWeatherWidget.setFontPosition(position);
                    update();
                });
                // Only the row matching the stored font position is highlighted. For example, if
                // getFontPosition() is 2, row 2 gets bg_select and every other row is cleared,
                // which also removes an earlier highlight from a recycled view.
                if (position == largeWeatherWidget.getFontPosition()) {
                    frame.setBackgroundResource(R.drawable.bg_select);
                } else {
                    frame.setBackgroundResource(0);
                }
            }

            @Override
            public int getItemCount() {
                return fontNames.length;
            }
        };
        rcv.setAdapter(fontAdapter);
        return root;
    }

    /**
     * Builds the text color page from Utils.getColors(). Row 0 previews the current tint and opens
     * a color wheel. Every other row previews its own palette color and applies it when tapped.
     */
    private View getTintColorPager() {
        final View root = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView rcv = (RecyclerView) root.findViewById(R.id.rcv);
        rcv.setLayoutManager(new LinearLayoutManager(activity));
        int[] fonts = Utils.getFonts();
        // The palette is read once per page build, and positions in it serve both for row titles
        // and for the colors applied on click.
        ArrayList<Color> colors = Utils.getColors();
        tintColorAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(activity).inflate(R.layout.fragment_large_widget_weather_item, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView tv_title = (TextView) holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = (FrameLayout) holder.itemView.findViewById(R.id.frame);
                CardView cv_background = (CardView) holder.itemView.findViewById(R.id.cv_background);
                CardView cv_border = holder.itemView.findViewById(R.id.cv_border);

                frame.getLayoutParams().width = size * 2;
                frame.getLayoutParams().height = size * 2;

                TextView tv_weather_location = (TextView) holder.itemView.findViewById(R.id.tv_weather_location);
                TextView tv_weather_temp = (TextView) holder.itemView.findViewById(R.id.tv_weather_temp);
                TextView tv_weather_info = (TextView) holder.itemView.findViewById(R.id.tv_weather_info);
                TextView tv_weather_hl = (TextView) holder.itemView.findViewById(R.id.tv_weather_hl);

                TextView tv_hour1 = (TextView) holder.itemView.findViewById(R.id.tv_hour_1);
                TextView tv_hour2 = (TextView) holder.itemView.findViewById(R.id.tv_hour_2);
                TextView tv_hour3 = (TextView) holder.itemView.findViewById(R.id.tv_hour_3);
                TextView tv_hour4 = (TextView) holder.itemView.findViewById(R.id.tv_hour_4);
                TextView tv_hour5 = (TextView) holder.itemView.findViewById(R.id.tv_hour_5);
                TextView tv_hour6 = (TextView) holder.itemView.findViewById(R.id.tv_hour_6);

                TextView tv_temp1 = (TextView) holder.itemView.findViewById(R.id.tv_temp_1);
                TextView tv_temp2 = (TextView) holder.itemView.findViewById(R.id.tv_temp_2);
                TextView tv_temp3 = (TextView) holder.itemView.findViewById(R.id.tv_temp_3);
                TextView tv_temp4 = (TextView) holder.itemView.findViewById(R.id.tv_temp_4);
                TextView tv_temp5 = (TextView) holder.itemView.findViewById(R.id.tv_temp_5);
                TextView tv_temp6 = (TextView) holder.itemView.findViewById(R.id.tv_temp_6);

                View weather_day = (View) holder.itemView.findViewById(R.id.weather_day);
                setAutoTextSize(tv_weather_location, tv_weather_temp, tv_weather_info, tv_weather_hl,
                        tv_hour1, tv_hour2, tv_hour3, tv_hour4, tv_hour5, tv_hour6,
                        tv_temp1, tv_temp2, tv_temp3, tv_temp4, tv_temp5, tv_temp6);
                tv_weather_location.setText(largeWeatherWidget.getWeatherLocation().getCity());
                cv_border.setCardBackgroundColor(largeWeatherWidget.getBorderColor());
                tv_title.setText(colors.get(position).getName());
                cv_background.setCardBackgroundColor(largeWeatherWidget.getBackGroundColor());

                if (largeWeatherWidget.getFontPosition() == 0) {
                    setTypeFace(Typeface.DEFAULT,
                            tv_weather_location, tv_weather_temp, tv_weather_info, tv_weather_hl,
                            tv_hour1, tv_hour2, tv_hour3, tv_hour4, tv_hour5, tv_hour6,
                            tv_temp1, tv_temp2, tv_temp3, tv_temp4, tv_temp5, tv_temp6);
                    Utils.setFont(weather_day, Typeface.DEFAULT);
                } else {
                    Typeface fontFamily = ResourcesCompat.getFont(activity, fonts[largeWeatherWidget.getFontPosition()]);
                    setTypeFace(fontFamily,
                            tv_weather_location, tv_weather_temp, tv_weather_info, tv_weather_hl,
                            tv_hour1, tv_hour2, tv_hour3, tv_hour4, tv_hour5, tv_hour6,
                            tv_temp1, tv_temp2, tv_temp3, tv_temp4, tv_temp5, tv_temp6);
                    Utils.setFont(weather_day, fontFamily);
                }
                // Row 0 is the custom entry: its preview uses the widget's own tint rather than
                // the palette color at index 0, so after a wheel pick it shows the picked color.
                if (position == 0) {

                    setTint(largeWeatherWidget.getTintColor(),
                            tv_weather_location, tv_weather_temp, tv_weather_info, tv_weather_hl,
                            tv_hour1, tv_hour2, tv_hour3, tv_hour4, tv_hour5, tv_hour6,
                            tv_temp1, tv_temp2, tv_temp3, tv_temp4, tv_temp5, tv_temp6);
                    Utils.setTextColor(weather_day, largeWeatherWidget.getTintColor());

                    // Both branches set the title to colorPrimary, so the title color does not
                    // depend on which row is selected.
                    tv_title.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(v -> {
                        // A flower-style wheel with density 12 is built and shown on each tap.
                        // Only the OK handler writes the tint; no other path in this dialog
                        // changes the widget.
                        ColorPickerDialogBuilder
                                .with(activity)
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                .setPositiveButton("OK", (dialog, selectedColor, allColors) -> {
                                    largeWeatherWidget.setTintColor(selectedColor);
                                    update();
                                })
                                .density(12)
                                .build()
                                .show();
                    });
                } else {
                    // Palette rows show their own color whatever the current tint is, so the list
                    // acts as a set of previews.
                    setTint(colors.get(position).getColor(),
                            tv_weather_location, tv_weather_temp, tv_weather_info, tv_weather_hl,
                            tv_hour1, tv_hour2, tv_hour3, tv_hour4, tv_hour5, tv_hour6,
                            tv_temp1, tv_temp2, tv_temp3, tv_temp4, tv_temp5, tv_temp6);
                    Utils.setTextColor(weather_day, colors.get(position).getColor());
                    tv_title.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(v -> {
                        // position is captured at bind time, and the index picks the palette color
                        // applied when the row is clicked.
                        largeWeatherWidget.setTintColor(colors.get(position).getColor());
                        update();
                    });
                }
                // Row 0 is always highlighted, and so is any palette row whose int color equals
                // the current tint exactly. For example, with the tint equal to the color at index
                // 3, rows 0 and 3 show bg_select; a wheel pick that matches no palette entry
                // leaves only row 0 highlighted.
                if (position == 0 || largeWeatherWidget.getTintColor() == colors.get(position).getColor()) {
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
        rcv.setAdapter(tintColorAdapter);
        return root;
    }

    /**
     * Builds the background color page from Utils.getColors(). It uses the same pattern as the
     * text color page, with a wheel on row 0 and palette rows after it, but it previews and writes
     * the background color; text on every row keeps the current tint.
     */
    private View getBackgroundColorPager() {
        final View root = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView rcv = (RecyclerView) root.findViewById(R.id.rcv);
        rcv.setLayoutManager(new LinearLayoutManager(activity));
        int[] fonts = Utils.getFonts();
        ArrayList<Color> colors = Utils.getColors();
        backgroundColorAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(activity).inflate(R.layout.fragment_large_widget_weather_item, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView tv_title = (TextView) holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = (FrameLayout) holder.itemView.findViewById(R.id.frame);

                CardView cv_border = holder.itemView.findViewById(R.id.cv_border);
                CardView cv_background = (CardView) holder.itemView.findViewById(R.id.cv_background);

                frame.getLayoutParams().width = size * 2;
                frame.getLayoutParams().height = size * 2;

                TextView tv_weather_location = (TextView) holder.itemView.findViewById(R.id.tv_weather_location);
                TextView tv_weather_temp = (TextView) holder.itemView.findViewById(R.id.tv_weather_temp);
                TextView tv_weather_info = (TextView) holder.itemView.findViewById(R.id.tv_weather_info);
                TextView tv_weather_hl = (TextView) holder.itemView.findViewById(R.id.tv_weather_hl);

                TextView tv_hour1 = (TextView) holder.itemView.findViewById(R.id.tv_hour_1);
                TextView tv_hour2 = (TextView) holder.itemView.findViewById(R.id.tv_hour_2);
                TextView tv_hour3 = (TextView) holder.itemView.findViewById(R.id.tv_hour_3);
                TextView tv_hour4 = (TextView) holder.itemView.findViewById(R.id.tv_hour_4);
                TextView tv_hour5 = (TextView) holder.itemView.findViewById(R.id.tv_hour_5);
                TextView tv_hour6 = (TextView) holder.itemView.findViewById(R.id.tv_hour_6);

                TextView tv_temp1 = (TextView) holder.itemView.findViewById(R.id.tv_temp_1);
                TextView tv_temp2 = (TextView) holder.itemView.findViewById(R.id.tv_temp_2);
                TextView tv_temp3 = (TextView) holder.itemView.findViewById(R.id.tv_temp_3);
                TextView tv_temp4 = (TextView) holder.itemView.findViewById(R.id.tv_temp_4);
                TextView tv_temp5 = (TextView) holder.itemView.findViewById(R.id.tv_temp_5);
                TextView tv_temp6 = (TextView) holder.itemView.findViewById(R.id.tv_temp_6);

                View weather_day = (View) holder.itemView.findViewById(R.id.weather_day);
                setAutoTextSize(tv_weather_location, tv_weather_temp, tv_weather_info, tv_weather_hl,
                        tv_hour1, tv_hour2, tv_hour3, tv_hour4, tv_hour5, tv_hour6,
                        tv_temp1, tv_temp2, tv_temp3, tv_temp4, tv_temp5, tv_temp6);
                tv_weather_location.setText(largeWeatherWidget.getWeatherLocation().getCity());
                cv_border.setCardBackgroundColor(largeWeatherWidget.getBorderColor());
                tv_title.setText(colors.get(position).getName());

                if (largeWeatherWidget.getFontPosition() == 0) {
                    setTypeFace(Typeface.DEFAULT,
                            tv_weather_location, tv_weather_temp, tv_weather_info, tv_weather_hl,
                            tv_hour1, tv_hour2, tv_hour3, tv_hour4, tv_hour5, tv_hour6,
                            tv_temp1, tv_temp2, tv_temp3, tv_temp4, tv_temp5, tv_temp6);
                    Utils.setFont(weather_day, Typeface.DEFAULT);
                } else {
                    Typeface fontFamily = ResourcesCompat.getFont(activity, fonts[largeWeatherWidget.getFontPosition()]);
                    setTypeFace(fontFamily,
                            tv_weather_location, tv_weather_temp, tv_weather_info, tv_weather_hl,
                            tv_hour1, tv_hour2, tv_hour3, tv_hour4, tv_hour5, tv_hour6,
                            tv_temp1, tv_temp2, tv_temp3, tv_temp4, tv_temp5, tv_temp6);
                    Utils.setFont(weather_day, fontFamily);
                }
                // Every row here uses the widget's current text tint, since only the background
                // varies across this page.
                setTint(largeWeatherWidget.getTintColor(),
                        tv_weather_location, tv_weather_temp, tv_weather_info, tv_weather_hl,
                        tv_hour1, tv_hour2, tv_hour3, tv_hour4, tv_hour5, tv_hour6,
                        tv_temp1, tv_temp2, tv_temp3, tv_temp4, tv_temp5, tv_temp6);
                Utils.setTextColor(weather_day, largeWeatherWidget.getTintColor());
                if (position == 0) {

                    cv_background.setCardBackgroundColor(largeWeatherWidget.getBackGroundColor());
                    tv_title.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(v -> {
                        ColorPickerDialogBuilder
                                .with(activity)
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                .setPositiveButton("OK", (dialog, selectedColor, allColors) -> {
                                    largeWeatherWidget.setBackGroundColor(selectedColor);
                                    update();
                                })
                                .density(12)
                                .build()
                                .show();
                    });
                } else {
                    // Each palette row fills its background card with its own color, while row 0
                    // shows the saved background.
                    cv_background.setCardBackgroundColor(colors.get(position).getColor());
                    tv_title.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(v -> {
                        largeWeatherWidget.setBackGroundColor(colors.get(position).getColor());
                        update();
                    });
                }
                // The highlight follows the tint page's rule: row 0 always, plus any palette row
                // whose color equals the saved background.
                if (position == 0 || largeWeatherWidget.getBackGroundColor() == colors.get(position).getColor()) {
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
        return root;
    }

    /**
     * Builds the border color page from Utils.getWithTransparent() instead of Utils.getColors(),
     * so its rows and indices can differ from the other two color pages. Row 0 opens the wheel,
     * and the other rows preview and apply their border color.
     */
    private View getBorderColorPager() {
        final View root = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView rcv = (RecyclerView) root.findViewById(R.id.rcv);
        rcv.setLayoutManager(new LinearLayoutManager(activity));
        int[] fonts = Utils.getFonts();
        ArrayList<Color> colors = Utils.getWithTransparent();
        borderColorAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(activity).inflate(R.layout.fragment_large_widget_weather_item, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView tv_title = (TextView) holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = (FrameLayout) holder.itemView.findViewById(R.id.frame);

                CardView cv_background = (CardView) holder.itemView.findViewById(R.id.cv_background);
                CardView cv_border = (CardView) holder.itemView.findViewById(R.id.cv_border);


                frame.getLayoutParams().width = size * 2;
                frame.getLayoutParams().height = size * 2;

                TextView tv_weather_location = (TextView) holder.itemView.findViewById(R.id.tv_weather_location);
                TextView tv_weather_temp = (TextView) holder.itemView.findViewById(R.id.tv_weather_temp);
                TextView tv_weather_info = (TextView) holder.itemView.findViewById(R.id.tv_weather_info);
                TextView tv_weather_hl = (TextView) holder.itemView.findViewById(R.id.tv_weather_hl);

                TextView tv_hour1 = (TextView) holder.itemView.findViewById(R.id.tv_hour_1);
                TextView tv_hour2 = (TextView) holder.itemView.findViewById(R.id.tv_hour_2);
                TextView tv_hour3 = (TextView) holder.itemView.findViewById(R.id.tv_hour_3);
                TextView tv_hour4 = (TextView) holder.itemView.findViewById(R.id.tv_hour_4);
                TextView tv_hour5 = (TextView) holder.itemView.findViewById(R.id.tv_hour_5);
                TextView tv_hour6 = (TextView) holder.itemView.findViewById(R.id.tv_hour_6);

                TextView tv_temp1 = (TextView) holder.itemView.findViewById(R.id.tv_temp_1);
                TextView tv_temp2 = (TextView) holder.itemView.findViewById(R.id.tv_temp_2);
                TextView tv_temp3 = (TextView) holder.itemView.findViewById(R.id.tv_temp_3);
                TextView tv_temp4 = (TextView) holder.itemView.findViewById(R.id.tv_temp_4);
                TextView tv_temp5 = (TextView) holder.itemView.findViewById(R.id.tv_temp_5);
                TextView tv_temp6 = (TextView) holder.itemView.findViewById(R.id.tv_temp_6);

                View weather_day = (View) holder.itemView.findViewById(R.id.weather_day);
                setAutoTextSize(tv_weather_location, tv_weather_temp, tv_weather_info, tv_weather_hl,
                        tv_hour1, tv_hour2, tv_hour3, tv_hour4, tv_hour5, tv_hour6,
                        tv_temp1, tv_temp2, tv_temp3, tv_temp4, tv_temp5, tv_temp6);
                tv_weather_location.setText(largeWeatherWidget.getWeatherLocation().getCity());
                setTint(largeWeatherWidget.getTintColor(),
                        tv_weather_location, tv_weather_temp, tv_weather_info, tv_weather_hl,
                        tv_hour1, tv_hour2, tv_hour3, tv_hour4, tv_hour5, tv_hour6,
                        tv_temp1, tv_temp2, tv_temp3, tv_temp4, tv_temp5, tv_temp6);
                Utils.setTextColor(weather_day, largeWeatherWidget.getTintColor());
                tv_title.setText(colors.get(position).getName());
                // The border card first gets the saved border color; both branches below set it
                // again, row 0 to the saved color and palette rows to their own.
                cv_border.setCardBackgroundColor(largeWeatherWidget.getBorderColor());
                cv_background.setCardBackgroundColor(largeWeatherWidget.getBackGroundColor());

                if (largeWeatherWidget.getFontPosition() == 0) {
                    setTypeFace(Typeface.DEFAULT,
                            tv_weather_location, tv_weather_temp, tv_weather_info, tv_weather_hl,
                            tv_hour1, tv_hour2, tv_hour3, tv_hour4, tv_hour5, tv_hour6,
                            tv_temp1, tv_temp2, tv_temp3, tv_temp4, tv_temp5, tv_temp6);
                    Utils.setFont(weather_day, Typeface.DEFAULT);
                } else {
                    Typeface fontFamily = ResourcesCompat.getFont(activity, fonts[largeWeatherWidget.getFontPosition()]);
                    setTypeFace(fontFamily,
                            tv_weather_location, tv_weather_temp, tv_weather_info, tv_weather_hl,
                            tv_hour1, tv_hour2, tv_hour3, tv_hour4, tv_hour5, tv_hour6,
                            tv_temp1, tv_temp2, tv_temp3, tv_temp4, tv_temp5, tv_temp6);
                    Utils.setFont(weather_day, fontFamily);
                }
                if (position == 0) {
                    cv_border.setCardBackgroundColor(largeWeatherWidget.getBorderColor());
                    tv_title.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(v -> {
                        ColorPickerDialogBuilder
                                .with(activity)
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                .setPositiveButton("OK", (dialog, selectedColor, allColors) -> {
                                    // A picked border color replaces the saved one, and update()
                                    // moves the highlight to any palette row on this page that
                                    // matches it.
                                    largeWeatherWidget.setBorderColor(selectedColor);
                                    update();
                                })
                                .density(12)
                                .build()
                                .show();
                    });
                } else {
                    cv_border.setCardBackgroundColor(colors.get(position).getColor());
                    tv_title.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(v -> {
                        largeWeatherWidget.setBorderColor(colors.get(position).getColor());
                        update();
                    });
                }
                // Same rule: row 0 always highlighted, plus the palette row equal to the saved
                // border color.
                if (position == 0 || largeWeatherWidget.getBorderColor() == colors.get(position).getColor()) {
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
        return root;
    }

    /**
     * Forwards permission results to the pending PermissionUtil request, which is how
     * changeLocation's granted callback is reached. When no request has been made, mRequestObject
     * is null and only the superclass handles the result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mRequestObject != null) {
            mRequestObject.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
