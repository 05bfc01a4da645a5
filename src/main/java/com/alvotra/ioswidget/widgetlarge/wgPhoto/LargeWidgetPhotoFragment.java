/*
 * Provides the editing screen for a large photo widget: five tabs in a ViewPager each list preview
 * cards, and tapping a card changes one property of the single LargePhotoWidget held in a field.
 * The widget comes from the field set by setLargePhotoWidget, else from the JSON copy kept in the
 * fragment arguments, else from LargePhotoWidget.newDefault. Each card shows the widget's current
 * settings except the one its tab offers a choice for, so after every change update() asks each
 * adapter built so far to rebind. The Done button opens a bottom-sheet preview with a name field,
 * and saving there, inside the callback passed to MyAds.showInterFull, stores the widget through
 * AppWidgets and returns to the main screen. Photo selection first asks for storage permissions,
 * and the system's answer is forwarded to the pending PermissionUtil request kept in
 * mRequestObject.
 */
package com.alvotra.ioswidget.widgetlarge.wgPhoto;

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
import androidx.annotation.Nullable;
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
import com.alvotra.ioswidget.wgsize.IosWidgetLarge;
import com.alvotra.ioswidget.widgetsmall.wgPhoto.PhotoFormat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class LargeWidgetPhotoFragment extends BaseFragment {
    /**
     * The widget being edited, shared by every tab's adapter and by the result dialog. All edits
     * change this one object in place and are stored only when the dialog's save button runs.
     */
    LargePhotoWidget largePhotoWidget;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> selectPhotoAdapter;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> borderColorAdapter;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> fontAdapter;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> tintColorAdapter;
    /**
     * Date-format choices for the Format tab. They are refilled in onViewCreated and read by
     * position in the format adapter.
     */
    private final ArrayList<PhotoFormat> photoFormats = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> formatAdapter;
    /**
     * Half the screen width left after 60 dp; every preview frame is size * 2 square. For example,
     * a 1080 px wide screen at density 3 gives (1080 - 180) / 2 = 450, so each preview frame is
     * 900 px on a side. It is computed once per fragment instance from the application's display
     * metrics.
     */
    final int size = (int) ((App.get().getResources().getDisplayMetrics().widthPixels
            - Utils.dpToPixel(60, App.get())) / 2f);

    /**
     * The bundle starts empty. setLargePhotoWidget adds the widget to it, so a recreated fragment
     * gets the widget back; without one, onViewCreated starts from a default widget.
     */
    public static LargeWidgetPhotoFragment newInstance() {
        Bundle args = new Bundle();
        LargeWidgetPhotoFragment fragment = new LargeWidgetPhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Keeps the widget in the field for immediate use and also writes it to the arguments as JSON
     * under "widget", so onViewCreated can restore it after the fragment is recreated with an
     * empty field. getArguments() is non-null only when the fragment came from newInstance, so
     * this must be called on such an instance. Returns this for chaining.
     */
    public LargeWidgetPhotoFragment setLargePhotoWidget(LargePhotoWidget largePhotoWidget) {
        this.largePhotoWidget = largePhotoWidget;
        getArguments().putString("widget", new Gson().toJson(largePhotoWidget));
        return this;
    }

    @Override
    protected int getLayoutId() {
        // Layout id for this screen; the tab bar, pager, title, done and delete views looked up in
        // onViewCreated and setup must exist in it.
        return R.layout.fragment_small_widget;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The field wins when setLargePhotoWidget ran on this instance; otherwise the JSON saved
        // in the arguments is parsed. Gson returns null for a null string, which is what happens
        // when no widget was ever set.
        if (largePhotoWidget == null) largePhotoWidget = new Gson().fromJson(getArguments().getString("widget"), LargePhotoWidget.class);
        // A null widget here means a new widget is being created, so it starts from defaults and
        // the delete button keeps its layout state. Only an existing widget gets a delete action.
        if (largePhotoWidget == null) {
            largePhotoWidget = LargePhotoWidget.newDefault();
        } else {
            view.findViewById(R.id.bt_delete).setVisibility(View.VISIBLE);
            view.findViewById(R.id.bt_delete).setOnClickListener(v -> {
                // Deletion runs inside the ad callback, so nothing is removed until
                // MyAds.showInterFull invokes it. The widget's id is then dropped from storage,
                // the activity is told to refresh that id, and the user goes back to the main
                // screen.
                MyAds.showInterFull(activity, new Callback() {
                    @Override
                    public void callBack(Object object, int pos) {
                        AppWidgets.get().deleteLargeWidget(largePhotoWidget.getId());
                        activity.updateLarge(largePhotoWidget.getId());
                        activity.goMain();
                    }
                });

            });
        }
        // Cleared first because onViewCreated runs again whenever the view is recreated, and
        // appending without clearing would list each format twice.
        photoFormats.clear();
        // A pattern of a single space formats to just that space, so this choice shows the photo
        // with no visible date text.
        photoFormats.add(new PhotoFormat(" ", "Photo"));
        photoFormats.add(new PhotoFormat("MMMM dd",
                "Photo Date"));
        photoFormats.add(new PhotoFormat("EEEE", "Photo Day"));
        // This pattern yields the full weekday name, a comma, then the full month name and
        // two-digit day, formatted in the default locale by the adapters.
        photoFormats.add(new PhotoFormat("EEEE, MMMM dd",
                "Photo "
                        + "Day "
                        + "&"
                        + " Date"));
        // Builds the tab pager. Its pages read photoFormats and largePhotoWidget, and both are
        // ready by this point.
        setup();
        view.findViewById(R.id.bt_done).setOnClickListener(v -> {
            showDialogResult();
        });
        ((TextView) view.findViewById(R.id.tv_title)).setText(largePhotoWidget.getName());
    }

    /**
     * Shows a bottom sheet with one full-size preview of the widget and a name field. Nothing is
     * stored unless save is tapped; cancel only dismisses.
     */
    private void showDialogResult() {
        int size = (int) ((App.get().getResources().getDisplayMetrics().widthPixels
                - Utils.dpToPixel(60, App.get())) / 2f);
        Dialog dialog = new FullBottomSheetDialog(activity);
        dialog.setContentView(R.layout.dialog_small_result);
        FrameLayout frameSmall = dialog.findViewById(R.id.frame_small);
        // The preview reuses the list item layout and is added to frame_small before the lookups
        // below, so the dialog's findViewById calls can also reach views inside it.
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_medium_widget_photo_item,
                null);
        frameSmall.addView(view);
        dialog.findViewById(R.id.bt_cancel).setOnClickListener(v -> {
            dialog.dismiss();
        });
        final EditText edtName = dialog.findViewById(R.id.edt_name);
        final TextView tvClock = dialog.findViewById(R.id.tv_clock);
        final ImageView imgPhoto = dialog.findViewById(R.id.img_photo);
        final TextView tvTitle = view.findViewById(R.id.tv_title);
        final FrameLayout frame = view.findViewById(R.id.frame);
        final CardView cvBgr = view.findViewById(R.id.cv_background);
        final CardView cvBorder = view.findViewById(R.id.cv_border);
        // Auto-sizing lets the date text grow or shrink between 1 and 10000 dip in 1 dip steps to
        // fit its box. The size it settles on is what save later reads back and stores.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvClock, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
        // The dialog preview uses the same 2 * size square as the list cards, so the auto-sized
        // text is measured at the same box size.
        frame.getLayoutParams().width = size * 2;
        frame.getLayoutParams().height = size * 2;
        // Formats the current moment with the widget's stored pattern in the default locale.
        tvClock.setText(new SimpleDateFormat(largePhotoWidget.getPhotoFormat().timeFormat,
                Locale.getDefault()).format(new Date()));
        // The item layout's caption label only serves the list rows and is hidden in this preview.
        tvTitle.setVisibility(View.GONE);
        edtName.setText(largePhotoWidget.getName());
        // Font position 0 means the system default typeface. Any other position indexes
        // Utils.getFonts(), so it must be below that array's length.
        if (largePhotoWidget.getFontPosition() == 0) {
            tvClock.setTypeface(Typeface.DEFAULT);
        } else {
            tvClock.setTypeface(ResourcesCompat.getFont(activity, Utils.getFonts()[largePhotoWidget.getFontPosition()]));
        }
        tvClock.setTextColor(largePhotoWidget.getTintColor());
        cvBgr.setCardBackgroundColor(largePhotoWidget.getBackGroundColor());
        cvBorder.setCardBackgroundColor(largePhotoWidget.getBorderColor());
        // Clears any selection highlight, because the result preview is never shown as selected.
        frame.setBackgroundResource(0);
        // A stored photo fills the square with center-crop. Without one, the placeholder icon is
        // centered without scaling.
        if (largePhotoWidget.getPhotoUri() != null) {
            imgPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(activity).load(largePhotoWidget.getPhotoUri()).into(imgPhoto);
        } else {
            imgPhoto.setScaleType(ImageView.ScaleType.CENTER);
            Glide.with(activity).load(R.drawable.ic_photo).into(imgPhoto);
        }

        dialog.findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving happens only once the ad callback fires.
                MyAds.showInterFull(activity, new Callback() {
                    @Override
                    public void callBack(Object object, int pos) {
                        largePhotoWidget.setName("" + edtName.getText().toString());
                        // Converts the auto-sized text from pixels to sp. For example, 42 px at
                        // scaledDensity 3.0 is stored as 14.
                        float textSize = tvClock.getTextSize() / getResources().getDisplayMetrics().scaledDensity;
                        largePhotoWidget.setTextSize(textSize);
                        // The stored entry for this id is removed and the home-screen widget for
                        // the id refreshed before the edited object is added back. The activity is
                        // then told to refresh the same id, the dialog closes, and the user is
                        // sent to the main screen.
                        AppWidgets.get().deleteLargeWidget(largePhotoWidget.getId());
                        IosWidgetLarge.updateWidget(activity,
                                largePhotoWidget.getId());
                        AppWidgets.get().addLargePhotoWidget(largePhotoWidget);
                        activity.updateLarge(largePhotoWidget.getId());
                        dialog.dismiss();
                        activity.goMain();
                    }
                });

            }
        });
        dialog.show();
    }

    /**
     * Re-binds every tab that has been built. Adapters stay null until the ViewPager first creates
     * their page, hence the null checks. Since every card draws from largePhotoWidget, one edit on
     * any tab shows up on all built tabs.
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
     * Wires five lazily built pages to the tab bar. view is the fragment's root, so this must run
     * after the view exists, as it does from onViewCreated.
     */
    private void setup() {
        final TabLayout tab_menu_widget = view.findViewById(R.id.tab_menu_widget);
        final ViewPager pager_widget = view.findViewById(R.id.pager_widget);
        // These titles set both the page count and the tab labels. Their order must match the
        // position branches in instantiateItem.
        String[] tabTitles = {"Selected Photo", "Format", "Font", "Text Color",
                "Border Color"};
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View inflate = null;
                // Each position builds a fresh page with a fresh adapter that replaces the one in
                // the matching field, so update() reaches the adapter of the most recently built
                // page. Any position from 4 up falls through to the border color page.
                if (position == 0) {
                    inflate = getSelectPager();
                } else if (position == 1) {
                    inflate = getFormatPager();
                } else if (position == 2) {
                    inflate = getFontPager();
                } else if (position == 3) {
                    inflate = getTintColorPager();
                } else {
                    inflate = getBorderColorPager();
                }
                container.addView(inflate);
                return inflate;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // The page view is also the key returned by instantiateItem, so removing the key
                // object removes the page.
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view,
                                            @NonNull Object object) {
                // Identity comparison is enough because instantiateItem returns the page view
                // itself as its key.
                return view == object;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        };
        pager_widget.setAdapter(pagerAdapter);
        // Tab labels come from getPageTitle, so tabs and pages stay in the same order.
        tab_menu_widget.setupWithViewPager(pager_widget);
    }

    /**
     * The Select Photo page: a list of exactly one card previewing the widget with all its current
     * settings. Tapping the card starts the photo pick flow.
     */
    private View getSelectPager() {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.recyclerview,
                null);
        RecyclerView rcv = inflate.findViewById(R.id.rcv);
        rcv.setLayoutManager(new LinearLayoutManager(activity));
        // Font resources, indexed by the widget's font position whenever that position is not 0.
        final int[] fonts = Utils.getFonts();
        selectPhotoAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View inflate = LayoutInflater.from(activity).inflate(R.layout.fragment_medium_widget_photo_item,
                        parent, false);
                return new RecyclerView.ViewHolder(inflate) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                final TextView tvClock = holder.itemView.findViewById(R.id.tv_clock);
                final ImageView imgPhoto = holder.itemView.findViewById(R.id.img_photo);
                final TextView tvTitle = holder.itemView.findViewById(R.id.tv_title);
                final FrameLayout frame = holder.itemView.findViewById(R.id.frame);
                final CardView cvBorder = holder.itemView.findViewById(R.id.cv_border);
                frame.getLayoutParams().width = size * 2;
                frame.getLayoutParams().height = size * 2;
                tvClock.setText(new SimpleDateFormat(largePhotoWidget.getPhotoFormat().timeFormat,
                        Locale.getDefault()).format(new Date()));
                tvClock.setTextColor(largePhotoWidget.getTintColor());
                cvBorder.setCardBackgroundColor(largePhotoWidget.getBorderColor());
                tvTitle.setText("Choose Photo");
                if (largePhotoWidget.getFontPosition() == 0) {
                    tvClock.setTypeface(Typeface.DEFAULT);
                } else {
                    tvClock.setTypeface(ResourcesCompat.getFont(activity,
                            fonts[largePhotoWidget.getFontPosition()]));
                }
                if (largePhotoWidget.getPhotoUri() != null) {
                    imgPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(activity).load(largePhotoWidget.getPhotoUri()).into(imgPhoto);
                } else {
                    imgPhoto.setScaleType(ImageView.ScaleType.CENTER);
                    Glide.with(activity).load(R.drawable.ic_photo).into(imgPhoto);
                }
                // Tapping asks for read and write storage permission with request code 12. The
                // request object is kept in mRequestObject so onRequestPermissionsResult can pass
                // the system's answer back to it. Only when all permissions are granted is
                // ChoosePhotoFragment added; its callback stores the chosen uri and refreshes all
                // tabs. If a permission is denied nothing happens, because no other outcome has a
                // handler.
                holder.itemView.setOnClickListener(v -> {
                    mRequestObject = PermissionUtil.with(LargeWidgetPhotoFragment.this)
                            .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .onAllGranted(new Func() {
                                @Override
                                protected void call() {
                                    BaseFragment.add(activity,
                                            ChoosePhotoFragment.newInstance().set(uri -> {
                                                largePhotoWidget.setPhotoUri(uri);
                                                update();
                                            }));
                                }
                            }).ask(12);
                });
                // The single card is never marked selected.
                frame.setBackgroundResource(0);
            }

            @Override
            public int getItemCount() {
                return 1;
            }
        };
        rcv.setAdapter(selectPhotoAdapter);
        return inflate;
    }

    /**
     * The Format page: one card per entry in photoFormats. Each card draws the date in its own
     * pattern with the widget's photo, font and colors, so the user sees a format before choosing
     * it.
     */
    private View getFormatPager() {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.recyclerview,
                null);
        RecyclerView rcv = inflate.findViewById(R.id.rcv);
        rcv.setLayoutManager(new LinearLayoutManager(activity));
        final int[] fonts = Utils.getFonts();
        formatAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View inflate = LayoutInflater.from(activity).inflate(R.layout.fragment_medium_widget_photo_item,
                        parent, false);
                return new RecyclerView.ViewHolder(inflate) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                final PhotoFormat photoFormat = photoFormats.get(position);
                final TextView tvClock = holder.itemView.findViewById(R.id.tv_clock);
                final ImageView imgPhoto = holder.itemView.findViewById(R.id.img_photo);
                final TextView tvTitle = holder.itemView.findViewById(R.id.tv_title);
                final FrameLayout frame = holder.itemView.findViewById(R.id.frame);
                final CardView cvBorder = holder.itemView.findViewById(R.id.cv_border);
                frame.getLayoutParams().width = size * 2;
                frame.getLayoutParams().height = size * 2;
                // Formats the current moment with this row's pattern, not the widget's; for
                // example, the row with "EEEE" shows today's weekday name.
                tvClock.setText(new SimpleDateFormat(photoFormat.timeFormat,
                        Locale.getDefault()).format(new Date()));
                tvClock.setTextColor(largePhotoWidget.getTintColor());
                cvBorder.setCardBackgroundColor(largePhotoWidget.getBorderColor());
                if (largePhotoWidget.getFontPosition() == 0) {
                    tvClock.setTypeface(Typeface.DEFAULT);
                } else {
                    tvClock.setTypeface(ResourcesCompat.getFont(activity, fonts[largePhotoWidget.getFontPosition()]));
                }
                // A row is highlighted when its pattern string equals the widget's current
                // pattern. Matching is by text, not by object, so it also works for a format
                // restored from JSON, which is a new object.
                if (largePhotoWidget.getPhotoFormat().timeFormat.equals(photoFormat.timeFormat)) {
                    frame.setBackgroundResource(R.drawable.bg_select);
                } else {
                    frame.setBackgroundResource(0);
                }
                if (largePhotoWidget.getPhotoUri() != null) {
                    imgPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(activity).load(largePhotoWidget.getPhotoUri()).into(imgPhoto);
                } else {
                    imgPhoto.setScaleType(ImageView.ScaleType.CENTER);
                    Glide.with(activity).load(R.drawable.ic_photo).into(imgPhoto);
                }
                tvTitle.setText(photoFormat.name);
                holder.itemView.setOnClickListener(v -> {
                    // Stores this row's PhotoFormat in the widget. update() then re-binds the
                    // tabs, which moves the highlight to this row.
                    largePhotoWidget.setPhotoFormat(photoFormat);
                    update();
                });
            }

            @Override
            public int getItemCount() {
                return photoFormats.size();
            }
        };
        rcv.setAdapter(formatAdapter);
        return inflate;
    }

    /**
     * The Font page: one card per entry of Utils.getFonts(), each showing the date in that row's
     * typeface. The row index becomes the stored font position.
     */
    private View getFontPager() {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.recyclerview,
                null);
        RecyclerView rcv = inflate.findViewById(R.id.rcv);
        rcv.setLayoutManager(new LinearLayoutManager(activity));
        final int[] fonts = Utils.getFonts();
        // Font names are read with the same index as fonts, so this array needs at least as many
        // entries as fonts.
        final String[] fontNames = Utils.getFontNames();
        fontAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View inflate = LayoutInflater.from(activity).inflate(R.layout.fragment_medium_widget_photo_item,
                        parent, false);
                return new RecyclerView.ViewHolder(inflate) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                final TextView tvClock = holder.itemView.findViewById(R.id.tv_clock);
                final ImageView imgPhoto = holder.itemView.findViewById(R.id.img_photo);
                final TextView tvTitle = holder.itemView.findViewById(R.id.tv_title);
                final FrameLayout frame = holder.itemView.findViewById(R.id.frame);
                final CardView cvBackground = holder.itemView.findViewById(R.id.cv_background);
                final CardView cvBorder = holder.itemView.findViewById(R.id.cv_border);
                frame.getLayoutParams().width = size * 2;
                frame.getLayoutParams().height = size * 2;
                tvClock.setText(new SimpleDateFormat(largePhotoWidget.getPhotoFormat().timeFormat,
                        Locale.getDefault()).format(new Date()));
                tvClock.setTextColor(largePhotoWidget.getTintColor());
                cvBorder.setCardBackgroundColor(largePhotoWidget.getBorderColor());
                // Selection is by index: the row whose position equals the stored font position is
                // highlighted.
                if (position == largePhotoWidget.getFontPosition()) {
                    frame.setBackgroundResource(R.drawable.bg_select);
                } else {
                    frame.setBackgroundResource(0);
                }
                if (largePhotoWidget.getPhotoUri() != null) {
                    imgPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(activity).load(largePhotoWidget.getPhotoUri()).into(imgPhoto);
                } else {
                    imgPhoto.setScaleType(ImageView.ScaleType.CENTER);
                    Glide.with(activity).load(R.drawable.ic_photo).into(imgPhoto);
                }
                // Row 0 shows Typeface.DEFAULT instead of loading fonts[0], the same way every
                // other preview treats font position 0.
                if (position == 0) {
                    tvClock.setTypeface(Typeface.DEFAULT);
                } else {
                    tvClock.setTypeface(ResourcesCompat.getFont(activity, fonts[position]));
                }
                tvTitle.setText(fontNames[position]);
                cvBackground.setCardBackgroundColor(largePhotoWidget.getBackGroundColor());
                cvBorder.setCardBackgroundColor(largePhotoWidget.getBorderColor());
                tvClock.setTextColor(largePhotoWidget.getTintColor());
                holder.itemView.setOnClickListener(v -> {
                    // The bind-time position is stored. The row count comes from the fixed fonts
                    // array captured above, so the index stays within it.
                    largePhotoWidget.setFontPosition(position);
                    update();
                });
            }

            @Override
            public int getItemCount() {
                return fonts.length;
            }
        };
        rcv.setAdapter(fontAdapter);
        return inflate;
    }

    /**
     * The Text Color page: row 0 opens a free color picker, and the other rows apply preset colors
     * from Utils.getColors().
     */
    private View getTintColorPager() {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.recyclerview,
                null);
        RecyclerView rcv = inflate.findViewById(R.id.rcv);
        rcv.setLayoutManager(new LinearLayoutManager(activity));
        final int[] fonts = Utils.getFonts();
        final ArrayList<Color> colors = Utils.getColors();
        tintColorAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View inflate = LayoutInflater.from(activity).inflate(R.layout.fragment_medium_widget_photo_item,
                        parent, false);
                return new RecyclerView.ViewHolder(inflate) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                final TextView tvClock = holder.itemView.findViewById(R.id.tv_clock);
                final ImageView imgPhoto = holder.itemView.findViewById(R.id.img_photo);
                final TextView tvTitle = holder.itemView.findViewById(R.id.tv_title);
                final FrameLayout frame = holder.itemView.findViewById(R.id.frame);
                final CardView cvBorder = holder.itemView.findViewById(R.id.cv_border);
                frame.getLayoutParams().width = size * 2;
                frame.getLayoutParams().height = size * 2;
                tvClock.setText(new SimpleDateFormat(largePhotoWidget.getPhotoFormat().timeFormat,
                        Locale.getDefault()).format(new Date()));
                tvClock.setTextColor(largePhotoWidget.getTintColor());
                cvBorder.setCardBackgroundColor(largePhotoWidget.getBorderColor());
                if (largePhotoWidget.getPhotoUri() != null) {
                    imgPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(activity).load(largePhotoWidget.getPhotoUri()).into(imgPhoto);
                } else {
                    imgPhoto.setScaleType(ImageView.ScaleType.CENTER);
                    Glide.with(activity).load(R.drawable.ic_photo).into(imgPhoto);
                }
                if (largePhotoWidget.getFontPosition() == 0) {
                    tvClock.setTypeface(Typeface.DEFAULT);
                } else {
                    tvClock.setTypeface(ResourcesCompat.getFont(activity,
                            fonts[largePhotoWidget.getFontPosition()]));
                }
                cvBorder.setCardBackgroundColor(largePhotoWidget.getBorderColor());
                tvTitle.setText(colors.get(position).getName());
                // Row 0 is the custom entry: its preview keeps the current tint, its caption uses
                // the primary color, and tapping it opens a flower-style color wheel. The wheel's
                // OK button stores the picked color as the tint and refreshes all tabs. Closing
                // the wheel without OK leaves the tint unchanged.
                if (position == 0) {
                    tvClock.setTextColor(largePhotoWidget.getTintColor());
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ColorPickerDialogBuilder
                                    .with(activity)
                                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                    .setPositiveButton("OK", new ColorPickerClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int selectedColor,
                                                            Integer[] allColors) {
                                            largePhotoWidget.setTintColor(selectedColor);
                                            update();
                                        }
                                    })
                                    .density(12)
                                    .build()
                                    .show();
                        }
                    });
                } else {
                    // Preset rows preview their own color and apply it on tap. Their black caption
                    // sets them apart from the custom row.
                    tvClock.setTextColor(colors.get(position).getColor());
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorBlack));
                    holder.itemView.setOnClickListener(v -> {
                        largePhotoWidget.setTintColor(colors.get(position).getColor());
                        update();
                    });
                }
                // Row 0 is always highlighted. A preset row is also highlighted when its color
                // equals the current tint, compared as int color values. For example, after
                // choosing preset row 3, rows 0 and 3 both get bg_select. A wheel color that
                // matches no preset highlights row 0 alone.
                if (position == 0 || colors.get(position).getColor() == largePhotoWidget.getTintColor()) {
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
        rcv.setAdapter(tintColorAdapter);
        return inflate;
    }

    /**
     * The Border Color page. It is built like the Text Color page but uses
     * Utils.getWithTransparent() and writes the border color instead of the tint.
     */
    private View getBorderColorPager() {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.recyclerview,
                null);
        RecyclerView rcv = inflate.findViewById(R.id.rcv);
        rcv.setLayoutManager(new LinearLayoutManager(activity));
        final int[] fonts = Utils.getFonts();
        // Row captions and preset border colors are both read from this list by row position.
        final ArrayList<Color> colors = Utils.getWithTransparent();
        borderColorAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View inflate = LayoutInflater.from(activity).inflate(R.layout.fragment_medium_widget_photo_item,
                        parent, false);
                return new RecyclerView.ViewHolder(inflate) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                final TextView tvClock = holder.itemView.findViewById(R.id.tv_clock);
                final ImageView imgPhoto = holder.itemView.findViewById(R.id.img_photo);
                final TextView tvTitle = holder.itemView.findViewById(R.id.tv_title);
                final FrameLayout frame = holder.itemView.findViewById(R.id.frame);
                final CardView cvBorder = holder.itemView.findViewById(R.id.cv_border);
                frame.getLayoutParams().width = size * 2;
                frame.getLayoutParams().height = size * 2;
                tvClock.setText(new SimpleDateFormat(largePhotoWidget.getPhotoFormat().timeFormat,
                        Locale.getDefault()).format(new Date()));
                if (largePhotoWidget.getFontPosition() == 0) {
                    tvClock.setTypeface(Typeface.DEFAULT);
                } else {
                    tvClock.setTypeface(ResourcesCompat.getFont(activity,
                            fonts[largePhotoWidget.getFontPosition()]));
                }
                if (largePhotoWidget.getPhotoUri() != null) {
                    imgPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(activity).load(largePhotoWidget.getPhotoUri()).into(imgPhoto);
                } else {
                    imgPhoto.setScaleType(ImageView.ScaleType.CENTER);
                    Glide.with(activity).load(R.drawable.ic_photo).into(imgPhoto);
                }
                tvClock.setTextColor(largePhotoWidget.getTintColor());
                tvTitle.setText(colors.get(position).getName());
                if (position == largePhotoWidget.getFontPosition()) {
                    frame.setBackgroundResource(R.drawable.bg_select);
                } else {
                    frame.setBackgroundResource(0);
                }
                // Row 0 previews the current border color and opens the color wheel. Its OK button
                // stores the picked color as the border color and refreshes all tabs.
                if (position == 0) {
                    cvBorder.setCardBackgroundColor(largePhotoWidget.getBorderColor());
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ColorPickerDialogBuilder
                                    .with(activity)
                                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                    .setPositiveButton("OK", new ColorPickerClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int selectedColor,
                                                            Integer[] allColors) {
                                            largePhotoWidget.setBorderColor(selectedColor);
                                            update();
                                        }
                                    })
                                    .density(12)
                                    .build()
                                    .show();
                        }
                    });
                } else {
                    // Preset rows preview their own border color and store it on tap.
                    cvBorder.setCardBackgroundColor(colors.get(position).getColor());
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorBlack));
                    holder.itemView.setOnClickListener(v -> {
                        largePhotoWidget.setBorderColor(colors.get(position).getColor());
                        update();
                    });
                }
                // This check runs last, so it sets each row's final background: row 0 always, plus
                // any preset whose color equals the current border color.
                if (position == 0 || colors.get(position).getColor() == largePhotoWidget.getBorderColor()) {
                    frame.setBackgroundResource(R.drawable.bg_select);
                } else {
                    frame.setBackgroundResource(0);
                }
            }

            @Override
            public int getItemCount() {
                // One row per entry of the list returned by Utils.getWithTransparent(), with row 0
                // taken by the custom picker.
                return colors.size();
            }
        };
        rcv.setAdapter(borderColorAdapter);
        return inflate;
    }

    /**
     * The pending permission request from the Select Photo card. It stays null until the card is
     * first tapped and is replaced on each later tap.
     */
    public PermissionUtil.PermissionRequestObject mRequestObject;

    /**
     * Permission answers arrive at the fragment, not at PermissionUtil, so they are passed on to
     * the pending request. That request then runs its onAllGranted callback if every permission
     * was granted. When no request has been made yet, the answer is only passed to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mRequestObject != null)
            mRequestObject.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }
}
