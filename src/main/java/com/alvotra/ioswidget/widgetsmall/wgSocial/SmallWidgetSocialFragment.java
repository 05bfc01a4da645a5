/*
 * Edits one small social widget through three tabbed grids of color swatches (tint, background,
 * border), with palette picks or a custom color from a wheel, then names and saves it from a
 * bottom-sheet preview opened by Done. Every grid reads and writes the one smallSocialWidget
 * object, and update() re-binds each built grid after any change so every cell previews the
 * current three colors together. The widget comes from setSmallSocialWidget, from the "widget"
 * JSON in the arguments, or from SmallSocialWidget.newDefault(). Save and delete run inside a
 * MyAds.showInterFull callback, then refresh through the activity and return to its main screen.
 */
package com.alvotra.ioswidget.widgetsmall.wgSocial;

import android.app.Dialog;
import android.content.DialogInterface;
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
import com.flask.colorpicker.builder.ColorPickerClickListener;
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

public class SmallWidgetSocialFragment extends BaseFragment {

    /**
     * Side length in pixels of each swatch cell: screen width minus Utils.dpToPixel(60, ...),
     * halved, so two cells fit per grid row. For example, a 1080 px wide screen where that call
     * returns 180 gives (1080 - 180) / 2 = 450.
     */
    private final int size = (int) ((App.get().getResources().getDisplayMetrics().widthPixels - Utils
        .dpToPixel(60, App.get())) / 2);
    /**
     * Each adapter field is reassigned whenever its page is built, and stays null until then,
     * which is why update() checks each one before notifying it.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> tintColorAdapter;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> backgroundColorAdapter;

    private RecyclerView.Adapter<RecyclerView.ViewHolder> borderColorAdapter;

    /**
     * Arguments start empty; the widget being edited is passed through setSmallSocialWidget, which
     * also puts it in them.
     */
    public static SmallWidgetSocialFragment newInstance() {

        Bundle args = new Bundle();

        SmallWidgetSocialFragment fragment = new SmallWidgetSocialFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Relies on getArguments() being non-null, which newInstance guarantees, so call this only on
     * an instance made there. The JSON copy lets onViewCreated rebuild the widget when the
     * fragment is recreated and this field starts out null.
     */
    public SmallWidgetSocialFragment setSmallSocialWidget(SmallSocialWidget smallSocialWidget) {
        this.smallSocialWidget = smallSocialWidget;
        getArguments().putString("widget", new Gson().toJson(smallSocialWidget));
        return this;
    }

    /**
     * The single model that every grid and the result dialog read and change; colors picked in any
     * tab are written here immediately, before anything is saved.
     */
    SmallSocialWidget smallSocialWidget;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_small_widget;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation only the arguments survive, so the widget is parsed back from the
        // "widget" JSON. If no such entry exists, Gson returns null and the next branch applies.
        if (smallSocialWidget == null) smallSocialWidget = new Gson().fromJson(getArguments().getString("widget"), SmallSocialWidget.class);
        // A null widget here means a new one, so a default is created and the delete button stays
        // in its layout state. A widget that was passed in means an edit, so delete is shown.
        if (smallSocialWidget == null) {
            smallSocialWidget = SmallSocialWidget.newDefault();
        } else {
            view.findViewById(R.id.bt_delete).setVisibility(View.VISIBLE);
            view.findViewById(R.id.bt_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion happens only when MyAds.showInterFull invokes this callback. The
                    // stored entry is removed by id, the activity is told about that id, and then
                    // it returns to its main screen.
                    MyAds.showInterFull(activity, new Callback() {
                        @Override
                        public void callBack(Object o, int type) {
                            AppWidgets.get().deleteSmallWidget(smallSocialWidget.getId());
                            activity.update(smallSocialWidget.getId());
                            activity.goMain();
                        }
                    });
                }
            });
        }
        // setUp must run after smallSocialWidget is resolved above, because the pages it builds
        // bind the widget's colors straight away.
        setUp();
        view.findViewById(R.id.bt_done).setOnClickListener(view1 -> {
            showDialogResult();
        });
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(smallSocialWidget.getName());
    }

    /**
     * Builds a preview from the same item layout the grids use, filled with the widget's current
     * three colors. Cancel only dismisses the dialog, so nothing is saved unless Save is pressed.
     */
    private void showDialogResult() {
        // Same formula as the size field, so the preview is exactly as large as one grid cell.
        int size = (int) ((App.get().getResources().getDisplayMetrics().widthPixels - Utils
            .dpToPixel(60, App.get())) / 2);
        Dialog dialog = new FullBottomSheetDialog(activity);

        dialog.setContentView(R.layout.dialog_small_result);
        FrameLayout frame_small = dialog.findViewById(R.id.frame_small);
        View v = LayoutInflater.from(activity)
            .inflate(R.layout.fragment_small_widget_social_item, null);
        frame_small.addView(v);
        dialog.findViewById(R.id.bt_cancel).setOnClickListener(vi -> {
            dialog.dismiss();
        });
        EditText edtName = dialog.findViewById(R.id.edt_name);
        ImageView img_flashlight = dialog.findViewById(R.id.img_flashlight);
        TextView tv_title = v.findViewById(R.id.tv_title);
        FrameLayout frame = v.findViewById(R.id.frame);
        CardView cv_background = v.findViewById(R.id.cv_background);
        CardView cv_border = v.findViewById(R.id.cv_border);
        // The layout params are changed before the dialog is shown, so the first layout pass
        // already uses the square size.
        frame.getLayoutParams().width = size;
        frame.getLayoutParams().height = size;
        // The dialog's own EditText takes the place of the swatch label, which is why the item's
        // title is hidden here.
        tv_title.setVisibility(View.GONE);
        edtName.setText(smallSocialWidget.getName());
        img_flashlight.setColorFilter(smallSocialWidget.getTintColor());
        cv_background.setCardBackgroundColor(smallSocialWidget.getBackGroundColor());
        cv_border.setCardBackgroundColor(smallSocialWidget.getBorderColor());
        // Removes the selection highlight that grid cells may show, so the preview appears
        // unselected.
        frame.setBackgroundResource(0);
        dialog.findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every save step runs inside the ad callback, so nothing is persisted until
                // MyAds.showInterFull calls back.
                MyAds.showInterFull(activity, new Callback() {
                    @Override
                    public void callBack(Object o, int type) {
                        // The name is read when Save is pressed, not when the dialog opens, so
                        // edits typed into the field are kept.
                        smallSocialWidget.setName(edtName.getText().toString() + "");
                        // The old entry with this id is removed first and the edited object is
                        // added after it. IosWidgetSmall.updateWidget is called for the same id in
                        // between.
                        AppWidgets.get().deleteSmallWidget(smallSocialWidget.getId());
                        IosWidgetSmall.updateWidget(activity, smallSocialWidget.getId());
                        AppWidgets.get().addSmallSocialWidget(smallSocialWidget);
                        activity.update(smallSocialWidget.getId());
                        dialog.dismiss();
                        activity.goMain();
                    }
                });
            }
        });
        // The preview is filled before show() so it first appears with the final colors and size.
        dialog.show();
    }

    private void setUp() {
        // view here is the inherited field, not the onViewCreated parameter, because setUp takes
        // no arguments.
        TabLayout tabs = view.findViewById(R.id.tab_menu_widget);
        ViewPager viewPager = view.findViewById(R.id.pager_widget);
        String[] titles = {
            "Text Color", "Background Color", "Border Color"

        };
        // Pages are created lazily by the ViewPager, so a grid and its adapter field exist only
        // after its page has been instantiated.
        viewPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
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
            public void destroyItem(@NonNull ViewGroup container, int position,
                @NonNull Object object) {
                // Removing the view lets a later instantiateItem add a freshly built page, which
                // also replaces that page's adapter field.
                container.removeView((View) object);
            }
        });
        // Tab labels come from getPageTitle, so the titles array sets both the page count and the
        // tab text.
        tabs.setupWithViewPager(viewPager);
    }

    /**
     * Notifying all three adapters matters because each cell previews all three colors. A tint
     * change must redraw the background and border grids too.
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

    }

    /**
     * Builds a two-column grid with one cell per entry of Utils.getColors(). Cell 0 opens a custom
     * color wheel, and every other cell applies its own palette color as the tint.
     */
    private View getTintColorPager() {
        View view;
        view = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView rcv = view.findViewById(R.id.rcv);
        rcv.setLayoutManager(new GridLayoutManager(activity, 2));

        ArrayList<Color> fonts = Utils.getColors();
        tintColorAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                int viewType) {
                View itemView = LayoutInflater.from(activity)
                    .inflate(R.layout.fragment_small_widget_social_item, parent, false);
                return new RecyclerView.ViewHolder(itemView) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView tv_title = holder.itemView.findViewById(R.id.tv_title);

                ImageView img_flashlight = holder.itemView.findViewById(R.id.img_flashlight);

                FrameLayout frame = holder.itemView.findViewById(R.id.frame);
                CardView cv_background = holder.itemView.findViewById(R.id.cv_background);
                CardView cv_border = holder.itemView.findViewById(R.id.cv_border);

                // Each bind repeats the size and every color, so after update() a recycled cell
                // never keeps an earlier widget's colors.
                frame.getLayoutParams().width = size;
                frame.getLayoutParams().height = size;
                cv_border.setCardBackgroundColor(smallSocialWidget.getBorderColor());
                tv_title.setText(fonts.get(position).getName());
                cv_background.setCardBackgroundColor(smallSocialWidget.getBackGroundColor());

                // Cell 0 previews the widget's current tint rather than a palette color, so a
                // custom pick shows up there.
                if (position == 0) {
                    img_flashlight.setColorFilter(smallSocialWidget.getTintColor());
                    tv_title.setTextColor(
                        ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only the positive button writes the color. Closing the wheel any
                            // other way leaves the tint unchanged and skips update().
                            ColorPickerDialogBuilder
                                .with(activity)
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                .setPositiveButton("OK", new ColorPickerClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                        int selectedColor,
                                        Integer[] allColors) {
                                        smallSocialWidget.setTintColor(
                                            selectedColor);
                                        update();
                                    }

                                })
                                .density(12)
                                .build()
                                .show();
                        }
                    });
                } else {
                    // Other cells preview their own palette color as the tint, while background
                    // and border come from the widget, so each cell shows the whole widget with
                    // that one choice applied.
                    img_flashlight.setColorFilter(fonts.get(position).getColor());
                    tv_title.setTextColor(
                        ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The captured position stays correct because update() rebinds every
                            // cell, which also resets the click listeners.
                            smallSocialWidget.setTintColor(
                                fonts.get(position)
                                    .getColor());
                            update();
                        }
                    });

                }

                // Cell 0 is always highlighted. Another cell is highlighted when its color int
                // equals the tint exactly. For example, picking palette cell 3 sets the tint to
                // that color, and after the rebind cells 0 and 3 carry bg_select.
                if (position == 0 || smallSocialWidget.getTintColor() == fonts.get(position)
                    .getColor()) {
                    frame.setBackgroundResource(R.drawable.bg_select);
                } else {
                    frame.setBackgroundResource(0);
                }
            }

            @Override
            public int getItemCount() {
                return fonts.size();
            }
        };
        rcv.setAdapter(tintColorAdapter);
        return view;
    }

    /**
     * Same structure as the tint grid, except that the card background is the value each cell
     * previews and sets. Tint and border in each cell follow the widget.
     */
    private View getBackgroundColorPager() {
        View view;
        view = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView rcv = view.findViewById(R.id.rcv);
        rcv.setLayoutManager(new GridLayoutManager(activity, 2));

        ArrayList<Color> fonts = Utils.getColors();

        backgroundColorAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                int viewType) {
                View itemView = LayoutInflater.from(activity)
                    .inflate(R.layout.fragment_small_widget_social_item, parent, false);
                return new RecyclerView.ViewHolder(itemView) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ImageView img_flashlight = holder.itemView.findViewById(R.id.img_flashlight);
                TextView tv_title = holder.itemView.findViewById(R.id.tv_title);

                FrameLayout frame = holder.itemView.findViewById(R.id.frame);
                CardView cv_border = holder.itemView.findViewById(R.id.cv_border);
                CardView cv_background = holder.itemView.findViewById(R.id.cv_background);

                frame.getLayoutParams().width = size;
                frame.getLayoutParams().height = size;
                cv_border.setCardBackgroundColor(smallSocialWidget.getBorderColor());
                tv_title.setText(fonts.get(position).getName());
                // The tint is set from the widget for every cell here, since this grid only varies
                // the background.
                img_flashlight.setColorFilter(smallSocialWidget.getTintColor());
                // Cell 0 shows the widget's current background and opens the color wheel, so a
                // custom background is previewed there.
                if (position == 0) {
                    cv_background.setCardBackgroundColor(smallSocialWidget.getBackGroundColor());
                    tv_title.setTextColor(
                        ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ColorPickerDialogBuilder
                                .with(activity)
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                .setPositiveButton("OK", new ColorPickerClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                        int selectedColor,
                                        Integer[] allColors) {
                                        smallSocialWidget.setBackGroundColor(
                                            selectedColor);
                                        update();
                                    }

                                })
                                .density(12)
                                .build()
                                .show();
                        }
                    });
                } else {

                    // Palette cells fill the background card with their own color, and clicking
                    // one stores that color on the widget.
                    cv_background.setCardBackgroundColor(fonts.get(position).getColor());
                    tv_title.setTextColor(
                        ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            smallSocialWidget.setBackGroundColor(
                                fonts.get(position)
                                    .getColor());
                            update();
                        }
                    });

                }

                // Cell 0 is always highlighted. Another cell is highlighted only when the widget's
                // background int equals that cell's color exactly.
                if (position == 0 || smallSocialWidget.getBackGroundColor() == fonts.get(position)
                    .getColor()) {
                    frame.setBackgroundResource(R.drawable.bg_select);
                } else {
                    frame.setBackgroundResource(0);
                }
            }

            @Override
            public int getItemCount() {
                return fonts.size();
            }
        };
        rcv.setAdapter(backgroundColorAdapter);
        return view;
    }

    /**
     * Border grid, built like the other two but fed from Utils.getWithTransparent(). It varies
     * only the border card of each cell.
     */
    private View getBorderColorPager() {
        View view;
        view = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView rcv = view.findViewById(R.id.rcv);
        rcv.setLayoutManager(new GridLayoutManager(activity, 2));

        Utils.getFonts();
        ArrayList<Color> colors = Utils.getWithTransparent();

        borderColorAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                int viewType) {
                View itemView = LayoutInflater.from(activity)
                    .inflate(R.layout.fragment_small_widget_social_item, parent, false);
                return new RecyclerView.ViewHolder(itemView) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ImageView img_flashlight = holder.itemView.findViewById(R.id.img_flashlight);
                TextView tv_title = holder.itemView.findViewById(R.id.tv_title);

                FrameLayout frame = holder.itemView.findViewById(R.id.frame);
                CardView cv_background = holder.itemView.findViewById(R.id.cv_background);
                CardView cv_border = holder.itemView.findViewById(R.id.cv_border);

                frame.getLayoutParams().width = size;
                frame.getLayoutParams().height = size;
                img_flashlight.setColorFilter(smallSocialWidget.getTintColor());
                tv_title.setText(colors.get(position).getName());
                // The widget's border is set first for every cell. The palette branch below then
                // overwrites it with the cell's own color, while cell 0 keeps the widget's value.
                cv_border.setCardBackgroundColor(smallSocialWidget.getBorderColor());
                cv_background.setCardBackgroundColor(smallSocialWidget.getBackGroundColor());
                if (position == 0) {
                    cv_border.setCardBackgroundColor(smallSocialWidget.getBorderColor());
                    tv_title.setTextColor(
                        ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ColorPickerDialogBuilder
                                .with(activity)
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                .setPositiveButton("OK", new ColorPickerClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                        int selectedColor,
                                        Integer[] allColors) {
                                        // A custom border from the wheel is stored and every grid
                                        // is redrawn, so cell 0 and the other tabs' previews pick
                                        // up the new border.
                                        smallSocialWidget.setBorderColor(selectedColor);
                                        update();
                                    }

                                })
                                .density(12)
                                .build()
                                .show();
                        }
                    });
                } else {

                    // Palette cells preview their own border color. Clicking one stores it on the
                    // widget and triggers update().
                    cv_border.setCardBackgroundColor(colors.get(position).getColor());
                    tv_title.setTextColor(
                        ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            smallSocialWidget.setBorderColor(
                                colors.get(position)
                                    .getColor());
                            update();
                        }
                    });
                }

                // Same highlight rule as the other grids: cell 0 always, and any other cell when
                // its color int equals the widget's border exactly.
                if (position == 0 || smallSocialWidget.getBorderColor() == colors.get(position)
                    .getColor()) {
                    frame.setBackgroundResource(R.drawable.bg_select);
                } else {
                    frame.setBackgroundResource(0);
                }
            }

            @Override
            public int getItemCount() {
                // The cell count follows the list fetched when the page was built. A later change
                // to the list source has no effect until this page is rebuilt.
                return colors.size();
            }
        };
        rcv.setAdapter(borderColorAdapter);
        return view;
    }

}
