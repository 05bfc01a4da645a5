/*
 * Editor screen for a small day-and-date event widget: it loads or creates a SmallEventWidget,
 * lets the user choose font, text color, background color and border color on four pager tabs, and
 * saves through a bottom-sheet dialog. Every tab cell and the dialog draw the same item layout,
 * fragment_small_widget_event_item, as a live preview built from the shared smallEventWidget. A
 * tap in any tab writes to that object and update() rebinds every grid built so far, so all
 * previews follow. Saving and deleting both run inside MyAds.showInterFull callbacks, which change
 * the AppWidgets entry for the widget id and then ask the activity to refresh and return to the
 * main screen.
 */
package com.alvotra.ioswidget.widgetsmall.wgEvent;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class SmallWidgetEventFragment extends BaseFragment {
    /**
     * The widget being edited, package-private so DeleteSmallWidgetCallback can read its id.
     * Previews read it at bind time and every selection writes to it, so it is the one piece of
     * state the tabs, the dialog and the callbacks share.
     */
    SmallEventWidget smallEventWidget;
    /**
     * Full weekday name (pattern EEEE) and two-digit day of month (pattern dd) in the default
     * locale. Both are set once in onViewCreated, and every preview shows these strings rather
     * than formatting the date itself.
     */
    private String day;
    private String date;
    /**
     * Adapters of the four tabs, kept so update() can rebind them. Each stays null until the pager
     * first builds that tab, and is replaced with a new adapter whenever the pager builds the page
     * again.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> tintColorAdapter;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> backgroundColorAdapter;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> borderColorAdapter;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> fontAdapter;
    /**
     * Side length in pixels of each square preview: half of the screen width left after 60 dp. For
     * example, on a 1080-px-wide screen where dpToPixel(60) gives 180 px, size is (1080 - 180) / 2
     * = 450.
     */
    private final int size = (int) ((App.get().getResources().getDisplayMetrics().widthPixels - Utils.dpToPixel(60, App.get())) / 2.0F);

    /**
     * The widget is also stored in the arguments. It must be set here before the view is
     * created; otherwise onViewCreated falls back to a new default widget.
     */
    public SmallWidgetEventFragment setSmallEventWidget(SmallEventWidget smallEventWidget) {
        // Setting the field means onViewCreated uses this object directly. The JSON copy in the
        // arguments is what onViewCreated reads when the field is null, as after the system
        // recreates the fragment from its arguments.
        this.smallEventWidget = smallEventWidget;
        // Requires the bundle created in newInstance; getArguments() returns null on a fragment
        // that was never given one.
        getArguments().putString("widget", new Gson().toJson(smallEventWidget));
        // Returns this so the call can be chained after newInstance().
        return this;
    }

    /**
     * The bundle starts empty. Whether this is a new or existing widget depends only on
     * setSmallEventWidget.
     */
    public static SmallWidgetEventFragment newInstance() {
        Bundle args = new Bundle();
        SmallWidgetEventFragment fragment = new SmallWidgetEventFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Computed here rather than at bind time, so every grid cell and the save dialog show the
        // same weekday and day.
        day = new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());
        date = new SimpleDateFormat("dd", Locale.getDefault()).format(new Date());
        // The field wins over the arguments. When newInstance was used without
        // setSmallEventWidget, getString returns null and Gson.fromJson of a null string returns
        // null, which sends control to the default branch below.
        if (smallEventWidget == null) smallEventWidget = new Gson().fromJson(getArguments().getString("widget"), SmallEventWidget.class);
        if (smallEventWidget == null) {
            smallEventWidget = SmallEventWidget.newDefault();
        } else {
            // Only a widget that came from the field or the arguments gets a visible delete
            // button; the default branch leaves it as the layout declares it.
            view.findViewById(R.id.bt_delete).setVisibility(View.VISIBLE);
            view.findViewById(R.id.bt_delete).setOnClickListener(v -> {
                // The deletion itself lives in DeleteSmallWidgetCallback and happens only when
                // MyAds invokes its callBack.
                MyAds.showInterFull(activity, new DeleteSmallWidgetCallback(this));
            });
        }
        // setUp must run after smallEventWidget is settled, because the pager pages bind straight
        // from it.
        setUp();
        // Done does not save anything by itself; it opens the result dialog, where naming and
        // saving happen.
        view.findViewById(R.id.bt_done).setOnClickListener(v -> showDialogResult());
        ((TextView) view.findViewById(R.id.tv_title)).setText(smallEventWidget.getName());
    }

    /**
     * Shows a bottom sheet with one full-size preview of the current settings plus a name field.
     * Only the save button writes to storage; cancel just dismisses and leaves smallEventWidget as
     * it is.
     */
    private void showDialogResult() {
        // Same formula as the size field, recomputed here, so the dialog preview matches the grid
        // cells.
        int size = (int) ((App.get().getResources().getDisplayMetrics().widthPixels - Utils.dpToPixel(60, App.get())) / 2.0F);
        Dialog dialog = new FullBottomSheetDialog(activity);
        dialog.setContentView(R.layout.dialog_small_result);
        FrameLayout frame_small = dialog.findViewById(R.id.frame_small);
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_event_item, null);
        // The preview must be added before the lookups below, since they search the dialog's whole
        // view tree, which then contains it.
        frame_small.addView(view);
        dialog.findViewById(R.id.bt_cancel).setOnClickListener(v -> dialog.dismiss());
        EditText edtName = dialog.findViewById(R.id.edt_name);
        TextView tv_day = dialog.findViewById(R.id.tv_day);
        TextView tv_date = dialog.findViewById(R.id.tv_date);
        TextView tvEvent = dialog.findViewById(R.id.tv_event);
        TextView tv_title = view.findViewById(R.id.tv_title);
        FrameLayout frame = view.findViewById(R.id.frame);
        CardView cv_background = view.findViewById(R.id.cv_background);
        CardView cv_border = view.findViewById(R.id.cv_border);
        // Uniform auto-size from 1 to 10000 dp in 1 dp steps makes each text grow or shrink to
        // fill its box; the sizes read back on save are the ones this auto-sizing produced.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_day, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_date, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvEvent, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
        // Makes the preview a size-by-size square like the grid cells.
        frame.getLayoutParams().width = size;
        frame.getLayoutParams().height = size;
        tv_day.setText(day);
        tv_date.setText(date);
        // Hides the label that the grid cells use for an option name, since the dialog preview
        // represents no option.
        tv_title.setVisibility(View.GONE);
        edtName.setText(smallEventWidget.getName());
        // Font index 0 means the system default typeface; any other index looks up
        // Utils.getFonts(), so fontPosition must be a valid index into that array.
        if (smallEventWidget.getFontPosition() == 0) {
            tv_day.setTypeface(Typeface.DEFAULT);
            tv_date.setTypeface(Typeface.DEFAULT);
            tvEvent.setTypeface(Typeface.DEFAULT);
        } else {
            tv_date.setTypeface(ResourcesCompat.getFont(activity, Utils.getFonts()[smallEventWidget.getFontPosition()]));
            tv_day.setTypeface(ResourcesCompat.getFont(activity, Utils.getFonts()[smallEventWidget.getFontPosition()]));
            tvEvent.setTypeface(ResourcesCompat.getFont(activity, Utils.getFonts()[smallEventWidget.getFontPosition()]));
        }
        tv_day.setTextColor(smallEventWidget.getTintColor());
        tv_date.setTextColor(smallEventWidget.getTintColor());
        tvEvent.setTextColor(smallEventWidget.getTintColor());
        cv_background.setCardBackgroundColor(smallEventWidget.getBackGroundColor());
        cv_border.setCardBackgroundColor(smallEventWidget.getBorderColor());
        // Clears any selection highlight, so the preview shows the widget without the selection
        // frame.
        frame.setBackgroundResource(0);
        dialog.findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Everything below runs only once MyAds invokes the callback; if it never does,
                // nothing is saved and the dialog stays open.
                MyAds.showInterFull(activity, new Callback() {
                    @Override
                    public void callBack(Object result, int code) {
                        // The empty-string prefix turns the editable text into a plain String
                        // before it is stored.
                        smallEventWidget.setName("" + edtName.getText().toString());
                        // getTextSize is in pixels, and dividing by scaledDensity stores scaled
                        // units: for example 48 px at scaledDensity 3 is saved as 16. The sizes
                        // are read when save is tapped, after the dialog is shown, so they reflect
                        // the auto-sized text.
                        float textSize = (tv_day.getTextSize()) / getResources().getDisplayMetrics().scaledDensity;
                        smallEventWidget.setTextSize1(textSize);
                        float textSize2 = (tv_date.getTextSize()) / getResources().getDisplayMetrics().scaledDensity;
                        smallEventWidget.setTextSize2(textSize2);
                        float textSize3 = (tvEvent.getTextSize()) / getResources().getDisplayMetrics().scaledDensity;
                        smallEventWidget.setTextSize3(textSize3);
                        // Removing the entry for this id before adding the widget back means an
                        // existing widget is replaced instead of stored twice, while a new one is
                        // simply added.
                        AppWidgets.get().deleteSmallWidget(smallEventWidget.getId());
                        IosWidgetSmall.updateWidget(activity, smallEventWidget.getId());
                        AppWidgets.get().addSmallEventWidget(smallEventWidget);
                        // Lets the activity refresh this widget id, then the dialog closes and the
                        // screen returns to main.
                        activity.update(smallEventWidget.getId());
                        dialog.dismiss();
                        activity.goMain();
                    }
                });
            }
        });
        // Shown last, once the preview is filled and every listener is attached.
        dialog.show();
    }

    private void setUp() {
        TabLayout tab_menu = (TabLayout) view.findViewById(R.id.tab_menu_widget);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.pager_widget);
        // Tab order must match the branches in instantiateItem: 0 font, 1 text color, 2
        // background, 3 border. getCount follows this array, and any index past 2 falls to the
        // border page.
        String[] pageTitle = {"Font", "Text Color", "Background Color", "Border Color"};
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view;
                // Each call builds a fresh page and adapter and overwrites the matching adapter
                // field, so update() targets the newest instance of that tab.
                if (position == 0) view = getFontPager();
                else if (position == 1) view = getTintColorPager();
                else if (position == 2) view = getBackgroundColorPager();
                else view = getBorderColorPager();
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view is all the cleanup needed, because the key is the view.
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return pageTitle.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return pageTitle[position];
            }
        });
        // Links tabs to the pager so the tab labels come from getPageTitle and taps switch pages.
        tab_menu.setupWithViewPager(viewPager);
    }

    /**
     * Rebinds every tab built so far, so a choice in one tab, such as a new font, shows up in the
     * previews of the others. The null checks cover tabs the pager has not created yet.
     */
    private void update() {
        if (borderColorAdapter != null)
            borderColorAdapter.notifyDataSetChanged();
        if (tintColorAdapter != null)
            tintColorAdapter.notifyDataSetChanged();
        if (backgroundColorAdapter != null)
            backgroundColorAdapter.notifyDataSetChanged();
        if (fontAdapter != null)
            fontAdapter.notifyDataSetChanged();
    }

    /**
     * Two-column grid in which each cell previews the widget with the font at its own position,
     * while colors come from the current widget.
     */
    private View getFontPager() {
        View view = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView rcv = (RecyclerView) view.findViewById(R.id.rcv);
        rcv.setLayoutManager(new GridLayoutManager(activity, 2));
        // fonts is indexed with positions counted from fontNames, so it needs at least as many
        // entries as fontNames.
        int[] fonts = Utils.getFonts();
        String[] fontNames = Utils.getFontNames();
        rcv.setAdapter(fontAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Inflated with attachToRoot false so the RecyclerView itself attaches the cell.
                View view = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_event_item, parent, false);
                // Empty anonymous holder: child views are looked up again on every bind instead of
                // being cached.
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView tv_day = holder.itemView.findViewById(R.id.tv_day);
                TextView tv_date = holder.itemView.findViewById(R.id.tv_date);
                TextView tvEvent = holder.itemView.findViewById(R.id.tv_event);
                TextView tv_title = holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = holder.itemView.findViewById(R.id.frame);
                CardView cv_background = holder.itemView.findViewById(R.id.cv_background);
                CardView cv_border = holder.itemView.findViewById(R.id.cv_border);
                // Each cell is made a size-by-size square so two cells fill a row.
                frame.getLayoutParams().width = size;
                frame.getLayoutParams().height = size;
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_day, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_date, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvEvent, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
                tv_day.setText(day);
                tv_date.setText(date);
                cv_border.setCardBackgroundColor(smallEventWidget.getBorderColor());
                tv_title.setText(fontNames[position]);
                cv_background.setCardBackgroundColor(smallEventWidget.getBackGroundColor());
                tv_date.setTextColor(smallEventWidget.getTintColor());
                tv_day.setTextColor(smallEventWidget.getTintColor());
                tvEvent.setTextColor(smallEventWidget.getTintColor());
                // Position 0 previews the default typeface, matching the rule that fontPosition 0
                // means Typeface.DEFAULT elsewhere.
                if (position == 0) {
                    tv_day.setTypeface(Typeface.DEFAULT);
                    tvEvent.setTypeface(Typeface.DEFAULT);
                    tv_date.setTypeface(Typeface.DEFAULT);
                } else {
                    tv_day.setTypeface(ResourcesCompat.getFont(activity, fonts[position]));
                    tvEvent.setTypeface(ResourcesCompat.getFont(activity, fonts[position]));
                    tv_date.setTypeface(ResourcesCompat.getFont(activity, fonts[position]));
                }
                // Set on every bind so the captured position matches the cell this recycled holder
                // now shows.
                holder.itemView.setOnClickListener(v -> {
                    smallEventWidget.setFontPosition(position);
                    update();
                });
                // Highlights the selected font and clears the frame on holders that were
                // highlighted while showing another position.
                if (position == smallEventWidget.getFontPosition()) {
                    frame.setBackgroundResource(R.drawable.bg_select);
                } else {
                    frame.setBackgroundResource(0);
                }
            }

            @Override
            public int getItemCount() {
                // One cell per font name.
                return fontNames.length;
            }

        });
        return view;
    }

    /**
     * Text color grid. Cell 0 is the custom-color cell: it previews the current tint and opens a
     * color picker, while the other cells preview entries from Utils.getColors().
     */
    private View getTintColorPager() {
        View view = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView rcv = (RecyclerView) view.findViewById(R.id.rcv);
        rcv.setLayoutManager(new GridLayoutManager(activity, 2));
        int[] fonts = Utils.getFonts();
        ArrayList<Color> colors = Utils.getColors();
        rcv.setAdapter(tintColorAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_event_item, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView tv_day = holder.itemView.findViewById(R.id.tv_day);
                TextView tv_date = holder.itemView.findViewById(R.id.tv_date);
                TextView tvEvent = holder.itemView.findViewById(R.id.tv_event);
                TextView tv_title = holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = holder.itemView.findViewById(R.id.frame);
                CardView cv_background = holder.itemView.findViewById(R.id.cv_background);
                CardView cv_border = holder.itemView.findViewById(R.id.cv_border);
                frame.getLayoutParams().width = size;
                frame.getLayoutParams().height = size;
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_day, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_date, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvEvent, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
                tv_day.setText(day);
                tv_date.setText(date);
                cv_border.setCardBackgroundColor(smallEventWidget.getBorderColor());
                // The title is the palette name even for cell 0, which otherwise ignores its
                // palette color.
                tv_title.setText(colors.get(position).getName());
                cv_background.setCardBackgroundColor(smallEventWidget.getBackGroundColor());
                // Font follows the current selection, so color choices are previewed in the chosen
                // font.
                if (smallEventWidget.getFontPosition() == 0) {
                    tv_day.setTypeface(Typeface.DEFAULT);
                    tv_date.setTypeface(Typeface.DEFAULT);
                    tvEvent.setTypeface(Typeface.DEFAULT);
                } else {
                    tv_day.setTypeface(ResourcesCompat.getFont(activity, fonts[smallEventWidget.getFontPosition()]));
                    tv_date.setTypeface(ResourcesCompat.getFont(activity, fonts[smallEventWidget.getFontPosition()]));
                    tvEvent.setTypeface(ResourcesCompat.getFont(activity, fonts[smallEventWidget.getFontPosition()]));
                }
                // Cell 0 shows whatever tint is current, including one picked from the wheel.
                if (position == 0) {
                    tv_day.setTextColor(smallEventWidget.getTintColor());
                    tv_date.setTextColor(smallEventWidget.getTintColor());
                    tvEvent.setTextColor(smallEventWidget.getTintColor());
                    tv_title.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(v -> {
                        // Flower-wheel picker with density 12; only OK writes the chosen color and
                        // refreshes all tabs, while closing the picker any other way changes
                        // nothing.
                        ColorPickerDialogBuilder
                                .with(activity)
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                .setPositiveButton("OK", (dialog, selectedColor, allColors) -> {
                                    smallEventWidget.setTintColor(selectedColor);
                                    update();
                                })
                                .density(12)
                                .build()
                                .show();
                    });
                } else {
                    // Palette cells preview their own color, and a tap stores exactly that value
                    // as the tint.
                    tv_day.setTextColor(colors.get(position).getColor());
                    tv_date.setTextColor(colors.get(position).getColor());
                    tvEvent.setTextColor(colors.get(position).getColor());
                    tv_title.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(v -> {
                        smallEventWidget.setTintColor(colors.get(position).getColor());
                        update();
                    });
                }
                // Cell 0 is always highlighted, and a palette cell also when its color equals the
                // tint exactly. For example, if the tint equals entry 3's color, cells 0 and 3
                // both carry the frame; a wheel color not in the palette highlights only cell 0.
                if (position == 0 || smallEventWidget.getTintColor() == colors.get(position).getColor()) {
                    frame.setBackgroundResource(R.drawable.bg_select);
                } else {
                    frame.setBackgroundResource(0);
                }
            }

            @Override
            public int getItemCount() {
                // One cell per palette entry, cell 0 included.
                return colors.size();
            }

        });
        return view;
    }

    /**
     * Background grid, built like the text color tab, except the cell's own color goes to the
     * background card while text keeps the current tint and font.
     */
    private View getBackgroundColorPager() {
        View view = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView rcv = (RecyclerView) view.findViewById(R.id.rcv);
        rcv.setLayoutManager(new GridLayoutManager(activity, 2));
        int[] fonts = Utils.getFonts();
        ArrayList<Color> colors = Utils.getColors();
        rcv.setAdapter(backgroundColorAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_event_item, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView tv_day = holder.itemView.findViewById(R.id.tv_day);
                TextView tv_date = holder.itemView.findViewById(R.id.tv_date);
                TextView tvEvent = holder.itemView.findViewById(R.id.tv_event);
                TextView tv_title = holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = holder.itemView.findViewById(R.id.frame);
                CardView cv_border = holder.itemView.findViewById(R.id.cv_border);
                CardView cv_background = holder.itemView.findViewById(R.id.cv_background);
                frame.getLayoutParams().width = size;
                frame.getLayoutParams().height = size;
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_day, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_date, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvEvent, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
                tv_day.setText(day);
                tv_date.setText(date);
                cv_border.setCardBackgroundColor(smallEventWidget.getBorderColor());
                tv_title.setText(colors.get(position).getName());
                if (smallEventWidget.getFontPosition() == 0) {
                    tv_day.setTypeface(Typeface.DEFAULT);
                    tv_date.setTypeface(Typeface.DEFAULT);
                    tvEvent.setTypeface(Typeface.DEFAULT);
                } else {
                    tv_day.setTypeface(ResourcesCompat.getFont(activity, fonts[smallEventWidget.getFontPosition()]));
                    tv_date.setTypeface(ResourcesCompat.getFont(activity, fonts[smallEventWidget.getFontPosition()]));
                    tvEvent.setTypeface(ResourcesCompat.getFont(activity, fonts[smallEventWidget.getFontPosition()]));
                }
                tv_day.setTextColor(smallEventWidget.getTintColor());
                tv_date.setTextColor(smallEventWidget.getTintColor());
                tvEvent.setTextColor(smallEventWidget.getTintColor());
                // Cell 0 shows the current background, including one picked from the wheel; it
                // opens the same picker, writing the background color.
                if (position == 0) {
                    cv_background.setCardBackgroundColor(smallEventWidget.getBackGroundColor());
                    tv_title.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(v -> {
                        ColorPickerDialogBuilder
                                .with(activity)
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                .setPositiveButton("OK", (dialog, selectedColor, allColors) -> {
                                    smallEventWidget.setBackGroundColor(selectedColor);
                                    update();
                                })
                                .density(12)
                                .build()
                                .show();
                    });
                } else {
                    // Palette cells preview their color as the background, and a tap stores
                    // exactly that value.
                    cv_background.setCardBackgroundColor(colors.get(position).getColor());
                    tv_title.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(v -> {
                        smallEventWidget.setBackGroundColor(colors.get(position).getColor());
                        update();
                    });
                }
                // Same highlight rule as the text color tab, comparing against the background
                // color.
                if (position == 0 || smallEventWidget.getBackGroundColor() == colors.get(position).getColor()) {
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
        return view;
    }

    /**
     * Border grid; its palette comes from Utils.getWithTransparent instead of getColors, so its
     * titles, previews and match test all use that list.
     */
    private View getBorderColorPager() {
        View view = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView rcv = (RecyclerView) view.findViewById(R.id.rcv);
        rcv.setLayoutManager(new GridLayoutManager(activity, 2));
        int[] fonts = Utils.getFonts();
        ArrayList<Color> colors = Utils.getWithTransparent();
        rcv.setAdapter(borderColorAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_event_item, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView tv_day = holder.itemView.findViewById(R.id.tv_day);
                TextView tv_date = holder.itemView.findViewById(R.id.tv_date);
                TextView tvEvent = holder.itemView.findViewById(R.id.tv_event);
                TextView tv_title = holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = holder.itemView.findViewById(R.id.frame);
                CardView cv_background = holder.itemView.findViewById(R.id.cv_background);
                CardView cv_border = holder.itemView.findViewById(R.id.cv_border);
                frame.getLayoutParams().width = size;
                frame.getLayoutParams().height = size;
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_day, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_date, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvEvent, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
                tv_day.setText(day);
                tv_date.setText(date);
                if (smallEventWidget.getFontPosition() == 0) {
                    tv_day.setTypeface(Typeface.DEFAULT);
                    tv_date.setTypeface(Typeface.DEFAULT);
                    tvEvent.setTypeface(Typeface.DEFAULT);
                } else {
                    tv_day.setTypeface(ResourcesCompat.getFont(activity, fonts[smallEventWidget.getFontPosition()]));
                    tv_date.setTypeface(ResourcesCompat.getFont(activity, fonts[smallEventWidget.getFontPosition()]));
                    tvEvent.setTypeface(ResourcesCompat.getFont(activity, fonts[smallEventWidget.getFontPosition()]));
                }
                tv_day.setTextColor(smallEventWidget.getTintColor());
                tv_date.setTextColor(smallEventWidget.getTintColor());
                tvEvent.setTextColor(smallEventWidget.getTintColor());
                tv_title.setText(colors.get(position).getName());
                // Both cards start from the current widget; the branch below then gives palette
                // cells their own border color.
                cv_border.setCardBackgroundColor(smallEventWidget.getBorderColor());
                cv_background.setCardBackgroundColor(smallEventWidget.getBackGroundColor());
                if (position == 0) {
                    cv_border.setCardBackgroundColor(smallEventWidget.getBorderColor());
                    tv_title.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(v -> {
                        ColorPickerDialogBuilder
                                .with(activity)
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                .setPositiveButton("OK", (dialog, selectedColor, allColors) -> {
                                    smallEventWidget.setBorderColor(selectedColor);
                                    update();
                                })
                                .density(12)
                                .build()
                                .show();
                    });
                } else {
                    // Palette cells preview their color on the border card, and a tap stores
                    // exactly that value.
                    cv_border.setCardBackgroundColor(colors.get(position).getColor());
                    tv_title.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(v -> {
                        smallEventWidget.setBorderColor(colors.get(position).getColor());
                        update();
                    });
                }
                // Same highlight rule again, comparing against the border color.
                if (position == 0 || smallEventWidget.getBorderColor() == colors.get(position).getColor()) {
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
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_small_widget;
    }
}
