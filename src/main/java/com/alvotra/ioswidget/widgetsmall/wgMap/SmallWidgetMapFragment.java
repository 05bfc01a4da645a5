/*
 * Edits one small map widget and saves it. The widget comes from setSmallMapWidget, from its JSON
 * copy in the arguments once the fragment is recreated, or from newDefault. All three colour tabs
 * and the result dialog read and write that one shared object. Each tab is a two-column grid of
 * widget previews; a tap changes one colour and update redraws every grid built so far. Done opens
 * a bottom-sheet preview with a name field, and saving replaces the stored entry for the same id,
 * refreshes the home-screen widget and returns to the main screen.
 */
package com.alvotra.ioswidget.widgetsmall.wgMap;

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

public class SmallWidgetMapFragment extends BaseFragment {

    /**
     * Adapters of the tint, background and border grids. Each stays null until the pager first
     * builds its page, and is replaced whenever that page is built again.
     */
    private RecyclerView.Adapter m_adapter;
    /**
     * The widget being edited. Every adapter, click handler and the result dialog share it, so a
     * change made in one tab shows in the others after update.
     */
    SmallMapWidget small;
    private RecyclerView.Adapter m_adapterbackground;
    private RecyclerView.Adapter m_adapterborder;
    /**
     * Side of each square preview: half the screen width less 60dp, so two cells fit per row. For
     * example, 1080 px at density 3 gives (1080 - 180) / 2 = 450 px.
     */
    private final int size = (int) ((App.get().getResources().getDisplayMetrics().widthPixels - Utils.dpToPixel(60, App.get())) / 2f);

    /**
     * Creates an empty argument bundle so setSmallMapWidget can write into getArguments right
     * away.
     */
    public static SmallWidgetMapFragment newInstance() {
        Bundle args = new Bundle();
        SmallWidgetMapFragment fragment = new SmallWidgetMapFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Keeps the object for immediate use and stores a Gson JSON copy in the arguments. If the
     * system recreates the fragment with this field null, onViewCreated can rebuild the widget
     * from that copy. Call it after newInstance, because it writes into the bundle created there.
     */
    public SmallWidgetMapFragment setSmallMapWidget(SmallMapWidget smallMapWidget) {
        this.small = smallMapWidget;
        getArguments().putString("widget", new Gson().toJson(smallMapWidget));
        return this;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_small_widget;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Falls back to the JSON copy. If no "widget" string was stored, getString returns null
        // and so does Gson, so a default widget is created and the delete button is not made
        // visible.
        if (small == null) small = new Gson().fromJson(getArguments().getString("widget"), SmallMapWidget.class);
        if (small == null)
            small = SmallMapWidget.newDefault();
        else {
            // Only a widget that came in through the setter or the arguments gets a working delete
            // button.
            view.findViewById(R.id.bt_delete).setVisibility(View.VISIBLE);
            view.findViewById(R.id.bt_delete).setOnClickListener(v -> {
                // Removal happens inside the MyAds.showInterFull callback, so nothing is deleted
                // until that callback fires. It then deletes by id, passes the id to
                // activity.update and goes back to the main screen.
                MyAds.showInterFull(activity,new Callback(){
                    @Override
                    public void callBack(Object data, int code) {
                        AppWidgets.get().deleteSmallWidget(small.getId());
                        activity.update(small.getId());
                        activity.goMain();
                    }
                });

            });
        }
        // Runs after small has been resolved, because every tab page reads its colours.
        setUp();
        view.findViewById(R.id.bt_done).setOnClickListener(v -> {
            showDialogResult();


        });


        TextView title = view.findViewById(R.id.tv_title);
        title.setText(small.getName());

    }

    private void showDialogResult() {
        // Same formula as the size field, so the dialog preview matches a grid cell.
        int size = (int) ((App.get().getResources().getDisplayMetrics().widthPixels - Utils.dpToPixel(60, App.get())) / 2f);
        Dialog dialog = new FullBottomSheetDialog(activity);
        dialog.setContentView(R.layout.dialog_small_result);
        FrameLayout root = dialog.findViewById(R.id.frame_small);
        // The preview item is inflated without a parent, added to the dialog's frame, and painted
        // below with the current colours.
        View view1 = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_map_item, null);
        root.addView(view1);


        dialog.findViewById(R.id.bt_cancel).setOnClickListener(v -> dialog.dismiss());

        EditText editText = dialog.findViewById(R.id.edt_name);


        ImageView imageView = dialog.findViewById(R.id.img_flashlight);
        TextView textView = view1.findViewById(R.id.tv_title);
        FrameLayout frame = view1.findViewById(R.id.frame);
        CardView cardBg = view1.findViewById(R.id.cv_background);
        CardView cardboder = view1.findViewById(R.id.cv_border);
        frame.getLayoutParams().width = size;
        frame.getLayoutParams().height = size;
        // The title is hidden and the selection background cleared, so the preview shows only the
        // widget; the editable name sits in edt_name instead.
        textView.setVisibility(View.GONE);
        editText.setText(small.getName());
        imageView.setColorFilter(small.getTintColor());
        cardBg.setCardBackgroundColor(small.getBackGroundColor());
        cardboder.setCardBackgroundColor(small.getBorderColor());
        frame.setBackgroundResource(0);


        dialog.findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAds.showInterFull(activity, new Callback() {
                    @Override
                    public void callBack(Object data, int code) {
                        // The name is read from the field only when the callback runs; an empty
                        // field saves an empty name.
                        small.setName("" + editText.getText().toString());
                        // The id is never changed here, so deleting by id and then adding the same
                        // object stores the edited widget under its old id. updateWidget and
                        // activity.update both get that id.
                        AppWidgets.get().deleteSmallWidget(small.getId());
                        IosWidgetSmall.updateWidget(activity, small.getId());
                        AppWidgets.get().addSmallMapWidget(small);
                        activity.update(small.getId());
                        dialog.dismiss();
                        activity.goMain();
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Builds three tabs whose pages the pager creates on demand. Index 0 is tint, 1 is background
     * and any other index is border. TabItem supplies both the page count of 3 and the tab titles.
     */
    private void setUp() {
        TabLayout tabLayout = view.findViewById(R.id.tab_menu_widget);
        ViewPager viewPager = view.findViewById(R.id.pager_widget);
        String[] TabItem = {"Text Color", "Background Color",  "Border Color"};
        PagerAdapter pagerAdapter1 = new PagerAdapter() {
            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {

                // Each call builds a new page and adapter and overwrites that tab's adapter field.
                // update therefore refreshes the most recently built grid of each tab.
                View view;
                if (position == 0) {
                    view = getTintColorPager();
                } else if (position == 1) {
                    view = getBackgroundColorPager();
                } else {
                    view = getBorderColorPager();
                }

                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removes the page view added in instantiateItem. Its adapter field keeps pointing
                // at that grid until the page is built again.
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return TabItem.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as the key, so an identity check is
                // enough.
                return view == object;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return TabItem[position];
            }
        };

        viewPager.setAdapter(pagerAdapter1);
        tabLayout.setupWithViewPager(viewPager);


    }


    /**
     * Rebinds every grid built so far, so previews and selection marks follow the new colour. The
     * null checks skip tabs the pager has not created yet.
     */
    private void update() {
        if (m_adapterborder != null)
            m_adapterborder.notifyDataSetChanged();
        if (m_adapter != null)
            m_adapter.notifyDataSetChanged();
        if (m_adapterbackground != null)
            m_adapterbackground.notifyDataSetChanged();
    }

    /**
     * Tint tab: each cell previews the widget with its current background and border and one
     * candidate tint.
     */
    private View getTintColorPager() {
        View view = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView recyclerView = view.findViewById(R.id.rcv);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        // Each cell is labelled with the name at its position in the list. Cell 0 serves as the
        // custom-colour cell and ignores its list colour.
        ArrayList<Color> colors = Utils.getColors();
        m_adapter = new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_map_item, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView textView = holder.itemView.findViewById(R.id.tv_title);
                ImageView imageView = holder.itemView.findViewById(R.id.img_flashlight);
                FrameLayout frame = holder.itemView.findViewById(R.id.frame);
                CardView cardBg = holder.itemView.findViewById(R.id.cv_background);
                CardView cardboder = holder.itemView.findViewById(R.id.cv_border);
                frame.getLayoutParams().width = size;
                frame.getLayoutParams().height = size;
                cardboder.setCardBackgroundColor(small.getBorderColor());
                textView.setText(colors.get(position).getName());
                cardBg.setCardBackgroundColor(small.getBackGroundColor());
                // Cell 0 shows the current tint and opens a colour wheel; the colour accepted with
                // OK becomes the tint, and then every grid is redrawn.
                if (position == 0) {
                    imageView.setColorFilter(small.getTintColor());
                    textView.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));

                    holder.itemView.setOnClickListener(v -> {
                        ColorPickerDialogBuilder
                                .with(activity)
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)

                                .setPositiveButton("OK", (dialogInterface, lastSelectedColor, allColors) -> {
                                    small.setTintColor(lastSelectedColor);
                                    update();
                                })
                                .density(12)
                                .build()
                                .show();
                    });
                } else {
                    imageView.setColorFilter(colors.get(position).getColor());
                    textView.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));


                    // A preset click copies its list colour into the tint. The listener is set on
                    // every bind with that bind's position, so a recycled holder never keeps an
                    // old position.
                    holder.itemView.setOnClickListener(v -> {
                        small.setTintColor(colors.get(position).getColor());
                        update();
                    });
                }
                // Selection mark: cell 0 is always marked. A preset is marked only when its int
                // equals the current tint exactly, alpha included. If the tint equals the colour
                // at index 3, cells 0 and 3 show bg_select and all others are cleared. Clearing
                // matters because a recycled view keeps its previous background.
                if (position == 0) {
                    frame.setBackgroundResource(R.drawable.bg_select);
                } else if (small.getTintColor() != colors.get(position).getColor()) {
                    frame.setBackgroundResource(0);
                } else
                    frame.setBackgroundResource(R.drawable.bg_select);


            }

            @Override
            public int getItemCount() {
                return colors.size();
            }
        };
        recyclerView.setAdapter(m_adapter);
        return view;
    }


    /**
     * Background tab: built the same way as the tint tab, but each cell keeps the current tint and
     * border and varies the card background.
     */
    private View getBackgroundColorPager() {
        View view = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView recyclerView = view.findViewById(R.id.rcv);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        ArrayList<Color> colors = Utils.getColors();
        m_adapterbackground = new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_map_item, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ImageView imageView = holder.itemView.findViewById(R.id.img_flashlight);
                TextView textView = holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = holder.itemView.findViewById(R.id.frame);
                CardView cardBg = holder.itemView.findViewById(R.id.cv_background);
                CardView cardboder = holder.itemView.findViewById(R.id.cv_border);
                frame.getLayoutParams().width = size;
                frame.getLayoutParams().height = size;
                cardboder.setCardBackgroundColor(small.getBorderColor());
                textView.setText(colors.get(position).getName());
                imageView.setColorFilter(small.getTintColor());
                // Cell 0 shows the current background and opens the colour wheel; the accepted
                // colour becomes the background.
                if (position == 0) {
                    cardBg.setCardBackgroundColor(small.getBackGroundColor());
                    textView.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(v -> {
                        ColorPickerDialogBuilder
                                .with(activity)
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)

                                .setPositiveButton("OK", (dialogInterface, lastSelectedColor, allColors) -> {
                                    small.setBackGroundColor(lastSelectedColor);
                                    update();
                                })
                                .density(12)
                                .build()
                                .show();
                    });
                } else {

                    cardBg.setCardBackgroundColor(colors.get(position).getColor());
                    textView.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(v -> {
                        small.setBackGroundColor(colors.get(position).getColor());
                        update();
                    });
                }
                // Same marking rule as the tint grid, compared against the background colour.
                if (position == 0) {
                    frame.setBackgroundResource(R.drawable.bg_select);
                } else if ((small.getBackGroundColor()) != colors.get(position).getColor()) {
                    frame.setBackgroundResource(0);
                } else
                    frame.setBackgroundResource(R.drawable.bg_select);


            }

            @Override
            public int getItemCount() {
                return colors.size();
            }
        };
        recyclerView.setAdapter(m_adapterbackground);
        return view;
    }


    /**
     * Border tab: built like the other two, but its candidates come from Utils.getWithTransparent
     * instead of Utils.getColors.
     */
    private View getBorderColorPager() {
        View view = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView recyclerView = view.findViewById(R.id.rcv);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        Utils.getFonts();
        ArrayList<Color> colors = Utils.getWithTransparent();
        m_adapterborder = new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_map_item, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ImageView imageView = holder.itemView.findViewById(R.id.img_flashlight);
                TextView textView = holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = holder.itemView.findViewById(R.id.frame);
                CardView cardBg = holder.itemView.findViewById(R.id.cv_background);
                CardView cardboder = holder.itemView.findViewById(R.id.cv_border);
                frame.getLayoutParams().width = size;
                frame.getLayoutParams().height = size;
                // Every border cell starts with the current tint, background and border; the
                // branch below then replaces only the border for preset cells.
                imageView.setColorFilter(small.getTintColor());
                textView.setText(colors.get(position).getName());
                cardboder.setCardBackgroundColor(small.getBorderColor());
                cardBg.setCardBackgroundColor(small.getBackGroundColor());
                // Cell 0 keeps the current border and opens the wheel; the accepted colour becomes
                // the border.
                if (position == 0) {
                    cardboder.setCardBackgroundColor(small.getBorderColor());
                    textView.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(v -> {
                        ColorPickerDialogBuilder
                                .with(activity)
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)

                                .setPositiveButton("OK", (dialogInterface, lastSelectedColor, allColors) -> {
                                    small.setBorderColor(lastSelectedColor);
                                    update();
                                })
                                .density(12)
                                .build()
                                .show();
                    });
                } else {

                    // Presets recolour only the border card, so each cell shows a candidate border
                    // around the current widget.
                    cardboder.setCardBackgroundColor(colors.get(position).getColor());
                    textView.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(v -> {
                        small.setBorderColor(colors.get(position).getColor());
                        update();
                    });
                }
                // A preset is marked when the current border equals it exactly. A border of 0
                // therefore marks any preset whose value is 0, besides cell 0.
                if (position == 0) {
                    frame.setBackgroundResource(R.drawable.bg_select);
                } else if ((small.getBorderColor()) != colors.get(position).getColor()) {
                    frame.setBackgroundResource(0);
                } else
                    frame.setBackgroundResource(R.drawable.bg_select);


            }

            @Override
            public int getItemCount() {
                return colors.size();
            }
        };
        recyclerView.setAdapter(m_adapterborder);
        return view;
    }

}
