/*
 * Lists the options for one attribute of the time widget being edited: time format, font, tint
 * color, background color or border color, selected by the SmallWidgetTimeType fixed at
 * construction. Each row renders a full preview, taking every attribute from fragment.timeWidget()
 * except the one being chosen, where the row's own option is shown instead. Tapping a row writes
 * that option back into the fragment's widget and calls the abstract update(), which subclasses
 * implement to react to the change. In the three color modes, position 0 previews the current
 * color and opens a color picker rather than applying a preset. getItemCount and onBindViewHolder
 * read the same fragment list for each mode.
 */
package com.alvotra.ioswidget.widgetlarge.wgTime;

import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.alvotra.ioswidget.App;
import com.alvotra.ioswidget.R;
import com.alvotra.ioswidget.utils.Utils;
import com.alvotra.ioswidget.widgetsmall.wgTime.SmallWidgetTimeType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class LargeWidgetTimeAdapter extends RecyclerView.Adapter<LargeWidgetTimeAdapter.TimeWidgetSmallHolder> {
    private final SmallWidgetTimeType smallWidgetTimeType;
    private final LargeWidgetTimeFragment fragment;
    /**
     * Half of the screen width minus 60 dp, computed once per adapter; each holder's frame is
     * twice this. If Utils.dpToPixel gives 180 px for 60 dp on a 1080 px wide screen, size is
     * (1080 - 180) / 2 = 450 and the frame is 900 px square.
     */
    private final int size = (int) ((App.get().getResources().getDisplayMetrics().widthPixels - Utils.dpToPixel(60.0F, App.get())) / 2.0F);

    /**
     * Called after every selection so the subclass can react; the adapter does not refresh or
     * re-bind itself.
     */
    public abstract void update();

    public LargeWidgetTimeAdapter(LargeWidgetTimeFragment fragment, SmallWidgetTimeType smallWidgetTimeType) {
        this.fragment = fragment;
        this.smallWidgetTimeType = smallWidgetTimeType;
    }

    @Override
    public TimeWidgetSmallHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so RecyclerView supplies the layout
        // params and adds the view itself.
        return new TimeWidgetSmallHolder(LayoutInflater.from(fragment.getContext()).inflate(R.layout.fragment_large_widget_time_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TimeWidgetSmallHolder holder, int position) {
        if (smallWidgetTimeType == SmallWidgetTimeType.FORMAT) {
            // In FORMAT mode each row shows the current time in its own pattern; every other mode
            // shows the widget's chosen pattern.
            holder.tvClock.setText(new SimpleDateFormat(fragment.timeFormats().get(position).format, Locale.getDefault()).format(new Date()));
            // Click listeners are set only in the branch for the active mode; the other branches
            // must not set one, because the last setOnClickListener call on a view wins.
            holder.itemView.setOnClickListener(v -> {
                fragment.timeWidget().setTimeFormat(fragment.timeFormats().get(position));
                update();
            });
        } else {
            holder.tvClock.setText(new SimpleDateFormat(fragment.timeWidget().getTimeFormat().format, Locale.getDefault()).format(new Date()));
        }
        if (smallWidgetTimeType == SmallWidgetTimeType.FONT) {
            // Font position 0 is the system default; other positions index fragment.fonts() as
            // font resource ids, and a tap stores that same position in the widget.
            if (position == 0) {
                holder.tvClock.setTypeface(Typeface.DEFAULT);
                setFont(holder.monthView, Typeface.DEFAULT);
            } else {
                holder.tvClock.setTypeface(ResourcesCompat.getFont(fragment.getContext(), fragment.fonts()[position]));
                setFont(holder.monthView, ResourcesCompat.getFont(fragment.getContext(), fragment.fonts()[position]));
            }
            holder.itemView.setOnClickListener(v -> {
                fragment.timeWidget().setFontPosition(position);
                update();
            });
        } else {
            if (fragment.timeWidget().getFontPosition() == 0) {
                holder.tvClock.setTypeface(Typeface.DEFAULT);
                setFont(holder.monthView, Typeface.DEFAULT);
            } else {
                holder.tvClock.setTypeface(ResourcesCompat.getFont(fragment.getContext(), fragment.fonts()[fragment.timeWidget().getFontPosition()]));
                setFont(holder.monthView, ResourcesCompat.getFont(fragment.getContext(), fragment.fonts()[fragment.timeWidget().getFontPosition()]));
            }
        }

        if (smallWidgetTimeType == SmallWidgetTimeType.TINT_COLOR) {
            // Position 0 is the custom entry: it previews the widget's current tint and, when
            // tapped, opens a flower-wheel color picker whose OK button stores the picked color.
            if (position == 0) {
                holder.tvClock.setTextColor(fragment.timeWidget().getTintColor());
                setTextColor(holder.monthView, fragment.timeWidget().getTintColor());
                holder.tvToDay.getBackground().setColorFilter(fragment.timeWidget().getTintColor(), PorterDuff.Mode.SRC_IN);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ColorPickerDialogBuilder
                                .with(fragment.getActivity())
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                .setPositiveButton("OK", (dialog, selectedColor, allColors) -> {
                                    fragment.timeWidget().setTintColor(selectedColor);
                                    update();
                                })
                                .density(12)
                                .build()
                                .show();
                    }
                });
            } else {
                // Other positions preview the preset at that index of fragment.colors() and store
                // it when tapped.
                holder.tvClock.setTextColor(fragment.colors().get(position).getColor());
                setTextColor(holder.monthView, fragment.colors().get(position).getColor());
                holder.tvToDay.getBackground().setColorFilter(fragment.colors().get(position).getColor(), PorterDuff.Mode.SRC_IN);
                holder.itemView.setOnClickListener(v -> {
                    fragment.timeWidget().setTintColor(fragment.colors().get(position).getColor());
                    update();
                });
            }
        } else {
            // Outside TINT_COLOR mode every row uses the widget's current tint, so only the
            // attribute being chosen differs between rows.
            holder.tvClock.setTextColor(fragment.timeWidget().getTintColor());
            setTextColor(holder.monthView, fragment.timeWidget().getTintColor());
            holder.tvToDay.getBackground().setColorFilter(fragment.timeWidget().getTintColor(), PorterDuff.Mode.SRC_IN);
        }

        if (smallWidgetTimeType == SmallWidgetTimeType.BACKGROUND_COLOR) {
            // As with tint, position 0 shows the current background color and opens the picker;
            // the day badge text takes the same color, so it contrasts with the tint-colored
            // badge.
            if (position == 0) {
                holder.cvBackground.setCardBackgroundColor(fragment.timeWidget().getBackGroundColor());
                holder.tvToDay.setTextColor(fragment.timeWidget().getBackGroundColor());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ColorPickerDialogBuilder
                                .with(fragment.getActivity())
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                .setPositiveButton("OK", (dialog, selectedColor, allColors) -> {
                                    fragment.timeWidget().setBackGroundColor(selectedColor);
                                    update();
                                })
                                .density(12)
                                .build()
                                .show();
                    }
                });
            } else {
                holder.cvBackground.setCardBackgroundColor(fragment.colors().get(position).getColor());
                holder.tvToDay.setTextColor(fragment.colors().get(position).getColor());
                holder.itemView.setOnClickListener(v -> {
                    fragment.timeWidget().setBackGroundColor(fragment.colors().get(position).getColor());
                    update();
                });
            }
        } else {
            holder.cvBackground.setCardBackgroundColor(fragment.timeWidget().getBackGroundColor());
            holder.tvToDay.setTextColor(fragment.timeWidget().getBackGroundColor());
        }

        if (smallWidgetTimeType == SmallWidgetTimeType.BORDER_COLOR) {
            if (position == 0) {
                // Position 0 shows the current border color and opens the picker; presets come
                // from colorsTransparent() rather than colors(), and getItemCount uses the same
                // list for this mode.
                holder.cvBorder.setCardBackgroundColor(fragment.timeWidget().getBorderColor());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ColorPickerDialogBuilder
                                .with(fragment.getActivity())
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                .setPositiveButton("OK", (dialog, selectedColor, allColors) -> {
                                    fragment.timeWidget().setBorderColor(selectedColor);
                                    update();
                                })
                                .density(12)
                                .build()
                                .show();
                    }
                });
            } else {
                holder.cvBorder.setCardBackgroundColor(fragment.colorsTransparent().get(position).getColor());
                holder.itemView.setOnClickListener(v -> {
                    fragment.timeWidget().setBorderColor(fragment.colorsTransparent().get(position).getColor());
                    update();
                });
            }
        } else {
            holder.cvBorder.setCardBackgroundColor(fragment.timeWidget().getBorderColor());
        }

        // The title names the row's option, and bg_select highlights any row that matches the
        // widget's current value.
        if (smallWidgetTimeType == SmallWidgetTimeType.FORMAT) {
            holder.tvTitle.setText(fragment.timeFormats().get(position).name);
            // Formats are matched by name, so every format that shares the current format's name
            // is highlighted.
            if (fragment.timeWidget().getTimeFormat().name.equals(fragment.timeFormats().get(position).name)) {
                holder.frame.setBackgroundResource(R.drawable.bg_select);
            } else {
                holder.frame.setBackgroundResource(0);
            }
        } else if (smallWidgetTimeType == SmallWidgetTimeType.FONT) {
            holder.tvTitle.setText(fragment.fontNames()[position]);
            // Fonts are matched by position, which is the value the click handler stores.
            if (fragment.timeWidget().getFontPosition() == position) {
                holder.frame.setBackgroundResource(R.drawable.bg_select);
            } else {
                holder.frame.setBackgroundResource(0);
            }
        } else if (smallWidgetTimeType == SmallWidgetTimeType.TINT_COLOR) {
            holder.tvTitle.setText(fragment.colors().get(position).getName());
            // Position 0 is always highlighted, and any preset equal to the current tint is
            // highlighted too, so two rows can show the highlight at once.
            if (position == 0 || fragment.colors().get(position).getColor() == fragment.timeWidget().getTintColor()) {
                holder.frame.setBackgroundResource(R.drawable.bg_select);
            } else {
                holder.frame.setBackgroundResource(0);
            }
        } else if (smallWidgetTimeType == SmallWidgetTimeType.BACKGROUND_COLOR) {
            holder.tvTitle.setText(fragment.colors().get(position).getName());
            if (position == 0 || fragment.colors().get(position).getColor() == fragment.timeWidget().getBackGroundColor()) {
                holder.frame.setBackgroundResource(R.drawable.bg_select);
            } else {
                holder.frame.setBackgroundResource(0);
            }
        } else {
            holder.tvTitle.setText(fragment.colorsTransparent().get(position).getName());
            if (position == 0 || fragment.colorsTransparent().get(position).getColor() == fragment.timeWidget().getBorderColor()) {
                holder.frame.setBackgroundResource(R.drawable.bg_select);
            } else {
                holder.frame.setBackgroundResource(0);
            }
        }
    }

    /**
     * Applies the typeface to each TextView under v by recursing through ViewGroups. Each level
     * catches and prints its own exceptions, so one failing child does not stop its siblings.
     */
    private void setFont(View v, Typeface font) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    setFont(child, font);
                }
            } else if (v instanceof TextView) {
                ((TextView) v).setTypeface(font);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same walk as setFont, but sets the text color of each TextView.
     */
    private void setTextColor(View v, int color) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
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
     * Each mode must count the same list that onBindViewHolder indexes. Tint and background share
     * colors(), and any other mode uses colorsTransparent(). In FONT mode, fontNames() must be at
     * least as long as fonts(), since the row titles index it by position.
     */
    @Override
    public int getItemCount() {
        if (smallWidgetTimeType == SmallWidgetTimeType.FORMAT) {
            return fragment.timeFormats().size();
        } else if (smallWidgetTimeType == SmallWidgetTimeType.FONT) {
            return fragment.fonts().length;
        } else if (smallWidgetTimeType == SmallWidgetTimeType.TINT_COLOR) {
            return fragment.colors().size();
        } else if (smallWidgetTimeType == SmallWidgetTimeType.BACKGROUND_COLOR) {
            return fragment.colors().size();
        } else {
            return fragment.colorsTransparent().size();
        }
    }

    /**
     * Looks up the item's views once so binds don't repeat findViewById; the frame can be sized
     * here because size is final and never changes after construction.
     */
    public class TimeWidgetSmallHolder extends RecyclerView.ViewHolder {
        private final TextView tvClock;
        private final TextView tvTitle;
        private final FrameLayout frame;
        private final CardView cvBackground;
        private final CardView cvBorder;
        private final View monthView;
        private final TextView tvToDay;

        public TimeWidgetSmallHolder(View itemView) {
            super(itemView);
            tvClock = itemView.findViewById(R.id.tc_time);
            tvTitle = itemView.findViewById(R.id.tv_title);
            frame = itemView.findViewById(R.id.frame);
            cvBackground = itemView.findViewById(R.id.cv_background);
            cvBorder = itemView.findViewById(R.id.cv_border);
            monthView = itemView.findViewById(R.id.month_view);
            tvToDay = itemView.findViewById(R.id.tv_day);

            // The clock text auto-sizes between 1 and 10000 dp in 1 dp steps to
            // fill the square frame.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvClock, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
            // The frame is a square twice the adapter's size on each side, the same sizing
            // LargeTimeWidgetBind applies to its preview from the caller's size.
            frame.getLayoutParams().width = size * 2;
            frame.getLayoutParams().height = size * 2;
        }
    }
}
