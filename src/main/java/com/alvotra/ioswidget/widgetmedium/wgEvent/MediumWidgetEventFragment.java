/*
 * Edits one medium event widget on a screen with four tabbed lists: font, text color, background
 * color and border color. Each row is a full-size preview of the widget. Every row and the final
 * dialog read the same mediumEventWidget object, so a click changes that object and update()
 * rebinds all four lists to show the change. The done button opens a bottom-sheet dialog with one
 * more preview and a name field. Saving copies the name and the auto-fitted text sizes into the
 * widget, stores it through AppWidgets and returns to the main screen.
 */
package com.alvotra.ioswidget.widgetmedium.wgEvent;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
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
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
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
import com.alvotra.ioswidget.wgsize.IosWidgetMedium;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * setMediumEventWidget writes into getArguments(), so the instance must have its arguments bundle
 * from newInstance before that call.
 */
public class MediumWidgetEventFragment extends BaseFragment {

    /**
     * Weekday name and day-of-month text, set in onViewCreated before setUp builds any list and
     * then shown unchanged in every preview and in the result dialog.
     */
    private String day;
    private String date;

    /**
     * The widget being edited, shared by all four adapters and the result dialog; each click
     * changes it in place and nothing is stored until the dialog's save runs.
     */
    MediumEventWidget mediumEventWidget;

    /**
     * Adapters of the four pages, kept so update() can refresh whichever pages the ViewPager has
     * built; each field stays null until its page is first instantiated, and instantiating a page
     * again replaces it.
     */
    private Adapter<ViewHolder> fontAdapter;
    private Adapter<ViewHolder> tintColorAdapter;
    private Adapter<ViewHolder> backgroundColorAdapter;
    private Adapter<ViewHolder> borderColorAdapter;
    /**
     * Preview height in pixels: the screen width minus what Utils.dpToPixel gives for 60, halved;
     * previews are size*2 wide and size high. Example: a 1080 px screen with 180 px for the 60
     * gives (1080-180)/2 = 450, so 900 by 450 frames. Computed once when the instance is created.
     */
    private final int size = (int) ((App.get().getResources().getDisplayMetrics().widthPixels - Utils.dpToPixel(60.0F, App.get())) / 2f);

    /**
     * The arguments bundle starts empty. The widget to edit is set through setMediumEventWidget,
     * which keeps it in a field and in the arguments.
     */
    public static MediumWidgetEventFragment newInstance() {
        Bundle args = new Bundle();
        MediumWidgetEventFragment fragment = new MediumWidgetEventFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // get day and date
        day = new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());
        date = new SimpleDateFormat("dd", Locale.getDefault()).format(new Date());
        // The field wins when setMediumEventWidget was called on this same instance; otherwise the
        // widget is read back from the JSON stored under "widget", which covers an instance
        // rebuilt from its arguments.
        if (mediumEventWidget == null) mediumEventWidget = new Gson().fromJson(getArguments().getString("widget"), MediumEventWidget.class);
        // A null widget here means none was passed in, so a new default is built and the delete
        // button keeps its layout visibility; only an existing widget makes it visible and
        // clickable.
        if (mediumEventWidget == null) {
            mediumEventWidget = MediumEventWidget.newDefault();
        } else {
            view.findViewById(R.id.bt_delete).setVisibility(View.VISIBLE);
            view.findViewById(R.id.bt_delete).setOnClickListener(v -> {
                // Deletion runs inside the ads callback, so nothing is removed until
                // MyAds.showInterFull calls back; then the id is deleted from storage, passed to
                // updateMedium, and the app returns to the main screen.
                MyAds.showInterFull(activity, new Callback() {
                    @Override
                    public void callBack(Object callback, int type) {
                        AppWidgets.get().deleteMediumWidget(mediumEventWidget.getId());
                        activity.updateMedium(mediumEventWidget.getId());
                        activity.goMain();
                    }
                });
            });
        }
        // setUp must come after mediumEventWidget, day and date are set, because the page adapters
        // read all three when binding rows.
        setUp();
        // Done only opens the result dialog; the widget is stored from that dialog's save button.
        view.findViewById(R.id.bt_done).setOnClickListener(v -> {
            showDialogResult();
        });
        ((TextView)view.findViewById(R.id.tv_title)).setText(mediumEventWidget.getName());
    }

    private void showDialogResult() {
        // Same value as the size field, computed again here, so the dialog preview uses the same
        // 2:1 frame as the list rows.
        int size = (int) ((App.get().getResources().getDisplayMetrics().widthPixels - Utils.dpToPixel(60.0F, App.get())) / 2f);
        Dialog frameDialog = new FullBottomSheetDialog(this.activity);
        frameDialog.setContentView(R.layout.dialog_small_result);
        FrameLayout f = (FrameLayout) frameDialog.findViewById(R.id.frame_small);
        // The row layout is reused as the dialog preview; it is added to frame_small before the
        // lookups below, so frameDialog.findViewById also finds views inside it, as used for
        // tv_day, tv_date and tv_event.
        View fragment = LayoutInflater.from(this.activity).inflate(R.layout.fragment_medium_widget_event_item, null);
        f.addView(fragment);
        // Cancel closes the dialog without storing anything; choices already made in the lists
        // stay on the in-memory widget.
        frameDialog.findViewById(R.id.bt_cancel).setOnClickListener(v -> frameDialog.dismiss());
        EditText edt_name = (EditText) frameDialog.findViewById(R.id.edt_name);
        View month_view = fragment.findViewById(R.id.month_view);
        TextView tv_to_day = fragment.findViewById(R.id.tv_to_day);
        TextView tv_day = (TextView) frameDialog.findViewById(R.id.tv_day);
        TextView tv_date = (TextView) frameDialog.findViewById(R.id.tv_date);
        TextView tv_event = (TextView) frameDialog.findViewById(R.id.tv_event);
        TextView tv_title = fragment.findViewById(R.id.tv_title);
        FrameLayout frame = fragment.findViewById(R.id.frame);
        CardView cv_background = fragment.findViewById(R.id.cv_background);
        CardView cv_border = fragment.findViewById(R.id.cv_border);
        // The text may shrink or grow in 1dp steps anywhere from 1dp to 10000dp. In practice the view's bounds decide the size.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_day, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_date, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_event, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
        // The frame gets its 2:1 size before the dialog is shown, so auto-size fits the three
        // texts to these bounds.
        frame.getLayoutParams().width = size * 2;
        frame.getLayoutParams().height = size;
        tv_day.setText(day);
        tv_date.setText(date);
        // The row title is hidden in the dialog; the name is edited through edt_name, which starts
        // with the current name.
        tv_title.setVisibility(View.GONE);
        edt_name.setText(mediumEventWidget.getName());
        // Font index 0 means the system default typeface; any other index picks a font resource
        // from Utils.getFonts(), the same mapping the font list uses, so the index must lie within
        // that array.
        if (mediumEventWidget.getFontPosition() == 0) {
            tv_day.setTypeface(Typeface.DEFAULT);
            tv_date.setTypeface(Typeface.DEFAULT);
            tv_event.setTypeface(Typeface.DEFAULT);
            setFont(month_view, Typeface.DEFAULT);
        } else {
            tv_date.setTypeface(ResourcesCompat.getFont(activity, Utils.getFonts()[mediumEventWidget.getFontPosition()]));
            tv_day.setTypeface(ResourcesCompat.getFont(activity, Utils.getFonts()[mediumEventWidget.getFontPosition()]));
            tv_event.setTypeface(ResourcesCompat.getFont(activity, Utils.getFonts()[mediumEventWidget.getFontPosition()]));
            setFont(month_view,
                    ResourcesCompat.getFont(activity, Utils.getFonts()[mediumEventWidget.getFontPosition()]));
        }

        tv_day.setTextColor(mediumEventWidget.getTintColor());
        tv_date.setTextColor(mediumEventWidget.getTintColor());
        tv_event.setTextColor(mediumEventWidget.getTintColor());
        // setTextColor and setFont walk month_view recursively, so every TextView inside it gets
        // the same tint and font as the three named views.
        setTextColor(month_view, mediumEventWidget.getTintColor());
        cv_background.setCardBackgroundColor(mediumEventWidget.getBackGroundColor());
        cv_border.setCardBackgroundColor(mediumEventWidget.getBorderColor());
        // The today badge is inverted: its text takes the background color and its drawable is
        // tinted with the tint color through SRC_IN, which keeps the drawable's shape and replaces
        // its color.
        tv_to_day.setTextColor(mediumEventWidget.getBackGroundColor());
        tv_to_day.getBackground().setColorFilter(mediumEventWidget.getTintColor(), PorterDuff.Mode.SRC_IN);
        // Clears the selection highlight that list rows use, since the dialog shows only the
        // chosen look.
        frame.setBackgroundResource(0);
        frameDialog.findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving happens inside the ads callback, so the widget is not stored until
                // MyAds.showInterFull calls back.
                MyAds.showInterFull(activity, new Callback() {
                    @Override
                    public void callBack(Object callback, int type) {
                        // Concatenating with "" gives the field text as a String; an empty field
                        // stores an empty name.
                        mediumEventWidget.setName("" + edt_name.getText().toString());
                        // getTextSize returns the auto-fitted size in pixels, and dividing by
                        // scaledDensity stores it in scaled pixels. Example: 48 px with
                        // scaledDensity 3.0 stores 16. The click can only come after the dialog is
                        // shown, so the fitted size is read rather than the layout default.
                        float textSize1 = tv_day.getTextSize() / getResources().getDisplayMetrics().scaledDensity;
                        mediumEventWidget.setTextSize1(textSize1);
                        float textSize2 = tv_date.getTextSize() / getResources().getDisplayMetrics().scaledDensity;
                        mediumEventWidget.setTextSize2(textSize2);
                        float textSize3 = tv_event.getTextSize() / getResources().getDisplayMetrics().scaledDensity;
                        mediumEventWidget.setTextSize3(textSize3);
                        // The stored entry with this id is deleted, the home-screen widget with
                        // this id is asked to update, and the edited object is added back, so new
                        // and existing widgets take the same path; updateMedium then gets the id
                        // before the dialog closes and the app goes to main.
                        AppWidgets.get().deleteMediumWidget(mediumEventWidget.getId());
                        IosWidgetMedium.updateWidget(activity, mediumEventWidget.getId());
                        AppWidgets.get().addMediumEventWidget(mediumEventWidget);
                        activity.updateMedium(mediumEventWidget.getId());
                        frameDialog.dismiss();
                        activity.goMain();
                    }
                });
            }
        });
        frameDialog.show();
    }

    /**
     * Walks the tree depth-first and sets fontType on each TextView leaf; a ViewGroup is
     * descended, not styled. An exception inside one child's call is caught in that call, so the
     * loop over its siblings goes on.
     */
    private void setFont(View view, Typeface fontType) {
        try {
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View child = ((ViewGroup) view).getChildAt(i);
                    setFont(child, fontType);
                }
            } else if (view instanceof TextView) {
                ((TextView) view).setTypeface(fontType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same walk as setFont, applying color to each TextView under view.
     */
    private void setTextColor(View view, int color) {
        try {
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View child = ((ViewGroup) view).getChildAt(i);
                    setTextColor(child, color);
                }
            } else if (view instanceof TextView) {
                ((TextView) view).setTextColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the four settings pages on the pager found in the inherited view field; tabs take
     * their labels from getPageTitle through setupWithViewPager, so the order of titles must match
     * the page order chosen in instantiateItem.
     */
    private void setUp() {
        TabLayout tabLayout = view.findViewById(R.id.tab_menu_widget);
        ViewPager pager = view.findViewById(R.id.pager_widget);
        String[] titles = {"Font", "Text Color", "Background Color", "Border Color"};
        pager.setAdapter(new PagerAdapter() {
            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // ViewPager calls this lazily for pages near the current one; each call inflates a
                // fresh list and replaces the matching adapter field. Positions 0 to 2 pick font,
                // text color and background; any other position, here only 3, gives the border
                // page.
                View v = null;
                if (position == 0) {
                    v = getFontPager();
                } else if (position == 1) {
                    v = getTintColorPager();
                } else if (position == 2) {
                    v = getBackgroundColorPager();
                } else {
                    v = getBorderColorPager();
                }
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // The adapter field of a removed page is not cleared, so update() keeps notifying
                // it until the page is built again.
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View v, @NonNull Object o) {
                // instantiateItem returns the page view itself as its key, so identity comparison
                // matches a key to its view.
                return v == o;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tabLayout.setupWithViewPager(pager);
    }

    /**
     * Every page previews all four settings, so any change refreshes all four lists, not only the
     * one clicked; the null checks skip pages the pager has not built yet.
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

    private View getFontPager() {
        // Each page inflates the shared recyclerview layout with no parent; instantiateItem
        // attaches it to the pager.
        View view = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView rcv = view.findViewById(R.id.rcv);
        rcv.setLayoutManager(new LinearLayoutManager(activity));
        // fonts and fontNames are read at the same position, so fonts needs at least as many
        // entries as fontNames; the row count comes from fontNames.
        int[] fonts = Utils.getFonts();
        String[] fontNames = Utils.getFontNames();
        rcv.setAdapter(fontAdapter = new Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(activity).inflate(R.layout.fragment_medium_widget_event_item, parent, false);
                // An empty anonymous ViewHolder is enough because each bind looks its views up
                // again with findViewById.
                return new ViewHolder(v) {
                };
            }

            @SuppressLint("ResourceType")
            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                View month_view = holder.itemView.findViewById(R.id.month_view);
                TextView tv_to_day = holder.itemView.findViewById(R.id.tv_to_day);
                TextView tv_day = (TextView) holder.itemView.findViewById(R.id.tv_day);
                TextView tv_date = (TextView) holder.itemView.findViewById(R.id.tv_date);
                TextView tv_event = (TextView) holder.itemView.findViewById(R.id.tv_event);
                TextView tv_title = holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = holder.itemView.findViewById(R.id.frame);
                CardView cv_background = holder.itemView.findViewById(R.id.cv_background);
                CardView cv_border = holder.itemView.findViewById(R.id.cv_border);
                // Rows are recycled, so each bind resets size, texts, colors, typeface, click
                // listener and highlight; any value left unset would carry over from the row's
                // previous position.
                frame.getLayoutParams().width = size * 2;
                frame.getLayoutParams().height = size;
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_day, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_date, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_event, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
                tv_day.setText(day);
                tv_date.setText(date);
                cv_border.setCardBackgroundColor(mediumEventWidget.getBorderColor());
                // Font rows differ only in typeface and title; all colors come from the current
                // widget.
                tv_title.setText(fontNames[position]);
                cv_background.setCardBackgroundColor(mediumEventWidget.getBackGroundColor());
                tv_date.setTextColor(mediumEventWidget.getTintColor());
                tv_day.setTextColor(mediumEventWidget.getTintColor());
                tv_event.setTextColor(mediumEventWidget.getTintColor());
                setTextColor(month_view, mediumEventWidget.getTintColor());
                // Row 0 previews Typeface.DEFAULT rather than fonts[0], the same rule the result
                // dialog applies to font index 0.
                if (position == 0) {
                    tv_day.setTypeface(Typeface.DEFAULT);
                    tv_event.setTypeface(Typeface.DEFAULT);
                    tv_date.setTypeface(Typeface.DEFAULT);
                    setFont(month_view, Typeface.DEFAULT);
                } else {
                    tv_day.setTypeface(ResourcesCompat.getFont(activity, fonts[position]));
                    tv_event.setTypeface(ResourcesCompat.getFont(activity, fonts[position]));
                    tv_date.setTypeface(ResourcesCompat.getFont(activity, fonts[position]));
                    setFont(month_view,
                            ResourcesCompat.getFont(activity, fonts[position]));
                }
                tv_to_day.setTextColor(mediumEventWidget.getBackGroundColor());
                tv_to_day.getBackground().setColorFilter(mediumEventWidget.getTintColor(), PorterDuff.Mode.SRC_IN);
                // The listener captures this bind's position; a click stores that index and
                // rebinds all lists, so the highlight moves and the other pages show the new font.
                holder.itemView.setOnClickListener(v -> {
                    mediumEventWidget.setFontPosition(position);
                    update();
                });
                // Only the row at the stored font index is highlighted.
                if (position == mediumEventWidget.getFontPosition())
                    frame.setBackgroundResource(R.drawable.bg_select);
                else frame.setBackgroundResource(0);
            }

            @Override
            public int getItemCount() {
                return fontNames.length;
            }
        });
        return view;
    }

    private View getTintColorPager() {
        View view = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView rcv = view.findViewById(R.id.rcv);
        rcv.setLayoutManager(new LinearLayoutManager(activity));
        int[] fonts = Utils.getFonts();
        // Row 0 of this color list is a custom-color entry: its title still comes from
        // colors.get(0), but its preview shows the current tint and a click opens a color wheel
        // instead of using the list color.
        ArrayList<Color> colors = Utils.getColors();
        rcv.setAdapter(tintColorAdapter = new Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(activity).inflate(R.layout.fragment_medium_widget_event_item, parent, false);
                return new ViewHolder(v) {
                };
            }

            @SuppressLint("ResourceType")
            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                View month_view = holder.itemView.findViewById(R.id.month_view);
                TextView tv_to_day = holder.itemView.findViewById(R.id.tv_to_day);
                TextView tv_day = (TextView) holder.itemView.findViewById(R.id.tv_day);
                TextView tv_date = (TextView) holder.itemView.findViewById(R.id.tv_date);
                TextView tv_event = (TextView) holder.itemView.findViewById(R.id.tv_event);
                TextView tv_title = holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = holder.itemView.findViewById(R.id.frame);
                CardView cv_background = holder.itemView.findViewById(R.id.cv_background);
                CardView cv_border = holder.itemView.findViewById(R.id.cv_border);

                frame.getLayoutParams().width = size * 2;
                frame.getLayoutParams().height = size;
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_day, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_date, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_event, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
                tv_day.setText(day);
                tv_date.setText(date);
                cv_border.setCardBackgroundColor(mediumEventWidget.getBorderColor());
                tv_title.setText(colors.get(position).getName());
                cv_background.setCardBackgroundColor(mediumEventWidget.getBackGroundColor());

                // Each color row uses the widget's current font, so a candidate color is previewed
                // with the chosen typeface.
                if (mediumEventWidget.getFontPosition() == 0) {
                    tv_day.setTypeface(Typeface.DEFAULT);
                    tv_date.setTypeface(Typeface.DEFAULT);
                    tv_event.setTypeface(Typeface.DEFAULT);
                    setFont(month_view, Typeface.DEFAULT);
                } else {
                    tv_day.setTypeface(ResourcesCompat.getFont(activity, fonts[mediumEventWidget.getFontPosition()]));
                    tv_date.setTypeface(ResourcesCompat.getFont(activity, fonts[mediumEventWidget.getFontPosition()]));
                    tv_event.setTypeface(ResourcesCompat.getFont(activity, fonts[mediumEventWidget.getFontPosition()]));
                    setFont(month_view,
                            ResourcesCompat.getFont(activity, fonts[mediumEventWidget.getFontPosition()]));
                }

                if (position == 0) {
                    tv_day.setTextColor(mediumEventWidget.getTintColor());
                    tv_date.setTextColor(mediumEventWidget.getTintColor());
                    tv_event.setTextColor(mediumEventWidget.getTintColor());
                    tv_title.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    setTextColor(month_view, mediumEventWidget.getTintColor());
                    tv_to_day.getBackground().setColorFilter(mediumEventWidget.getTintColor(), PorterDuff.Mode.SRC_IN);
                    holder.itemView.setOnClickListener(v -> {
                        // Opens a flower-style wheel at density 12; only the OK button writes the
                        // picked color to the tint and refreshes, so closing the wheel any other
                        // way leaves the tint as it was.
                        ColorPickerDialogBuilder.with(activity)
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                .setPositiveButton("OK", new ColorPickerClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                        mediumEventWidget.setTintColor(selectedColor);
                                        update();
                                    }
                                })
                                .density(12)
                                .build()
                                .show();
                    });
                } else {
                    // Other rows preview their own list color on the text, the month view and the
                    // badge drawable, while the badge text keeps the current background color.
                    tv_day.setTextColor(colors.get(position).getColor());
                    tv_date.setTextColor(colors.get(position).getColor());
                    tv_event.setTextColor(colors.get(position).getColor());
                    setTextColor(month_view, colors.get(position).getColor());
                    tv_to_day.getBackground().setColorFilter(colors.get(position).getColor(), PorterDuff.Mode.SRC_IN);
                    tv_title.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(v -> {
                        mediumEventWidget.setTintColor(colors.get(position).getColor());
                        update();
                    });
                }
                tv_to_day.setTextColor(mediumEventWidget.getBackGroundColor());
                // Row 0 is always highlighted, and so is any row whose color equals the current
                // tint. Example: with the tint equal to row 3's color, rows 0 and 3 both show
                // bg_select; a tint picked on the wheel that matches no list color highlights row
                // 0 alone.
                if (position == 0 || mediumEventWidget.getTintColor() == colors.get(position).getColor())
                    frame.setBackgroundResource(R.drawable.bg_select);
                else frame.setBackgroundResource(0);
            }

            @Override
            public int getItemCount() {
                return colors.size();
            }
        });
        return view;
    }

    private View getBackgroundColorPager() {
        View view = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView rcv = view.findViewById(R.id.rcv);
        rcv.setLayoutManager(new LinearLayoutManager(activity));
        int[] fonts = Utils.getFonts();
        // Same list and the same custom entry at row 0 as the text color page, applied here to the
        // card background.
        ArrayList<Color> colors = Utils.getColors();
        rcv.setAdapter(backgroundColorAdapter = new Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(activity).inflate(R.layout.fragment_medium_widget_event_item, parent, false);
                return new ViewHolder(v) {
                };
            }

            @SuppressLint("ResourceType")
            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                View month_view = holder.itemView.findViewById(R.id.month_view);
                TextView tv_to_day = holder.itemView.findViewById(R.id.tv_to_day);
                TextView tv_day = (TextView) holder.itemView.findViewById(R.id.tv_day);
                TextView tv_date = (TextView) holder.itemView.findViewById(R.id.tv_date);
                TextView tv_event = (TextView) holder.itemView.findViewById(R.id.tv_event);
                TextView tv_title = holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = holder.itemView.findViewById(R.id.frame);
                CardView cv_border = holder.itemView.findViewById(R.id.cv_border);
                CardView cv_background = holder.itemView.findViewById(R.id.cv_background);

                frame.getLayoutParams().width = size * 2;
                frame.getLayoutParams().height = size;
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_day, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_date, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_event, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
                tv_day.setText(day);
                tv_date.setText(date);
                cv_border.setCardBackgroundColor(mediumEventWidget.getBorderColor());
                tv_title.setText(colors.get(position).getName());

                if (mediumEventWidget.getFontPosition() == 0) {
                    tv_day.setTypeface(Typeface.DEFAULT);
                    tv_date.setTypeface(Typeface.DEFAULT);
                    tv_event.setTypeface(Typeface.DEFAULT);
                    setFont(month_view, Typeface.DEFAULT);
                } else {
                    tv_day.setTypeface(ResourcesCompat.getFont(activity, fonts[mediumEventWidget.getFontPosition()]));
                    tv_date.setTypeface(ResourcesCompat.getFont(activity, fonts[mediumEventWidget.getFontPosition()]));
                    tv_event.setTypeface(ResourcesCompat.getFont(activity, fonts[mediumEventWidget.getFontPosition()]));
                    setFont(month_view,
                            ResourcesCompat.getFont(activity, fonts[mediumEventWidget.getFontPosition()]));
                }

                // Text keeps the current tint, so each row shows its candidate background behind
                // the chosen text color.
                tv_day.setTextColor(mediumEventWidget.getTintColor());
                tv_date.setTextColor(mediumEventWidget.getTintColor());
                tv_event.setTextColor(mediumEventWidget.getTintColor());
                setTextColor(month_view, mediumEventWidget.getTintColor());

                if (position == 0) {
                    cv_background.setCardBackgroundColor(mediumEventWidget.getBackGroundColor());
                    tv_title.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    tv_to_day.setTextColor(mediumEventWidget.getBackGroundColor());
                    holder.itemView.setOnClickListener(v -> {
                        ColorPickerDialogBuilder.with(activity)
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                .setPositiveButton("OK", new ColorPickerClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                        mediumEventWidget.setBackGroundColor(selectedColor);
                                        update();
                                    }
                                })
                                .density(12)
                                .build()
                                .show();
                    });
                } else {
                    // The badge text takes the candidate background as well, because in the widget
                    // that text always shows the background color.
                    cv_background.setCardBackgroundColor(colors.get(position).getColor());
                    tv_to_day.setTextColor(colors.get(position).getColor());
                    tv_title.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(v -> {
                        mediumEventWidget.setBackGroundColor(colors.get(position).getColor());
                        update();
                    });
                }
                // On this page the badge drawable always uses the current tint, so only the badge
                // text changes from row to row.
                tv_to_day.getBackground().setColorFilter(mediumEventWidget.getTintColor(), PorterDuff.Mode.SRC_IN);
                // Same highlight rule as the tint page, compared against the background color.
                if (position == 0 || mediumEventWidget.getBackGroundColor() == colors.get(position).getColor())
                    frame.setBackgroundResource(R.drawable.bg_select);
                else frame.setBackgroundResource(0);
            }

            @Override
            public int getItemCount() {
                return colors.size();
            }
        });
        return view;
    }

    private View getBorderColorPager() {
        View view = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView rcv = view.findViewById(R.id.rcv);
        rcv.setLayoutManager(new LinearLayoutManager(activity));
        int[] fonts = Utils.getFonts();
        // The border page takes its list from Utils.getWithTransparent instead of Utils.getColors,
        // so its row count and order come from that list.
        ArrayList<Color> colors = Utils.getWithTransparent();
        rcv.setAdapter(borderColorAdapter = new Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(activity).inflate(R.layout.fragment_medium_widget_event_item, parent, false);
                return new ViewHolder(v) {
                };
            }

            @SuppressLint("ResourceType")
            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                View month_view = holder.itemView.findViewById(R.id.month_view);
                TextView tv_to_day = holder.itemView.findViewById(R.id.tv_to_day);
                TextView tv_day = (TextView) holder.itemView.findViewById(R.id.tv_day);
                TextView tv_date = (TextView) holder.itemView.findViewById(R.id.tv_date);
                TextView tv_event = (TextView) holder.itemView.findViewById(R.id.tv_event);
                TextView tv_title = holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = holder.itemView.findViewById(R.id.frame);
                CardView cv_background = holder.itemView.findViewById(R.id.cv_background);
                CardView cv_border = holder.itemView.findViewById(R.id.cv_border);
                frame.getLayoutParams().width = size * 2;
                frame.getLayoutParams().height = size;
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_day, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_date, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv_event, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
                tv_day.setText(day);
                tv_date.setText(date);
                if (mediumEventWidget.getFontPosition() == 0) {
                    tv_day.setTypeface(Typeface.DEFAULT);
                    tv_date.setTypeface(Typeface.DEFAULT);
                    tv_event.setTypeface(Typeface.DEFAULT);
                    setFont(month_view, Typeface.DEFAULT);
                } else {
                    tv_day.setTypeface(ResourcesCompat.getFont(activity, fonts[mediumEventWidget.getFontPosition()]));
                    tv_date.setTypeface(ResourcesCompat.getFont(activity, fonts[mediumEventWidget.getFontPosition()]));
                    tv_event.setTypeface(ResourcesCompat.getFont(activity, fonts[mediumEventWidget.getFontPosition()]));
                    setFont(month_view,
                            ResourcesCompat.getFont(activity, fonts[mediumEventWidget.getFontPosition()]));
                }

                tv_day.setTextColor(mediumEventWidget.getTintColor());
                tv_date.setTextColor(mediumEventWidget.getTintColor());
                tv_event.setTextColor(mediumEventWidget.getTintColor());
                setTextColor(month_view, mediumEventWidget.getTintColor());
                tv_title.setText(colors.get(position).getName());
                // Border and background are first set from the widget; rows other than 0 then
                // overwrite the border with their candidate color, while row 0 keeps the current
                // one.
                cv_border.setCardBackgroundColor(mediumEventWidget.getBorderColor());
                cv_background.setCardBackgroundColor(mediumEventWidget.getBackGroundColor());
                if (position == 0) {
                    cv_border.setCardBackgroundColor(mediumEventWidget.getBorderColor());
                    tv_title.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(v -> {
                        ColorPickerDialogBuilder.with(activity)
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                .setPositiveButton("OK", new ColorPickerClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                        // As on the other color pages, only the OK button writes
                                        // the picked color.
                                        mediumEventWidget.setBorderColor(selectedColor);
                                        update();
                                    }
                                })
                                .density(12)
                                .build()
                                .show();
                    });
                } else {
                    cv_border.setCardBackgroundColor(colors.get(position).getColor());
                    tv_title.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(v -> {
                        mediumEventWidget.setBorderColor(colors.get(position).getColor());
                        update();
                    });
                }
                tv_to_day.setTextColor(mediumEventWidget.getBackGroundColor());
                tv_to_day.getBackground().setColorFilter(mediumEventWidget.getTintColor(), PorterDuff.Mode.SRC_IN);
                // Row 0 is always highlighted, and so is any row whose color equals the current
                // border color.
                if (position == 0 || mediumEventWidget.getBorderColor() == colors.get(position).getColor())
                    frame.setBackgroundResource(R.drawable.bg_select);
                else frame.setBackgroundResource(0);
            }

            @Override
            public int getItemCount() {
                return colors.size();
            }
        });
        return view;
    }

    /**
     * Layout for the fragment's root view; it has to contain the tab_menu_widget, pager_widget,
     * tv_title, bt_done and bt_delete ids that onViewCreated and setUp look up.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_small_widget;
    }

    /**
     * Keeps the widget in the field and a JSON snapshot under "widget" in the arguments, so
     * onViewCreated can rebuild it when the field is empty. It needs the bundle from newInstance
     * because getArguments() is dereferenced, and it returns this for chaining. Edits made
     * afterwards live only in the field until save.
     */
    public MediumWidgetEventFragment setMediumEventWidget(MediumEventWidget mediumEventWidget) {
        this.mediumEventWidget = mediumEventWidget;
        getArguments().putString("widget", new Gson().toJson(mediumEventWidget));
        return this;
    }
}
