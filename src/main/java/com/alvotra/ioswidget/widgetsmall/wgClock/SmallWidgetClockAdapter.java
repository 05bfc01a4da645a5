/*
 * Fills a two-column grid of square widget previews for one tab of the clock editor, chosen by
 * SmallWidgetClockType. Every cell draws the widget's current face, background and border, except
 * for the property this tab edits, which each cell replaces with its own option. Tapping a cell
 * writes that option into the SmallClockWidget owned by the fragment and calls update() so the
 * list redraws. The color lists and the widget object are read from the fragment at bind time, so
 * edits made in one tab appear in the others once they rebind.
 */
package com.alvotra.ioswidget.widgetsmall.wgClock;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.alvotra.ioswidget.App;
import com.alvotra.ioswidget.R;
import com.alvotra.ioswidget.models.Color;
import com.alvotra.ioswidget.utils.Utils;

public abstract class SmallWidgetClockAdapter extends RecyclerView.Adapter<SmallWidgetClockAdapter.TimeWidgetSmallHolder> {

    private final SmallWidgetClockFragment fragment;
    private final SmallWidgetClockType smallWidgetClockType;
    private final int size;

    public SmallWidgetClockAdapter(SmallWidgetClockFragment fragment, SmallWidgetClockType smallWidgetClockType) {
        this.fragment = fragment;
        this.smallWidgetClockType = smallWidgetClockType;
        // Half of the screen width minus 60 dp, e.g. a 1080 px screen where 60 dp is 180 px gives
        // (1080 - 180) / 2 = 450 px per cell, so two cells fit in each row.
        this.size = (int) ((App.get().getResources().getDisplayMetrics().widthPixels - Utils.dpToPixel(60, App.get())) / 2f);

    }

    @NonNull
    @Override
    public TimeWidgetSmallHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated against parent without attaching, as RecyclerView needs.
        View view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.fragment_small_widget_clock_item, parent, false);
        return new TimeWidgetSmallHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TimeWidgetSmallHolder holder, int position) {

        // Style tab: position 0 shows face 0 and any other position shows face 1.
        if (smallWidgetClockType == SmallWidgetClockType.STYLE) {
            if (position == 0) {
                holder.vClock0.setVisibility(View.VISIBLE);
                holder.vClock1.setVisibility(View.GONE);
            } else {
                holder.vClock0.setVisibility(View.GONE);
                holder.vClock1.setVisibility(View.VISIBLE);
            }

            // The listener captures this position, so the stored type is the cell index, 0 or 1.
            holder.itemView.setOnClickListener(v -> {
                fragment.clockWidget().setType(position);
                update();
            });
        } else {
            // Color tabs preview whatever face the widget currently has.
            if (fragment.clockWidget().getType() == 0) {
                holder.vClock0.setVisibility(View.VISIBLE);
                holder.vClock1.setVisibility(View.GONE);
            } else {
                holder.vClock0.setVisibility(View.GONE);
                holder.vClock1.setVisibility(View.VISIBLE);
            }
        }

        if (smallWidgetClockType == SmallWidgetClockType.BACKGROUND_COLOR) {

            // In the background tab, position 0 is a custom-color cell: it shows the current
            // background and opens a color wheel whose OK result becomes the new background.
            if (position == 0) {
                holder.cvBackground.setCardBackgroundColor(fragment.clockWidget().getBackGroundColor());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ColorPickerDialogBuilder
                                .with(fragment.getActivity())
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                .density(12)
                                .setPositiveButton("OK", (dialog, selectedColor, allColors) -> {
                                    fragment.clockWidget().setBackGroundColor(selectedColor);
                                    update();
                                })
                                .build()
                                .show();
                    }
                });
            } else {

                // Other positions apply the preset at the same index of colors(), so the grid
                // order follows the list order.
                holder.cvBackground.setCardBackgroundColor(fragment.colors().get(position).getColor());
                holder.itemView.setOnClickListener(v -> {
                    fragment.clockWidget().setBackGroundColor(fragment.colors().get(position).getColor());
                    update();
                });

            }

        } else {
            // Tabs other than the background tab keep the widget's current background in every
            // cell.
            holder.cvBackground.setCardBackgroundColor(fragment.clockWidget().getBackGroundColor());
        }


        if (smallWidgetClockType == SmallWidgetClockType.BORDER_COLOR) {

            // Same scheme as the background tab: position 0 opens the picker, and other positions
            // apply colorsTransparent() at that index.
            if (position == 0) {
                holder.cvBorder.setCardBackgroundColor(fragment.clockWidget().getBorderColor());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ColorPickerDialogBuilder
                                .with(fragment.getActivity())
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                .density(12)
                                .setPositiveButton("OK", (dialog, selectedColor, allColors) -> {
                                    fragment.clockWidget().setBorderColor(selectedColor);
                                    update();
                                })
                                .build()
                                .show();
                    }
                });
            } else {

                holder.cvBorder.setCardBackgroundColor(fragment.colorsTransparent().get(position).getColor());
                holder.itemView.setOnClickListener(v -> {
                    fragment.clockWidget().setBorderColor(fragment.colorsTransparent().get(position).getColor());
                    update();
                });

            }

        } else {
            holder.cvBorder.setCardBackgroundColor(fragment.clockWidget().getBorderColor());
        }


        // Titles and the selection frame are set last; bg_select marks the chosen cell, and
        // resource 0 clears it on reused holders.
        if (smallWidgetClockType == SmallWidgetClockType.STYLE) {
            holder.tvTitle.setText("Style " + (position + 1));
            if (fragment.clockWidget().getType() == position) {
                holder.frame.setBackgroundResource(R.drawable.bg_select);
            } else {
                holder.frame.setBackgroundResource(0);
            }
        } else {
            if (smallWidgetClockType == SmallWidgetClockType.BACKGROUND_COLOR) {
                holder.tvTitle.setText(fragment.colors().get(position).getName());

                // The custom-color cell at position 0 is always framed; a preset is framed when
                // its color equals the stored background exactly, alpha included.
                if (position == 0 || fragment.colors().get(position).getColor() == fragment.clockWidget().getBackGroundColor()) {
                    holder.frame.setBackgroundResource(R.drawable.bg_select);
                } else {
                    holder.frame.setBackgroundResource(0);
                }
            } else {
                holder.tvTitle.setText(fragment.colorsTransparent().get(position).getName());
                if (position == 0 || fragment.colorsTransparent().get(position).getColor() == fragment.clockWidget().getBorderColor()) {
                    holder.frame.setBackgroundResource(R.drawable.bg_select);
                } else {
                    holder.frame.setBackgroundResource(0);
                }
            }
        }

    }

    /**
     * Two cells for the two faces; each color tab has one cell per entry of its list, so positions
     * match list indexes.
     */
    @Override
    public int getItemCount() {
        if (smallWidgetClockType == SmallWidgetClockType.STYLE) {
            return 2;
        }
        if (smallWidgetClockType == SmallWidgetClockType.BACKGROUND_COLOR) {
            return fragment.colors().size();
        }
        return fragment.colorsTransparent().size();
    }


    /**
     * Called after every change to the widget; implementations redraw the list so the selection
     * frame moves.
     */
    public abstract void update();

    /**
     * Looks up the cell views once and squares the frame to the adapter's size.
     */
    public class TimeWidgetSmallHolder extends RecyclerView.ViewHolder {

        private final View vClock0;
        private final View vClock1;
        private final TextView tvTitle;
        private final FrameLayout frame;
        private final CardView cvBackground, cvBorder;

        public TimeWidgetSmallHolder(@NonNull View itemView) {
            super(itemView);
            vClock0 = itemView.findViewById(R.id.clock_0);
            vClock1 = itemView.findViewById(R.id.clock_1);

            tvTitle = itemView.findViewById(R.id.tv_title);
            frame = itemView.findViewById(R.id.frame);

            cvBackground = itemView.findViewById(R.id.cv_background);
            cvBorder = itemView.findViewById(R.id.cv_border);

            frame.getLayoutParams().width = size;
            frame.getLayoutParams().height = size;
        }
    }
}
