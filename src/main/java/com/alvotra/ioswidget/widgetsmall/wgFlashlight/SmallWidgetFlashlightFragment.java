/*
 * Lets the user restyle a small flashlight widget's tint, background and border colours and its
 * name, then save or delete it. The widget comes in through setFlashlightWidget or is created as a
 * default, and every grid, picker and dialog reads and changes that one shared instance. setUp
 * builds a three-page pager, and each page holds a two-column grid of live previews; tapping one
 * changes one colour, and update() rebinds all grids. Done opens a bottom sheet with a final
 * preview and a name field, and Save writes the widget through AppWidgets only once the ad
 * callback fires.
 */
package com.alvotra.ioswidget.widgetsmall.wgFlashlight;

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

public class SmallWidgetFlashlightFragment extends BaseFragment {

    /**
     * Preview side length: half the screen width after taking off 60dp. For example, on a
     * 1080px-wide screen where 60dp converts to 180px, this gives (1080 − 180) / 2 = 450px, which
     * suits the two-column grids.
     */
    private final int size = (int) ((App.get().getResources().getDisplayMetrics().widthPixels - Utils.dpToPixel(60, App.get())) / 2);
    /**
     * The single widget object that every adapter binding reads and every click handler mutates;
     * it must be non-null before setUp runs.
     */
    SmallFlashlightWidget smallFlashlightWidget;
    /**
     * Each field holds the adapter of the most recently built page of that kind, and stays null
     * until the pager first builds that page; update() uses them to refresh all grids.
     */
    private RecyclerView.Adapter borderColorAdapter;
    private RecyclerView.Adapter tintColorAdapter;
    private RecyclerView.Adapter backgroundColorAdapter;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; the
     * state comes back from the arguments Bundle instead.
     */
    public SmallWidgetFlashlightFragment() {


    }

    /**
     * The arguments Bundle starts empty. The setter keeps the widget in a field and in the
     * Bundle, so a fragment recreated by the framework gets it back; without one it falls back
     * to a new default in onViewCreated.
     */
    public static SmallWidgetFlashlightFragment newInstance() {
        // The Bundle must exist before setFlashlightWidget runs, because that setter writes into
        // getArguments() directly.
        Bundle args = new Bundle();
        SmallWidgetFlashlightFragment fragment = new SmallWidgetFlashlightFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Call this on the result of newInstance, since it needs the arguments Bundle to be set
     * already. It returns this so it can be chained, and the JSON copy under "widget" is what
     * survives recreation.
     */
    public SmallWidgetFlashlightFragment setFlashlightWidget(SmallFlashlightWidget w) {
        this.smallFlashlightWidget = w;
        getArguments().putString("widget", new Gson().toJson(w));
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_small_widget;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After the framework recreates the fragment, the field is null and the widget is rebuilt
        // from its JSON. If no "widget" key was stored, getString yields null and Gson returns
        // null, so the default branch below applies.
        if (smallFlashlightWidget == null) smallFlashlightWidget = new Gson().fromJson(getArguments().getString("widget"), SmallFlashlightWidget.class);
        if (smallFlashlightWidget == null) {
            // A new default widget does not get the delete button made visible; only a widget that
            // came in from outside can be deleted here.
            smallFlashlightWidget = SmallFlashlightWidget.newDefault();
        } else {
            view.findViewById(R.id.bt_delete).setVisibility(View.VISIBLE);
            // Deletion runs inside the interstitial callback, so nothing is removed until MyAds
            // calls back. The store is updated first, then the activity is told the id and returns
            // to the main screen.
            view.findViewById(R.id.bt_delete).setOnClickListener(v -> MyAds.showInterFull(activity, new Callback() {
                @Override
                public void callBack(Object object, int flag) {
                    AppWidgets.get().deleteSmallWidget(smallFlashlightWidget.getId());
                    activity.update(smallFlashlightWidget.getId());
                    activity.goMain();
                }
            }));
        }
        // Must follow the null handling above, because every page's bindings dereference
        // smallFlashlightWidget.
        setUp();
        view.findViewById(R.id.bt_done).setOnClickListener(v -> showDialogResult());
        ((TextView) view.findViewById(R.id.tv_title)).setText(smallFlashlightWidget.getName());
    }

    private void showDialogResult() {
        // Same formula as the field, so the result preview matches the grid tiles in size.
        int size = (int) ((App.get().getResources().getDisplayMetrics().widthPixels - Utils.dpToPixel(60, App.get())) / 2);
        Dialog dialog = new FullBottomSheetDialog(activity);
        dialog.setContentView(R.layout.dialog_small_result);
        FrameLayout frameSmall = dialog.findViewById(R.id.frame_small);
        // Inflated without a parent and then added to frame_small, so the frame's layout params
        // below come from the item layout itself.
        View root = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_flashlight_item, null);
        frameSmall.addView(root);
        dialog.findViewById(R.id.bt_cancel).setOnClickListener(v -> dialog.dismiss());
        EditText edtName = dialog.findViewById(R.id.edt_name);
        ImageView imgFlashlight = dialog.findViewById(R.id.img_flashlight);
        TextView tvTitle = root.findViewById(R.id.tv_title);
        FrameLayout frame = root.findViewById(R.id.frame);
        CardView cvBackground = root.findViewById(R.id.cv_background);
        CardView cvBorder = root.findViewById(R.id.cv_border);
        // The size is set before the dialog is shown, so the first layout pass already uses it
        // without a separate requestLayout.
        frame.getLayoutParams().width = size;
        frame.getLayoutParams().height = size;
        tvTitle.setVisibility(View.GONE);
        edtName.setText(smallFlashlightWidget.getName());
        imgFlashlight.setColorFilter(smallFlashlightWidget.getTintColor());
        cvBackground.setCardBackgroundColor(smallFlashlightWidget.getBackGroundColor());
        cvBorder.setCardBackgroundColor(smallFlashlightWidget.getBorderColor());
        frame.setBackgroundResource(0);
        dialog.findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAds.showInterFull(activity, new Callback() {
                    @Override
                    public void callBack(Object object, int flag) {
                        // Only the name is read from the dialog at save time; the colours were
                        // already written onto the object by the grids.
                        smallFlashlightWidget.setName(edtName.getText().toString() + "");
                        // The stored entry with this id is removed before the edited object is
                        // added back, with the widget refreshed by id in between. All of this
                        // waits for the ad callback, so dismissing the sheet without saving leaves
                        // the store untouched.
                        AppWidgets.get().deleteSmallWidget(smallFlashlightWidget.getId());
                        IosWidgetSmall.updateWidget(activity, smallFlashlightWidget.getId());
                        AppWidgets.get().addSmallFlashlightWidget(smallFlashlightWidget);
                        activity.update(smallFlashlightWidget.getId());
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
        // The order of these titles must match the branches in instantiateItem: 0 is tint, 1 is
        // background, 2 is border.
        String[] title = {"Text Color", "Background Color", "Border Color"};
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // The key returned by instantiateItem is the page view itself, so an identity
                // check is enough.
                return view == object;
            }

            @Override
            public int getCount() {
                return title.length;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // ViewPager destroys pages outside its offscreen window; a destroyed page is
                // rebuilt from scratch when it returns.
                container.removeView((View) object);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return title[position];
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each call builds a fresh grid and reassigns the matching adapter field, so after
                // a page is rebuilt, update() notifies the new adapter.
                View child;
                if (position == 0)
                    child = getTintColorPager();
                else if (position == 1)
                    child = getBackgroundColorPager();
                else
                    child = getBorderColorPager();
                container.addView(child);
                return child;
            }
        });
        // Creates one tab for each page, labelled from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * All three adapters are notified because every tile shows all three colours. For example,
     * picking a new tint must also recolour the icons on the background and border pages. The null
     * checks cover pages the pager has not built yet.
     */
    private void update() {

        if (borderColorAdapter != null) {
            borderColorAdapter.notifyDataSetChanged();
        }
        if (tintColorAdapter != null)
            tintColorAdapter.notifyDataSetChanged();
        if (backgroundColorAdapter != null)
            backgroundColorAdapter.notifyDataSetChanged();


    }

    private View getTintColorPager() {
        View child = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView rcv = child.findViewById(R.id.rcv);
        // Two columns, each tile sized by the size field.
        rcv.setLayoutManager(new GridLayoutManager(activity, 2));
        // Each page builds its own list. The shown code never changes it, so a position captured
        // when a tile is bound still points at the same colour later.
        ArrayList<Color> listColor = Utils.getColors();
        rcv.setAdapter(tintColorAdapter = new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View root = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_flashlight_item, parent, false);
                return new RecyclerView.ViewHolder(root) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // The views are looked up on every bind instead of being cached in the holder; the
                // anonymous ViewHolder holds only itemView.
                TextView tvTitle = holder.itemView.findViewById(R.id.tv_title);
                ImageView imgFlashlight = holder.itemView.findViewById(R.id.img_flashlight);
                FrameLayout frame = holder.itemView.findViewById(R.id.frame);
                CardView cvBackground = holder.itemView.findViewById(R.id.cv_background);
                CardView cvBorder = holder.itemView.findViewById(R.id.cv_border);
                frame.getLayoutParams().width = size;
                frame.getLayoutParams().height = size;
                // On this page, the border and background show the widget's current values, and
                // only the icon tint varies from tile to tile.
                cvBorder.setCardBackgroundColor(smallFlashlightWidget.getBorderColor());
                tvTitle.setText(listColor.get(position).getName());
                cvBackground.setCardBackgroundColor(smallFlashlightWidget.getBackGroundColor());
                // The first item opens a free colour picker
                if (position == 0) {
                    // Tile 0 shows the widget's current tint instead of its own list colour, so it
                    // always previews what the picker last chose.
                    imgFlashlight.setColorFilter(smallFlashlightWidget.getTintColor());
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(v -> {
                        // The flower-wheel picker writes the colour only from its OK button, then
                        // refreshes all grids; closing it any other way leaves the widget
                        // unchanged.
                        ColorPickerDialogBuilder.with(activity)
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                .setPositiveButton("OK", (dialog, selectedColor, allColors) -> {
                                    smallFlashlightWidget.setTintColor(selectedColor);
                                    update();
                                })
                                .density(12)
                                .build().show();
                    });
                } else {
                    imgFlashlight.setColorFilter(listColor.get(position).getColor());
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));

                    holder.itemView.setOnClickListener(v -> {
                        // The lambda uses the position captured at bind time; notifyDataSetChanged
                        // rebinds every tile, so each click handler is refreshed after any change.
                        smallFlashlightWidget.setTintColor(listColor.get(position).getColor());
                        update();
                    });
                }
                // Tile 0 is always outlined, and so is any tile whose colour equals the current
                // tint. For example, if the tint equals entry 3's colour, tiles 0 and 3 are both
                // outlined, and if it equals no entry, only tile 0 is.
                if (position == 0 || smallFlashlightWidget.getTintColor() == listColor.get(position).getColor())
                    frame.setBackgroundResource(R.drawable.bg_select);
                else
                    frame.setBackgroundResource(0);


            }

            @Override
            public int getItemCount() {
                return listColor.size();
            }
        });
        return child;
    }

    private View getBackgroundColorPager() {
        View child = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView rcv = child.findViewById(R.id.rcv);
        rcv.setLayoutManager(new GridLayoutManager(activity, 2));
        ArrayList<Color> listColor = Utils.getColors();
        rcv.setAdapter(backgroundColorAdapter = new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View root = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_flashlight_item, parent, false);
                return new RecyclerView.ViewHolder(root) {

                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ImageView imgFlashlight = holder.itemView.findViewById(R.id.img_flashlight);
                TextView tvTitle = holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = holder.itemView.findViewById(R.id.frame);
                CardView cvBorder = holder.itemView.findViewById(R.id.cv_border);
                CardView cvBackground = holder.itemView.findViewById(R.id.cv_background);
                frame.getLayoutParams().width = size;
                frame.getLayoutParams().height = size;
                cvBorder.setCardBackgroundColor(smallFlashlightWidget.getBorderColor());
                tvTitle.setText(listColor.get(position).getName());
                // Mirrors the tint page: here the icon and border follow the widget, and only the
                // card background varies from tile to tile.
                imgFlashlight.setColorFilter(smallFlashlightWidget.getTintColor());
                // The first item opens a free colour picker
                if (position == 0) {
                    // Tile 0 previews the current background instead of its list colour.
                    cvBackground.setCardBackgroundColor(smallFlashlightWidget.getBackGroundColor());
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(v -> {
                        ColorPickerDialogBuilder.with(activity)
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                .setPositiveButton("OK", (dialog, selectedColor, allColors) -> {
                                    // Only OK in the picker applies the chosen background;
                                    // update() then rebinds all three grids.
                                    smallFlashlightWidget.setBackGroundColor(selectedColor);
                                    update();
                                })
                                .density(12)
                                .build().show();
                    });
                } else {
                    // List tiles preview their own colour as the background, and tapping one makes
                    // it the widget's background.
                    cvBackground.setCardBackgroundColor(listColor.get(position).getColor());
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));

                    holder.itemView.setOnClickListener(v -> {
                        smallFlashlightWidget.setBackGroundColor(listColor.get(position).getColor());
                        update();
                    });
                }
                // Same outline rule as the tint page, compared against the background colour.
                if (position == 0 || smallFlashlightWidget.getBackGroundColor() == listColor.get(position).getColor())
                    frame.setBackgroundResource(R.drawable.bg_select);
                else
                    frame.setBackgroundResource(0);

            }

            @Override
            public int getItemCount() {
                return listColor.size();
            }
        });


        return child;
    }

    private View getBorderColorPager() {
        View child = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView rcv = child.findViewById(R.id.rcv);
        rcv.setLayoutManager(new GridLayoutManager(activity, 2));
        Utils.getFonts();
        // The border page draws its tiles from a different list than the tint and background
        // pages.
        ArrayList<Color> listColor = Utils.getWithTransparent();
        rcv.setAdapter(borderColorAdapter = new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View root = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_flashlight_item, parent, false);
                return new RecyclerView.ViewHolder(root) {

                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ImageView imgFlashlight = holder.itemView.findViewById(R.id.img_flashlight);
                TextView tvTitle = holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = holder.itemView.findViewById(R.id.frame);
                CardView cvBackground = holder.itemView.findViewById(R.id.cv_background);
                CardView cvBorder = holder.itemView.findViewById(R.id.cv_border);
                frame.getLayoutParams().width = size;
                frame.getLayoutParams().height = size;
                imgFlashlight.setColorFilter(smallFlashlightWidget.getTintColor());
                tvTitle.setText(listColor.get(position).getName());
                // The border and background are first set from the widget; the branches below then
                // override the border for list tiles, while tile 0 keeps the current border.
                cvBorder.setCardBackgroundColor(smallFlashlightWidget.getBorderColor());
                cvBackground.setCardBackgroundColor(smallFlashlightWidget.getBackGroundColor());
                // The first item opens a free colour picker
                if (position == 0) {
                    cvBorder.setCardBackgroundColor(smallFlashlightWidget.getBorderColor());
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(v -> {
                        ColorPickerDialogBuilder.with(activity)
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                .setPositiveButton("OK", (dialog, selectedColor, allColors) -> {
                                    // Only OK in the picker applies the chosen border colour,
                                    // followed by a refresh of every grid.
                                    smallFlashlightWidget.setBorderColor(selectedColor);
                                    update();
                                })
                                .density(12)
                                .build().show();
                    });
                } else {
                    // List tiles preview their own border colour, and tapping one makes it the
                    // widget's border.
                    cvBorder.setCardBackgroundColor(listColor.get(position).getColor());
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(v -> {
                        smallFlashlightWidget.setBorderColor(listColor.get(position).getColor());
                        update();
                    });
                }

                // Same outline rule, compared against the border colour; tile 0 is always
                // outlined.
                if (position == 0 || smallFlashlightWidget.getBorderColor() == listColor.get(position).getColor())
                    frame.setBackgroundResource(R.drawable.bg_select);
                else
                    frame.setBackgroundResource(0);

            }

            @Override
            public int getItemCount() {
                return listColor.size();
            }
        });

        return child;
    }


}
