/*
 * Lets the user restyle a small month-calendar widget and then save or delete it. The widget being
 * edited arrives through the setter or the fragment arguments, and one in-memory object holds its
 * state. A tabbed pager shows four grids (font, text color, background color, border color), and
 * each cell draws a preview of the widget with that cell's choice applied. A click writes the
 * choice into the shared object and refreshes every grid, so all previews follow the latest
 * settings. Done opens a bottom sheet with one large preview and a name field; saving stores the
 * widget, refreshes the home-screen widget and returns to the main screen.
 */
package com.alvotra.ioswidget.widgetsmall.wgMonth;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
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

/**
 * The fragment's own view comes from getLayoutId, and the activity and view fields used throughout
 * are inherited from BaseFragment.
 */
public class SmallWidgetMonthFragment extends BaseFragment {
    /**
     * The widget being edited, shared by every preview adapter and the result dialog; each click
     * handler changes it in place.
     */
    SmallMonthWidget smallMonthWidget;
    /**
     * Set from outside, and only used to forward permission results in onRequestPermissionsResult.
     */
    public PermissionUtil.PermissionRequestObject mRequestObject;
    /**
     * Each field holds the adapter of the most recently built page, so update() can refresh the
     * grids that exist; a field stays null until its page is first instantiated.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> borderColorAdapter, tintColorAdapter, backgroundColorAdapter, fontAdapter;

    /**
     * The setter keeps the widget in a field and in the arguments, so a recreated fragment gets
     * it back. Without one, onViewCreated substitutes a default.
     */
    public static SmallWidgetMonthFragment newInstance() {

        // The bundle starts empty, and setSmallMonthWidget writes into it later, so the setter
        // needs an instance made by this factory or getArguments() would be null.
        Bundle args = new Bundle();

        SmallWidgetMonthFragment fragment = new SmallWidgetMonthFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public SmallWidgetMonthFragment setSmallMonthWidget(SmallMonthWidget smallMonthWidget) {
        this.smallMonthWidget = smallMonthWidget;
        // The widget is also stored as JSON so that a fragment rebuilt by the system, with the
        // field reset to null, can read it back in onViewCreated.
        getArguments().putString("widget", new Gson().toJson(smallMonthWidget));
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_small_widget;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The field is only null here after recreation. Gson returns null for a missing (null)
        // string, which leads to the default branch below.
        if (smallMonthWidget == null) smallMonthWidget = new Gson().fromJson(getArguments().getString("widget"), SmallMonthWidget.class);
        // A null result means a new widget, so it gets defaults; a non-null one is an existing
        // widget, and only then is the delete button shown and wired.
        if (smallMonthWidget == null) {
            smallMonthWidget = SmallMonthWidget.newDefault();
        } else {
            view.findViewById(R.id.bt_delete).setVisibility(View.VISIBLE);
            view.findViewById(R.id.bt_delete).setOnClickListener(v -> {
                // The delete, the activity update and the navigation all run inside the callback,
                // so they happen only when MyAds invokes it.
                MyAds.showInterFull(activity, new Callback() {
                    @Override
                    public void callBack(Object con, int position) {
                        AppWidgets.get().deleteSmallWidget(smallMonthWidget.getId());
                        activity.update(smallMonthWidget.getId());
                        activity.goMain();
                    }
                });

            });
        }
        // The pager is built after smallMonthWidget is resolved, because every page's previews
        // read it as soon as they bind.
        setUp();
        view.findViewById(R.id.bt_done).setOnClickListener(v -> showDialogResult());
        ((TextView) view.findViewById(R.id.tv_title)).setText(smallMonthWidget.getName());
    }

    /**
     * Draws one full-size preview with the saved settings in a bottom sheet, next to an editable
     * name. The widget is only stored when the save callback runs.
     */
    private void showDialogResult() {
        // The tile size is half of the screen width minus 60 dp, the same formula as the size
        // field. For example, on a 1080 px wide screen where 60 dp converts to 180 px, (1080 -
        // 180) / 2 gives 450 px.
        int size = (int) ((App.get().getResources().getDisplayMetrics().widthPixels - Utils.dpToPixel(60.0F, App.get())) / 2.0F);
        final Dialog dialog = new FullBottomSheetDialog(activity);
        dialog.setContentView(R.layout.dialog_small_result);
        FrameLayout frameLayout = (FrameLayout) dialog.findViewById(R.id.frame_small);
        // The preview uses the same item layout as the grid cells, so it looks like a grid tile
        // with the chosen settings.
        View root = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_month_item, null);
        frameLayout.addView(root);
        dialog.findViewById(R.id.bt_cancel).setOnClickListener(v -> dialog.dismiss());
        EditText edtName = (EditText) dialog.findViewById(R.id.edt_name);
        LinearLayout monthView = (LinearLayout) root.findViewById(R.id.month_view);
        TextView tvDay = (TextView) root.findViewById(R.id.tv_day);
        TextView tvTitle = (TextView) root.findViewById(R.id.tv_title);
        FrameLayout frame = (FrameLayout) root.findViewById(R.id.frame);
        CardView cvBg = (CardView) root.findViewById(R.id.cv_background);
        CardView cvBorder = (CardView) root.findViewById(R.id.cv_border);
        frame.getLayoutParams().width = size;
        frame.getLayoutParams().height = size;
        // The caption under the tile is hidden here, because the dialog has its own name field.
        tvTitle.setVisibility(View.GONE);
        edtName.setText(smallMonthWidget.getName());
        // Font position 0 means the system default typeface. Any other position is a font resource
        // id from Utils.getFonts(), indexed the same way as in the font grid.
        if (smallMonthWidget.getFontPosition() == 0) {
            setFont(monthView, Typeface.DEFAULT);
        } else {
            setFont(monthView, ResourcesCompat.getFont(activity, Utils.getFonts()[smallMonthWidget.getFontPosition()]));
        }
        setTextColor(monthView, smallMonthWidget.getTintColor());
        tvDay.setTextColor(smallMonthWidget.getBackGroundColor());
        // SRC_IN keeps the shape and alpha of the day badge's drawable but fills it with the tint
        // color. The badge text uses the background color, so the day number reads as a cut-out.
        tvDay.getBackground().setColorFilter(smallMonthWidget.getTintColor(), PorterDuff.Mode.SRC_IN);
        cvBg.setCardBackgroundColor(smallMonthWidget.getBackGroundColor());
        cvBorder.setCardBackgroundColor(smallMonthWidget.getBorderColor());
        // A resource id of 0 clears the selection outline that grid cells use.
        frame.setBackgroundResource(0);
        dialog.findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is read from the field only when the ad callback fires, so edits made
                // while the ad is showing are still saved.
                MyAds.showInterFull(activity, new Callback() {
                    @Override
                    public void callBack(Object con, int position) {
                        smallMonthWidget.setName("" + edtName.getText().toString());
                        // The stored entry for this id is deleted and the home-screen widget is
                        // refreshed before the edited object is added back. The activity is then
                        // told about the id, and the dialog closes before returning to the main
                        // screen.
                        AppWidgets.get().deleteSmallWidget(smallMonthWidget.getId());
                        IosWidgetSmall.updateWidget(activity, smallMonthWidget.getId());
                        AppWidgets.get().addSmallMonthWidget(smallMonthWidget);
                        activity.update(smallMonthWidget.getId());
                        dialog.dismiss();
                        activity.goMain();

                    }
                });


            }
        });

        dialog.show();

    }

    /**
     * Pages are created on demand by the ViewPager, and each instantiation builds a fresh
     * RecyclerView and replaces the matching adapter field.
     */
    private void setUp() {
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tab_menu_widget);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.pager_widget);
        // Titles in tab order. The count of this array sets the page count, so a new page needs a
        // title here and a branch in instantiateItem.
        final String[] pages = {"Font", "Text Color", "Background Color", "Border Color"};
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View root;
                // Positions 0, 1 and 2 map to font, text color and background color; every other
                // position falls through to the border page.
                if (position == 0) {
                    root = getFontPager();
                } else if (position == 1) {
                    root = getTintColorPager();
                } else if (position == 2) {
                    root = getBackgroundColorPager();
                } else {
                    root = getBorderColorPager();
                }
                // The page view is added to the container and also returned as the key object,
                // which is why isViewFromObject compares by identity.
                container.addView(root);
                return root;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the page the ViewPager drops. Its adapter may still be held in a field,
                // and update() will notify it.
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return pages[position];
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // Takes the tab labels from getPageTitle and keeps tab selection in step with swipes.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Rebinds every page that has been built, so one choice (for example a new tint) redraws the
     * previews on all four tabs. The null checks cover pages the pager has not created yet.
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
     * Computed once when the fragment is constructed, so App.get() must already be available then.
     * Each cell's frame is set to this square size, so two fit side by side in the two-column
     * grids.
     */
    private final int size = (int) ((App.get().getResources().getDisplayMetrics().widthPixels - Utils.dpToPixel(60.0F, App.get())) / 2.0F);

    /**
     * One cell per font, each previewing the widget's current colors with that cell's font. The
     * cell matching the stored font position is outlined.
     */
    private View getFontPager() {
        View root = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView rcv = (RecyclerView) root.findViewById(R.id.rcv);
        rcv.setLayoutManager(new GridLayoutManager(activity, 2));

        // Cell position indexes both arrays, so getFonts() must have at least as many entries as
        // getFontNames(), whose length sets the item count.
        int[] fonts = Utils.getFonts();
        String[] fontNames = Utils.getFontNames();
        rcv.setAdapter(fontAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View root = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_month_item, parent, false);
                return new RecyclerView.ViewHolder(root) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                LinearLayout monthView = (LinearLayout) holder.itemView.findViewById(R.id.month_view);
                TextView tvDay = (TextView) holder.itemView.findViewById(R.id.tv_day);
                TextView tvTitle = (TextView) holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = (FrameLayout) holder.itemView.findViewById(R.id.frame);
                CardView cvBG = (CardView) holder.itemView.findViewById(R.id.cv_background);
                CardView cvBorder = (CardView) holder.itemView.findViewById(R.id.cv_border);
                // Layout params are changed in place before the view is next laid out, giving
                // every cell the same square frame.
                frame.getLayoutParams().width = size;
                frame.getLayoutParams().height = size;
                cvBorder.setCardBackgroundColor(smallMonthWidget.getBorderColor());
                tvTitle.setText(fontNames[position]);
                cvBG.setCardBackgroundColor(smallMonthWidget.getBackGroundColor());
                setTextColor(monthView, smallMonthWidget.getTintColor());
                tvDay.setTextColor(smallMonthWidget.getBackGroundColor());
                tvDay.getBackground().setColorFilter(smallMonthWidget.getTintColor(), PorterDuff.Mode.SRC_IN);
                // Position 0 again means the default typeface, as in showDialogResult, so the font
                // array's entry at 0 is never loaded.
                if (position == 0) {
                    setFont(monthView, Typeface.DEFAULT);
                } else {
                    setFont(monthView, ResourcesCompat.getFont(activity, fonts[position]));
                }
                // The click only records the index and refreshes. Other pages then load
                // fonts[index] when they next bind.
                holder.itemView.setOnClickListener(v -> {
                    smallMonthWidget.setFontPosition(position);
                    update();
                });
                // Exactly one cell is outlined here: the one whose index equals the stored font
                // position.
                if (position == smallMonthWidget.getFontPosition()) {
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


        return root;
    }

    /**
     * Walks the view tree depth first, setting the color on every TextView leaf, including
     * EditText. Each call has its own try, so an exception in one child's subtree is caught there
     * and the remaining siblings are still visited.
     */
    private void setTextColor(View v, int color) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) v;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View child = viewGroup.getChildAt(i);
                    setTextColor(child, color);
                }

            } else if (v instanceof TextView) {
                ((TextView) v).setTextColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same walk as setTextColor, applying the typeface to every TextView under the given view.
     */
    private void setFont(View v, Typeface typeface) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) v;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View child = viewGroup.getChildAt(i);
                    setFont(child, typeface);
                }

            } else if (v instanceof TextView) {
                ((TextView) v).setTypeface(typeface);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Grid of text (tint) colors. Each cell previews the widget in its candidate color, while cell
     * 0 shows the current tint and opens the picker.
     */
    private View getTintColorPager() {
        View root = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView rcv = (RecyclerView) root.findViewById(R.id.rcv);
        rcv.setLayoutManager(new GridLayoutManager(activity, 2));
        int[] fonts = Utils.getFonts();
        // Cell position indexes this list for both the caption and the color, and its size sets
        // the item count.
        ArrayList<Color> colors = Utils.getColors();
        rcv.setAdapter(tintColorAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View root = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_month_item, parent, false);
                return new RecyclerView.ViewHolder(root) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                LinearLayout monthView = (LinearLayout) holder.itemView.findViewById(R.id.month_view);
                TextView tvDay = (TextView) holder.itemView.findViewById(R.id.tv_day);
                TextView tvTitle = (TextView) holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = (FrameLayout) holder.itemView.findViewById(R.id.frame);
                CardView cvBG = (CardView) holder.itemView.findViewById(R.id.cv_background);
                CardView cvBorder = (CardView) holder.itemView.findViewById(R.id.cv_border);
                frame.getLayoutParams().width = size;
                frame.getLayoutParams().height = size;
                cvBorder.setCardBackgroundColor(smallMonthWidget.getBorderColor());
                tvTitle.setText(colors.get(position).getName());
                cvBG.setCardBackgroundColor(smallMonthWidget.getBackGroundColor());
                // The font is read from the shared widget rather than the cell position, so these
                // previews reflect the choice made on the font tab.
                if (smallMonthWidget.getFontPosition() == 0) {
                    setFont(monthView, Typeface.DEFAULT);
                } else {
                    setFont(monthView, ResourcesCompat.getFont(activity, fonts[smallMonthWidget.getFontPosition()]));
                }
                // The first item opens a color picker for a custom color
                if (position == 0) {
                    setTextColor(monthView, smallMonthWidget.getTintColor());
                    tvDay.setTextColor(smallMonthWidget.getBackGroundColor());
                    tvDay.getBackground().setColorFilter(smallMonthWidget.getTintColor(), PorterDuff.Mode.SRC_IN);
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(v -> ColorPickerDialogBuilder.with(activity)
                            .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                            .setPositiveButton("OK", (dialog, selectedColor, allColors) -> {
                                smallMonthWidget.setTintColor(selectedColor);
                                update();
                            })
                            .density(12)
                            .build()
                            .show());
                } else {
                    // The candidate color is applied to the text and to the day badge fill, while
                    // the badge text keeps the current background color, so the cell looks as the
                    // widget would after this pick.
                    setTextColor(monthView, colors.get(position).getColor());
                    tvDay.setTextColor(smallMonthWidget.getBackGroundColor());
                    tvDay.getBackground().setColorFilter(colors.get(position).getColor(), PorterDuff.Mode.SRC_IN);
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(v -> {
                        smallMonthWidget.setTintColor(colors.get(position).getColor());
                        update();
                    });
                }
                // Cell 0 is always outlined. Any other cell is outlined when its color equals the
                // stored tint exactly; for example, if the tint equals the color at index 3, cells
                // 0 and 3 are both framed.
                if (position == 0 || smallMonthWidget.getTintColor() == colors.get(position).getColor()) {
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


        return root;
    }

    /**
     * Grid of background colors. The badge fill and text keep the current tint, and each cell
     * swaps in its candidate background.
     */
    private View getBackgroundColorPager() {
        View root = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView rcv = (RecyclerView) root.findViewById(R.id.rcv);
        rcv.setLayoutManager(new GridLayoutManager(activity, 2));
        int[] fonts = Utils.getFonts();
        ArrayList<Color> colors = Utils.getColors();
        rcv.setAdapter(backgroundColorAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View root = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_month_item, parent, false);
                return new RecyclerView.ViewHolder(root) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                LinearLayout monthView = (LinearLayout) holder.itemView.findViewById(R.id.month_view);
                TextView tvDay = (TextView) holder.itemView.findViewById(R.id.tv_day);
                TextView tvTitle = (TextView) holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = (FrameLayout) holder.itemView.findViewById(R.id.frame);
                CardView cvBorder = (CardView) holder.itemView.findViewById(R.id.cv_border);
                CardView cvBG = (CardView) holder.itemView.findViewById(R.id.cv_background);
                frame.getLayoutParams().width = size;
                frame.getLayoutParams().height = size;
                cvBorder.setCardBackgroundColor(smallMonthWidget.getBorderColor());
                tvTitle.setText(colors.get(position).getName());
                // The font and tint come from the shared widget, so only the background differs
                // between cells.
                if (smallMonthWidget.getFontPosition() == 0) {
                    setFont(monthView, Typeface.DEFAULT);
                } else {
                    setFont(monthView, ResourcesCompat.getFont(activity, fonts[smallMonthWidget.getFontPosition()]));
                }
                setTextColor(monthView, smallMonthWidget.getTintColor());
                // The badge fill is the current tint in every cell; only the badge text and the
                // card change per cell below.
                tvDay.getBackground().setColorFilter(smallMonthWidget.getTintColor(), PorterDuff.Mode.SRC_IN);
                // The first item opens a color picker for a custom color
                if (position == 0) {
                    cvBG.setCardBackgroundColor(smallMonthWidget.getBackGroundColor());
                    tvDay.setTextColor(smallMonthWidget.getBackGroundColor());
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(v -> ColorPickerDialogBuilder.with(activity)
                            .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                            .setPositiveButton("OK", (dialog, selectedColor, allColors) -> {
                                smallMonthWidget.setBackGroundColor(selectedColor);
                                update();
                            })
                            .density(12)
                            .build()
                            .show());
                } else {
                    // The candidate color is used for both the card background and the badge text,
                    // which matches the pairing used for the saved widget in showDialogResult.
                    cvBG.setCardBackgroundColor(colors.get(position).getColor());
                    tvDay.setTextColor(colors.get(position).getColor());
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(v -> {
                        smallMonthWidget.setBackGroundColor(colors.get(position).getColor());
                        update();
                    });
                }
                // As on the tint page, cell 0 is always outlined, and another cell is outlined
                // when its color equals the stored background color.
                if (position == 0 || smallMonthWidget.getBackGroundColor() == colors.get(position).getColor()) {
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


        return root;
    }

    /**
     * Grid of border colors. Text, badge, background and font come from the current widget, and
     * each cell only changes the border card.
     */
    private View getBorderColorPager() {
        View root = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView rcv = (RecyclerView) root.findViewById(R.id.rcv);
        rcv.setLayoutManager(new GridLayoutManager(activity, 2));
        int[] fonts = Utils.getFonts();
        // The border page draws from a different list than the other color pages. Position indexes
        // this list for captions, colors and the item count.
        ArrayList<Color> colors = Utils.getWithTransparent();
        rcv.setAdapter(borderColorAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View root = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_month_item, parent, false);
                return new RecyclerView.ViewHolder(root) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                LinearLayout monthView = (LinearLayout) holder.itemView.findViewById(R.id.month_view);
                TextView tvDay = (TextView) holder.itemView.findViewById(R.id.tv_day);
                TextView tvTitle = (TextView) holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = (FrameLayout) holder.itemView.findViewById(R.id.frame);
                CardView cvBG = (CardView) holder.itemView.findViewById(R.id.cv_background);
                CardView cvBorder = (CardView) holder.itemView.findViewById(R.id.cv_border);
                frame.getLayoutParams().width = size;
                frame.getLayoutParams().height = size;
                // Every cell shares the current text color, badge and background, so the border is
                // the only visible difference.
                setTextColor(monthView, smallMonthWidget.getTintColor());
                tvDay.setTextColor(smallMonthWidget.getBackGroundColor());
                tvDay.getBackground().setColorFilter(smallMonthWidget.getTintColor(), PorterDuff.Mode.SRC_IN);
                tvTitle.setText(colors.get(position).getName());
                cvBorder.setCardBackgroundColor(smallMonthWidget.getBorderColor());
                cvBG.setCardBackgroundColor(smallMonthWidget.getBackGroundColor());
                if (smallMonthWidget.getFontPosition() == 0) {
                    setFont(monthView, Typeface.DEFAULT);
                } else {
                    setFont(monthView, ResourcesCompat.getFont(activity, fonts[smallMonthWidget.getFontPosition()]));
                }
                // The first item opens a color picker for a custom color
                if (position == 0) {
                    cvBorder.setCardBackgroundColor(smallMonthWidget.getBorderColor());
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(v -> ColorPickerDialogBuilder.with(activity)
                            .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                            .setPositiveButton("OK", (dialog, selectedColor, allColors) -> {
                                smallMonthWidget.setBorderColor(selectedColor);
                                update();
                            })
                            .density(12)
                            .build()
                            .show());
                } else {
                    // The candidate border replaces the current one that was applied a few lines
                    // above.
                    cvBorder.setCardBackgroundColor(colors.get(position).getColor());
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(v -> {
                        smallMonthWidget.setBorderColor(colors.get(position).getColor());
                        update();
                    });
                }
                // Cell 0 is always outlined, and another cell is outlined when its color equals
                // the stored border color.
                if (position == 0 || smallMonthWidget.getBorderColor() == colors.get(position).getColor()) {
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


        return root;
    }

    /**
     * Forwards the result to mRequestObject, when one has been set, after the base class handles
     * it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mRequestObject != null) {
            mRequestObject.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
