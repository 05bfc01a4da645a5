/*
 * Lets the user edit one small custom-text home-screen widget. Five pager tabs each hold a grid of
 * live previews, and tapping a preview changes one property of the shared SmallCustomTextWidget.
 * Each tap or dialog edit changes that one object and then calls update(), which rebinds every
 * adapter created so far, so all previews show the current state. Done opens a bottom-sheet dialog
 * with a final preview and a name field. Saving waits for the ad callback, stores the fitted text
 * size, replaces the stored widget that has the same id, and returns to the main screen. The
 * widget must be given through the setter or the arguments bundle before onViewCreated, or a
 * default one is used.
 */
package com.alvotra.ioswidget.widgetsmall.wgCustomText;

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
import androidx.appcompat.app.AlertDialog;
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

public class SmallWidgetCustomTextFragment extends BaseFragment {
    /**
     * The one state object shared by the whole screen: every preview binding reads from it and
     * every click handler or dialog writes into it.
     */
    SmallCustomTextWidget smallCusTomTextWidget;

    /**
     * Each adapter is kept in a field so update() can notify it. A field stays null until the
     * pager first instantiates its page, and update() checks for that.
     */
    private RecyclerView.Adapter customText, borderColorAdapter, backgroundColorAdapter, tintColorAdapter, fontAdapter;

    /**
     * Side length in pixels of each square preview, sized for a two-column grid: screen width
     * minus Utils.dpToPixel(60), halved. For example, if that value is 180 on a 1080-pixel-wide
     * screen, each side is (1080 - 180) / 2 = 450.
     */
    private final int size = (int) ((App.get().getResources().getDisplayMetrics().widthPixels - Utils.dpToPixel(60, App.get())) / 2f);

    /**
     * Receives permission results forwarded from onRequestPermissionsResult whenever it is
     * non-null.
     */
    public PermissionUtil.PermissionRequestObject mRequestObject;


    /**
     * The arguments bundle starts empty and the widget is passed through the setter, which also
     * puts it in the bundle. A fragment recreated by the system gets it back from there; without
     * one, onViewCreated gives it a default one.
     */
    public static SmallWidgetCustomTextFragment newInstance() {

        Bundle args = new Bundle();

        SmallWidgetCustomTextFragment fragment = new SmallWidgetCustomTextFragment();
        // The arguments must exist before the setter runs, because the setter writes into
        // getArguments() directly.
        fragment.setArguments(args);
        return fragment;
    }

    public SmallWidgetCustomTextFragment setSmallCusTomTextWidget(SmallCustomTextWidget smallCusTomTextWidget) {
        this.smallCusTomTextWidget = smallCusTomTextWidget;
        // The widget is also stored as JSON under "widget", so onViewCreated can rebuild it when
        // the field is null.
        getArguments().putString("widget", new Gson().toJson(smallCusTomTextWidget));
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_small_widget;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A widget already in the field takes priority; otherwise it is parsed from the bundle. If
        // no "widget" string was stored, Gson returns null for the null string, and the default
        // branch below takes over.
        if (smallCusTomTextWidget == null) smallCusTomTextWidget = new Gson().fromJson(getArguments().getString("widget"), SmallCustomTextWidget.class);
        // A null widget means a new one is being created, so the delete button stays in its layout
        // state. Only a widget that came in from outside shows it.
        if (this.smallCusTomTextWidget == null) {
            this.smallCusTomTextWidget = SmallCustomTextWidget.newDefault();
        } else {
            view.findViewById(R.id.bt_delete).setVisibility(View.VISIBLE);
            view.findViewById(R.id.bt_delete).setOnClickListener(v -> {
                // Deletion runs only inside the callback, so nothing is removed until
                // MyAds.showInterFull calls back.
                MyAds.showInterFull(this.activity, new Callback() {
                    @Override
                    public void callBack(Object o, int position) {
                        // Removes the stored widget by id, passes the same id to the activity,
                        // then navigates back to the main screen.
                        AppWidgets.get().deleteSmallWidget(smallCusTomTextWidget.getId());
                        activity.update(smallCusTomTextWidget.getId());
                        activity.goMain();
                    }
                });
            });
        }
        // Must run after the widget is resolved above, because every pager page binds its previews
        // from it.
        setUp();
        view.findViewById(R.id.bt_done).setOnClickListener(v -> {
            this.showDialogResult();
        });
        ((TextView) view.findViewById(R.id.tv_title)).setText(smallCusTomTextWidget.getName());
    }

    private void showDialogResult() {
        // Same formula as the size field, so the result preview matches the grid previews.
        final int size = (int) ((App.get().getResources().getDisplayMetrics().widthPixels - Utils.dpToPixel(60, App.get())) / 2f);
        Dialog dialog = new FullBottomSheetDialog(activity);
        dialog.setContentView(R.layout.dialog_small_result);
        FrameLayout frameLayout = dialog.findViewById(R.id.frame_small);
        // Builds the same preview item layout the grids use, placed inside the dialog's frame.
        View root = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_custom_text_item, null);
        frameLayout.addView(root);
        dialog.findViewById(R.id.bt_cancel).setOnClickListener(v -> {
            dialog.dismiss();
        });
        EditText edtName = dialog.findViewById(R.id.edt_name);
        TextView tvCustomText = root.findViewById(R.id.tv_custom_text), tvTitle = root.findViewById(R.id.tv_title);
        FrameLayout frame = root.findViewById(R.id.frame);
        CardView cardViewBg = root.findViewById(R.id.cv_background);
        CardView cardViewBorder = root.findViewById(R.id.cv_border);
        // Uniform auto-size from 1 to 10000 dip in steps of 1 makes the text grow or shrink to fit
        // the square. The save handler later reads back the size that auto-sizing picked.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvCustomText, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);

        frame.getLayoutParams().width = size;
        frame.getLayoutParams().height = size;
        tvCustomText.setText(this.smallCusTomTextWidget.getText());
        tvTitle.setVisibility(View.GONE);
        edtName.setText(this.smallCusTomTextWidget.getName());
        // Font position 0 means the system default typeface; any other position indexes
        // Utils.getFonts(). For example, position 3 loads getFonts()[3].
        if (this.smallCusTomTextWidget.getFontPosition() == 0) {
            tvCustomText.setTypeface(Typeface.DEFAULT);
        } else tvCustomText.setTypeface(ResourcesCompat.getFont(activity, Utils.getFonts()[this.smallCusTomTextWidget.getFontPosition()]));
        tvCustomText.setTextColor(this.smallCusTomTextWidget.getTintColor());

        cardViewBg.setCardBackgroundColor(this.smallCusTomTextWidget.getBackGroundColor());

        cardViewBorder.setCardBackgroundColor(this.smallCusTomTextWidget.getBorderColor());

        // Clears the selection highlight, since this is a preview rather than a choice in a grid.
        frame.setBackgroundResource(0);

        dialog.findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAds.showInterFull(activity, new Callback() {
                    @Override
                    public void callBack(Object o, int position) {
                        // Concatenating with "" yields a String, so the stored name is text even
                        // when the field is empty.
                        smallCusTomTextWidget.setName("" + edtName.getText().toString());
                        // Reads the size that auto-sizing fitted into the shown preview, in
                        // pixels.
                        float pixels = tvCustomText.getTextSize();
                        // Converts pixels to sp by dividing by scaledDensity. For example, 90 px
                        // at a scaledDensity of 3 becomes 30 sp.
                        float sp = pixels / getResources().getDisplayMetrics().scaledDensity;
                        smallCusTomTextWidget.setTextSize(sp);

                        // Deleting by id and then adding replaces any saved entry with the same
                        // id; for a new widget the delete finds nothing to remove. The update for
                        // that id is requested between the delete and the add.
                        AppWidgets.get().deleteSmallWidget(smallCusTomTextWidget.getId());
                        IosWidgetSmall.updateWidget(activity, smallCusTomTextWidget.getId());
                        AppWidgets.get().addSmallCustomTextWidget(smallCusTomTextWidget);
                        activity.update(smallCusTomTextWidget.getId());
                        dialog.dismiss();
                        activity.goMain();
                    }
                });
            }
        });

        dialog.show();
    }

    /**
     * Builds the five editing tabs on a ViewPager, with the TabLayout titled from the same array.
     */
    private void setUp() {
        TabLayout tabLayout = view.findViewById(R.id.tab_menu_widget);
        ViewPager viewPager = view.findViewById(R.id.pager_widget);

        // The order here must match the position branches in instantiateItem, which pick each
        // page's content by index.
        String[] titles = {"Custom Text", "Font", "Text Color", "Background Color", "Border Color"};

        viewPager.setAdapter(new PagerAdapter() {
            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view;

                // Maps position to page: 0 text, 1 font, 2 text color, 3 background, and any other
                // position border. Each call builds a fresh page and replaces that page's adapter
                // field, so update() always reaches the newest instance.
                if (position == 0) view = getCustomTextPager();
                else if (position == 1) view = getFontPager();
                else if (position == 2) view = getTintColorPager();
                else if (position == 3) view = getBackgroundColorPager();
                else view = getBorderColorPager();

                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removes the page view. The adapter field still points at the old adapter until
                // the page is instantiated again.
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page view is its own key, because instantiateItem returns the view itself.
                return view == object;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });

        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Rebinds every created grid. Each binding re-reads the shared widget, so a change made on one
     * tab shows on all previews and moves the highlights.
     */
    private void update() {
        if (customText != null) customText.notifyDataSetChanged();
        if (borderColorAdapter != null) borderColorAdapter.notifyDataSetChanged();
        if (tintColorAdapter != null) tintColorAdapter.notifyDataSetChanged();
        if (backgroundColorAdapter != null) backgroundColorAdapter.notifyDataSetChanged();
        if (fontAdapter != null) fontAdapter.notifyDataSetChanged();
    }

    private View getCustomTextPager() {
        View root = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView rcv = root.findViewById(R.id.rcv);
        // Two columns, matching the halved width used for size.
        rcv.setLayoutManager(new GridLayoutManager(activity, 2));

        int[] fonts = Utils.getFonts();
        // A single-item grid that previews the current text in the current font and colors.
        customText = new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View root = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_custom_text_item, parent, false);
                return new RecyclerView.ViewHolder(root) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                TextView tvCustomText = holder.itemView.findViewById(R.id.tv_custom_text), tvTitle = holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = holder.itemView.findViewById(R.id.frame);

                CardView cardViewBg = holder.itemView.findViewById(R.id.cv_background);
                CardView cardViewBorder = holder.itemView.findViewById(R.id.cv_border);

                frame.getLayoutParams().width = size;
                frame.getLayoutParams().height = size;
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvCustomText, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
                tvCustomText.setTextColor(smallCusTomTextWidget.getTintColor());
                cardViewBorder.setCardBackgroundColor(smallCusTomTextWidget.getBorderColor());
                // The caption tells the user that tapping this preview edits the text.
                tvTitle.setText("Tap to Input");
                cardViewBg.setCardBackgroundColor(smallCusTomTextWidget.getBackGroundColor());

                if (smallCusTomTextWidget.getFontPosition() == 0) {
                    tvCustomText.setTypeface(Typeface.DEFAULT);
                } else {
                    tvCustomText.setTypeface(ResourcesCompat.getFont(activity, fonts[smallCusTomTextWidget.getFontPosition()]));
                }

                tvCustomText.setText(smallCusTomTextWidget.getText());
                // Tapping opens the text input dialog; its OK handler calls update(), which
                // rebinds this item.
                holder.itemView.setOnClickListener(v -> showDialogInputText());
                frame.setBackgroundResource(0);
            }

            @Override
            public int getItemCount() {
                return 1;
            }
        };
        rcv.setAdapter(customText);

        return root;
    }

    /**
     * Pre-fills the input with the current text. Only OK writes the new text back and refreshes
     * the previews; closing the dialog any other way leaves the widget unchanged.
     */
    private void showDialogInputText() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_input_text, null);
        EditText edtInput = root.findViewById(R.id.edt_input);
        edtInput.setText(this.smallCusTomTextWidget.getText());
        new AlertDialog.Builder(getContext())
                .setView(root)
                .setPositiveButton("OK", (dialogInterface, i) -> {
                    smallCusTomTextWidget.setText(edtInput.getText().toString());
                    update();
                })
                .create()
                .show();
    }

    private View getFontPager() {
        View root = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView rcv = root.findViewById(R.id.rcv);
        rcv.setLayoutManager(new GridLayoutManager(activity, 2));

        int[] fonts = Utils.getFonts();
        // The item count comes from the names array, while each typeface comes from the fonts
        // array at the same position. Both arrays must line up, and fonts must be at least as long
        // as names.
        String[] titles = Utils.getFontNames();

        fontAdapter = new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View root = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_custom_text_item, parent, false);
                return new RecyclerView.ViewHolder(root) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                TextView tvCustomText = holder.itemView.findViewById(R.id.tv_custom_text), tvTitle = holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = holder.itemView.findViewById(R.id.frame);

                CardView cardViewBg = holder.itemView.findViewById(R.id.cv_background);
                CardView cardViewBorder = holder.itemView.findViewById(R.id.cv_border);

                frame.getLayoutParams().width = size;
                frame.getLayoutParams().height = size;
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvCustomText, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
                tvCustomText.setText(smallCusTomTextWidget.getText());

                cardViewBorder.setCardBackgroundColor(smallCusTomTextWidget.getBorderColor());
                tvTitle.setText(titles[position]);
                cardViewBg.setCardBackgroundColor(smallCusTomTextWidget.getBackGroundColor());
                tvCustomText.setTextColor(smallCusTomTextWidget.getTintColor());
                // Entry 0 shows the default typeface, matching the rule that font position 0 means
                // the default.
                if (position == 0) {
                    tvCustomText.setTypeface(Typeface.DEFAULT);
                } else {
                    tvCustomText.setTypeface(ResourcesCompat.getFont(activity, fonts[position]));
                }

                holder.itemView.setOnClickListener(v -> {
                    // Stores the grid position, not a font resource id; other bindings look the
                    // font up again through Utils.getFonts().
                    smallCusTomTextWidget.setFontPosition(position);
                    update();
                });

                // Highlights the entry whose position equals the stored font position.
                if (position == smallCusTomTextWidget.getFontPosition()) {
                    frame.setBackgroundResource(R.drawable.bg_select);
                } else frame.setBackgroundResource(0);
            }

            @Override
            public int getItemCount() {
                return titles.length;
            }
        };

        rcv.setAdapter(fontAdapter);

        return root;
    }

    private View getTintColorPager() {
        View root = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView rcv = root.findViewById(R.id.rcv);
        rcv.setLayoutManager(new GridLayoutManager(activity, 2));

        int[] fonts = Utils.getFonts();

        // Each Color entry supplies the caption (getName) and the int value (getColor) that is
        // compared and stored.
        ArrayList<Color> colors = Utils.getColors();

        tintColorAdapter = new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View root = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_custom_text_item, parent, false);
                return new RecyclerView.ViewHolder(root) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                TextView tvCustomText = holder.itemView.findViewById(R.id.tv_custom_text), tvTitle = holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = holder.itemView.findViewById(R.id.frame);

                CardView cardViewBg = holder.itemView.findViewById(R.id.cv_background);
                CardView cardViewBorder = holder.itemView.findViewById(R.id.cv_border);

                frame.getLayoutParams().width = size;
                frame.getLayoutParams().height = size;
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvCustomText, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);

                cardViewBorder.setCardBackgroundColor(smallCusTomTextWidget.getBorderColor());
                tvTitle.setText(colors.get(position).getName());
                tvCustomText.setText(smallCusTomTextWidget.getText());
                cardViewBg.setCardBackgroundColor(smallCusTomTextWidget.getBackGroundColor());
                if (smallCusTomTextWidget.getFontPosition() == 0) {
                    tvCustomText.setTypeface(Typeface.DEFAULT);
                } else tvCustomText.setTypeface(ResourcesCompat.getFont(activity, fonts[smallCusTomTextWidget.getFontPosition()]));

                // Entry 0 previews the current tint and opens a color wheel. Every other entry
                // previews its own color and stores it when tapped.
                if (position == 0) {
                    tvCustomText.setTextColor(smallCusTomTextWidget.getTintColor());
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));

                    holder.itemView.setOnClickListener(v -> {
                        ColorPickerDialogBuilder
                                .with(activity)
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                .setPositiveButton("OK", (dialogInterface, color, integers) -> {
                                    // The picked int color replaces the tint, and update() then
                                    // rebinds every grid.
                                    smallCusTomTextWidget.setTintColor(color);
                                    update();
                                })
                                .density(12)
                                .build()
                                .show();
                    });

                } else {
                    tvCustomText.setTextColor(colors.get(position).getColor());
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));

                    holder.itemView.setOnClickListener(v -> {
                        smallCusTomTextWidget.setTintColor(colors.get(position).getColor());
                        update();
                    });
                }

                // Entry 0 is always highlighted. Another entry is highlighted when its int color
                // equals the stored tint exactly, so a tint equal to the color at index 5
                // highlights both 0 and 5.
                if (position == 0 || smallCusTomTextWidget.getTintColor() == colors.get(position).getColor()) {
                    frame.setBackgroundResource(R.drawable.bg_select);
                } else frame.setBackgroundResource(0);
            }

            @Override
            public int getItemCount() {
                return colors.size();
            }
        };

        rcv.setAdapter(tintColorAdapter);

        return root;
    }

    private View getBackgroundColorPager() {
        View root = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView rcv = root.findViewById(R.id.rcv);
        rcv.setLayoutManager(new GridLayoutManager(activity, 2));

        int[] fonts = Utils.getFonts();

        // Uses the same Utils.getColors() list as the text-color tab, so indices and captions
        // match across the two tabs.
        ArrayList<Color> colors = Utils.getColors();

        backgroundColorAdapter = new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View root = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_custom_text_item, parent, false);
                return new RecyclerView.ViewHolder(root) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                TextView tvCustomText = holder.itemView.findViewById(R.id.tv_custom_text), tvTitle = holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = holder.itemView.findViewById(R.id.frame);

                CardView cardViewBg = holder.itemView.findViewById(R.id.cv_background);
                CardView cardViewBorder = holder.itemView.findViewById(R.id.cv_border);

                frame.getLayoutParams().width = size;
                frame.getLayoutParams().height = size;
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvCustomText, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);

                cardViewBorder.setCardBackgroundColor(smallCusTomTextWidget.getBorderColor());
                tvTitle.setText(colors.get(position).getName());
                tvCustomText.setText(smallCusTomTextWidget.getText());
                if (smallCusTomTextWidget.getFontPosition() == 0) {
                    tvCustomText.setTypeface(Typeface.DEFAULT);
                } else tvCustomText.setTypeface(ResourcesCompat.getFont(activity, fonts[smallCusTomTextWidget.getFontPosition()]));
                tvCustomText.setTextColor(smallCusTomTextWidget.getTintColor());

                // Entry 0 shows the current background and opens the color wheel. The else branch
                // instead previews the entry's own color as the background.
                if (position == 0) {
                    cardViewBg.setCardBackgroundColor(smallCusTomTextWidget.getBackGroundColor());
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(v -> {
                        ColorPickerDialogBuilder
                                .with(activity)
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                .setPositiveButton("OK", (dialogInterface, color, integers) -> {
                                    smallCusTomTextWidget.setBackGroundColor(color);
                                    update();
                                })
                                .density(12)
                                .build()
                                .show();
                    });
                } else {
                    cardViewBg.setCardBackgroundColor(colors.get(position).getColor());
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(v -> {
                        smallCusTomTextWidget.setBackGroundColor(colors.get(position).getColor());
                        update();
                    });
                }

                // Same rule as the text-color tab: entry 0 is always highlighted, and any other
                // entry is highlighted when its color equals the stored background.
                if (position == 0 || smallCusTomTextWidget.getBackGroundColor() == colors.get(position).getColor()) {
                    frame.setBackgroundResource(R.drawable.bg_select);
                } else frame.setBackgroundResource(0);
            }

            @Override
            public int getItemCount() {
                return colors.size();
            }
        };
        rcv.setAdapter(backgroundColorAdapter);

        return root;
    }

    private View getBorderColorPager() {
        View root = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView rcv = root.findViewById(R.id.rcv);
        rcv.setLayoutManager(new GridLayoutManager(activity, 2));

        int[] fonts = Utils.getFonts();

        // The border list comes from Utils.getWithTransparent(), not getColors(), so indices and
        // captions here differ from the other color tabs.
        ArrayList<Color> colors = Utils.getWithTransparent();

        borderColorAdapter = new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View root = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_custom_text_item, parent, false);
                return new RecyclerView.ViewHolder(root) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                TextView tvCustomText = holder.itemView.findViewById(R.id.tv_custom_text), tvTitle = holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = holder.itemView.findViewById(R.id.frame);

                CardView cardViewBg = holder.itemView.findViewById(R.id.cv_background), cardViewBorder = holder.itemView.findViewById(R.id.cv_border);

                frame.getLayoutParams().width = size;
                frame.getLayoutParams().height = size;

                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvCustomText, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
                tvCustomText.setTextColor(smallCusTomTextWidget.getTintColor());
                tvTitle.setText(colors.get(position).getName());
                // First sets the border to the stored color. Entry 0 keeps it, and the else branch
                // overwrites it with the entry's own color.
                cardViewBorder.setCardBackgroundColor(smallCusTomTextWidget.getBorderColor());
                tvCustomText.setText(smallCusTomTextWidget.getText());
                cardViewBg.setCardBackgroundColor(smallCusTomTextWidget.getBackGroundColor());
                if (smallCusTomTextWidget.getFontPosition() == 0) {
                    tvCustomText.setTypeface(Typeface.DEFAULT);
                } else tvCustomText.setTypeface(ResourcesCompat.getFont(activity, fonts[smallCusTomTextWidget.getFontPosition()]));
                if (position == 0) {
                    cardViewBorder.setCardBackgroundColor(smallCusTomTextWidget.getBorderColor());
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(v -> {
                        ColorPickerDialogBuilder
                                .with(activity)
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                .setPositiveButton("OK", (dialogInterface, color, integers) -> {
                                    smallCusTomTextWidget.setBorderColor(color);
                                    update();
                                })
                                .density(12)
                                .build()
                                .show();
                    });

                } else {
                    cardViewBorder.setCardBackgroundColor(colors.get(position).getColor());
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(v -> {
                        // Stores the tapped entry's int color as the border, then update() rebinds
                        // every grid.
                        smallCusTomTextWidget.setBorderColor(colors.get(position).getColor());
                        update();
                    });
                }

                // Entry 0 is always highlighted, and any other entry is highlighted when its color
                // equals the stored border.
                if (position == 0 || smallCusTomTextWidget.getBorderColor() == colors.get(position).getColor()) {
                    frame.setBackgroundResource(R.drawable.bg_select);
                } else frame.setBackgroundResource(0);
            }

            @Override
            public int getItemCount() {
                return colors.size();
            }
        };
        rcv.setAdapter(borderColorAdapter);

        return root;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on to the PermissionUtil request object, if one has been set, so it
        // can run its own result handling.
        if (mRequestObject != null) {
            mRequestObject.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
