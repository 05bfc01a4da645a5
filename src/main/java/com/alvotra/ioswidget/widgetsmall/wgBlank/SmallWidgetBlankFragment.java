/*
 * Lets the user pick background and border colors and a name for a small blank widget, then save
 * it or delete it. The widget being edited is kept in a field and also stored as JSON in the
 * fragment arguments, so onViewCreated can restore it; if there is none, a default widget is built
 * and the delete button is not made visible. A two-tab ViewPager shows one color grid per
 * property. Each tap writes into the shared widget object and calls update so both grids rebind.
 * The done button opens a bottom-sheet preview whose save action replaces the stored widget under
 * its existing id and refreshes the home-screen widget.
 */
package com.alvotra.ioswidget.widgetsmall.wgBlank;

import android.app.Dialog;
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

import java.util.List;

public class SmallWidgetBlankFragment extends BaseFragment {
    /**
     * The widget being edited, changed in place by both color grids and by the result dialog.
     */
    SmallBlankWidget smallBlankWidget;
    /**
     * Side length in pixels of every preview square: screen width minus 60dp, halved, so two
     * squares fit in each row of the two-column grids. For example, 1080 px wide at density 3
     * gives (1080 - 180) / 2 = 450. It is computed once, when the fragment object is constructed.
     */
    private final int size = (int) (((float) App.get().getResources().getDisplayMetrics().widthPixels - Utils.dpToPixel(60f, App.get())) / 2f);

    public static SmallWidgetBlankFragment newInstance() {

        // An empty bundle is attached here so that setSmallBlankWidget can write into
        // getArguments() straight away.
        Bundle args = new Bundle();
        SmallWidgetBlankFragment fragment = new SmallWidgetBlankFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Depends on the arguments bundle created by newInstance. The JSON copy lets the widget be
     * rebuilt when the fragment is recreated and this field starts out null again.
     */
    public SmallWidgetBlankFragment setSmallBlankWidget(SmallBlankWidget smallBlankWidget) {
        this.smallBlankWidget = smallBlankWidget;
        getArguments().putString("widget", new Gson().toJson(smallBlankWidget));
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_small_widget;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Gson returns null for a null JSON string, so a fragment that was never given a widget
        // falls through to the default branch below.
        if (smallBlankWidget == null) smallBlankWidget = new Gson().fromJson(getArguments().getString("widget"), SmallBlankWidget.class);
        // Null here means a new widget, so the delete button is left as the layout defines it.
        // Only an existing widget gets a visible delete action.
        if (smallBlankWidget == null) {
            this.smallBlankWidget = SmallBlankWidget.newDefault();
        } else {
            view.findViewById(R.id.bt_delete).setVisibility(View.VISIBLE);
            view.findViewById(R.id.bt_delete).setOnClickListener(view1 -> {
                // The delete runs inside the callback passed to showInterFull, and the status that
                // callback receives is ignored. The widget is removed from the store, the activity
                // is told about the id, and then it returns to the main screen.
                MyAds.showInterFull(activity, new Callback() {
                    @Override
                    public void callBack(Object data, int status) {
                        AppWidgets.get().deleteSmallWidget(smallBlankWidget.getId());
                        activity.update(smallBlankWidget.getId());
                        activity.goMain();
                    }
                });
            });
        }
        setUp();
        view.findViewById(R.id.bt_done).setOnClickListener(view1 -> showDialogResult());
        ((TextView) view.findViewById(R.id.tv_title)).setText(this.smallBlankWidget.getName());
    }

    /**
     * Builds a preview from the same item layout as the grid cells and gives it the same square
     * size. The title is hidden and the selection frame is cleared, so only the two card colors
     * show.
     */
    private void showDialogResult() {
        // Recomputes the same value as the size field.
        int size = (int) (((float) App.get().getResources().getDisplayMetrics().widthPixels - Utils.dpToPixel(60f, App.get())) / 2f);
        Dialog dialog = new FullBottomSheetDialog(activity);
        dialog.setContentView(R.layout.dialog_small_result);
        FrameLayout frame = dialog.findViewById(R.id.frame_small);
        View view1 = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_blank_item, null);
        frame.addView(view1);
        dialog.findViewById(R.id.bt_cancel).setOnClickListener(view -> dialog.dismiss());
        EditText edtName = dialog.findViewById(R.id.edt_name);
        TextView tvTitle = view1.findViewById(R.id.tv_title);
        FrameLayout frame1 = view1.findViewById(R.id.frame);
        CardView cvBackground = view1.findViewById(R.id.cv_background);
        CardView cvBorder = view1.findViewById(R.id.cv_border);
        frame1.getLayoutParams().width = size;
        frame1.getLayoutParams().height = size;
        tvTitle.setVisibility(View.GONE);
        edtName.setText(smallBlankWidget.getName());
        cvBackground.setCardBackgroundColor(smallBlankWidget.getBackGroundColor());
        cvBorder.setCardBackgroundColor(smallBlankWidget.getBorderColor());
        // Removes any selection drawable the item layout may carry, so the preview never looks
        // highlighted.
        frame1.setBackgroundResource(0);
        dialog.findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyAds.showInterFull(activity, new Callback() {
                    @Override
                    public void callBack(Object data, int status) {

                        // The name is read from the text field only when save runs, so edits made
                        // while the dialog is open are kept.
                        smallBlankWidget.setName(edtName.getText().toString() + "");
                        // The stored entry is replaced: the old record with this id is deleted,
                        // the home-screen widget is updated, and then the edited object is added
                        // back under the same id.
                        AppWidgets.get().deleteSmallWidget(smallBlankWidget.getId());
                        IosWidgetSmall.updateWidget(activity, smallBlankWidget.getId());
                        AppWidgets.get().addSmallBlankWidget(smallBlankWidget);
                        activity.update(smallBlankWidget.getId());
                        dialog.dismiss();
                        activity.goMain();
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Builds a two-page pager whose titles come from the strings array. Page 0 is the background
     * grid and every other position is the border grid. Pages are created lazily in
     * instantiateItem. Each creation replaces the matching adapter field, so update always reaches
     * the grids built most recently.
     */
    private void setUp() {
        TabLayout tabLayout = view.findViewById(R.id.tab_menu_widget);
        ViewPager vpWidget = view.findViewById(R.id.pager_widget);
        String[] strings = new String[]{"Background Color", "Border Color"};
        vpWidget.setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as its key, so comparing by
                // identity is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view;
                if (position == 0) {
                    view = getBackgroundColorPager();
                } else {
                    view = getBorderColorPager();
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // A removed page is rebuilt through instantiateItem if the user scrolls back to
                // it.
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return strings.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return strings[position];
            }
        });
        tabLayout.setupWithViewPager(vpWidget);
    }

    /**
     * Rebinds both grids because every cell previews both colors at once, so a change made on one
     * tab has to show on the other. The null checks cover a page that has not been created yet.
     */
    private void update() {
        if (borderColorAdapter != null) {
            borderColorAdapter.notifyDataSetChanged();
        }

        if (backgroundColorAdapter != null) {
            backgroundColorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Latest adapters created by the two pager builders, or null until their page is first shown.
     */
    private RecyclerView.Adapter backgroundColorAdapter;
    private RecyclerView.Adapter borderColorAdapter;

    private View getBackgroundColorPager() {
        View view1 = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView rcv = view1.findViewById(R.id.rcv);
        rcv.setLayoutManager(new GridLayoutManager(activity, 2));
        // Entry 0 of this list works as the custom-picker cell. Its swatch shows the current
        // background rather than the entry's own color.
        List<Color> colors = Utils.getColors();
        rcv.setAdapter(backgroundColorAdapter = new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_blank_item, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView tvTitle = holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = holder.itemView.findViewById(R.id.frame);
                CardView cvBorder = holder.itemView.findViewById(R.id.cv_border);
                CardView cvBackground = holder.itemView.findViewById(R.id.cv_background);
                frame.getLayoutParams().width = size;
                frame.getLayoutParams().height = size;
                // Every cell shows the current border together with its candidate background, so
                // the user previews the combined result.
                cvBorder.setCardBackgroundColor(smallBlankWidget.getBorderColor());
                tvTitle.setText(colors.get(position).getName());
                // The first item opens a custom color picker
                if (position == 0) {
                    cvBackground.setCardBackgroundColor(smallBlankWidget.getBackGroundColor());
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    // Opens a flower-style color wheel with density 12. Pressing OK stores the
                    // chosen color as the background and refreshes both grids.
                    holder.itemView.setOnClickListener(view2 ->
                            ColorPickerDialogBuilder.with(activity)
                                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                    .setPositiveButton("OK", (dialog, selectedColor, allColors) -> {
                                        smallBlankWidget.setBackGroundColor(selectedColor);
                                        update();
                                    })
                                    .density(12)
                                    .build()
                                    .show());
                } else {
                    cvBackground.setCardBackgroundColor(colors.get(position).getColor());
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    // The listener is set again on every bind, so the position it captures always
                    // matches the cell it is attached to.
                    holder.itemView.setOnClickListener(view2 -> {
                        smallBlankWidget.setBackGroundColor(colors.get(position).getColor());
                        update();
                    });
                }

                // The picker cell is always highlighted. Any other cell is highlighted only when
                // its color exactly equals the current background. For example, choosing the color
                // of entry 3 highlights entries 0 and 3.
                if (position == 0 || smallBlankWidget.getBackGroundColor() == colors.get(position).getColor()) {
                    frame.setBackgroundResource(R.drawable.bg_select);
                } else {
                    frame.setBackgroundResource(0);
                }
            }

            @Override
            public int getItemCount() {
                return colors.size();
            }
        });
        return view1;
    }

    private View getBorderColorPager() {
        // Mirrors getBackgroundColorPager, but the grid edits the border color and uses the list
        // from getWithTransparent.
        View view1 = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView rcv = view1.findViewById(R.id.rcv);
        rcv.setLayoutManager(new GridLayoutManager(activity, 2));
        List<Color> colors = Utils.getWithTransparent();

        rcv.setAdapter(borderColorAdapter = new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_blank_item, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView tvTitle = holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = holder.itemView.findViewById(R.id.frame);
                CardView cvBackground = holder.itemView.findViewById(R.id.cv_background);
                CardView cvBorder = holder.itemView.findViewById(R.id.cv_border);
                frame.getLayoutParams().width = size;
                frame.getLayoutParams().height = size;
                tvTitle.setText(colors.get(position).getName());
                // Each cell starts out showing the current border and background. The branch below
                // then swaps in the candidate border for every preset cell.
                cvBorder.setCardBackgroundColor(smallBlankWidget.getBorderColor());
                cvBackground.setCardBackgroundColor(smallBlankWidget.getBackGroundColor());
                // The first item opens a custom color picker
                if (position == 0) {
                    // The picker cell keeps the current border as its swatch.
                    cvBorder.setCardBackgroundColor(smallBlankWidget.getBorderColor());
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(view2 -> ColorPickerDialogBuilder.with(activity)
                            .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                            .setPositiveButton("OK", (dialog, selectedColor, allColors) -> {
                                // Stores the chosen color as the border, then rebinds both grids
                                // so background previews show it too.
                                smallBlankWidget.setBorderColor(selectedColor);
                                update();
                            })
                            .density(12)
                            .build()
                            .show());
                } else {
                    cvBorder.setCardBackgroundColor(colors.get(position).getColor());
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(view2 -> {
                        smallBlankWidget.setBorderColor(colors.get(position).getColor());
                        update();
                    });
                }

                // Same highlight rule as the background grid, but compared against the current
                // border color.
                if (position == 0 || smallBlankWidget.getBorderColor() == colors.get(position).getColor()) {
                    frame.setBackgroundResource(R.drawable.bg_select);
                } else {
                    frame.setBackgroundResource(0);
                }
            }

            @Override
            public int getItemCount() {
                return colors.size();
            }
        });
        return view1;
    }
}
