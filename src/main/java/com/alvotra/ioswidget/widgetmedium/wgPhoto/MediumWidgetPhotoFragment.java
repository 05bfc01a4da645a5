/*
 * Builds the editing screen for a medium photo widget: a tab pager of five option lists (photo,
 * date format, font, text color, border color) and a final preview dialog that saves the result.
 * Every list and the dialog read from and write to the one shared mediumPhotoWidget, and any
 * choice in a list calls update() so all created lists rebind with the new state. The widget must
 * be set through setMediumPhotoWidget before the view is created, or onViewCreated falls back to a
 * new default. Saving replaces the stored entry under the same id and returns to the main screen.
 */
package com.alvotra.ioswidget.widgetmedium.wgPhoto;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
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
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.github.kayvannj.permission_utils.Func;
import com.github.kayvannj.permission_utils.PermissionUtil;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.alvotra.ioswidget.App;
import com.alvotra.ioswidget.R;
import com.alvotra.ioswidget.ads.Callback;
import com.alvotra.ioswidget.ads.MyAds;
import com.alvotra.ioswidget.customsView.FullBottomSheetDialog;
import com.alvotra.ioswidget.fragments.BaseFragment;
import com.alvotra.ioswidget.fragments.ChoosePhotoFragment;
import com.alvotra.ioswidget.helpers.AppWidgets;
import com.alvotra.ioswidget.models.Color;
import com.alvotra.ioswidget.utils.Utils;
import com.alvotra.ioswidget.wgsize.IosWidgetMedium;
import com.alvotra.ioswidget.widgetsmall.wgPhoto.PhotoFormat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Fragment whose state is the single mediumPhotoWidget object; each preview row is a
 * fragment_medium_widget_photo_item drawn from that object, with one property swapped for the
 * option the row offers.
 */
public class MediumWidgetPhotoFragment extends BaseFragment {
    /**
     * Preview height in pixels, and half the preview width: the screen width minus the value
     * Utils.dpToPixel gives for 60, halved. For a 1080 px wide screen where that value is 180,
     * size is (1080 - 180) / 2 = 450, so each preview frame is 900 x 450.
     */
    final int size = (int) ((App.get().getResources().getDisplayMetrics().widthPixels - Utils.dpToPixel(60, App.get())) / 2f);
    /**
     * Date-format options shown on the Format tab, refilled in onViewCreated so a recreated view
     * does not collect duplicates.
     */
    private final ArrayList<PhotoFormat> photoFormats = new ArrayList<>();
    /**
     * The widget being edited; package-private and shared by every adapter, the save dialog and
     * the photo picker callback.
     */
    MediumPhotoWidget mediumPhotoWidget;
    /**
     * Adapters are created only when the pager builds their page, so each stays null until its tab
     * has been instantiated; update() checks for that.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> selectPhotoAdapter;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> formatAdapter;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> fontAdapter;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> tintColorAdapter;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> borderColorAdapter;

    /**
     * The arguments bundle starts empty; setMediumPhotoWidget keeps the widget to edit in a field
     * and in the arguments.
     */
    public static MediumWidgetPhotoFragment newInstance() {
        Bundle args = new Bundle();
        MediumWidgetPhotoFragment fragment = new MediumWidgetPhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Holds the pending storage-permission request so onRequestPermissionsResult can hand the
     * result back to it.
     */
    public PermissionUtil.PermissionRequestObject mRequestObject;


    /**
     * Keeps the widget both in the field and as JSON in the arguments, so a recreated fragment
     * (whose field starts null) can rebuild it in onViewCreated. Returns this for chaining after
     * newInstance(); getArguments() must be non-null, which newInstance() ensures.
     */
    public MediumWidgetPhotoFragment setMediumPhotoWidget(MediumPhotoWidget mediumPhotoWidget) {
        this.mediumPhotoWidget = mediumPhotoWidget;
        getArguments().putString("widget", new Gson().toJson(mediumPhotoWidget));
        return this;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restore from the JSON saved by setMediumPhotoWidget when the field was lost; if no JSON
        // was stored, Gson returns null for a null string and the next check creates a default.
        if (mediumPhotoWidget == null) mediumPhotoWidget = new Gson().fromJson(getArguments().getString("widget"), MediumPhotoWidget.class);
        // A null widget here means a new widget, so it gets defaults and no delete button; an
        // existing one gets a delete button.
        if (mediumPhotoWidget == null) {
            mediumPhotoWidget = MediumPhotoWidget.newDefault();
        } else {
            view.findViewById(R.id.bt_delete).setVisibility(View.VISIBLE);
            // The deletion runs inside the callback passed to MyAds.showInterFull, so nothing is
            // removed unless that callback is invoked.
            view.findViewById(R.id.bt_delete).setOnClickListener(v -> MyAds.showInterFull(activity, new Callback() {
                @Override
                public void callBack(Object o, int p) {
                    // Removes the stored entry by id, then asks the activity to refresh that id
                    // before leaving for the main screen.
                    AppWidgets.get().deleteMediumWidget(mediumPhotoWidget.getId());
                    activity.updateMedium(mediumPhotoWidget.getId());
                    activity.goMain();
                }
            }));
        }
        // Cleared first because onViewCreated can run again for the same fragment instance, which
        // would otherwise append the four formats twice.
        photoFormats.clear();
        // The pattern is a single space with no letters, so SimpleDateFormat prints just a space
        // and the plain Photo style shows no date text.
        photoFormats.add(new PhotoFormat(" ", "Photo"));
        photoFormats.add(new PhotoFormat("MMMM dd", "Photo Date"));
        photoFormats.add(new PhotoFormat("EEEE", "Photo Day"));
        photoFormats.add(new PhotoFormat("EEEE, MMMM dd", "Photo Day & Date"));

        // Builds the tabs after the widget and formats are ready, since every page binds from
        // both.
        setup();
        // Done does not save directly; it opens the preview dialog, whose Save button does the
        // storing.
        view.findViewById(R.id.bt_done).setOnClickListener(v -> showDialogResult());
        ((TextView) view.findViewById(R.id.tv_title)).setText(mediumPhotoWidget.getName());
    }

    /**
     * Shows the final preview in a bottom sheet with a name field; Cancel only dismisses, while
     * Save writes the name and measured text size into the widget and replaces the stored entry.
     */
    private void showDialogResult() {
        // Same formula as the size field, recomputed here; see that field for a worked example.
        int size1 = (int) ((App.get().getResources().getDisplayMetrics().widthPixels - Utils.dpToPixel(60, App.get())) / 2f);
        Dialog dialog = new FullBottomSheetDialog(activity);
        dialog.setContentView(R.layout.dialog_small_result);

        FrameLayout frame_small = dialog.findViewById(R.id.frame_small);
        // The preview item is inflated with no parent and added to frame_small by hand, so its
        // layout params come from that frame.
        View content = LayoutInflater.from(activity).inflate(R.layout.fragment_medium_widget_photo_item, null);
        frame_small.addView(content);

        dialog.findViewById(R.id.bt_cancel).setOnClickListener(v -> dialog.dismiss());

        EditText edtName = dialog.findViewById(R.id.edt_name);
        // tvClock and img_photo are looked up on the dialog rather than on content; findViewById
        // searches the whole dialog tree, which includes the added item.
        TextView tvClock = dialog.findViewById(R.id.tv_clock);
        ImageView img_photo = dialog.findViewById(R.id.img_photo);
        TextView tvTitle = content.findViewById(R.id.tv_title);
        FrameLayout frameAll = content.findViewById(R.id.frame);
        CardView cvBackground = content.findViewById(R.id.cv_background);
        CardView cvBorder = content.findViewById(R.id.cv_border);

        // Auto-size lets the date text scale in 1 dp steps between 1 and 10000 dp to fill tvClock,
        // so the preview picks the largest size that fits; the Save handler later reads that size
        // back.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvClock, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
        // Two squares wide by one square tall, giving the medium widget's 2:1 shape.
        frameAll.getLayoutParams().width = size1 * 2;
        frameAll.getLayoutParams().height = size1;

        // Formats the current time with the chosen pattern, so the preview shows today's date or
        // weekday as the widget would.
        tvClock.setText(new SimpleDateFormat(mediumPhotoWidget.getPhotoFormat().timeFormat, Locale.getDefault()).format(new Date()));
        // The title line is only a row label in the option lists and is hidden in the final
        // preview.
        tvTitle.setVisibility(View.GONE);
        edtName.setText(mediumPhotoWidget.getName());
        // Font index 0 means the system default typeface; any other index is a font resource id
        // taken from Utils.getFonts() at that index.
        if (mediumPhotoWidget.getFontPosition() == 0) {
            tvClock.setTypeface(Typeface.DEFAULT);
        } else {
            tvClock.setTypeface(ResourcesCompat.getFont(activity, Utils.getFonts()[mediumPhotoWidget.getFontPosition()]));
        }

        tvClock.setTextColor(mediumPhotoWidget.getTintColor());
        cvBackground.setCardBackgroundColor(mediumPhotoWidget.getBackGroundColor());
        cvBorder.setCardBackgroundColor(mediumPhotoWidget.getBorderColor());
        // Clears any background on the frame, since the selection drawable used in the lists does
        // not apply here.
        frameAll.setBackgroundResource(0);
        // With a chosen photo it is cropped to fill the card; without one the ic_photo placeholder
        // is centered at its own size.
        if (mediumPhotoWidget.getPhotoUri() != null) {
            img_photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(activity).load(mediumPhotoWidget.getPhotoUri()).into(img_photo);
        } else {
            img_photo.setScaleType(ImageView.ScaleType.CENTER);
            Glide.with(activity).load(R.drawable.ic_photo).into(img_photo);
        }
        dialog.findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The save work runs inside the MyAds.showInterFull callback, so it happens only
                // when that callback fires.
                MyAds.showInterFull(activity, new Callback() {
                    @Override
                    public void callBack(Object result, int position) {
                        // Concatenating with an empty string keeps the stored name a String even
                        // if the field is empty.
                        mediumPhotoWidget.setName("" + edtName.getText().toString());
                        // Converts the auto-sized text size from pixels to sp by dividing by
                        // scaledDensity; a 42 px size at a scaled density of 3 stores 14. This
                        // reads the size only after the dialog has been shown and laid out, so the
                        // auto-size result is in place.
                        float sp = tvClock.getTextSize() / getResources().getDisplayMetrics().scaledDensity;

                        mediumPhotoWidget.setTextSize(sp);
                        // The entry with this id is removed, the widget is updated for that id,
                        // and the edited object is then added back, so the store keeps one entry
                        // per id.
                        AppWidgets.get().deleteMediumWidget(mediumPhotoWidget.getId());
                        IosWidgetMedium.updateWidget(activity, mediumPhotoWidget.getId());
                        AppWidgets.get().addMediumPhotoWidget(mediumPhotoWidget);
                        activity.updateMedium(mediumPhotoWidget.getId());

                        // Dismissed before goMain so the dialog does not outlive the screen
                        // change.
                        dialog.dismiss();
                        activity.goMain();
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Rebinds every option list that exists, so each row redraws from the current widget state and
     * the selection highlight moves. Called after every change to mediumPhotoWidget.
     */
    final void update() {
        if (selectPhotoAdapter != null) {
            selectPhotoAdapter.notifyDataSetChanged();
        }
        if (formatAdapter != null) {
            formatAdapter.notifyDataSetChanged();
        }
        if (borderColorAdapter != null) {
            borderColorAdapter.notifyDataSetChanged();
        }
        if (tintColorAdapter != null) {
            tintColorAdapter.notifyDataSetChanged();
        }
        if (fontAdapter != null) {
            fontAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Wires the five-tab pager; each tab's page is built by the matching get...Pager method when
     * the pager first asks for that position.
     */
    private void setup() {
        TabLayout tabLayout = view.findViewById(R.id.tab_menu_widget);
        ViewPager viewPager = view.findViewById(R.id.pager_widget);
        // Order matters: instantiateItem maps positions 0 to 4 to these titles by index, and any
        // position past 3 builds the border page.
        final String[] titles = {"Selected Photo", "Format", "Font", "Text Color", "Border Color"};
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key object, so identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            // Each call inflates a new page and replaces the matching adapter field, so update()
            // always notifies the adapter of the most recent page built for that tab.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View v;
                if (position == 0) {
                    v = getSelectPager();
                } else if (position == 1) {
                    v = getFormatPager();
                } else if (position == 2) {
                    v = getFontPager();
                } else if (position == 3) {
                    v = getTintColorPager();
                } else {
                    v = getBorderColorPager();
                }
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The key object is the page view, so it can be removed from the container
                // directly.
                container.removeView((View) object);
            }
        });
        // Links the tabs to the pager so tab labels come from getPageTitle and taps switch pages.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Single-row page that previews the widget with its current settings and opens photo selection
     * when tapped.
     */
    private View getSelectPager() {
        View v = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView rcv = v.findViewById(R.id.rcv);
        rcv.setLayoutManager(new LinearLayoutManager(activity));
        // Fetched once per page so binds index the same array each time; index 0 is never used as
        // a resource.
        int[] fonts = Utils.getFonts();
        selectPhotoAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View content = LayoutInflater.from(activity).inflate(R.layout.fragment_medium_widget_photo_item, parent, false);
                return new RecyclerView.ViewHolder(content) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView tvClock = holder.itemView.findViewById(R.id.tv_clock);
                ImageView img_photo = holder.itemView.findViewById(R.id.img_photo);
                TextView tvTitle = holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frameAll = holder.itemView.findViewById(R.id.frame);
                CardView cvBorder = holder.itemView.findViewById(R.id.cv_border);

                // Each row is sized the same way as the final preview so choices look as they will
                // on the widget.
                frameAll.getLayoutParams().width = size * 2;
                frameAll.getLayoutParams().height = size;

                tvClock.setText(new SimpleDateFormat(mediumPhotoWidget.getPhotoFormat().timeFormat, Locale.getDefault()).format(new Date()));
                tvClock.setTextColor(mediumPhotoWidget.getTintColor());

                cvBorder.setCardBackgroundColor(mediumPhotoWidget.getBorderColor());

                // The title on this page is a prompt, not an option name.
                tvTitle.setText("Choose Photo");
                if (mediumPhotoWidget.getFontPosition() == 0) {
                    tvClock.setTypeface(Typeface.DEFAULT);
                } else {
                    tvClock.setTypeface(ResourcesCompat.getFont(activity, fonts[mediumPhotoWidget.getFontPosition()]));
                }

                if (mediumPhotoWidget.getPhotoUri() != null) {
                    img_photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(activity).load(mediumPhotoWidget.getPhotoUri()).into(img_photo);
                } else {
                    img_photo.setScaleType(ImageView.ScaleType.CENTER);
                    Glide.with(activity).load(R.drawable.ic_photo).into(img_photo);
                }

                // Tapping asks for both storage permissions with request code 12; only when all
                // are granted does the photo chooser open, and its result sets the photo URI and
                // refreshes every list.
                holder.itemView.setOnClickListener(v -> {
                    // Stored in the field because the grant result reaches this fragment through
                    // onRequestPermissionsResult, which forwards it to this object.
                    mRequestObject = PermissionUtil.with(MediumWidgetPhotoFragment.this)
                            .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .onAllGranted(new Func() {
                                @Override
                                protected void call() {
                                    BaseFragment.add(activity, ChoosePhotoFragment.newInstance().set(uri -> {
                                        mediumPhotoWidget.setPhotoUri(uri);
                                        update();
                                    }));
                                }
                            })
                            .ask(12);
                });

                // No selection highlight on this page since it has only one row.
                frameAll.setBackgroundResource(0);
            }

            @Override
            public int getItemCount() {
                // Exactly one row: the current widget preview acting as a button.
                return 1;
            }
        };
        rcv.setAdapter(selectPhotoAdapter);

        return v;
    }

    /**
     * Page listing photoFormats; each row renders the current date with its own pattern and
     * highlights the one matching the widget.
     */
    private View getFormatPager() {
        View v = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView rcv = v.findViewById(R.id.rcv);
        rcv.setLayoutManager(new LinearLayoutManager(activity));
        int[] fonts = Utils.getFonts();
        formatAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View content = LayoutInflater.from(activity).inflate(R.layout.fragment_medium_widget_photo_item, parent, false);
                return new RecyclerView.ViewHolder(content) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Each row shows its own format, while font, colors and photo come from the
                // widget, so only the date text differs between rows.
                PhotoFormat photoFormat = photoFormats.get(position);
                TextView tvClock = holder.itemView.findViewById(R.id.tv_clock);
                ImageView img_photo = holder.itemView.findViewById(R.id.img_photo);
                TextView tvTitle = holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frameAll = holder.itemView.findViewById(R.id.frame);
                CardView cvBorder = holder.itemView.findViewById(R.id.cv_border);

                frameAll.getLayoutParams().width = size * 2;
                frameAll.getLayoutParams().height = size;

                tvClock.setText(new SimpleDateFormat(photoFormat.timeFormat, Locale.getDefault()).format(new Date()));
                tvClock.setTextColor(mediumPhotoWidget.getTintColor());

                cvBorder.setCardBackgroundColor(mediumPhotoWidget.getBorderColor());

                if (mediumPhotoWidget.getFontPosition() == 0) {
                    tvClock.setTypeface(Typeface.DEFAULT);
                } else {
                    tvClock.setTypeface(ResourcesCompat.getFont(activity, fonts[mediumPhotoWidget.getFontPosition()]));
                }

                // Selection compares patterns by string, not object identity, so a format restored
                // from JSON still matches the list entry with the same pattern.
                if (mediumPhotoWidget.getPhotoFormat().timeFormat.equals(photoFormat.timeFormat)) {
                    frameAll.setBackgroundResource(R.drawable.bg_select);
                } else {
                    frameAll.setBackgroundResource(0);
                }

                if (mediumPhotoWidget.getPhotoUri() != null) {
                    img_photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(activity).load(mediumPhotoWidget.getPhotoUri()).into(img_photo);
                } else {
                    img_photo.setScaleType(ImageView.ScaleType.CENTER);
                    Glide.with(activity).load(R.drawable.ic_photo).into(img_photo);
                }

                tvTitle.setText(photoFormat.name);

                // Stores the tapped format object in the widget and rebinds all lists so other
                // tabs preview the new date text.
                holder.itemView.setOnClickListener(v -> {
                    mediumPhotoWidget.setPhotoFormat(photoFormat);
                    update();
                });
            }

            @Override
            public int getItemCount() {
                // Four rows, matching the formats added in onViewCreated.
                return photoFormats.size();
            }
        };
        rcv.setAdapter(formatAdapter);
        return v;
    }

    /**
     * Page with one row per font, each rendering the widget's current date text in that font; the
     * row index itself is what is stored as the widget's font position.
     */
    private View getFontPager() {
        View v = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView rcv = v.findViewById(R.id.rcv);
        rcv.setLayoutManager(new LinearLayoutManager(activity));
        int[] fonts = Utils.getFonts();
        // Read alongside fonts and indexed by the same position, so both arrays must have the same
        // order and at least as many names as fonts.
        String[] fontNames = Utils.getFontNames();
        fontAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View content = LayoutInflater.from(activity).inflate(R.layout.fragment_medium_widget_photo_item, parent, false);
                return new RecyclerView.ViewHolder(content) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView tvClock = holder.itemView.findViewById(R.id.tv_clock);
                ImageView img_photo = holder.itemView.findViewById(R.id.img_photo);
                TextView tvTitle = holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frameAll = holder.itemView.findViewById(R.id.frame);
                CardView cvBackground = holder.itemView.findViewById(R.id.cv_background);
                CardView cvBorder = holder.itemView.findViewById(R.id.cv_border);

                frameAll.getLayoutParams().width = size * 2;
                frameAll.getLayoutParams().height = size;

                tvClock.setText(new SimpleDateFormat(mediumPhotoWidget.getPhotoFormat().timeFormat, Locale.getDefault()).format(new Date()));
                tvClock.setTextColor(mediumPhotoWidget.getTintColor());

                cvBorder.setCardBackgroundColor(mediumPhotoWidget.getBorderColor());

                // The row whose index equals the stored font position gets the selection
                // background.
                if (position == mediumPhotoWidget.getFontPosition()) {
                    frameAll.setBackgroundResource(R.drawable.bg_select);
                } else {
                    frameAll.setBackgroundResource(0);
                }


                if (mediumPhotoWidget.getPhotoUri() != null) {
                    img_photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(activity).load(mediumPhotoWidget.getPhotoUri()).into(img_photo);
                } else {
                    img_photo.setScaleType(ImageView.ScaleType.CENTER);
                    Glide.with(activity).load(R.drawable.ic_photo).into(img_photo);
                }

                // Row 0 renders with the default typeface, matching how every other preview treats
                // font position 0.
                if (position == 0) {
                    tvClock.setTypeface(Typeface.DEFAULT);
                } else {
                    tvClock.setTypeface(ResourcesCompat.getFont(activity, fonts[position]));
                }

                tvTitle.setText(fontNames[position]);

                cvBackground.setCardBackgroundColor(mediumPhotoWidget.getBackGroundColor());
                cvBorder.setCardBackgroundColor(mediumPhotoWidget.getBorderColor());
                tvClock.setTextColor(mediumPhotoWidget.getTintColor());

                // Saves the row index, not the resource id; other pages and the save dialog look
                // the id up again in Utils.getFonts().
                holder.itemView.setOnClickListener(v -> {
                    mediumPhotoWidget.setFontPosition(position);
                    update();
                });
            }

            @Override
            public int getItemCount() {
                // Row count follows the fonts array, so fontNames must not be shorter.
                return fonts.length;
            }
        };
        rcv.setAdapter(fontAdapter);
        return v;
    }

    /**
     * Page with one row per color from Utils.getColors(); row 0 opens a color picker, and each
     * other row previews and applies its preset color to the date text.
     */
    private View getTintColorPager() {
        View v = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView rcv = v.findViewById(R.id.rcv);
        rcv.setLayoutManager(new LinearLayoutManager(activity));
        int[] fonts = Utils.getFonts();
        // Entry 0 only supplies a name; its color value is not applied to the text here.
        ArrayList<Color> colors = Utils.getColors();
        tintColorAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View content = LayoutInflater.from(activity).inflate(R.layout.fragment_medium_widget_photo_item, parent, false);
                return new RecyclerView.ViewHolder(content) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView tvClock = holder.itemView.findViewById(R.id.tv_clock);
                ImageView img_photo = holder.itemView.findViewById(R.id.img_photo);
                TextView tvTitle = holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frameAll = holder.itemView.findViewById(R.id.frame);
                CardView cvBorder = holder.itemView.findViewById(R.id.cv_border);

                frameAll.getLayoutParams().width = size * 2;
                frameAll.getLayoutParams().height = size;

                tvClock.setText(new SimpleDateFormat(mediumPhotoWidget.getPhotoFormat().timeFormat, Locale.getDefault()).format(new Date()));
                tvClock.setTextColor(mediumPhotoWidget.getTintColor());

                cvBorder.setCardBackgroundColor(mediumPhotoWidget.getBorderColor());

                if (mediumPhotoWidget.getPhotoUri() != null) {
                    img_photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(activity).load(mediumPhotoWidget.getPhotoUri()).into(img_photo);
                } else {
                    img_photo.setScaleType(ImageView.ScaleType.CENTER);
                    Glide.with(activity).load(R.drawable.ic_photo).into(img_photo);
                }

                if (mediumPhotoWidget.getFontPosition() == 0) {
                    tvClock.setTypeface(Typeface.DEFAULT);
                } else {
                    tvClock.setTypeface(ResourcesCompat.getFont(activity, fonts[mediumPhotoWidget.getFontPosition()]));
                }

                cvBorder.setCardBackgroundColor(mediumPhotoWidget.getBorderColor());

                tvTitle.setText(colors.get(position).getName());


                // The first entry opens a free color picker instead of a preset color
                if (position == 0) {
                    // Row 0 shows the widget's current text color, since any color may have been
                    // picked for it.
                    tvClock.setTextColor(mediumPhotoWidget.getTintColor());
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens a flower-style color wheel; pressing OK stores the picked
                            // color as the text color and rebinds the lists.
                            ColorPickerDialogBuilder
                                    .with(activity)
                                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                    .setPositiveButton("OK", new ColorPickerClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                            mediumPhotoWidget.setTintColor(selectedColor);
                                            update();
                                        }
                                    })
                                    .density(12)
                                    .build()
                                    .show();
                        }
                    });
                } else {
                    // Preset rows preview the text in their own color while the rest of the card
                    // stays as the widget has it.
                    tvClock.setTextColor(colors.get(position).getColor());
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorBlack));

                    holder.itemView.setOnClickListener(v -> {
                        mediumPhotoWidget.setTintColor(colors.get(position).getColor());
                        update();
                    });
                }

                // Row 0 gets the highlight on every bind; a preset row gets it only when its color
                // value equals the widget's text color exactly, so a picked color highlights no
                // preset unless the values match.
                if (position == 0 || colors.get(position).getColor() == mediumPhotoWidget.getTintColor()) {
                    frameAll.setBackgroundResource(R.drawable.bg_select);
                } else {
                    frameAll.setBackgroundResource(0);
                }
            }

            @Override
            public int getItemCount() {
                // One row per entry in the list returned by Utils.getColors().
                return colors.size();
            }
        };
        rcv.setAdapter(tintColorAdapter);
        return v;
    }

    /**
     * Page with one row per border color from Utils.getWithTransparent(); it works like the text
     * color page, but the chosen value goes to the border card.
     */
    private View getBorderColorPager() {
        View v = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView rcv = v.findViewById(R.id.rcv);
        rcv.setLayoutManager(new LinearLayoutManager(activity));
        int[] fonts = Utils.getFonts();

        // Entry 0 again only supplies a name; selecting it opens the picker instead of applying a
        // color.
        ArrayList<Color> colors = Utils.getWithTransparent();
        borderColorAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View content = LayoutInflater.from(activity).inflate(R.layout.fragment_medium_widget_photo_item, parent, false);
                return new RecyclerView.ViewHolder(content) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView tvClock = holder.itemView.findViewById(R.id.tv_clock);
                ImageView img_photo = holder.itemView.findViewById(R.id.img_photo);
                TextView tvTitle = holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frameAll = holder.itemView.findViewById(R.id.frame);
                CardView cvBorder = holder.itemView.findViewById(R.id.cv_border);

                frameAll.getLayoutParams().width = size * 2;
                frameAll.getLayoutParams().height = size;

                // Date text, font, photo and text color come from the widget so that only the
                // border changes between rows.
                tvClock.setText(new SimpleDateFormat(mediumPhotoWidget.getPhotoFormat().timeFormat, Locale.getDefault()).format(new Date()));
                if (mediumPhotoWidget.getFontPosition() == 0) {
                    tvClock.setTypeface(Typeface.DEFAULT);
                } else {
                    tvClock.setTypeface(ResourcesCompat.getFont(activity, fonts[mediumPhotoWidget.getFontPosition()]));
                }

                if (mediumPhotoWidget.getPhotoUri() != null) {
                    img_photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(activity).load(mediumPhotoWidget.getPhotoUri()).into(img_photo);
                } else {
                    img_photo.setScaleType(ImageView.ScaleType.CENTER);
                    Glide.with(activity).load(R.drawable.ic_photo).into(img_photo);
                }

                tvClock.setTextColor(mediumPhotoWidget.getTintColor());
                tvTitle.setText(colors.get(position).getName());

                if (position == mediumPhotoWidget.getFontPosition()) {
                    frameAll.setBackgroundResource(R.drawable.bg_select);
                } else {
                    frameAll.setBackgroundResource(0);
                }

                // Row 0 shows the widget's current border color and opens the color wheel; OK
                // stores the picked color as the border and rebinds the lists.
                if (position == 0) {
                    cvBorder.setCardBackgroundColor(mediumPhotoWidget.getBorderColor());
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ColorPickerDialogBuilder
                                    .with(activity)
                                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                    .setPositiveButton("OK", new ColorPickerClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                            mediumPhotoWidget.setBorderColor(selectedColor);
                                            update();
                                        }
                                    })
                                    .density(12)
                                    .build()
                                    .show();
                        }
                    });
                } else {

                    // Preset rows preview their own color as the border card background.
                    cvBorder.setCardBackgroundColor(colors.get(position).getColor());
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorBlack));

                    // The color is read from the list when tapped, using the position captured at
                    // bind time.
                    holder.itemView.setOnClickListener(v -> {
                        mediumPhotoWidget.setBorderColor(colors.get(position).getColor());
                        update();
                    });
                }

                // This last check sets the final background: row 0 always, and a preset row only
                // when its color equals the widget's border color.
                if (position == 0 || colors.get(position).getColor() == mediumPhotoWidget.getBorderColor()) {
                    frameAll.setBackgroundResource(R.drawable.bg_select);
                } else {
                    frameAll.setBackgroundResource(0);
                }
            }

            @Override
            public int getItemCount() {
                // One row per entry returned by Utils.getWithTransparent().
                return colors.size();
            }
        };
        rcv.setAdapter(borderColorAdapter);
        return v;
    }

    /**
     * Passes permission results to the pending PermissionUtil request, which runs the onAllGranted
     * callback that opens the photo chooser.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Null until a photo row has been tapped, so results that arrive before any request here
        // are ignored.
        if (mRequestObject != null) {
            mRequestObject.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The returned layout must contain bt_delete, bt_done, tv_title, tab_menu_widget and
     * pager_widget, which onViewCreated and setup look up.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_small_widget;
    }
}
