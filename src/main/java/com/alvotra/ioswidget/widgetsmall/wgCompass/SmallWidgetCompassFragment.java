/*
 * Lets the user edit the tint, background and border colors and the name of a small compass
 * home-screen widget, then save it. The widget model comes from setSmallCompassWidget, which keeps
 * it in a field and as JSON in the arguments bundle. If the field is empty, onViewCreated rebuilds
 * it from that JSON, and falls back to a default when there is none. setUp builds a three-page
 * ViewPager; each page is a two-column grid of live previews, and clicking one writes into the
 * shared smallCompassWidget and calls update() to rebind every grid. Done opens a bottom-sheet
 * preview; after the ad callback, Save replaces the stored entry and refreshes the home-screen
 * widget.
 */
package com.alvotra.ioswidget.widgetsmall.wgCompass;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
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

public class SmallWidgetCompassFragment extends BaseFragment {

    /**
     * The single model shared by every page, the preview dialog and the save and delete paths;
     * every color click writes into it directly.
     */
    SmallCompassWidget smallCompassWidget;
    /**
     * Each is assigned only when its pager page is built, so any of them can still be null, which
     * update() checks for.
     */
    private Adapter<ViewHolder> tintColorAdapter, borderColorAdapter, backgroundColorAdapter;
    /**
     * Side length of each square preview: half the screen width after 60dp is taken off, e.g. a
     * 1080px-wide screen where 60dp is 180px gives (1080 - 180) / 2 = 450px. It is computed once,
     * when the fragment is constructed, from the App instance.
     */
    private final int size = (int) ((App.get().getResources().getDisplayMetrics().widthPixels - Utils.dpToPixel(60, App.get())) / 2f);

    /**
     * The widget to edit is passed through setSmallCompassWidget, which also puts it in the
     * arguments bundle.
     */
    public static SmallWidgetCompassFragment newInstance() {
        // An empty bundle is needed because setSmallCompassWidget writes into getArguments(),
        // which would be null without it.
        Bundle args = new Bundle();
        SmallWidgetCompassFragment fragment = new SmallWidgetCompassFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Call this only after newInstance, since it puts into the bundle newInstance attached. The
     * JSON copy lets onViewCreated rebuild the widget when the field is null, as for a fragment
     * instance recreated from its arguments.
     */
    public SmallWidgetCompassFragment setSmallCompassWidget(SmallCompassWidget smallCompassWidget) {
        this.smallCompassWidget = smallCompassWidget;
        getArguments().putString("widget", new Gson().toJson(smallCompassWidget));
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_small_widget;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The field wins; the JSON is parsed only when the field is null. With no "widget" entry,
        // getString gives null, Gson returns null, and the default below is used.
        if (smallCompassWidget == null) smallCompassWidget = new Gson().fromJson(getArguments().getString("widget"), SmallCompassWidget.class);
        if (smallCompassWidget == null) {
            // A new default widget gets no delete action, so the delete button keeps whatever
            // visibility the layout gives it.
            smallCompassWidget = SmallCompassWidget.newDefault();

        } else {
            view.findViewById(R.id.bt_delete).setVisibility(View.VISIBLE);
            // The delete steps run only from the interstitial ad callback, not directly on the
            // click.
            view.findViewById(R.id.bt_delete).setOnClickListener(v -> MyAds.showInterFull(activity, new Callback() {
                @Override
                public void callBack(Object data, int type) {
                    AppWidgets.get().deleteSmallWidget(smallCompassWidget.getId());
                    IosWidgetSmall.updateWidget(activity, smallCompassWidget.getId());
                    AppWidgets.get().deleteSmallWidget(smallCompassWidget.getId());
                    activity.update(smallCompassWidget.getId());
                    activity.goMain();
                }
            }));
        }
        // Must run after smallCompassWidget is set, because every page adapter reads it on each
        // bind.
        setUp();

        view.findViewById(R.id.bt_done).setOnClickListener(v -> {
            showDialogResult();
        });
        ((TextView) view.findViewById(R.id.tv_title)).setText(smallCompassWidget.getName());
    }

    private void showDialogResult() {
        // Same formula as the size field, so the dialog preview matches the grid items.
        int size = (int) ((App.get().getResources().getDisplayMetrics().widthPixels - Utils.dpToPixel(60, App.get())) / 2f);
        Dialog dialog = new FullBottomSheetDialog(activity);
        dialog.setContentView(R.layout.dialog_small_result);
        FrameLayout frameLayout = dialog.findViewById(R.id.frame_small);

        // The grid item layout is reused as the preview, filled from the widget's current colors
        // instead of a preset.
        View viewcal = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_compass_item, null);
        frameLayout.addView(viewcal);

        dialog.findViewById(R.id.bt_cancel).setOnClickListener(v -> {
            dialog.dismiss();
        });
        EditText edtName = dialog.findViewById(R.id.edt_name);
        ImageView img = dialog.findViewById(R.id.img_flashlight);
        TextView tv_title = viewcal.findViewById(R.id.tv_title);
        FrameLayout frame = viewcal.findViewById(R.id.frame);
        CardView cv_background = viewcal.findViewById(R.id.cv_background);
        CardView cv_border = viewcal.findViewById(R.id.cv_border);

        frame.getLayoutParams().width = size;
        frame.getLayoutParams().height = size;
        // The preview shows no color name.
        tv_title.setVisibility(View.GONE);
        edtName.setText(smallCompassWidget.getName());
        img.setColorFilter(smallCompassWidget.getTintColor());
        cv_background.setCardBackgroundColor(smallCompassWidget.getBackGroundColor());
        cv_border.setCardBackgroundColor(smallCompassWidget.getBorderColor());
        // Removes the selection highlight that the grid items use.
        frame.setBackgroundResource(0);
        dialog.findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAds.showInterFull(activity, new Callback() {
                    @Override
                    public void callBack(Object data, int type) {
                        // The name is read from the field only when Save's ad callback fires, not
                        // when Save is tapped.
                        smallCompassWidget.setName("" + edtName.getText().toString());
                        // Deleting by id before adding makes saving a new widget and an edited one
                        // go through the same replace path, so no two entries keep the same id.
                        AppWidgets.get().deleteSmallWidget(smallCompassWidget.getId());
                        IosWidgetSmall.updateWidget(activity, smallCompassWidget.getId());
                        AppWidgets.get().addSmallCompassWidget(smallCompassWidget);
                        activity.update(smallCompassWidget.getId());
                        dialog.dismiss();
                        activity.goMain();
                    }
                });

            }
        });
        dialog.show();
    }

    private void setUp() {
        TabLayout tab_menu_widget = (TabLayout) view.findViewById(R.id.tab_menu_widget);
        ViewPager pager_widget = (ViewPager) view.findViewById(R.id.pager_widget);
        // Order must match the positions in instantiateItem: 0 edits the tint color (labelled
        // "Text Color"), 1 the background and 2 the border.
        String[] title = {"Text Color", "Background Color", "Border Color"};
        pager_widget.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View viewPager;
                // Each call builds a fresh page and reassigns that page's adapter field, so
                // update() reaches the grid the user currently sees.
                if (position == 0) {
                    viewPager = getTintColorPager();
                } else if (position == 1) {
                    viewPager = getBackgroundColorPager();
                } else {
                    viewPager = getBorderColorPager();
                }
                container.addView(viewPager);
                return viewPager;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Pages are dropped when they leave the pager's range and rebuilt on return, with
                // a new adapter.
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return title.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return title[position];
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as its key, so identity is the
                // match.
                return view == object;
            }
        });
        tab_menu_widget.setupWithViewPager(pager_widget);

    }

    /**
     * Rebinds all built grids, because every preview shows all three colors, e.g. a new border
     * color must appear on the tint and background pages too.
     */
    private void update() {
        if (borderColorAdapter != null) borderColorAdapter.notifyDataSetChanged();
        if (tintColorAdapter != null) tintColorAdapter.notifyDataSetChanged();
        if (backgroundColorAdapter != null) backgroundColorAdapter.notifyDataSetChanged();
    }

    private View getTintColorPager() {
        View view = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView rcv = view.findViewById(R.id.rcv);
        rcv.setLayoutManager(new GridLayoutManager(activity, 2));
        // Position 0 of this list is not used as a preset; it opens the custom color picker.
        ArrayList<Color> colors = Utils.getColors();
        tintColorAdapter = new Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_compass_item, parent, false);
                return new ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                TextView tv_title = holder.itemView.findViewById(R.id.tv_title);
                ImageView img = holder.itemView.findViewById(R.id.img_flashlight);
                FrameLayout frame = holder.itemView.findViewById(R.id.frame);
                CardView cv_background = holder.itemView.findViewById(R.id.cv_background);
                CardView cv_border = holder.itemView.findViewById(R.id.cv_border);

                // Layout params are changed in place before the item is laid out, making each
                // preview a size-by-size square.
                frame.getLayoutParams().width = size;
                frame.getLayoutParams().height = size;

                // Border and background follow the widget's current values; only the tint changes
                // from item to item on this page.
                cv_border.setCardBackgroundColor(smallCompassWidget.getBorderColor());
                tv_title.setText(colors.get(position).getName());
                cv_background.setCardBackgroundColor(smallCompassWidget.getBackGroundColor());

                // The first item opens a custom color picker; the others apply a preset color
                if (position == 0) {
                    // The picker item previews the current tint, not its own list color.
                    img.setColorFilter(smallCompassWidget.getTintColor());
                    tv_title.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    // Opens a flower-wheel picker with density 12; only OK applies the chosen
                    // color, and a dismissed dialog leaves the tint unchanged.
                    holder.itemView.setOnClickListener(v -> ColorPickerDialogBuilder.with(activity)
                            .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                            .setPositiveButton("OK", (dialogInterface, selectedColor, allColors) -> {
                                smallCompassWidget.setTintColor(selectedColor);
                                update();
                            }).density(12).build().show());
                } else {
                    img.setColorFilter(colors.get(position).getColor());
                    tv_title.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(v -> {
                        smallCompassWidget.setTintColor(colors.get(position).getColor());
                        update();
                    });
                }

                // Item 0 is always highlighted. A preset is highlighted only when its color is
                // exactly equal to the current tint, so a custom tint that matches a preset also
                // highlights that preset.
                if (position == 0 || smallCompassWidget.getTintColor() == colors.get(position).getColor()) {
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
        return view;
    }

    private View getBackgroundColorPager() {

        View view = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView rcv = view.findViewById(R.id.rcv);
        rcv.setLayoutManager(new GridLayoutManager(activity, 2));
        // As on the tint page, position 0 is the custom-picker entry.
        ArrayList<Color> colors = Utils.getColors();
        backgroundColorAdapter = new Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_compass_item, parent, false);
                return new ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                ImageView img = holder.itemView.findViewById(R.id.img_flashlight);
                TextView tv_title = holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = holder.itemView.findViewById(R.id.frame);
                CardView cv_border = holder.itemView.findViewById(R.id.cv_border);
                CardView cv_background = holder.itemView.findViewById(R.id.cv_background);

                frame.getLayoutParams().width = size;
                frame.getLayoutParams().height = size;

                // Border and tint follow the widget here; the background is the value that varies
                // by item.
                cv_border.setCardBackgroundColor(smallCompassWidget.getBorderColor());

                tv_title.setText(colors.get(position).getName());
                img.setColorFilter(smallCompassWidget.getTintColor());
                if (position == 0) {
                    // The picker item shows the widget's current background rather than its list
                    // color.
                    cv_background.setCardBackgroundColor(smallCompassWidget.getBackGroundColor());
                    tv_title.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    // Same picker settings as the tint page, but OK writes the background color.
                    holder.itemView.setOnClickListener(v -> ColorPickerDialogBuilder.with(activity)
                            .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                            .setPositiveButton("OK", (dialogInterface, selectedColor, allColors) -> {
                                smallCompassWidget.setBackGroundColor(selectedColor);
                                update();
                            }).density(12).build().show());
                } else {
                    cv_background.setCardBackgroundColor(colors.get(position).getColor());
                    tv_title.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(v -> {
                        smallCompassWidget.setBackGroundColor(colors.get(position).getColor());
                        update();
                    });
                }

                // Same highlight rule as the tint page, compared against the background color.
                if (position == 0 || smallCompassWidget.getBackGroundColor() == colors.get(position).getColor()) {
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

    private View getBorderColorPager() {
        View view = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView rcv = view.findViewById(R.id.rcv);
        rcv.setLayoutManager(new GridLayoutManager(activity, 2));
        Utils.getFonts();
        // The border page takes its entries from getWithTransparent instead of getColors; position
        // 0 is still the custom-picker entry.
        ArrayList<Color> colors = Utils.getWithTransparent();
        borderColorAdapter = new Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_compass_item, parent, false);
                return new ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                ImageView img = holder.itemView.findViewById(R.id.img_flashlight);
                TextView tv_title = holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = holder.itemView.findViewById(R.id.frame);
                CardView cv_background = holder.itemView.findViewById(R.id.cv_background);
                CardView cv_border = holder.itemView.findViewById(R.id.cv_border);
                frame.getLayoutParams().width = size;
                frame.getLayoutParams().height = size;
                img.setColorFilter(smallCompassWidget.getTintColor());
                tv_title.setText(colors.get(position).getName());
                // Both cards start from the widget's colors; the else branch then replaces the
                // border with the item's preset.
                cv_border.setCardBackgroundColor(smallCompassWidget.getBorderColor());
                cv_background.setCardBackgroundColor(smallCompassWidget.getBackGroundColor());
                if (position == 0) {
                    cv_border.setCardBackgroundColor(smallCompassWidget.getBorderColor());
                    tv_title.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    // Same picker settings as the other pages, but OK writes the border color.
                    holder.itemView.setOnClickListener(v -> ColorPickerDialogBuilder.with(activity)
                            .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                            .setPositiveButton("OK", (dialogInterface, selectedColor, allColors) -> {
                                smallCompassWidget.setBorderColor(selectedColor);
                                update();
                            }).density(12).build().show());
                } else {
                    cv_border.setCardBackgroundColor(colors.get(position).getColor());
                    tv_title.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(v -> {
                        smallCompassWidget.setBorderColor(colors.get(position).getColor());
                        update();
                    });
                }

                // Same highlight rule, compared against the border color.
                if (position == 0 || smallCompassWidget.getBorderColor() == colors.get(position).getColor()) {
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

}
