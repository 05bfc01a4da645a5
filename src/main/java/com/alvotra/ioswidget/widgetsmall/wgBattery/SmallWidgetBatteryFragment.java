/*
 * Provides the editing screen for a small battery widget. It loads or creates the widget model,
 * lets the user change its font, text color, background color and border color through four tabbed
 * grids of live previews, and then saves it from a bottom-sheet result dialog. Every grid cell and
 * the result preview inflate the same item layout and paint it from the shared smallBatteryWidget
 * model, so a click only writes one property to that model and calls update() to rebind all four
 * adapters. To edit an existing widget, setSmallBatteryWidget must be called before the fragment's
 * view is created; otherwise the JSON stored in the arguments, or a new default, is used. Saving
 * and deleting run inside MyAds.showInterFull callbacks and end by returning to the main screen.
 */
package com.alvotra.ioswidget.widgetsmall.wgBattery;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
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
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.TextViewCompat;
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

/**
 * Holds one mutable widget model for the whole editing session; the pager pages, their adapters,
 * the click handlers and the result dialog all read and write that same instance.
 */
public class SmallWidgetBatteryFragment extends BaseFragment {

    /**
     * Model being edited. It is set by setSmallBatteryWidget or filled in by onViewCreated from
     * the arguments or from SmallBatteryWidget.newDefault(), so it is not null once onViewCreated
     * has resolved it.
     */
    SmallBatteryWidget smallBatteryWidget;
    /**
     * Each adapter field is assigned only when its pager page is instantiated, so it stays null
     * until then and is replaced with a new adapter whenever the page is rebuilt.
     */
    private Adapter<ViewHolder> fontAdapter;
    private Adapter<ViewHolder> tintColorAdapter;
    private Adapter<ViewHolder> backgroundColorAdapter;
    private Adapter<ViewHolder> borderColorAdapter;
    /**
     * Square side in pixels for each preview cell: the screen width minus Utils.dpToPixel(60,
     * ...), halved, so two cells fit per row of the two-column grids. For example, on a
     * 1080-pixel-wide screen where that call returns 180, size is (1080 - 180) / 2 = 450. It is
     * computed once, when the fragment object is constructed.
     */
    private final int size = (int) ((App.get().getResources().getDisplayMetrics().widthPixels-Utils.dpToPixel(60, App.get()))/2f);

    /**
     * The empty Bundle is attached so that setSmallBatteryWidget can write into getArguments()
     * without it being null.
     */
    public static SmallWidgetBatteryFragment newInstance() {
        Bundle args = new Bundle();
        SmallWidgetBatteryFragment fragment = new SmallWidgetBatteryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Keeps the model both as a field and as JSON under "widget" in the arguments; the JSON copy
     * lets onViewCreated rebuild the model after the fragment is recreated and the field is lost.
     * Returns this so it can be chained after newInstance().
     */
    public SmallWidgetBatteryFragment setSmallBatteryWidget(SmallBatteryWidget smallBatteryWidget) {
        this.smallBatteryWidget = smallBatteryWidget;
        // Gson serializes the widget's state at this moment; later edits to the field are not
        // written back into the arguments.
        getArguments().putString("widget", new Gson().toJson(smallBatteryWidget));
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_small_widget;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Gson returns null for a null string, so a missing "widget" argument falls through to the
        // null check below.
        if (smallBatteryWidget == null) smallBatteryWidget = new Gson().fromJson(getArguments().getString("widget"), SmallBatteryWidget.class);
        // A null model means a new widget: a default is created and the delete button is left as
        // the layout declares it. Only an existing widget makes the delete button visible.
        if(smallBatteryWidget == null) {
            smallBatteryWidget = SmallBatteryWidget.newDefault();
        } else {
            view.findViewById(R.id.bt_delete).setVisibility(View.VISIBLE);
            // Deletion runs only when showInterFull invokes the callback. It removes the stored
            // widget by id, tells the activity which id changed, and then navigates back to the
            // main screen.
            view.findViewById(R.id.bt_delete).setOnClickListener(v -> MyAds.showInterFull(activity, new Callback() {
                @Override
                public void callBack(Object data, int position) {
                    AppWidgets.get().deleteSmallWidget(smallBatteryWidget.getId());
                    activity.update(smallBatteryWidget.getId());
                    activity.goMain();
                }
            }));
        }
        // setUp builds pages that read the model, so it runs only after the model has been
        // resolved above.
        setUp();

        // Done does not save directly; it opens the result dialog, where saving happens.
        view.findViewById(R.id.bt_done).setOnClickListener(v -> {
            showDialogResult();
        });
        ((TextView)view.findViewById(R.id.tv_title)).setText(smallBatteryWidget.getName());
    }

    /**
     * Builds a bottom-sheet dialog with a single preview of the widget, painted from the model the
     * same way as the grid cells, plus a name field. Cancel just dismisses; Save writes the model.
     */
    private void showDialogResult() {
        // Same formula as the size field, recomputed here; this local shadows the field within the
        // method.
        int size = (int) ((App.get().getResources().getDisplayMetrics().widthPixels-Utils.dpToPixel(60, App.get()))/2f);
        Dialog dialog = new FullBottomSheetDialog(activity);
        dialog.setContentView(R.layout.dialog_small_result);
        FrameLayout frameSmall = dialog.findViewById(R.id.frame_small);
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_battery_item, null);
        // The inflated item is attached to frameSmall, so the dialog.findViewById lookups below
        // also find views inside it.
        frameSmall.addView(view);
        dialog.findViewById(R.id.bt_cancel).setOnClickListener(view12 -> dialog.dismiss());
        EditText edtName = dialog.findViewById(R.id.edt_name);
        TextView tvBattery = dialog.findViewById(R.id.tv_battery);
        ImageView imgBattery = dialog.findViewById(R.id.img_type_battery);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        FrameLayout frame = view.findViewById(R.id.frame);
        CardView cvBackground = view.findViewById(R.id.cv_background);
        CardView cvBorder = view.findViewById(R.id.cv_border);
        // Uniform auto-size from 1 to 10000 dip in steps of 1 lets the percentage text grow to
        // fill its view; the size it settles on is read back on save.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvBattery, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
        frame.getLayoutParams().width = size;
        frame.getLayoutParams().height = size;
        // The preview always shows a fixed 100% reading, not the device's battery level.
        tvBattery.setText(100+"%");
        // The cell caption is hidden here because the dialog has its own name field.
        tvTitle.setVisibility(View.GONE);
        edtName.setText(smallBatteryWidget.getName());

        // Font position 0 means the system default typeface. Any other position indexes
        // Utils.getFonts(), so a stored position must fall within that array.
        if (smallBatteryWidget.getFontPosition() == 0) {
            tvBattery.setTypeface(Typeface.DEFAULT);
        } else {
            tvBattery.setTypeface(ResourcesCompat.getFont(activity,Utils.getFonts()[smallBatteryWidget.getFontPosition()]));
        }
        tvBattery.setTextColor(smallBatteryWidget.getTintColor());
        imgBattery.setColorFilter(smallBatteryWidget.getTintColor());

        cvBackground.setCardBackgroundColor(smallBatteryWidget.getBackGroundColor());
        cvBorder.setCardBackgroundColor(smallBatteryWidget.getBorderColor());
        // Clears the selection background that the grid cells use, so the preview shows no
        // highlight.
        frame.setBackgroundResource(0);

        dialog.findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                MyAds.showInterFull(activity, new Callback() {
                    @Override
                    public void callBack(Object data, int position) {
                        // The name is taken from the field only at save time; typing without
                        // pressing Save leaves the model's name unchanged.
                        smallBatteryWidget.setName(edtName.getText().toString() + "");
                        // store the auto-sized text size in sp
                        float textSize = tvBattery.getTextSize() / getResources().getDisplayMetrics().scaledDensity;
                        // getTextSize returns pixels, and dividing by scaledDensity converts them
                        // to sp: for example, 84 px at a scaledDensity of 3.0 stores 28. By the
                        // time Save is pressed the dialog has been shown and laid out, so this is
                        // the size auto-sizing chose for the preview.
                        smallBatteryWidget.setTextSize(textSize);
                        // The steps run in this order: the stored entry with this id is deleted,
                        // IosWidgetSmall.updateWidget is called for the id, and only then is the
                        // edited model added, followed by the activity update, dismissing the
                        // dialog and returning to the main screen. The whole sequence runs only if
                        // showInterFull calls back.
                        AppWidgets.get().deleteSmallWidget(smallBatteryWidget.getId());
                        IosWidgetSmall.updateWidget(activity, smallBatteryWidget.getId());
                        AppWidgets.get().addSmallBatteryWidget(smallBatteryWidget);
                        activity.update(smallBatteryWidget.getId());
                        dialog.dismiss();
                        activity.goMain();
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Connects the four editing pages to the tab strip; tabTitle supplies the tab labels, and its
     * length also fixes the page count at four.
     */
    private void setUp() {
        TabLayout tabLayout = view.findViewById(R.id.tab_menu_widget);
        ViewPager viewPager = view.findViewById(R.id.pager_widget);
        String[] tabTitle = {"Font","Text Color","Background Color","Border Color"};
        viewPager.setAdapter(new PagerAdapter() {
            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Positions 0 to 3 pick the font, text color, background color and border color
                // pages; any other position would also get the border page. Each call builds a
                // fresh page and a fresh adapter.
                View view = null;
                if(position == 0) view = getFontPager();
                else if(position == 1) view = getTintColorPager();
                else if(position == 2) view = getBackgroundColorPager();
                else view = getBorderColorPager();
                // The page must be added to the container before it is returned, because ViewPager
                // displays only the container's children.
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Pages are removed when ViewPager destroys them and rebuilt through
                // instantiateItem when needed again, which replaces the matching adapter field.
                container.removeView((View)object);
            }

            @Override
            public int getCount() {
                return tabTitle.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as the key, so an identity
                // comparison is enough.
                return view == object;
            }
             @Override
            public CharSequence getPageTitle(int position) {
                return tabTitle[position];
            }
        });
        // setupWithViewPager creates one tab per page and takes each label from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Rebinds every page that has been built, because every preview shows the whole model:
     * changing the tint in one tab must also recolor the cells in the font, background and border
     * tabs. Pages not yet instantiated have null adapters and are skipped; they read the model
     * when they are first bound.
     */
    private void update() {
        if (borderColorAdapter != null) borderColorAdapter.notifyDataSetChanged();
        if (tintColorAdapter != null) tintColorAdapter.notifyDataSetChanged();
        if (backgroundColorAdapter != null) backgroundColorAdapter.notifyDataSetChanged();
        if (fontAdapter != null) fontAdapter.notifyDataSetChanged();
    }

    /**
     * Grid of font previews, one per entry of Utils.getFontNames(). Each cell shows the widget in
     * its current colors with that font, captioned with the font's name. fonts and fontNames are
     * indexed by the same position, so fonts needs at least as many entries as fontNames.
     */
    private View getFontPager() {
        View view = LayoutInflater.from(activity).inflate(R.layout.recyclerview,null);
        RecyclerView rcv = view.findViewById(R.id.rcv);
        rcv.setLayoutManager(new GridLayoutManager(activity, 2));
        int[] fonts = Utils.getFonts();
        String[] fontNames = Utils.getFontNames();
        rcv.setAdapter(fontAdapter = new Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // attachToRoot is false because RecyclerView attaches the item view itself; parent
                // is still passed so the layout params from the XML are kept.
                View view = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_battery_item, parent, false);
                // ViewHolder is abstract, so an empty anonymous subclass is used; views are looked
                // up again on every bind instead of being cached.
                return new ViewHolder(view) {
                };
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                TextView tvBattery = holder.itemView.findViewById(R.id.tv_battery);
                ImageView imgBattery = holder.itemView.findViewById(R.id.img_type_battery);
                TextView tvTitle = holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = holder.itemView.findViewById(R.id.frame);
                CardView cvBackground = holder.itemView.findViewById(R.id.cv_background);
                CardView cvBorder = holder.itemView.findViewById(R.id.cv_border);
                // The layout params are set before the cell is laid out in the grid, so every cell
                // becomes a size-by-size square.
                frame.getLayoutParams().width = size;
                frame.getLayoutParams().height = size;

                // Cells use the same square size and auto-size range as the result dialog's
                // preview, so each cell scales its text the same way.
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvBattery, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
                cvBorder.setCardBackgroundColor(smallBatteryWidget.getBorderColor());
                tvTitle.setText(fontNames[position]);

                cvBackground.setCardBackgroundColor(smallBatteryWidget.getBackGroundColor());
                tvBattery.setTextColor(smallBatteryWidget.getTintColor());
                imgBattery.setColorFilter(smallBatteryWidget.getTintColor());

                // Position 0 previews the default typeface, matching how a stored font position of
                // 0 is applied in the other grids and the dialog.
                if (position == 0) {
                    tvBattery.setTypeface(Typeface.DEFAULT);
                } else {
                    tvBattery.setTypeface(ResourcesCompat.getFont(activity,fonts[position]));
                }

                // The click captures this bind's position. Selecting a font stores only its index
                // in the model, and update() rebinds every grid so the highlight moves.
                holder.itemView.setOnClickListener(view1 -> {
                    smallBatteryWidget.setFontPosition(position);
                    update();
                });
                // Only the cell whose index equals the stored font position gets the selection
                // background; every other cell clears it, because recycled views keep their
                // previous background.
                if (position == smallBatteryWidget.getFontPosition()) {
                    frame.setBackgroundResource(R.drawable.bg_select);
                } else {
                    frame.setBackgroundResource(0);
                }
            }

            @Override
            public int getItemCount() {
                return fontNames.length;
            }
        });
        return view;
    }

    /**
     * Grid of text-color choices from Utils.getColors(). The first cell previews the current tint
     * and opens a color wheel; every other cell previews its own listed color against the current
     * background, border and font.
     */
    private View getTintColorPager() {
        View view = LayoutInflater.from(activity).inflate(R.layout.recyclerview,null);
        RecyclerView rcv = view.findViewById(R.id.rcv);
        rcv.setLayoutManager(new GridLayoutManager(activity, 2));
        int[] fonts = Utils.getFonts();
        ArrayList<Color> colors = Utils.getColors();
        rcv.setAdapter(tintColorAdapter = new Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_battery_item, parent, false);
                return new ViewHolder(view) {
                };
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                TextView tvBattery = holder.itemView.findViewById(R.id.tv_battery);
                ImageView imgBattery = holder.itemView.findViewById(R.id.img_type_battery);
                TextView tvTitle = holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = holder.itemView.findViewById(R.id.frame);
                CardView cvBackground = holder.itemView.findViewById(R.id.cv_background);
                CardView cvBorder = holder.itemView.findViewById(R.id.cv_border);
                frame.getLayoutParams().width = size;
                frame.getLayoutParams().height = size;

                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvBattery, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
                cvBorder.setCardBackgroundColor(smallBatteryWidget.getBorderColor());
                tvTitle.setText(colors.get(position).getName());

                cvBackground.setCardBackgroundColor(smallBatteryWidget.getBackGroundColor());

                if (smallBatteryWidget.getFontPosition() == 0) {
                    tvBattery.setTypeface(Typeface.DEFAULT);
                } else {
                    tvBattery.setTypeface(ResourcesCompat.getFont(activity,fonts[smallBatteryWidget.getFontPosition()]));
                }

                // the first item opens a custom color picker
                if (position == 0) {
                    tvBattery.setTextColor(smallBatteryWidget.getTintColor());
                    imgBattery.setColorFilter(smallBatteryWidget.getTintColor());
                    tvTitle.setTextColor(ContextCompat.getColor(activity,R.color.colorPrimary));
                    // The picker's OK button writes the chosen color into the model's tint and
                    // rebinds all grids.
                    holder.itemView.setOnClickListener(view1 -> ColorPickerDialogBuilder
                            .with(activity)
                            .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                            .setPositiveButton("OK", (dialog, selectedColor, allColors) -> {
                                smallBatteryWidget.setTintColor(selectedColor);
                                update();
                            })
                            .density(12)
                            .build()
                            .show());
                } else {
                    // Cells other than the first preview their candidate color rather than the
                    // model's tint, so each option is visible before it is chosen.
                    tvBattery.setTextColor(colors.get(position).getColor());
                    imgBattery.setColorFilter(colors.get(position).getColor());
                    tvTitle.setTextColor(ContextCompat.getColor(activity,R.color.colorPrimary));
                    holder.itemView.setOnClickListener(view1 -> {
                        smallBatteryWidget.setTintColor(colors.get(position).getColor());
                        update();
                    });
                }
                // The first cell always gets the selection background, whatever the current tint.
                // Any other cell gets it only when its color equals the model's tint exactly as an
                // int.
                if (position != 0 && smallBatteryWidget.getTintColor() != colors.get(position).getColor()) {
                    frame.setBackgroundResource(0);
                }
                else {
                    frame.setBackgroundResource(R.drawable.bg_select);
                }
            }

            @Override
            public int getItemCount() {
                return colors.size();
            }
        });
        return view;
    }

    /**
     * Follows the same structure as the text-color grid, but each cell varies the card background
     * while keeping the model's tint, border and font. The first cell shows the current background
     * and opens the color wheel.
     */
    private View getBackgroundColorPager() {
        View view = LayoutInflater.from(activity).inflate(R.layout.recyclerview,null);
        RecyclerView rcv = view.findViewById(R.id.rcv);
        rcv.setLayoutManager(new GridLayoutManager(activity, 2));
        int[] fonts = Utils.getFonts();
        ArrayList<Color> colors = Utils.getColors();
        rcv.setAdapter(backgroundColorAdapter = new Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_battery_item, parent, false);
                return new ViewHolder(view) {
                };
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                TextView tvBattery = holder.itemView.findViewById(R.id.tv_battery);
                ImageView imgBattery = holder.itemView.findViewById(R.id.img_type_battery);
                TextView tvTitle = holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = holder.itemView.findViewById(R.id.frame);
                CardView cvBorder = holder.itemView.findViewById(R.id.cv_border);
                CardView cvBackground = holder.itemView.findViewById(R.id.cv_background);
                frame.getLayoutParams().width = size;
                frame.getLayoutParams().height = size;

                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvBattery, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
                cvBorder.setCardBackgroundColor(smallBatteryWidget.getBorderColor());

                tvTitle.setText(colors.get(position).getName());

                if (smallBatteryWidget.getFontPosition() == 0) {
                    tvBattery.setTypeface(Typeface.DEFAULT);
                } else {
                    tvBattery.setTypeface(ResourcesCompat.getFont(activity,fonts[smallBatteryWidget.getFontPosition()]));
                }

                tvBattery.setTextColor(smallBatteryWidget.getTintColor());
                imgBattery.setColorFilter(smallBatteryWidget.getTintColor());

                if (position == 0) {
                    cvBackground.setCardBackgroundColor(smallBatteryWidget.getBackGroundColor());
                    tvTitle.setTextColor(ContextCompat.getColor(activity,R.color.colorPrimary));
                    holder.itemView.setOnClickListener(view1 -> ColorPickerDialogBuilder
                            .with(activity)
                            .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                            .setPositiveButton("OK", (dialog, selectedColor, allColors) -> {
                                // The picked color replaces the model's background, and update()
                                // rebinds every grid so all previews show it.
                                smallBatteryWidget.setBackGroundColor(selectedColor);
                                update();
                            })
                            .density(12)
                            .build()
                            .show());
                } else {
                    // Candidate background shown in this cell; a click stores it in the model.
                    cvBackground.setCardBackgroundColor(colors.get(position).getColor());
                    tvTitle.setTextColor(ContextCompat.getColor(activity,R.color.colorPrimary));
                    holder.itemView.setOnClickListener(view1 -> {
                        smallBatteryWidget.setBackGroundColor(colors.get(position).getColor());
                        update();
                    });
                }
                // Same highlight rule as the tint grid, compared against the background color.
                if (position != 0 && smallBatteryWidget.getBackGroundColor() != colors.get(position).getColor()) {
                    frame.setBackgroundResource(0);
                } else {
                    frame.setBackgroundResource(R.drawable.bg_select);
                }
            }

            @Override
            public int getItemCount() {
                return colors.size();
            }
        });
        return view;
    }

    /**
     * The border grid takes its choices from Utils.getWithTransparent() instead of
     * Utils.getColors(). Otherwise it follows the background grid, varying the border card while
     * everything else comes from the model.
     */
    private View getBorderColorPager() {
        View view = LayoutInflater.from(activity).inflate(R.layout.recyclerview,null);
        RecyclerView rcv = view.findViewById(R.id.rcv);
        rcv.setLayoutManager(new GridLayoutManager(activity, 2));
        int[] fonts = Utils.getFonts();
        ArrayList<Color> colors = Utils.getWithTransparent();
        rcv.setAdapter(borderColorAdapter = new Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_battery_item, parent, false);
                return new ViewHolder(view) {
                };
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                TextView tvBattery = holder.itemView.findViewById(R.id.tv_battery);
                ImageView imgBattery = holder.itemView.findViewById(R.id.img_type_battery);
                TextView tvTitle = holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = holder.itemView.findViewById(R.id.frame);
                CardView cvBackground = holder.itemView.findViewById(R.id.cv_background);
                CardView cvBorder = holder.itemView.findViewById(R.id.cv_border);
                frame.getLayoutParams().width = size;
                frame.getLayoutParams().height = size;

                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvBattery, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
                tvBattery.setTextColor(smallBatteryWidget.getTintColor());
                imgBattery.setColorFilter(smallBatteryWidget.getTintColor());

                tvTitle.setText(colors.get(position).getName());
                // Sets the model's border first; cells other than the first then override it with
                // their candidate color below.
                cvBorder.setCardBackgroundColor(smallBatteryWidget.getBorderColor());
                cvBackground.setCardBackgroundColor(smallBatteryWidget.getBackGroundColor());

                if (smallBatteryWidget.getFontPosition() == 0) {
                    tvBattery.setTypeface(Typeface.DEFAULT);
                } else {
                    tvBattery.setTypeface(ResourcesCompat.getFont(activity,fonts[smallBatteryWidget.getFontPosition()]));
                }

                if (position == 0) {
                    cvBorder.setCardBackgroundColor(smallBatteryWidget.getBorderColor());
                    tvTitle.setTextColor(ContextCompat.getColor(activity,R.color.colorPrimary));
                    holder.itemView.setOnClickListener(view1 -> ColorPickerDialogBuilder
                            .with(activity)
                            .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                            .setPositiveButton("OK", (dialog, selectedColor, allColors) -> {
                                // The picked color becomes the model's border, and update()
                                // redraws every preview with it.
                                smallBatteryWidget.setBorderColor(selectedColor);
                                update();
                            })
                            .density(12)
                            .build()
                            .show());
                } else {
                    cvBorder.setCardBackgroundColor(colors.get(position).getColor());
                    tvTitle.setTextColor(ContextCompat.getColor(activity,R.color.colorPrimary));
                    holder.itemView.setOnClickListener(view1 -> {
                        smallBatteryWidget.setBorderColor(colors.get(position).getColor());
                        update();
                    });
                }
                // Same highlight rule, compared against the border color; the index here refers to
                // the getWithTransparent list, not the list the other color grids use.
                if (position != 0 && smallBatteryWidget.getBorderColor() != colors.get(position).getColor()) {
                    frame.setBackgroundResource(0);
                } else {
                    frame.setBackgroundResource(R.drawable.bg_select);
                }
            }

            @Override
            public int getItemCount() {
                return colors.size();
            }
        });
        return view;
    }
}
