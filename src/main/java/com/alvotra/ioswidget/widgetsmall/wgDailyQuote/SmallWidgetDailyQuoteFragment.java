/*
 * Builds an editor screen for a small daily-quote widget, where the user picks a font, text color,
 * background color and border color from grids of live preview tiles. onViewCreated chooses one
 * random quote and resolves the widget being edited, then setUp builds a four-tab pager whose
 * pages each hold a two-column RecyclerView. Every tile tap changes the one shared
 * smallDailyQuoteWidget and calls update(), which rebinds every grid created so far, so all tabs
 * show the new combined style. The Done button opens a bottom sheet with a single preview and a
 * name field. Saving there stores the measured text size, replaces the stored widget entry,
 * refreshes the home-screen widget and returns to the main screen.
 */
package com.alvotra.ioswidget.widgetsmall.wgDailyQuote;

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
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import java.util.Random;

public class SmallWidgetDailyQuoteFragment extends BaseFragment {
    // Side length of a preview tile: half the screen width minus 60dp of margins
    private final int size = (int) ((App.get().getResources().getDisplayMetrics().widthPixels - Utils.dpToPixel(60, App.get())) / 2);

    /**
     * The widget being edited, shared by every page adapter and both dialogs. Setters called from
     * tile clicks change this object in place, and nothing is persisted until the save callback in
     * showDialogResult runs.
     */
    SmallDailyQuoteWidget smallDailyQuoteWidget;

    /**
     * Call this only on a fragment made by newInstance: it writes into getArguments(), which is
     * null until setArguments has run. Returns this so the call can be chained after newInstance.
     */
    public SmallWidgetDailyQuoteFragment setSmallDailyQuoteWidget(SmallDailyQuoteWidget smallDailyQuoteWidget) {
        this.smallDailyQuoteWidget = smallDailyQuoteWidget;
        getArguments().putString("widget", new Gson().toJson(smallDailyQuoteWidget));
        return this;
    }

    /**
     * The widget is kept in a field and, as JSON, in the arguments bundle, so a fragment the
     * system recreates gets it back. Without one it falls back to a new default widget.
     */
    public static SmallWidgetDailyQuoteFragment newInstance() {
        Bundle args = new Bundle();
        SmallWidgetDailyQuoteFragment fragment = new SmallWidgetDailyQuoteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Chosen once each time the view is created, then shown in the bottom-sheet preview and in
     * every preview tile, so all tiles compare styles on the same text.
     */
    private String quote;

    /**
     * Resolution order for the widget: the field set through setSmallDailyQuoteWidget, then the
     * JSON in the arguments, then SmallDailyQuoteWidget.newDefault(). Only the first two count as
     * editing an existing widget, and only they reveal the delete button.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Random rand = new Random();
        // Picks an index in [0, size), so QuoteData must hold at least one quote;
        // Random.nextInt(0) throws IllegalArgumentException.
        quote = QuoteData.get().gets().get(rand.nextInt(QuoteData.get().gets().size())).getQuote();
        // Reached after the system recreates the fragment, when the field is empty again but the
        // arguments bundle still holds the JSON written by setSmallDailyQuoteWidget.
        if (smallDailyQuoteWidget == null) smallDailyQuoteWidget = new Gson().fromJson(getArguments().getString("widget"), SmallDailyQuoteWidget.class);
        if (smallDailyQuoteWidget == null) {
            smallDailyQuoteWidget = SmallDailyQuoteWidget.newDefault();
        } else {
            // The delete button appears only for an existing widget, because a new default one has
            // no stored entry to remove.
            view.findViewById(R.id.bt_delete).setVisibility(View.VISIBLE);
            view.findViewById(R.id.bt_delete).setOnClickListener(v -> {
                // Deletion, the activity refresh and the return to main all run inside the
                // Callback given to MyAds.showInterFull, not directly in the click handler.
                MyAds.showInterFull(activity, new Callback() {
                    @Override
                    public void callBack(Object o, int id) {
                        AppWidgets.get().deleteSmallWidget(smallDailyQuoteWidget.getId());
                        activity.update(smallDailyQuoteWidget.getId());
                        activity.goMain();
                    }
                });
            });
        }
        // setUp must run after the widget is resolved, because the pager pages read
        // smallDailyQuoteWidget as soon as they bind.
        setUp();
        view.findViewById(R.id.bt_done).setOnClickListener(v -> {
            showDialogResult();
        });
        ((TextView) view.findViewById(R.id.tv_title)).setText(smallDailyQuoteWidget.getName());
    }

    /**
     * Shows the confirmation bottom sheet. It builds one preview from the same item layout the
     * grids use, styled from the current widget, and on save writes the name and text size into
     * the widget before replacing its stored entry.
     */
    private void showDialogResult() {
        // Local copy of the tile side, with the same formula as the field. For example, if the
        // screen is 1080 px wide and dpToPixel returns 180, the side is (1080 - 180) / 2 = 450 px.
        int size = (int) ((App.get().getResources().getDisplayMetrics().widthPixels - Utils.dpToPixel(60, App.get())) / 2);
        Dialog fullBottomSheetDialog = new FullBottomSheetDialog(activity);
        fullBottomSheetDialog.setContentView(R.layout.dialog_small_result);
        FrameLayout frameSmall = fullBottomSheetDialog.findViewById(R.id.frame_small);
        // Inflated with no parent and added to frame_small by hand, so the dialog holds a single
        // tile identical in structure to the grid tiles.
        View item = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_daily_quote_item, null);
        frameSmall.addView(item);
        fullBottomSheetDialog.findViewById(R.id.bt_cancel).setOnClickListener(v -> {
            fullBottomSheetDialog.dismiss();
        });

        EditText edtName = fullBottomSheetDialog.findViewById(R.id.edt_name);
        TextView tvDailyQuote = item.findViewById(R.id.tv_daily_quote);
        TextView tvTitle = item.findViewById(R.id.tv_title);
        FrameLayout frame = item.findViewById(R.id.frame);
        CardView cardView = item.findViewById(R.id.cv_background);
        CardView cvBorder = item.findViewById(R.id.cv_border);
        // Uniform auto-size from 1 to 10000 dp in steps of 1. The quote grows or
        // shrinks to fill the square frame.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvDailyQuote, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
        // Forcing a square frame gives the auto-sizer fixed bounds. The text size it settles on
        // here is the value later read on save.
        frame.getLayoutParams().width = size;
        frame.getLayoutParams().height = size;
        tvDailyQuote.setText(quote);
        // The tile title shows a font or color name in the grids, and is hidden because this
        // preview is the result itself.
        tvTitle.setVisibility(View.GONE);
        edtName.setText(smallDailyQuoteWidget.getName());
        // Font position 0 means the platform default typeface. Any other position indexes
        // Utils.getFonts(), so that array's entry 0 is never loaded as a font.
        if (smallDailyQuoteWidget.getFontPosition() == 0) {
            tvDailyQuote.setTypeface(Typeface.DEFAULT);
        } else {
            tvDailyQuote.setTypeface(ResourcesCompat
                    .getFont(activity, Utils.getFonts()[smallDailyQuoteWidget.getFontPosition()]));
        }
        tvDailyQuote.setTextColor(smallDailyQuoteWidget.getTintColor());
        cardView.setCardBackgroundColor(smallDailyQuoteWidget.getBackGroundColor());
        cvBorder.setCardBackgroundColor(smallDailyQuoteWidget.getBorderColor());
        // Clears the selection highlight that grid tiles use, so the result preview has no
        // bg_select background.
        frame.setBackgroundResource(0);

        fullBottomSheetDialog.findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyAds.showInterFull(activity, new Callback() {
                    @Override
                    public void callBack(Object o, int id) {
                        smallDailyQuoteWidget.setName("" + edtName.getText().toString());
                        // Store the auto-sized text size in sp
                        float textSize = tvDailyQuote.getTextSize() / getResources().getDisplayMetrics().scaledDensity;
                        smallDailyQuoteWidget.setTextSize(textSize);
                        // The stored entry is replaced by deleting by the widget's id and adding
                        // the edited object back. The object keeps the same id, so activity.update
                        // and the home-screen update both target it.
                        AppWidgets.get().deleteSmallWidget(smallDailyQuoteWidget.getId());
                        IosWidgetSmall.updateWidget(activity, smallDailyQuoteWidget.getId());
                        AppWidgets.get().addSmallDailyQuoteWidget(smallDailyQuoteWidget);
                        activity.update(smallDailyQuoteWidget.getId());
                        // The sheet is dismissed before goMain so it does not stay attached to the
                        // activity while the screen changes.
                        fullBottomSheetDialog.dismiss();
                        activity.goMain();
                    }
                });
            }
        });
        fullBottomSheetDialog.show();


    }

    /**
     * Each field holds the adapter of the page most recently instantiated for that tab. Each stays
     * null until the ViewPager first creates that page, and is replaced if the page is destroyed
     * and built again.
     */
    private RecyclerView.Adapter borderColorAdapter;
    private RecyclerView.Adapter tintColorAdapter;
    private RecyclerView.Adapter backgroundColorAdapter;
    private RecyclerView.Adapter fontAdapter;

    /**
     * Refreshes every grid after a style change, because each tile draws the full current style
     * and not just its own option. The null checks cover tabs whose pages the ViewPager has not
     * created yet.
     */
    private void update() {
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
     * Page order is fixed by position: 0 is fonts, 1 is text color, 2 is background color, and any
     * other position is border color. The titles array sets both the page count and the tab
     * labels, so a new page needs an entry there and a branch in instantiateItem.
     */
    private void setUp() {
        TabLayout tabLayout = view.findViewById(R.id.tab_menu_widget);
        ViewPager viewPager = view.findViewById(R.id.pager_widget);
        String[] titles = new String[]{
                "Font",
                "Text Color",
                "Background Color",
                "Border Color"};
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The local view shadows the fragment's view field, and only the new page is added
                // to the container.
                View view = null;
                if (position == 0) {
                    view = getFontPager();
                } else if (position == 1) {
                    view = getTintColorPager();
                } else if (position == 2) {
                    view = getBackgroundColorPager();
                } else {
                    view = getBorderColorPager();
                }
                // The page is added to the container here and removed in destroyItem, so adding
                // and removing stay paired by the adapter.
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removes the page view when the ViewPager drops it, for example when it moves
                // beyond the pages the ViewPager keeps. Building that page again creates a new
                // grid and a new adapter.
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Identity check works because instantiateItem returns the page view itself as the
                // key object.
                return view == object;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Font grid: tile i shows the quote in font i with the widget's current colors, and its title
     * is fontNames[i]. The item count comes from fontNames, while the typeface comes from fonts at
     * the same index, so fonts must be at least as long as fontNames.
     */
    private View getFontPager() {
        View view = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView recyclerView = view.findViewById(R.id.rcv);
        GridLayoutManager linearLayoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(linearLayoutManager);
        int[] fonts = Utils.getFonts();
        String[] fontNames = Utils.getFontNames();
        fontAdapter = new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // The empty body creates an anonymous subclass, because RecyclerView.ViewHolder is
                // abstract and the tiles need no extra fields.
                return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_daily_quote_item,
                        parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
                TextView tvDailyQuote = holder.itemView.findViewById(R.id.tv_daily_quote);
                TextView tvTitle = holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = holder.itemView.findViewById(R.id.frame);
                CardView cardView = holder.itemView.findViewById(R.id.cv_background);
                CardView cvBorder = holder.itemView.findViewById(R.id.cv_border);
                // Every bind resets the tile to a size-by-size square and restarts auto-sizing, so
                // a recycled tile gets the same bounds as a new one.
                frame.getLayoutParams().width = size;
                frame.getLayoutParams().height = size;
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvDailyQuote, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
                tvDailyQuote.setText(quote);
                cvBorder.setCardBackgroundColor(smallDailyQuoteWidget.getBorderColor());
                tvTitle.setText(fontNames[position]);
                cardView.setCardBackgroundColor(smallDailyQuoteWidget.getBackGroundColor());
                tvDailyQuote.setTextColor(smallDailyQuoteWidget.getTintColor());
                if (position == 0) {
                    tvDailyQuote.setTypeface(Typeface.DEFAULT);
                } else {
                    tvDailyQuote.setTypeface(ResourcesCompat
                            .getFont(activity, fonts[position]));
                }

                // The captured position stays correct because items never move. Every change goes
                // through update(), which rebinds all tiles with fresh listeners.
                holder.itemView.setOnClickListener(v -> {
                    smallDailyQuoteWidget.setFontPosition(position);
                    update();
                });
                // The highlight marks only the stored font position. After a tap, update() moves
                // it by rebinding every tile.
                if (position == smallDailyQuoteWidget.getFontPosition()) {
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
        recyclerView.setAdapter(fontAdapter);
        return view;
    }

    /**
     * Text-color grid, built from Utils.getColors(). Entry 0 is the custom-picker tile, which
     * previews the widget's current tint. Every other tile previews its own color on the current
     * background, border and font.
     */
    private View getTintColorPager() {
        View view = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView recyclerView = view.findViewById(R.id.rcv);
        GridLayoutManager linearLayoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(linearLayoutManager);
        int[] fonts = Utils.getFonts();
        ArrayList<Color> colors = Utils.getColors();
        tintColorAdapter = new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_daily_quote_item,
                        parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
                TextView tvDailyQuote = holder.itemView.findViewById(R.id.tv_daily_quote);
                TextView tvTitle = holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = holder.itemView.findViewById(R.id.frame);
                CardView cardView = holder.itemView.findViewById(R.id.cv_background);
                CardView cvBorder = holder.itemView.findViewById(R.id.cv_border);
                frame.getLayoutParams().width = size;
                frame.getLayoutParams().height = size;
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvDailyQuote, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
                cvBorder.setCardBackgroundColor(smallDailyQuoteWidget.getBorderColor());
                tvTitle.setText(colors.get(position).getName());
                tvDailyQuote.setText(quote);
                cardView.setCardBackgroundColor(smallDailyQuoteWidget.getBackGroundColor());
                if (smallDailyQuoteWidget.getFontPosition() == 0) {
                    tvDailyQuote.setTypeface(Typeface.DEFAULT);
                } else {
                    tvDailyQuote.setTypeface(ResourcesCompat
                            .getFont(activity, fonts[smallDailyQuoteWidget.getFontPosition()]));
                }
                // The first item opens a custom color picker
                if (position == 0) {
                    tvDailyQuote.setTextColor(smallDailyQuoteWidget.getTintColor());
                    // Titles use colorPrimary in both branches, so they do not take on the color
                    // they name.
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(v -> {
                        ColorPickerDialogBuilder
                                .with(activity)
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                .setPositiveButton("OK", (dialog, selectedColor, allColors) -> {
                                    smallDailyQuoteWidget.setTintColor(selectedColor);
                                    update();
                                })
                                .density(12)
                                .build()
                                .show();
                    });
                } else {
                    // Non-picker tiles preview their own color rather than the widget's tint, so
                    // the user can compare colors before choosing.
                    tvDailyQuote.setTextColor(colors.get(position).getColor());
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(v -> {
                        smallDailyQuoteWidget.setTintColor(colors.get(position).getColor());
                        update();
                    });
                }

                // Tile 0 always gets bg_select, and any other tile gets it only on an exact int
                // match with the stored tint. For example, if the tint equals
                // colors.get(3).getColor(), tiles 0 and 3 are both highlighted. A color set from
                // the picker that matches no entry leaves only tile 0 highlighted.
                if ((position == 0) || (smallDailyQuoteWidget.getTintColor() == colors.get(position).getColor())) {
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
     * Background grid, shaped like the text-color grid, but the option is applied to the
     * cv_background card. Each tile first gets the widget's current background, which the branch
     * below then overwrites for the non-picker tiles.
     */
    private View getBackgroundColorPager() {
        View view = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView recyclerView = view.findViewById(R.id.rcv);
        GridLayoutManager linearLayoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(linearLayoutManager);
        int[] fonts = Utils.getFonts();
        ArrayList<Color> colors = Utils.getColors();
        backgroundColorAdapter = new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_daily_quote_item,
                        parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
                TextView tvDailyQuote = holder.itemView.findViewById(R.id.tv_daily_quote);
                TextView tvTitle = holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = holder.itemView.findViewById(R.id.frame);
                CardView cardView = holder.itemView.findViewById(R.id.cv_background);
                CardView cvBorder = holder.itemView.findViewById(R.id.cv_border);
                frame.getLayoutParams().width = size;
                frame.getLayoutParams().height = size;
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvDailyQuote, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
                cvBorder.setCardBackgroundColor(smallDailyQuoteWidget.getBorderColor());
                tvTitle.setText(colors.get(position).getName());
                tvDailyQuote.setText(quote);
                cardView.setCardBackgroundColor(smallDailyQuoteWidget.getBackGroundColor());
                tvDailyQuote.setTextColor(smallDailyQuoteWidget.getTintColor());
                if (smallDailyQuoteWidget.getFontPosition() == 0) {
                    tvDailyQuote.setTypeface(Typeface.DEFAULT);
                } else {
                    tvDailyQuote.setTypeface(ResourcesCompat
                            .getFont(activity, fonts[smallDailyQuoteWidget.getFontPosition()]));
                }
                if (position == 0) {
                    // For the picker tile this sets the same current background already applied
                    // above. The effect is that tile 0 always shows the widget's current
                    // background.
                    cardView.setCardBackgroundColor(smallDailyQuoteWidget.getBackGroundColor());
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(v -> {
                        ColorPickerDialogBuilder
                                .with(activity)
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                .setPositiveButton("OK", (dialog, selectedColor, allColors) -> {
                                    smallDailyQuoteWidget.setBackGroundColor(selectedColor);
                                    update();
                                })
                                .density(12)
                                .build()
                                .show();
                    });
                } else {
                    // Overwrites the current background set earlier in this bind, so the tile
                    // previews its own candidate color.
                    cardView.setCardBackgroundColor(colors.get(position).getColor());
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(v -> {
                        smallDailyQuoteWidget.setBackGroundColor(colors.get(position).getColor());
                        update();
                    });
                }


                // Tile 0 is always highlighted, and any other tile only when its color int equals
                // the stored background color.
                if ((position == 0) || smallDailyQuoteWidget.getBackGroundColor() == colors.get(position).getColor()) {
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
     * Border grid, shaped like the other color grids, but its list comes from
     * Utils.getWithTransparent() and the option is applied to the cv_border card. Indices here
     * refer to that list, not to Utils.getColors().
     */
    private View getBorderColorPager() {
        View view = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView recyclerView = view.findViewById(R.id.rcv);
        GridLayoutManager linearLayoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(linearLayoutManager);
        int[] fonts = Utils.getFonts();
        ArrayList<Color> colors = Utils.getWithTransparent();
        borderColorAdapter = new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_daily_quote_item,
                        parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
                TextView tvDailyQuote = holder.itemView.findViewById(R.id.tv_daily_quote);
                TextView tvTitle = holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = holder.itemView.findViewById(R.id.frame);
                CardView cardView = holder.itemView.findViewById(R.id.cv_background);
                CardView cvBorder = holder.itemView.findViewById(R.id.cv_border);
                frame.getLayoutParams().width = size;
                frame.getLayoutParams().height = size;
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvDailyQuote, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
                tvDailyQuote.setTextColor(smallDailyQuoteWidget.getTintColor());
                tvTitle.setText(colors.get(position).getName());
                cvBorder.setCardBackgroundColor(smallDailyQuoteWidget.getBorderColor());
                tvDailyQuote.setText(quote);
                cardView.setCardBackgroundColor(smallDailyQuoteWidget.getBackGroundColor());
                if (smallDailyQuoteWidget.getFontPosition() == 0) {
                    tvDailyQuote.setTypeface(Typeface.DEFAULT);
                } else {
                    tvDailyQuote.setTypeface(ResourcesCompat
                            .getFont(activity, fonts[smallDailyQuoteWidget.getFontPosition()]));
                }
                if (position == 0) {
                    // Tile 0 keeps the widget's current border color, already set above, and its
                    // click opens the color picker.
                    cvBorder.setCardBackgroundColor(smallDailyQuoteWidget.getBorderColor());
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(v -> {
                        ColorPickerDialogBuilder
                                .with(activity)
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                .setPositiveButton("OK", (dialog, selectedColor, allColors) -> {
                                    smallDailyQuoteWidget.setBorderColor(selectedColor);
                                    update();
                                })
                                .density(12)
                                .build()
                                .show();
                    });
                } else {
                    // Overwrites the current border set earlier in this bind, so the tile shows
                    // the border it would apply.
                    cvBorder.setCardBackgroundColor(colors.get(position).getColor());
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(v -> {
                        smallDailyQuoteWidget.setBorderColor(colors.get(position).getColor());
                        update();
                    });
                }

                // Tile 0 is always highlighted, and other tiles only when their color int exactly
                // equals the stored border color.
                if ((position == 0) || smallDailyQuoteWidget.getBorderColor() == colors.get(position).getColor()) {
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
     * Layout resource supplied to BaseFragment. onViewCreated and setUp look up bt_delete,
     * bt_done, tv_title, tab_menu_widget and pager_widget in the fragment's view.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_small_widget;
    }


}
