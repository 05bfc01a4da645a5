/*
 * Shows a two-column grid of preview cells for one widget property: time format, font, text color,
 * background color or border color. Each cell renders the whole widget from the shared
 * SmallTimeWidget that the editor fragment owns, with only the tab's property taken from that row.
 * A click writes that row's value straight into the shared widget and then calls update(), which
 * the subclass implements, so every cell rebinds and the selection highlight moves. All lists and
 * the widget are read through the fragment on each bind, so they must be filled before the grid is
 * laid out.
 */
package com.alvotra.ioswidget.widgetsmall.wgTime;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.alvotra.ioswidget.App;
import com.alvotra.ioswidget.R;
import com.alvotra.ioswidget.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class SmallWidgetTimeAdapter extends RecyclerView.Adapter<SmallWidgetTimeAdapter.TimeWidgetSmallHolder> {

    /**
     * Cell edge in pixels: screen width minus Utils.dpToPixel(60f), halved, so two cells fit
     * across. For example, a width of 1080 with dpToPixel returning 180 gives (1080 - 180) / 2 =
     * 450.
     */
    private final int size = (int) ((App.get().getResources().getDisplayMetrics().widthPixels - Utils.dpToPixel(60f, App.get())) / 2f);
    private final SmallWidgetTimeType smallWidgetTimeType;
    private final SmallWidgetTimeFragment fragment;

    public SmallWidgetTimeAdapter(SmallWidgetTimeFragment smallWidgetTimeFragment, SmallWidgetTimeType smallWidgetTimeType) {
        fragment = smallWidgetTimeFragment;
        this.smallWidgetTimeType = smallWidgetTimeType;

    }

    @NonNull
    @Override
    public TimeWidgetSmallHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.fragment_small_widget_time_item, viewGroup, false);
        return new TimeWidgetSmallHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TimeWidgetSmallHolder holder, int position) {
        // In the FORMAT tab each cell uses its own row's pattern. In every other tab all cells
        // show the widget's current pattern, so only the tab's property differs between cells.
        if (smallWidgetTimeType == SmallWidgetTimeType.FORMAT) {
            // The clock text is formatted once, at bind time. It does not tick and changes only
            // when the cell is rebound.
            SimpleDateFormat sdf = new SimpleDateFormat(fragment.timeFormats().get(position).format, Locale.getDefault());
            Date resultDate = new Date();
            holder.tvClock.setText(sdf.format(resultDate));
            holder.itemView.setOnClickListener(view -> {
                // The TimeFormat object itself is stored, and the highlight check in the title
                // block later compares it by name.
                fragment.timeWidget().setTimeFormat(fragment.timeFormats().get(position));
                update();
            });

        } else {
            SimpleDateFormat sdf = new SimpleDateFormat(fragment.timeWidget().getTimeFormat().format, Locale.getDefault());
            Date resultDate = new Date();
            holder.tvClock.setText(sdf.format(resultDate));
        }

        // Only the block that matches this adapter's type sets a click listener, so a click in any
        // tab edits only that tab's property.
        if (smallWidgetTimeType == SmallWidgetTimeType.FONT) {
            // Position 0 stands for the system default typeface, so fonts()[0] is never loaded
            // here.
            if (position == 0) {
                holder.tvClock.setTypeface(Typeface.DEFAULT);
            } else {
                holder.tvClock.setTypeface(ResourcesCompat.getFont(fragment.getContext(), fragment.fonts()[position]));
            }
            holder.itemView.setOnClickListener(view -> {
                fragment.timeWidget().setFontPosition(position);
                update();
            });
        } else {
            if (fragment.timeWidget().getFontPosition() == 0) {
                holder.tvClock.setTypeface(Typeface.DEFAULT);
            } else {
                // The stored font position indexes fonts() directly, so it must be a valid index
                // into that array.
                holder.tvClock.setTypeface(ResourcesCompat.getFont(fragment.getContext(), fragment.fonts()[fragment.timeWidget().getFontPosition()]));
            }
        }
        if (smallWidgetTimeType == SmallWidgetTimeType.TINT_COLOR) {
            // Position 0 in a color tab is the custom-color cell. It previews the widget's current
            // color, and its click opens a color wheel that writes the color only when OK is
            // pressed.
            if (position == 0) {
                holder.tvClock.setTextColor(fragment.timeWidget().getTintColor());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ColorPickerDialogBuilder
                                .with(fragment.getActivity())
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                .setPositiveButton("OK", (dialog, selectedColor, allColors) -> {
                                    fragment.timeWidget().setTintColor(selectedColor);
                                    update();
                                }).density(12)
                                .build()
                                .show();
                    }
                });
            } else {
                // Positions other than 0 take their color from the preset list at the same index.
                holder.tvClock.setTextColor(fragment.colors().get(position).getColor());
                holder.itemView.setOnClickListener(view -> {
                    fragment.timeWidget().setTintColor(fragment.colors().get(position).getColor());
                    update();
                });
            }
        } else {
            holder.tvClock.setTextColor(fragment.timeWidget().getTintColor());
        }
        if (smallWidgetTimeType == SmallWidgetTimeType.BACKGROUND_COLOR) {
            if (position == 0) {
                // The background tab uses the same custom-cell-at-0 scheme as the text color tab,
                // applied to the card background.
                holder.cvBackground.setCardBackgroundColor(fragment.timeWidget().getBackGroundColor());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ColorPickerDialogBuilder
                                .with(fragment.getActivity())
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                .setPositiveButton("OK", (dialog, selectedColor, allColors) -> {
                                    fragment.timeWidget().setBackGroundColor(selectedColor);
                                    update();
                                }).density(12)
                                .build()
                                .show();
                    }

                });
            } else {
                holder.cvBackground.setCardBackgroundColor(fragment.colors().get(position).getColor());
                holder.itemView.setOnClickListener(view -> {
                    fragment.timeWidget().setBackGroundColor(fragment.colors().get(position).getColor());
                    update();
                });
            }
        } else {
            holder.cvBackground.setCardBackgroundColor(fragment.timeWidget().getBackGroundColor());
        }
        // The border tab follows the same scheme, but its presets come from colorsTransparent(),
        // which is a separate list from colors().
        if (smallWidgetTimeType == SmallWidgetTimeType.BORDER_COLOR) {
            if (position == 0) {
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
                                }).density(12)
                                .build()
                                .show();
                    }
                });
            } else {
                // getItemCount sizes this tab from colorsTransparent(), so the position stays
                // inside that list.
                holder.cvBorder.setCardBackgroundColor(fragment.colorsTransparent().get(position).getColor());
                holder.itemView.setOnClickListener(view -> {
                    fragment.timeWidget().setBorderColor(fragment.colorsTransparent().get(position).getColor());
                    update();
                });
            }
        } else {
            holder.cvBorder.setCardBackgroundColor(fragment.timeWidget().getBorderColor());
        }

        // Sets the caption under each cell and draws bg_select behind the cell that matches the
        // widget's current value. Resource 0 clears the highlight.
        if (smallWidgetTimeType == SmallWidgetTimeType.FORMAT) {
            holder.tvTitle.setText(fragment.timeFormats().get(position).name);
            // Formats are matched by name, not by pattern. A stored format therefore stays
            // highlighted through its label even if its pattern string differs, such as the
            // device-dependent "Default" entry.
            if (fragment.timeWidget().getTimeFormat().name.equals(fragment.timeFormats().get(position).name)) {
                holder.frame.setBackgroundResource(R.drawable.bg_select);
            } else {
                holder.frame.setBackgroundResource(0);
            }
        } else if (smallWidgetTimeType == SmallWidgetTimeType.FONT) {
            holder.tvTitle.setText(fragment.fontNames()[position]);
            // A font cell counts as selected when its position equals the stored font position,
            // the same index used to load the typeface.
            if (fragment.timeWidget().getFontPosition() == position) {
                holder.frame.setBackgroundResource(R.drawable.bg_select);
            } else {
                holder.frame.setBackgroundResource(0);
            }
        } else if (smallWidgetTimeType == SmallWidgetTimeType.TINT_COLOR) {
            holder.tvTitle.setText(fragment.colors().get(position).getName());
            // The custom cell at position 0 is always highlighted, so two cells appear selected
            // when the current color also equals a preset.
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
            // This branch is reached only for BORDER_COLOR, the one value left, so captions and
            // the match come from colorsTransparent().
            holder.tvTitle.setText(fragment.colorsTransparent().get(position).getName());
            if (position == 0 || fragment.colorsTransparent().get(position).getColor() == fragment.timeWidget().getBorderColor()) {
                holder.frame.setBackgroundResource(R.drawable.bg_select);
            } else {
                holder.frame.setBackgroundResource(0);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Each tab's count comes from the same list that onBindViewHolder indexes, which keeps
        // every position in range. For FONT, fontNames() must be at least as long as fonts().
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
     * Holds the cell's views and fixes its square size once, when the holder is created. Binding
     * then only changes text, typeface and colors.
     */
    public class TimeWidgetSmallHolder extends RecyclerView.ViewHolder {
        private final TextView tvClock, tvTitle;
        private final FrameLayout frame;
        private final CardView cvBackground, cvBorder;

        public TimeWidgetSmallHolder(@NonNull View itemView) {
            super(itemView);

            tvClock = itemView.findViewById(R.id.tc_time);
            tvTitle = itemView.findViewById(R.id.tv_title);
            frame = itemView.findViewById(R.id.frame);
            cvBackground = itemView.findViewById(R.id.cv_background);
            cvBorder = itemView.findViewById(R.id.cv_border);
            // Lets the clock text scale from 1 to 10000 dp in steps of 1. Short and
            // long patterns alike then fill the cell.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvClock, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
            // Both sides are set to the shared size, so every cell is a square of the width
            // computed above.
            frame.getLayoutParams().width = size;
            frame.getLayoutParams().height = size;
        }
    }

    /**
     * Called after every change to the shared widget. The implementation must refresh the whole
     * list, because the highlight can move to any cell.
     */
    public abstract void update();
}
