/*
 * Lets the user edit a small photo widget's photo, date text format, font, text color and border
 * color, with live previews, and then save it. One SmallPhotoWidget object is the shared state:
 * each of five ViewPager pages holds a two-column grid whose cells draw a preview from it, and
 * tapping a cell changes one property and calls update() so every built page redraws. The widget
 * comes in through setSmallPhotoWidget, which also keeps it as JSON in the arguments so
 * onViewCreated can rebuild it, and a default is used when none was given. Done opens a
 * bottom-sheet preview where the name is edited, and Save, inside the ad callback, replaces the
 * stored widget and returns to the main screen.
 */
package com.alvotra.ioswidget.widgetsmall.wgPhoto;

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
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.alvotra.ioswidget.wgsize.IosWidgetSmall;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class SmallWidgetPhotoFragment extends BaseFragment {
    /**
     * The widget being edited. Every page reads it when binding a cell and every click handler
     * writes one property of it, so it must be non-null before any page is built, which
     * onViewCreated ensures before calling setup().
     */
    SmallPhotoWidget smallPhotoWidget;
    /**
     * Side length in pixels of each square preview cell: the screen width minus 60 dp, halved for
     * the two grid columns. For example, a 1080 px wide screen where 60 dp comes to 180 px gives
     * (1080 - 180) / 2 = 450 px.
     */
    final int size = (int) ((App.get().getResources().getDisplayMetrics().widthPixels - Utils.dpToPixel(60.0F, App.get())) / 2.0F);
    /**
     * Each adapter is assigned only when the ViewPager builds its page, so any of them can still
     * be null. update() refreshes only the non-null ones.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> formatAdapter, fontAdapter, tintColorAdapter, borderColorAdapter, selectPhotoAdapter;
    /**
     * Date patterns offered on the Format page. It is cleared and refilled in onViewCreated, and
     * the format adapter reads it by position.
     */
    private final ArrayList<PhotoFormat> photoFormats = new ArrayList<>();

    /**
     * The arguments bundle starts empty. The widget to edit comes through setSmallPhotoWidget,
     * which also puts it there, and without it onViewCreated starts from
     * SmallPhotoWidget.newDefault().
     */
    public static SmallWidgetPhotoFragment newInstance() {
        Bundle args = new Bundle();
        SmallWidgetPhotoFragment fragment = new SmallWidgetPhotoFragment();
        // setSmallPhotoWidget writes into this bundle, so it must be set here before that call or
        // getArguments() would return null there.
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns this so it can be chained after newInstance(). The JSON copy in the arguments lets
     * onViewCreated restore the widget if the field is null when the view is created.
     */
    public SmallWidgetPhotoFragment setSmallPhotoWidget(SmallPhotoWidget smallPhotoWidget) {
        this.smallPhotoWidget = smallPhotoWidget;
        getArguments().putString("widget", new Gson().toJson(smallPhotoWidget));
        return this;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_small_widget;
    }

    /**
     * Kept in a field so onRequestPermissionsResult can hand the system's answer back to the same
     * request object.
     */
    public PermissionUtil.PermissionRequestObject mRequestObject;


    /**
     * The widget is resolved before anything else, because setup() and the title both read
     * smallPhotoWidget.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The field wins if set. Otherwise the arguments JSON is parsed, and a missing "widget"
        // key gives a null string, which Gson turns into null and leads to the default below.
        if (smallPhotoWidget == null) smallPhotoWidget = new Gson().fromJson(getArguments().getString("widget"), SmallPhotoWidget.class);
        if (smallPhotoWidget == null) {
            smallPhotoWidget = SmallPhotoWidget.newDefault();
        } else {
            // The delete button is shown only when an existing widget was supplied, not for a
            // freshly created default.
            view.findViewById(R.id.bt_delete).setVisibility(View.VISIBLE);
            // Deletion, the activity refresh for this id and the return to the main screen all run
            // inside the callback given to MyAds.showInterFull, so they happen only when that
            // callback is invoked.
            view.findViewById(R.id.bt_delete).setOnClickListener(v -> MyAds.showInterFull(activity, new Callback() {
                @Override
                public void callBack(Object obj, int type) {
                    AppWidgets.get().deleteSmallWidget(smallPhotoWidget.getId());
                    activity.update(smallPhotoWidget.getId());
                    activity.goMain();
                }
            }));
        }

        // Clearing first keeps the list from gaining duplicate entries if the view is created
        // again for the same fragment instance.
        photoFormats.clear();
        // A single space as the pattern makes SimpleDateFormat print just a space, so this option
        // shows the photo with no visible date text.
        photoFormats.add(new PhotoFormat(" ", "Photo"));
        photoFormats.add(new PhotoFormat("MMMM dd", "Photo Date"));
        photoFormats.add(new PhotoFormat("EEEE", "Photo Day"));
        photoFormats.add(new PhotoFormat("EEEE, MMMM dd", "Photo Day & Date"));

        // Builds the pager and its five pages. This must come after the format list is filled,
        // because the Format page sizes itself from photoFormats.
        setup();
        view.findViewById(R.id.bt_done).setOnClickListener(v -> {
            showDialogResult();
        });
        ((TextView) view.findViewById(R.id.tv_title)).setText(smallPhotoWidget.getName());
    }

    /**
     * Shows the final preview in a full bottom sheet with a name field. The preview is drawn once
     * from the current widget state, and Save writes the name and measured text size into the
     * widget before storing it.
     */
    private void showDialogResult() {
        // Same cell size as the grid previews, so the dialog shows the widget at the size the user
        // has been seeing.
        final int size = (int) ((App.get().getResources().getDisplayMetrics().widthPixels - Utils.dpToPixel(60.0F, App.get())) / 2.0F);
        Dialog dialog = new FullBottomSheetDialog(activity);
        dialog.setContentView(R.layout.dialog_small_result);

        FrameLayout frameSmall = dialog.findViewById(R.id.frame_small);
        // Inflated with no parent and added to frame_small by hand, so the layout params come from
        // that frame.
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_photo_item, null);
        frameSmall.addView(view);
        dialog.findViewById(R.id.bt_cancel).setOnClickListener(v -> dialog.dismiss());
        EditText edtName = dialog.findViewById(R.id.edt_name);
        TextView tvClock = dialog.findViewById(R.id.tv_clock);
        ImageView imgPhoto = dialog.findViewById(R.id.img_photo);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        FrameLayout frame = view.findViewById(R.id.frame);
        CardView cvBackground = view.findViewById(R.id.cv_background);
        CardView cvBorder = view.findViewById(R.id.cv_border);
        // Uniform auto-size from 1 to 10000 dip in steps of 1 lets the clock text grow or shrink
        // to fill its box. The size it settles on is read back on Save.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvClock, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
        frame.getLayoutParams().width = size;
        frame.getLayoutParams().height = size;
        // Formats the current date with the chosen pattern, e.g. "EEEE" gives the weekday name in
        // the device locale.
        tvClock.setText(new SimpleDateFormat(smallPhotoWidget.getPhotoFormat().timeFormat, Locale.getDefault()).format(new Date()));
        // The cell title is for labelling grid choices and is hidden in the final preview.
        tvTitle.setVisibility(View.GONE);
        edtName.setText(smallPhotoWidget.getName());
        // Font position 0 means the system default typeface. Any other position indexes
        // Utils.getFonts().
        if (smallPhotoWidget.getFontPosition() == 0) {
            tvClock.setTypeface(Typeface.DEFAULT);
        } else
            tvClock.setTypeface(ResourcesCompat.getFont(activity, Utils.getFonts()[smallPhotoWidget.getFontPosition()]));
        tvClock.setTextColor(smallPhotoWidget.getTintColor());
        cvBackground.setCardBackgroundColor(smallPhotoWidget.getBackGroundColor());
        cvBorder.setCardBackgroundColor(smallPhotoWidget.getBorderColor());
        // Clears any selection highlight the item layout may carry.
        frame.setBackgroundResource(0);

        // A chosen photo fills the square with CENTER_CROP, while the placeholder icon is shown
        // centered at its own size.
        if (smallPhotoWidget.getPhotoUri() != null) {
            imgPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(activity).load(smallPhotoWidget.getPhotoUri()).into(imgPhoto);
        } else {
            imgPhoto.setScaleType(ImageView.ScaleType.CENTER);
            Glide.with(activity).load(R.drawable.ic_photo).into(imgPhoto);
        }

        dialog.findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAds.showInterFull(activity, new Callback() {
                    @Override
                    public void callBack(Object obj, int type) {
                        // Reads the name field at the moment Save is tapped, not when the dialog
                        // opened.
                        smallPhotoWidget.setName("" + edtName.getText().toString());
                        // getTextSize() is in pixels, and dividing by scaledDensity turns it into
                        // sp. For example, 42 px at a scaledDensity of 3 is stored as 14.
                        float textsize = (tvClock.getTextSize() / getResources().getDisplayMetrics().scaledDensity);
                        smallPhotoWidget.setTextSize(textsize);

                        // The old entry with this id is deleted before the edited object is added,
                        // so saving acts as a replace for that id. The home screen widget with
                        // this id is asked to update between those steps.
                        AppWidgets.get().deleteSmallWidget(smallPhotoWidget.getId());
                        IosWidgetSmall.updateWidget(activity, smallPhotoWidget.getId());
                        AppWidgets.get().addSmallPhotoWidget(smallPhotoWidget);
                        activity.update(smallPhotoWidget.getId());
                        // The dialog is dismissed before leaving so it is not left attached to the
                        // screen being closed.
                        dialog.dismiss();
                        activity.goMain();
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Redraws every page after any property changes, because each page's previews show the font,
     * colors, format and photo together. The null checks cover pages the ViewPager has not built
     * yet.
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
     * Builds a five-page ViewPager whose page order must match arrTab. The tab titles, the page
     * count and the branch order in instantiateItem all rely on the same indices.
     */
    private void setup() {
        TabLayout tabLayout = view.findViewById(R.id.tab_menu_widget);
        ViewPager pager = view.findViewById(R.id.pager_widget);

        // The order here decides which builder instantiateItem calls: 0 photo, 1 format, 2 font, 3
        // text color, 4 border color.
        final String[] arrTab = new String[]{"Selected Photo", "Format", "Font", "Text Color", "Border Color"};

        pager.setAdapter(new PagerAdapter() {
            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each call builds a fresh page and replaces that page's adapter field, so
                // update() always refreshes the adapter of the latest page built at that position.
                View view;
                if (position == 0) {
                    view = getSelectPager();
                } else if (position == 1) {
                    view = getFormatPager();
                } else if (position == 2) {
                    view = getFontPager();
                } else if (position == 3) {
                    view = getTintColorPager();
                } else {
                    // Every position from 4 up gets the border page, and getCount() limits
                    // positions to 0 to 4.
                    view = getBorderColorPager();
                }
                container.addView(view);
                return view;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as the key object, so identity
                // comparison is enough here.
                return view == object;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return arrTab.length;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return arrTab[position];
            }
        });
        // The tabs take their labels from getPageTitle, so arrTab also sets the visible tab text.
        tabLayout.setupWithViewPager(pager);

    }

    /**
     * A page with a single preview cell showing the current state. Tapping it asks for storage
     * permissions and then opens the photo chooser.
     */
    private View getSelectPager() {
        // Inflated with no parent because instantiateItem adds the view to the pager container
        // itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView recyclerView = view.findViewById(R.id.rcv);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        // Looked up once per page and read by index in every bind.
        int[] fonts = Utils.getFonts();
        recyclerView.setAdapter(selectPhotoAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_photo_item, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView tvClock = holder.itemView.findViewById(R.id.tv_clock);
                ImageView imgPhoto = holder.itemView.findViewById(R.id.img_photo);
                TextView tvTitle = holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = holder.itemView.findViewById(R.id.frame);
                CardView cvBorder = holder.itemView.findViewById(R.id.cv_border);
                // Every cell is forced square at the computed size, whatever the item layout
                // declares.
                frame.getLayoutParams().width = size;
                frame.getLayoutParams().height = size;

                tvClock.setText(new SimpleDateFormat(smallPhotoWidget.getPhotoFormat().timeFormat, Locale.getDefault()).format(new Date()));
                tvClock.setTextColor(smallPhotoWidget.getTintColor());
                cvBorder.setCardBackgroundColor(smallPhotoWidget.getBorderColor());
                // Fixed label for the only cell on this page.
                tvTitle.setText("Choose Photo");
                if (smallPhotoWidget.getFontPosition() == 0) {
                    tvClock.setTypeface(Typeface.DEFAULT);
                } else
                    tvClock.setTypeface(ResourcesCompat.getFont(activity, fonts[smallPhotoWidget.getFontPosition()]));

                if (smallPhotoWidget.getPhotoUri() != null) {
                    imgPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(activity).load(smallPhotoWidget.getPhotoUri()).into(imgPhoto);
                } else {
                    imgPhoto.setScaleType(ImageView.ScaleType.CENTER);
                    Glide.with(activity).load(R.drawable.ic_photo).into(imgPhoto);
                }

                holder.itemView.setOnClickListener(v -> {
                    // Both storage permissions are asked for under request code 12. Only when all
                    // are granted does the photo chooser open, and the answer reaches this object
                    // through onRequestPermissionsResult.
                    mRequestObject =
                            PermissionUtil.with(SmallWidgetPhotoFragment.this).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .onAllGranted(new Func() {
                                        @Override
                                        protected void call() {
                                            // The chooser's callback stores the picked uri and
                                            // calls update(), so every page previews the new
                                            // photo.
                                            BaseFragment.add(activity, ChoosePhotoFragment.newInstance().set(uri -> {
                                                smallPhotoWidget.setPhotoUri(uri);
                                                update();
                                            }));
                                        }
                                    }).ask(12);
                });

                // Resets the highlight on a recycled view, since this page never marks a cell as
                // selected.
                frame.setBackgroundResource(0);
            }

            @Override
            public int getItemCount() {
                return 1;
            }
        });
        return view;
    }

    /**
     * One cell per entry of photoFormats, each previewing its own pattern on the current photo and
     * style. Tapping a cell makes that format the widget's format.
     */
    private View getFormatPager() {
        View view = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView recyclerView = view.findViewById(R.id.rcv);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        int[] fonts = Utils.getFonts();

        recyclerView.setAdapter(formatAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_photo_item, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Captured by the click handler below, so a tap stores this exact PhotoFormat
                // object in the widget.
                PhotoFormat format = photoFormats.get(position);

                TextView tvClock = holder.itemView.findViewById(R.id.tv_clock);
                ImageView imgPhoto = holder.itemView.findViewById(R.id.img_photo);
                TextView tvTitle = holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = holder.itemView.findViewById(R.id.frame);
                CardView cvBorder = holder.itemView.findViewById(R.id.cv_border);
                frame.getLayoutParams().width = size;
                frame.getLayoutParams().height = size;

                // Uses this cell's pattern rather than the widget's current one, so each cell
                // shows what its format would look like now.
                tvClock.setText(new SimpleDateFormat(format.timeFormat, Locale.getDefault()).format(new Date()));
                tvClock.setTextColor(smallPhotoWidget.getTintColor());
                cvBorder.setCardBackgroundColor(smallPhotoWidget.getBorderColor());

                if (smallPhotoWidget.getFontPosition() == 0) {
                    tvClock.setTypeface(Typeface.DEFAULT);
                } else
                    tvClock.setTypeface(ResourcesCompat.getFont(activity, fonts[smallPhotoWidget.getFontPosition()]));

                // Selection is found by comparing pattern strings, so a stored format matches a
                // list entry even when it is a different object, such as one rebuilt from JSON.
                if (smallPhotoWidget.getPhotoFormat().timeFormat.equals(format.timeFormat))
                    frame.setBackgroundResource(R.drawable.bg_select);
                else
                    frame.setBackgroundResource(0);
                // The photo, or the placeholder when none is chosen, is drawn behind every format
                // preview so the user sees the text over the real image.
                if (smallPhotoWidget.getPhotoUri() != null) {
                    imgPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(activity).load(smallPhotoWidget.getPhotoUri()).into(imgPhoto);
                } else {
                    imgPhoto.setScaleType(ImageView.ScaleType.CENTER);
                    Glide.with(activity).load(R.drawable.ic_photo).into(imgPhoto);
                }
                tvTitle.setText(format.name);
                holder.itemView.setOnClickListener(v -> {
                    smallPhotoWidget.setPhotoFormat(format);
                    update();
                });
            }

            @Override
            public int getItemCount() {
                // Grows or shrinks with photoFormats, which holds four entries after
                // onViewCreated.
                return photoFormats.size();
            }
        });
        return view;
    }

    /**
     * One cell per font, each showing the current date text in its own typeface. Tapping a cell
     * stores that index as the widget's font position.
     */
    private View getFontPager() {
        View view = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView recyclerView = view.findViewById(R.id.rcv);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        int[] fonts = Utils.getFonts();
        // Read by the same index as fonts. Since the item count comes from fonts.length, this
        // array must have at least that many names.
        String[] fontNames = Utils.getFontNames();

        recyclerView.setAdapter(fontAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_photo_item, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView tvClock = holder.itemView.findViewById(R.id.tv_clock);
                ImageView imgPhoto = holder.itemView.findViewById(R.id.img_photo);
                TextView tvTitle = holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = holder.itemView.findViewById(R.id.frame);
                CardView cvBackground = holder.itemView.findViewById(R.id.cv_background);
                CardView cvBorder = holder.itemView.findViewById(R.id.cv_border);
                frame.getLayoutParams().width = size;
                frame.getLayoutParams().height = size;

                tvClock.setText(new SimpleDateFormat(smallPhotoWidget.getPhotoFormat().timeFormat, Locale.getDefault()).format(new Date()));
                tvClock.setTextColor(smallPhotoWidget.getTintColor());
                cvBorder.setCardBackgroundColor(smallPhotoWidget.getBorderColor());
                // The highlighted cell is the one whose index equals the stored font position.
                if (position == smallPhotoWidget.getFontPosition())
                    frame.setBackgroundResource(R.drawable.bg_select);
                else
                    frame.setBackgroundResource(0);

                if (smallPhotoWidget.getPhotoUri() != null) {
                    imgPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(activity).load(smallPhotoWidget.getPhotoUri()).into(imgPhoto);
                } else {
                    imgPhoto.setScaleType(ImageView.ScaleType.CENTER);
                    Glide.with(activity).load(R.drawable.ic_photo).into(imgPhoto);
                }

                // Index 0 stands for the system default typeface, matching how every other page
                // reads font position 0.
                if (position == 0)
                    tvClock.setTypeface(Typeface.DEFAULT);
                else
                    tvClock.setTypeface(ResourcesCompat.getFont(activity, fonts[position]));
                tvTitle.setText(fontNames[position]);

                // Applies the widget's background and border colors so each font preview sits on
                // the real widget look.
                cvBackground.setCardBackgroundColor(smallPhotoWidget.getBackGroundColor());
                cvBorder.setCardBackgroundColor(smallPhotoWidget.getBorderColor());
                tvClock.setTextColor(smallPhotoWidget.getTintColor());
                holder.itemView.setOnClickListener(v -> {
                    // Stores the index, not a typeface, so every other page can look the font up
                    // again by position.
                    smallPhotoWidget.setFontPosition(position);
                    update();
                });
            }

            @Override
            public int getItemCount() {
                return fonts.length;
            }
        });
        return view;
    }

    /**
     * Lists the colors from Utils.getColors(). Cell 0 opens a color wheel for a custom text color,
     * and each other cell previews and applies its own color.
     */
    private View getTintColorPager() {
        View view = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView recyclerView = view.findViewById(R.id.rcv);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        int[] fonts = Utils.getFonts();
        // Position 0 is reserved for the custom picker cell. Its preview shows the widget's
        // current tint, not this list's first color.
        final ArrayList<Color> colors = Utils.getColors();

        recyclerView.setAdapter(tintColorAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_photo_item, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView tvClock = holder.itemView.findViewById(R.id.tv_clock);
                ImageView imgPhoto = holder.itemView.findViewById(R.id.img_photo);
                TextView tvTitle = holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = holder.itemView.findViewById(R.id.frame);
                CardView cvBorder = holder.itemView.findViewById(R.id.cv_border);
                frame.getLayoutParams().width = size;
                frame.getLayoutParams().height = size;


                // Shared preview state for the cell. The branch below then overrides the clock
                // color for cells other than 0.
                tvClock.setText(new SimpleDateFormat(smallPhotoWidget.getPhotoFormat().timeFormat, Locale.getDefault()).format(new Date()));
                tvClock.setTextColor(smallPhotoWidget.getTintColor());
                cvBorder.setCardBackgroundColor(smallPhotoWidget.getBorderColor());

                if (smallPhotoWidget.getPhotoUri() != null) {
                    imgPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(activity).load(smallPhotoWidget.getPhotoUri()).into(imgPhoto);
                } else {
                    imgPhoto.setScaleType(ImageView.ScaleType.CENTER);
                    Glide.with(activity).load(R.drawable.ic_photo).into(imgPhoto);
                }

                if (smallPhotoWidget.getFontPosition() == 0) {
                    tvClock.setTypeface(Typeface.DEFAULT);
                } else
                    tvClock.setTypeface(ResourcesCompat.getFont(activity, fonts[smallPhotoWidget.getFontPosition()]));


                cvBorder.setCardBackgroundColor(smallPhotoWidget.getBorderColor());
                // Every cell, including the picker cell at 0, takes its label from the color list.
                tvTitle.setText(colors.get(position).getName());
                // The picker cell gets the primary-colored label and a dialog listener, while the
                // other cells apply a fixed color from the list.
                if (position == 0) {
                    tvClock.setTextColor(smallPhotoWidget.getTintColor());
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Flower wheel with density 12. Only the positive button writes the
                            // chosen color, so closing the dialog any other way leaves the tint
                            // unchanged.
                            ColorPickerDialogBuilder
                                    .with(activity)
                                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                    .setPositiveButton("OK", new ColorPickerClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                            smallPhotoWidget.setTintColor(selectedColor);
                                            update();
                                        }
                                    })
                                    .density(12)
                                    .build()
                                    .show();
                        }
                    });
                } else {
                    // Each fixed cell shows its own color on the clock text, so the user sees the
                    // result before tapping.
                    tvClock.setTextColor(colors.get(position).getColor());
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorBlack));
                    holder.itemView.setOnClickListener(v -> {
                        // Reads the color again by position when tapped and stores it as the
                        // widget's tint.
                        smallPhotoWidget.setTintColor(colors.get(position).getColor());
                        update();
                    });
                }

                // Cell 0 is always highlighted. Any other cell is highlighted when its color
                // equals the current tint exactly, so two list entries with the same value would
                // both be marked.
                if (position == 0 || colors.get(position).getColor() == smallPhotoWidget.getTintColor())
                    frame.setBackgroundResource(R.drawable.bg_select);
                else
                    frame.setBackgroundResource(0);

            }

            @Override
            public int getItemCount() {
                return colors.size();
            }
        });
        return view;
    }

    /**
     * Lists the colors from Utils.getWithTransparent() as border choices. Cell 0 opens a color
     * wheel for a custom border and shows the current border, and each other cell previews and
     * applies its own border color.
     */
    private View getBorderColorPager() {
        View view = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView recyclerView = view.findViewById(R.id.rcv);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        int[] fonts = Utils.getFonts();
        // Position 0 is again the custom picker cell, shown with the widget's current border
        // rather than this list's first entry.
        final ArrayList<Color> colors = Utils.getWithTransparent();

        recyclerView.setAdapter(borderColorAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_photo_item, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView tvClock = holder.itemView.findViewById(R.id.tv_clock);
                ImageView imgPhoto = holder.itemView.findViewById(R.id.img_photo);
                TextView tvTitle = holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = holder.itemView.findViewById(R.id.frame);
                CardView cvBorder = holder.itemView.findViewById(R.id.cv_border);
                frame.getLayoutParams().width = size;
                frame.getLayoutParams().height = size;

                tvClock.setText(new SimpleDateFormat(smallPhotoWidget.getPhotoFormat().timeFormat, Locale.getDefault()).format(new Date()));
                if (smallPhotoWidget.getFontPosition() == 0)
                    tvClock.setTypeface(Typeface.DEFAULT);
                else
                    tvClock.setTypeface(ResourcesCompat.getFont(activity, fonts[smallPhotoWidget.getFontPosition()]));
                if (smallPhotoWidget.getPhotoUri() != null) {
                    imgPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(activity).load(smallPhotoWidget.getPhotoUri()).into(imgPhoto);
                } else {
                    imgPhoto.setScaleType(ImageView.ScaleType.CENTER);
                    Glide.with(activity).load(R.drawable.ic_photo).into(imgPhoto);
                }

                // The text color always follows the widget's tint here, because only the border
                // varies between cells on this page.
                tvClock.setTextColor(smallPhotoWidget.getTintColor());

                // Cell 0 is labelled from the list like the others.
                tvTitle.setText(colors.get(position).getName());
                if (position == smallPhotoWidget.getFontPosition())
                    frame.setBackgroundResource(R.drawable.bg_select);
                else
                    frame.setBackgroundResource(0);

                // The picker cell shows the current border and opens the dialog, while fixed cells
                // show and apply their own list color.
                if (position == 0) {
                    cvBorder.setCardBackgroundColor(smallPhotoWidget.getBorderColor());
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // As on the text color page, only the OK button stores a color, here
                            // as the border color, followed by a redraw of all pages.
                            ColorPickerDialogBuilder
                                    .with(activity)
                                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                    .setPositiveButton("OK", new ColorPickerClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                            smallPhotoWidget.setBorderColor(selectedColor);
                                            update();
                                        }
                                    })
                                    .density(12)
                                    .build()
                                    .show();
                        }
                    });
                } else {
                    // Each fixed cell previews its own border color before it is chosen.
                    cvBorder.setCardBackgroundColor(colors.get(position).getColor());
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorBlack));
                    holder.itemView.setOnClickListener(v -> {
                        // Stores the tapped cell's color as the widget's border and redraws every
                        // page.
                        smallPhotoWidget.setBorderColor(colors.get(position).getColor());
                        update();
                    });
                }

                // This later check decides the final highlight: cell 0 is always marked, and any
                // other cell is marked when its color equals the stored border color.
                if (position == 0 || colors.get(position).getColor() == smallPhotoWidget.getBorderColor())
                    frame.setBackgroundResource(R.drawable.bg_select);
                else
                    frame.setBackgroundResource(0);
            }

            @Override
            public int getItemCount() {
                // The cell count follows the list returned by Utils.getWithTransparent().
                return colors.size();
            }
        });
        return view;
    }

    /**
     * Forwards the permission answer to the request started from the photo cell, so that request
     * can decide whether to run its onAllGranted action. Before any request is made the field is
     * null and nothing is forwarded.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mRequestObject != null) {
            mRequestObject.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
