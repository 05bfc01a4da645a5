/*
 * Edits one small contact widget and previews every change before saving it. The widget object and
 * its photo bitmap are shared state: five tab pages (contact, font, text colour, background,
 * border) draw from them, and taps, colour pickers and activity results write into them. After
 * each write, update() tells every built page to rebind. The done button opens a bottom-sheet
 * preview; saving there replaces the stored entry with the same id. The widget must be passed
 * through setSmallContactWidget after newInstance, or onViewCreated restores it from the JSON kept
 * in the arguments.
 */
package com.alvotra.ioswidget.widgetsmall.wgContact;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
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
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.flask.colorpicker.ColorPickerView;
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
import com.alvotra.ioswidget.helpers.AppWidgets;
import com.alvotra.ioswidget.models.Color;
import com.alvotra.ioswidget.utils.Utils;
import com.alvotra.ioswidget.wgsize.IosWidgetSmall;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Every page builds its tiles from one widget object and one bitmap, so a change made on any page
 * appears on all of them once update() runs.
 */
public class SmallWidgetContactFragment extends BaseFragment {

    /**
     * The single editable model. It is null until setSmallContactWidget sets it or onViewCreated
     * restores or creates it. Page clicks, dialogs and onActivityResult all change this same
     * instance.
     */
    SmallContactWidget smallContactWidget;

    /**
     * Tile edge in pixels: the screen width minus Utils.dpToPixel(60, ...), halved and truncated.
     * For example, on a 1080 px wide screen where that call gives 180, size is (1080 - 180) / 2 =
     * 450. It is computed once, when the fragment object is built, so App.get() must already be
     * usable then.
     */
    private final int size = (int) ((App.get().getResources().getDisplayMetrics().widthPixels - Utils.dpToPixel(60, App.get())) / 2);
    /**
     * Each adapter field holds the adapter of the page most recently built for its tab. It stays
     * null until the ViewPager creates that page, which is why update() checks for null.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> backgroundColorAdapter;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> borderColorAdapter;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> tintColorAdapter;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> fontAdapter;

    /**
     * The adapter for the single "Tap to edit" tile on the contact page.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> selectContactAdapter;
    /**
     * The avatar drawn in every preview tile and in the result dialog. onViewCreated sets it
     * first; a contact pick or an image-chooser result replaces it later.
     */
    private Bitmap photoBitmap;

    /**
     * The arguments start empty; the widget is supplied through setSmallContactWidget, which
     * also puts it in them.
     */
    public static SmallWidgetContactFragment newInstance() {
        Bundle args = new Bundle();
        SmallWidgetContactFragment fragment = new SmallWidgetContactFragment();
        // The arguments must exist before setSmallContactWidget runs, because that method writes
        // into them.
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Keeps the widget in the field and a Gson JSON copy under "widget" in the arguments, so a
     * recreated fragment, whose field starts null, can rebuild it. Call this only after the
     * arguments are set, as newInstance does. Returns this so it can be chained after newInstance.
     */
    public SmallWidgetContactFragment setSmallContactWidget(SmallContactWidget smallContactWidget) {
        this.smallContactWidget = smallContactWidget;
        getArguments().putString("widget", new Gson().toJson(smallContactWidget));
        return this;
    }


    @Override
    protected int getLayoutId() {
        // The layout must contain the tab layout, the pager, the title and the done and delete
        // buttons that the code below looks up.
        return R.layout.fragment_small_widget;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The field is null after the fragment is recreated. If the "widget" key is absent,
        // getString gives null and Gson's fromJson returns null for null input, so the next check
        // handles that case.
        if (smallContactWidget == null) smallContactWidget = new Gson().fromJson(getArguments().getString("widget"), SmallContactWidget.class);
        // No widget at all means a new one: default settings and the default bitmap, and no delete
        // listener is attached.
        if (smallContactWidget == null) {
            smallContactWidget = SmallContactWidget.newDefault();
            photoBitmap = ContactWidgetUtils.getDefaultBitmap(activity);
        } else {
            // The flag chooses where the saved photo comes from: the contact's own photo, looked
            // up by contact id, or an image URI stored in photoPath. String concatenation turns
            // the id into text.
            if (smallContactWidget.isPhotoBitmap()) {
                photoBitmap = ContactWidgetUtils.getContactBitmap(view.getContext(), smallContactWidget.getContactId() + "");
            } else {
                // Catching Exception covers a path that cannot be read or decoded, and also a null
                // photoPath, where Uri.parse throws. Each of these falls back to the default
                // bitmap.
                try {
                    photoBitmap = MediaStore.Images.Media.getBitmap(view.getContext().getContentResolver(), Uri.parse(smallContactWidget.getPhotoPath()));
                } catch (Exception e) {
                    e.printStackTrace();
                    photoBitmap = ContactWidgetUtils.getDefaultBitmap(activity);
                }
            }
            // Only an existing widget gets a visible delete button. The removal, the activity
            // update for that id and the return to main all run inside the callback passed to
            // MyAds.showInterFull.
            view.findViewById(R.id.bt_delete).setVisibility(View.VISIBLE);
            view.findViewById(R.id.bt_delete).setOnClickListener(v -> MyAds.showInterFull(activity, new Callback() {
                @Override
                public void callBack(Object o, int data) {
                    AppWidgets.get().deleteSmallWidget(smallContactWidget.getId());
                    activity.update(smallContactWidget.getId());
                    activity.goMain();
                }
            }));

        }
        // Must run after the widget and the bitmap are settled, because every page binds from
        // them.
        setUp();
        view.findViewById(R.id.bt_done).setOnClickListener(v -> {
            // Nothing is stored before this point; edits stay in memory until save is pressed in
            // the result dialog.
            showDialogResult();
        });
        ((TextView) view.findViewById(R.id.tv_title)).setText(smallContactWidget.getName());


    }

    /**
     * Builds the final preview in a FullBottomSheetDialog from the current settings, with an
     * editable widget name, a cancel button and a save button. The local size repeats the field's
     * formula and hides the field inside this method.
     */
    private void showDialogResult() {
        int size = (int) ((App.get().getResources().getDisplayMetrics().widthPixels - Utils.dpToPixel(60, App.get())) / 2);

        Dialog dialogResult = new FullBottomSheetDialog(activity);
        dialogResult.setContentView(R.layout.dialog_small_result);
        FrameLayout frameWidget = dialogResult.findViewById(R.id.frame_small);
        // Inflated with a null parent and added to frameWidget. The frame looked up inside it is a
        // child of the inflated item, so its layout params exist and can be resized.
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_contact_item, null);
        frameWidget.addView(view);
        dialogResult.findViewById(R.id.bt_cancel).setOnClickListener(v -> dialogResult.dismiss());
        EditText edtName = (EditText) dialogResult.findViewById(R.id.edt_name);
        TextView tvNumber = (TextView) dialogResult.findViewById(R.id.tv_number);
        ImageView imgAvatar = (ImageView) dialogResult.findViewById(R.id.img_avatar);

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        FrameLayout frame = (FrameLayout) view.findViewById(R.id.frame);

        CardView cvBackground = (CardView) view.findViewById(R.id.cv_background);
        CardView cvBorder = (CardView) view.findViewById(R.id.cv_border);

        // Uniform auto-size in dp, from 1 to 10000 in steps of 1, so the label
        // grows or shrinks to fill the tile. The size saved on save is read back from this result.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvNumber, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
        // The preview tile is made square, matching the page tiles.
        frame.getLayoutParams().width = size;
        frame.getLayoutParams().height = size;
        // Shows the contact name, or the number when the name is null or empty; TextUtils.isEmpty
        // treats both alike.
        tvNumber.setText(TextUtils.isEmpty(smallContactWidget.getContactName()) ? smallContactWidget.getNumber() : smallContactWidget.getContactName());
        // The caption under the tile is used only on the pages ("Tap to edit", font or colour
        // names), so the final preview hides it.
        tvTitle.setVisibility(View.GONE);

        edtName.setText(smallContactWidget.getName());
        // Font position 0 means the system default typeface. Any other value indexes
        // Utils.getFonts(), so the stored position must lie inside that array.
        if (smallContactWidget.getFontPosition() == 0) {
            tvNumber.setTypeface(Typeface.DEFAULT);
        } else {
            tvNumber.setTypeface(ResourcesCompat.getFont(activity, Utils.getFonts()[smallContactWidget.getFontPosition()]));
        }
        tvNumber.setTextColor(smallContactWidget.getTintColor());
        cvBackground.setCardBackgroundColor(smallContactWidget.getBackGroundColor());
        cvBorder.setCardBackgroundColor(smallContactWidget.getBorderColor());
        // Clears the selection highlight (bg_select) that the page tiles use; the result preview
        // never shows it.
        frame.setBackgroundResource(0);

        // Memory and disk caching are both switched off, so each load draws the current
        // photoBitmap rather than an earlier cached result. circleCrop makes the avatar round.
        Glide.with(activity).applyDefaultRequestOptions(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                .load(photoBitmap).circleCrop().into(imgAvatar);

        dialogResult.findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAds.showInterFull(activity, new Callback() {
                    @Override
                    public void callBack(Object o, int data) {
                        // Concatenating with "" turns the Editable into a String; an empty field
                        // stores an empty name.
                        smallContactWidget.setName(edtName.getText() + "");
                        // Turns the auto-sized pixel size into scaled units by dividing by
                        // scaledDensity. For example, 54 px at scaledDensity 3 is saved as 18. It
                        // is read when save is tapped, after the shown dialog has been laid out.
                        float textSize = tvNumber.getTextSize() / getResources().getDisplayMetrics().scaledDensity;
                        smallContactWidget.setTextSize(textSize);

                        // The stored entry is deleted first and then re-added with the same id, so
                        // the store keeps one entry for that id. IosWidgetSmall.updateWidget is
                        // called in between, and activity.update and goMain follow once the new
                        // entry is added.
                        AppWidgets.get().deleteSmallWidget(smallContactWidget.getId());
                        IosWidgetSmall.updateWidget(activity, smallContactWidget.getId());
                        AppWidgets.get().addSmallContactWidget(smallContactWidget);
                        activity.update(smallContactWidget.getId());
                        dialogResult.dismiss();
                        activity.goMain();
                    }
                });


            }
        });
        // Every listener is attached before show, so all buttons work as soon as the sheet
        // appears.
        dialogResult.show();
    }


    /**
     * Builds the five tabbed pages. The view used here is the fragment's inflated root, which must
     * already exist, as it does when onViewCreated calls this.
     */
    private void setUp() {
        TabLayout tabLayout = view.findViewById(R.id.tab_menu_widget);
        ViewPager viewPager = view.findViewById(R.id.pager_widget);
        // This array sets both the page count and the tab labels; its order must match the
        // position branches in instantiateItem.
        final String tabTitles[] = new String[]{"Selected Contact", "Font", "Text Color", "Background Color", "Border Color"};
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View pager;
                // Positions 0 to 3 map to their own pages; every other position, in practice 4,
                // gets the border page.
                if (position == 0) {
                    pager = getSelectPager();
                } else if (position == 1) {
                    pager = getFontPager();
                } else if (position == 2) {
                    pager = getTintColorPager();
                } else if (position == 3) {
                    pager = getBackgroundColorPager();
                } else {
                    pager = getBorderColorPager();
                }

                // The PagerAdapter contract requires the page view to be added to the container
                // here. The view is also returned as its key, which is why isViewFromObject
                // compares by identity.
                container.addView(pager);
                return pager;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // A page the ViewPager drops is rebuilt on return. Rebuilding makes a new adapter
                // and puts it in that page's field, replacing the old one.
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // Links the tabs to the pager, so the labels come from getPageTitle and tapping a tab
        // switches pages.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Rebinds every page built so far, so a change made on one page (a font, a colour, the contact
     * or the photo) shows on all of them. Adapters whose page was never built are still null and
     * are skipped.
     */
    private void update() {
        if (selectContactAdapter != null) {
            selectContactAdapter.notifyDataSetChanged();
        }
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
     * A one-tile page that shows the current widget, labelled "Tap to edit"; tapping it opens the
     * contact and photo choices.
     */
    private View getSelectPager() {
        View view = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView rcv = view.findViewById(R.id.rcv);
        rcv.setLayoutManager(new GridLayoutManager(activity, 2));
        int[] fonts = Utils.getFonts();

        selectContactAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Inflating with the parent and false gives the item RecyclerView layout params
                // without attaching it; the RecyclerView attaches it itself.
                View view = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_contact_item, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView tvNumber = (TextView) holder.itemView.findViewById(R.id.tv_number);
                ImageView imgAvatar = (ImageView) holder.itemView.findViewById(R.id.img_avatar);
                TextView tvTitle = (TextView) holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = (FrameLayout) holder.itemView.findViewById(R.id.frame);
                CardView cvBackground = (CardView) holder.itemView.findViewById(R.id.cv_background);
                CardView cvBorder = (CardView) holder.itemView.findViewById(R.id.cv_border);

                // The size is set again on each bind, so every tile is square at the shared tile
                // size whatever the layout defines.
                frame.getLayoutParams().width = size;
                frame.getLayoutParams().height = size;

                cvBackground.setCardBackgroundColor(smallContactWidget.getBackGroundColor());

                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvNumber, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
                tvNumber.setText(TextUtils.isEmpty(smallContactWidget.getContactName()) ? smallContactWidget.getNumber() : smallContactWidget.getContactName());


                tvNumber.setTextColor(smallContactWidget.getTintColor());

                cvBorder.setCardBackgroundColor(smallContactWidget.getBorderColor());
                tvTitle.setText("Tap to edit");

                if (smallContactWidget.getFontPosition() == 0) {
                    tvNumber.setTypeface(Typeface.DEFAULT);
                } else {
                    // The same font rule as the result dialog: position 0 is the default, and
                    // others index fonts.
                    tvNumber.setTypeface(ResourcesCompat.getFont(activity, fonts[smallContactWidget.getFontPosition()]));
                }
                Glide.with(activity).applyDefaultRequestOptions(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                        .load(photoBitmap).circleCrop().into(imgAvatar);

                // The listener is set on every bind, so it always calls showSelectContact on this
                // fragment.
                holder.itemView.setOnClickListener(v -> showSelectContact());
                // The contact tile is never highlighted, since there is no choice to mark here.
                frame.setBackgroundResource(0);


            }

            @Override
            public int getItemCount() {
                // Always a single tile.
                return 1;
            }
        };
        rcv.setAdapter(selectContactAdapter);
        return view;
    }

    /**
     * One tile per font name. Tile i previews the text in font i, and the tile whose index equals
     * the stored font position is highlighted. fonts must have at least as many entries as
     * fontsName, since the same position indexes both.
     */
    private View getFontPager() {
        View view = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView rcv = view.findViewById(R.id.rcv);
        rcv.setLayoutManager(new GridLayoutManager(activity, 2));

        int[] fonts = Utils.getFonts();
        String[] fontsName = Utils.getFontNames();
        fontAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_contact_item, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView tvNumber = (TextView) holder.itemView.findViewById(R.id.tv_number);
                ImageView imgAvatar = (ImageView) holder.itemView.findViewById(R.id.img_avatar);
                TextView tvTitle = (TextView) holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = (FrameLayout) holder.itemView.findViewById(R.id.frame);
                CardView cvBackground = (CardView) holder.itemView.findViewById(R.id.cv_background);
                CardView cvBorder = (CardView) holder.itemView.findViewById(R.id.cv_border);

                frame.getLayoutParams().width = size;
                frame.getLayoutParams().height = size;

                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvNumber, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
                tvNumber.setText(TextUtils.isEmpty(smallContactWidget.getContactName()) ? smallContactWidget.getNumber() : smallContactWidget.getContactName());


                cvBorder.setCardBackgroundColor(smallContactWidget.getBorderColor());
                // The caption is the font's display name at the same index.
                tvTitle.setText(fontsName[position]);

                cvBackground.setCardBackgroundColor(smallContactWidget.getBackGroundColor());
                tvNumber.setTextColor(smallContactWidget.getTintColor());
                // Index 0 is previewed with the default typeface, to match how position 0 is
                // applied everywhere else.
                if (position == 0) {
                    tvNumber.setTypeface(Typeface.DEFAULT);
                } else {
                    tvNumber.setTypeface(ResourcesCompat.getFont(activity, fonts[position]));
                }

                Glide.with(activity).applyDefaultRequestOptions(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                        .load(photoBitmap).circleCrop().into(imgAvatar);

                holder.itemView.setOnClickListener(v -> {
                    // Stores the index itself as the font choice; update() then moves the
                    // highlight and restyles the tiles on the other pages.
                    smallContactWidget.setFontPosition(position);
                    update();

                });
                // Exactly one font tile matches the stored position, so one tile is highlighted.
                if (position == smallContactWidget.getFontPosition()) {
                    frame.setBackgroundResource(R.drawable.bg_select);
                } else {
                    frame.setBackgroundResource(0);
                }


            }

            @Override
            public int getItemCount() {
                return fontsName.length;
            }
        };
        rcv.setAdapter(fontAdapter);
        return view;
    }

    /**
     * Text colour page over Utils.getColors(). Tile 0 opens a free colour wheel and previews the
     * current tint; every other tile previews and applies its own listed colour.
     */
    private View getTintColorPager() {
        View view = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView rcv = view.findViewById(R.id.rcv);
        rcv.setLayoutManager(new GridLayoutManager(activity, 2));
        int[] fonts = Utils.getFonts();

        ArrayList<Color> colors = Utils.getColors();
        tintColorAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_contact_item, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView tvNumber = (TextView) holder.itemView.findViewById(R.id.tv_number);
                ImageView imgAvatar = (ImageView) holder.itemView.findViewById(R.id.img_avatar);
                TextView tvTitle = (TextView) holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = (FrameLayout) holder.itemView.findViewById(R.id.frame);
                CardView cvBackground = (CardView) holder.itemView.findViewById(R.id.cv_background);
                CardView cvBorder = (CardView) holder.itemView.findViewById(R.id.cv_border);

                frame.getLayoutParams().width = size;
                frame.getLayoutParams().height = size;

                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvNumber, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
                tvNumber.setText(TextUtils.isEmpty(smallContactWidget.getContactName()) ? smallContactWidget.getNumber() : smallContactWidget.getContactName());


                cvBorder.setCardBackgroundColor(smallContactWidget.getBorderColor());
                tvTitle.setText(colors.get(position).getName());

                cvBackground.setCardBackgroundColor(smallContactWidget.getBackGroundColor());
                if (smallContactWidget.getFontPosition() == 0) {
                    tvNumber.setTypeface(Typeface.DEFAULT);
                } else {
                    tvNumber.setTypeface(ResourcesCompat.getFont(activity, fonts[smallContactWidget.getFontPosition()]));
                }
                Glide.with(activity).applyDefaultRequestOptions(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                        .load(photoBitmap).circleCrop().into(imgAvatar);
                // Tile 0 is the custom entry: its preview keeps the tint already chosen, whatever
                // colour the list holds at index 0.
                if (position == 0) {
                    tvNumber.setTextColor(smallContactWidget.getTintColor());
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));

                    holder.itemView.setOnClickListener(v -> {
                        // A flower-style wheel with density 12. Only the OK button writes a value,
                        // so closing the picker any other way leaves the tint unchanged.
                        ColorPickerDialogBuilder
                                .with(activity)
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                .setPositiveButton("OK", (dialogInterface, color, allColors) -> {
                                    smallContactWidget.setTintColor(color);
                                    update();
                                })
                                .density(12)
                                .build()
                                .show();
                    });

                } else {
                    // Other tiles preview their own colour rather than the current tint, so the
                    // user sees each choice before picking it.
                    tvNumber.setTextColor(colors.get(position).getColor());
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));

                    holder.itemView.setOnClickListener(v -> {
                        smallContactWidget.setTintColor(colors.get(position).getColor());
                        update();
                    });
                }

                // Tile 0 is always framed, and any other tile is framed when its colour equals the
                // stored tint. For example, a tint equal to colors.get(3).getColor() frames tiles
                // 0 and 3; a custom colour not in the list frames only tile 0.
                if (position == 0 || smallContactWidget.getTintColor() == colors.get(position).getColor()) {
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
        return view;
    }

    /**
     * Background colour page. It works like the text colour page, but it writes the background
     * colour and previews each listed colour on the tile's background card.
     */
    private View getBackgroundColorPager() {
        View view = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView rcv = view.findViewById(R.id.rcv);
        rcv.setLayoutManager(new GridLayoutManager(activity, 2));
        int[] fonts = Utils.getFonts();

        ArrayList<Color> colors = Utils.getColors();
        backgroundColorAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_contact_item, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView tvNumber = (TextView) holder.itemView.findViewById(R.id.tv_number);
                ImageView imgAvatar = (ImageView) holder.itemView.findViewById(R.id.img_avatar);
                TextView tvTitle = (TextView) holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = (FrameLayout) holder.itemView.findViewById(R.id.frame);
                CardView cvBackground = (CardView) holder.itemView.findViewById(R.id.cv_background);
                CardView cvBorder = (CardView) holder.itemView.findViewById(R.id.cv_border);

                frame.getLayoutParams().width = size;
                frame.getLayoutParams().height = size;

                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvNumber, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
                tvNumber.setText(TextUtils.isEmpty(smallContactWidget.getContactName()) ? smallContactWidget.getNumber() : smallContactWidget.getContactName());


                cvBorder.setCardBackgroundColor(smallContactWidget.getBorderColor());
                tvTitle.setText(colors.get(position).getName());
                tvNumber.setTextColor(smallContactWidget.getTintColor());
                if (smallContactWidget.getFontPosition() == 0) {
                    tvNumber.setTypeface(Typeface.DEFAULT);
                } else {
                    tvNumber.setTypeface(ResourcesCompat.getFont(activity, fonts[smallContactWidget.getFontPosition()]));
                }
                Glide.with(activity).applyDefaultRequestOptions(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                        .load(photoBitmap).circleCrop().into(imgAvatar);
                // Tile 0 shows the stored background and opens the colour wheel instead of
                // applying a fixed colour.
                if (position == 0) {
                    cvBackground.setCardBackgroundColor(smallContactWidget.getBackGroundColor());
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));

                    holder.itemView.setOnClickListener(v -> {
                        ColorPickerDialogBuilder
                                .with(activity)
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                .setPositiveButton("OK", (dialogInterface, color, allColors) -> {
                                    smallContactWidget.setBackGroundColor(color);
                                    update();
                                })
                                .density(12)
                                .build()
                                .show();

                    });

                } else {
                    // Overrides the background set above, so this tile previews its own listed
                    // colour.
                    cvBackground.setCardBackgroundColor(colors.get(position).getColor());
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));

                    holder.itemView.setOnClickListener(v -> {
                        smallContactWidget.setBackGroundColor(colors.get(position).getColor());
                        update();
                    });
                }

                // Tile 0 is always framed, and others when their colour equals the stored
                // background, exactly as on the text colour page.
                if (position == 0 || smallContactWidget.getBackGroundColor() == colors.get(position).getColor()) {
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
        rcv.setAdapter(backgroundColorAdapter);
        return view;
    }

    /**
     * Border colour page. Its list comes from Utils.getWithTransparent() rather than
     * Utils.getColors(); otherwise it follows the same pattern and writes the border colour.
     */
    private View getBorderColorPager() {
        View view = LayoutInflater.from(activity).inflate(R.layout.recyclerview, null);
        RecyclerView rcv = view.findViewById(R.id.rcv);
        rcv.setLayoutManager(new GridLayoutManager(activity, 2));
        int[] fonts = Utils.getFonts();

        ArrayList<Color> colors = Utils.getWithTransparent();
        borderColorAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(activity).inflate(R.layout.fragment_small_widget_contact_item, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView tvNumber = (TextView) holder.itemView.findViewById(R.id.tv_number);
                ImageView imgAvatar = (ImageView) holder.itemView.findViewById(R.id.img_avatar);
                TextView tvTitle = (TextView) holder.itemView.findViewById(R.id.tv_title);
                FrameLayout frame = (FrameLayout) holder.itemView.findViewById(R.id.frame);
                CardView cvBackground = (CardView) holder.itemView.findViewById(R.id.cv_background);
                CardView cvBorder = (CardView) holder.itemView.findViewById(R.id.cv_border);

                frame.getLayoutParams().width = size;
                frame.getLayoutParams().height = size;

                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvNumber, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
                tvNumber.setText(TextUtils.isEmpty(smallContactWidget.getContactName()) ? smallContactWidget.getNumber() : smallContactWidget.getContactName());


                tvNumber.setTextColor(smallContactWidget.getTintColor());
                tvTitle.setText(colors.get(position).getName());
                cvBorder.setCardBackgroundColor(smallContactWidget.getBorderColor());
                cvBackground.setCardBackgroundColor(smallContactWidget.getBackGroundColor());
                if (smallContactWidget.getFontPosition() == 0) {
                    tvNumber.setTypeface(Typeface.DEFAULT);
                } else {
                    tvNumber.setTypeface(ResourcesCompat.getFont(activity, fonts[smallContactWidget.getFontPosition()]));
                }
                Glide.with(activity).applyDefaultRequestOptions(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                        .load(photoBitmap).circleCrop().into(imgAvatar);
                if (position == 0) {
                    // Tile 0 keeps the stored border colour and opens the wheel on tap.
                    cvBorder.setCardBackgroundColor(smallContactWidget.getBorderColor());
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));

                    holder.itemView.setOnClickListener(v -> {
                        ColorPickerDialogBuilder
                                .with(activity)
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                .setPositiveButton("OK", (dialogInterface, color, allColors) -> {
                                    smallContactWidget.setBorderColor(color);
                                    update();

                                })
                                .density(12)
                                .build()
                                .show();

                    });

                } else {
                    // Overrides the border set above, so the tile previews its own listed colour.
                    cvBorder.setCardBackgroundColor(colors.get(position).getColor());
                    tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));

                    holder.itemView.setOnClickListener(v -> {
                        smallContactWidget.setBorderColor(colors.get(position).getColor());
                        update();

                    });
                }

                // Tile 0 is always framed, and others when their colour equals the stored border
                // colour.
                if (position == 0 || smallContactWidget.getBorderColor() == colors.get(position).getColor()) {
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
        rcv.setAdapter(borderColorAdapter);
        return view;
    }

    /**
     * Camera output target for the current image request; onActivityResult reads it on a camera
     * result. It is null after recreation, so the copy under "camera" in the arguments is used
     * then.
     */
    private Uri outputFileUriContactImage;

    /**
     * Offers three actions: import a phone contact, type a name and number, or pick a photo. The
     * dialog's positive button, labelled "Cancel", only closes it.
     */
    private void showSelectContact() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_choose_contact, null);
        AlertDialog dialog = new AlertDialog.Builder(getContext()).setView(view).setPositiveButton("Cancel", null).create();
        dialog.show();
        view.findViewById(R.id.bt_import_contact).setOnClickListener(v -> {
            // The request object is kept in a field so onRequestPermissionsResult can forward the
            // result to it. Only an all-granted callback is set; once it runs, the contact picker
            // starts with request code 11, which onActivityResult handles.
            mRequestObject = PermissionUtil.with(this).request(Manifest.permission.READ_CONTACTS).onAllGranted(
                    new Func() {
                        @Override
                        protected void call() {
                            dialog.dismiss();
                            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 11);
                        }
                    }
            ).ask(12);

        });
        view.findViewById(R.id.bt_edit_number).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                View viewEditNumber = LayoutInflater.from(getContext()).inflate(R.layout.dialog_edit_number, null);
                EditText edtName = (EditText) viewEditNumber.findViewById(R.id.edt_name);
                EditText edtNumber = (EditText) viewEditNumber.findViewById(R.id.edt_number);
                // The edit dialog opens pre-filled with the current contact name and number.
                edtName.setText(smallContactWidget.getContactName());
                edtNumber.setText(smallContactWidget.getNumber());

                new AlertDialog.Builder(getContext()).setView(viewEditNumber).setPositiveButton("OK", (dialog, which) -> {
                    // Both values are stored as typed, with no checks. An empty name makes every
                    // tile show the number instead.
                    smallContactWidget.setContactName(edtName.getText() + "");
                    smallContactWidget.setNumber(edtNumber.getText().toString());
                    update();
                }).setNegativeButton("Cancel", null).create().show();
            }
        });

        view.findViewById(R.id.bt_choose_photo).setOnClickListener(v -> {
            dialog.dismiss();
            // This dialog closes first; the image chooser result arrives later with request code
            // 111.
            selectContactImage();
        });
    }

    /**
     * Prepares a camera output file in the public Pictures folder and opens a chooser. The gallery
     * picker is its main target, and one explicit capture intent per camera activity is added. The
     * file name uses the current milliseconds; for example, 1000 gives "img_1000.jpg".
     */
    private void selectContactImage() {
        Uri outputFileUri = null;
        String fname = "img_" + System.currentTimeMillis() + ".jpg";
        File sdImageMainDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                fname);
        outputFileUri = Uri.fromFile(sdImageMainDirectory);
        // Kept in a field, and in the arguments for a fragment recreated meanwhile, because
        // onActivityResult runs later and needs this URI when the camera was chosen.
        outputFileUriContactImage = outputFileUri;
        // The "camera" argument key must match the one onActivityResult reads.
        getArguments().putParcelable("camera", outputFileUri);
        List<Intent> allIntents = new ArrayList();
        PackageManager packageManager = activity.getPackageManager();
        // Collect all camera intents.
        Intent captureIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        List<ResolveInfo> listCam = packageManager
                .queryIntentActivities(captureIntent, 0);
        // A copy of the capture intent is made for each matching camera activity, pinned to that
        // app, and each writes to the same output URI.
        for (ResolveInfo res : listCam) {
            final Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName,
                    res.activityInfo.name));
            intent.setPackage(res.activityInfo.packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            allIntents.add(intent);
        }
        // The gallery picker is the chooser's main intent; camera apps are offered as extra choices.
        Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_PICK);
        Intent chooserIntent = Intent.createChooser(galleryIntent,
                "Select Source");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                allIntents.toArray(new Parcelable[allIntents.size()]));
        // Request code 111 routes the result to the image branch of onActivityResult.
        startActivityForResult(chooserIntent, 111);
    }


    /**
     * Handles the two request codes started here: 11 for the contact picker and 111 for the image
     * chooser. Cancelled results and any other codes change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getData() != null) {
                // The id is looked up from the returned contact URI. An empty or null id skips the
                // whole update, leaving the widget unchanged.
                String id = ContactWidgetUtils.getContactId(activity, data.getData());
                if (!TextUtils.isEmpty(id)) {
                    String name = ContactWidgetUtils.getContactName(activity, data.getData());
                    String number = ContactWidgetUtils.getContactNumber(activity, id);
                    smallContactWidget.setContactName(name);
                    smallContactWidget.setNumber(number);
                    smallContactWidget.setContactId(id);
                    // The flag records whether the contact has a photo of its own, which decides
                    // how onViewCreated reloads the avatar later. photoBitmap is replaced at once
                    // so the pages show the new face.
                    smallContactWidget.setPhotoBitmap(ContactWidgetUtils.isPhotoBitmap(activity, id));
                    photoBitmap = ContactWidgetUtils.getContactBitmap(activity, id);
                    update();
                }
            }

        }
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            boolean fromCamera = false;
            // A camera app that writes to EXTRA_OUTPUT may return no data or no URI, so that
            // counts as a camera result. Data whose action is ACTION_IMAGE_CAPTURE also counts;
            // any other data URI is treated as a gallery pick.
            if (data == null || data.getData() == null) {
                fromCamera = true;
            } else {
                final String action = data.getAction();
                if (action == null) {
                    fromCamera = false;
                } else {
                    fromCamera = action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
                }
            }
            Uri selectedImageUri = null;
            if (fromCamera) {
                // The field is null if the fragment was recreated while the camera was open; the
                // URI stored in the arguments restores it.
                if (outputFileUriContactImage == null) outputFileUriContactImage = getArguments().getParcelable("camera");
                selectedImageUri = outputFileUriContactImage;
            } else {
                selectedImageUri = data.getData();
            }

            // Setting the flag to false makes onViewCreated reload the avatar from this stored URI
            // string instead of from the contact.
            smallContactWidget.setPhotoBitmap(false);
            smallContactWidget.setPhotoPath(selectedImageUri.toString());

            // Only IOException is caught. On that failure photoBitmap keeps its earlier image
            // while photoPath already names the new URI.
            try {
                photoBitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), selectedImageUri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            update();
        }
    }

    /**
     * Set by the import-contact button and read when permission results arrive.
     */
    public PermissionUtil.PermissionRequestObject mRequestObject;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to PermissionUtil so its onAllGranted callback can run. Before any
        // request, the field is null and nothing is forwarded.
        if (mRequestObject != null)
            mRequestObject.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
