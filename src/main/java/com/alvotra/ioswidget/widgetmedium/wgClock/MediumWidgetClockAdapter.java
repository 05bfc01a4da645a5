/*
 * Fills a picker list in which every row is a full medium clock preview that varies one property:
 * style, font, background colour or border colour, as chosen by MediumWidgetClockType. Each row
 * takes the other properties from the fragment's shared clockWidget(), so the preview shows the
 * combination being built. Tapping a row writes that row's value into the same model and then
 * calls the abstract update(), which a subclass must provide. The fragment also supplies the
 * option lists that set the row count and titles. Selection highlights are worked out again on
 * every bind from the model.
 */
package com.alvotra.ioswidget.widgetmedium.wgClock;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.alvotra.ioswidget.App;
import com.alvotra.ioswidget.R;
import com.alvotra.ioswidget.utils.Utils;

public abstract class MediumWidgetClockAdapter extends RecyclerView.Adapter<MediumWidgetClockAdapter.TimeWidgetSmallHolder>{
    private final int size;

    private final MediumWidgetClockType mediumWidgetClockType;
    private final MediumWidgetClockFragment fragment;

    /**
     * Called after every change to the shared model; the subclass decides what to refresh.
     */
    public abstract void update();

    public MediumWidgetClockAdapter(MediumWidgetClockFragment fragment, MediumWidgetClockType mediumWidgetClockType) {
        // Half of the screen width minus Utils.dpToPixel(60); for example, a 1080-pixel screen
        // where that call returns 180 gives size 450.
        this.size = (int) ((App.get().getResources().getDisplayMetrics().widthPixels - Utils.dpToPixel(60, App.get())) / 2f);
        this.fragment = fragment;
        this.mediumWidgetClockType = mediumWidgetClockType;
    }

    @Override
    public TimeWidgetSmallHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.fragment_medium_widget_clock_item, parent, false);
        return new TimeWidgetSmallHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TimeWidgetSmallHolder holder, int position) {

        // In style mode the row position is the style: position 0 shows clock_0, and position 1
        // shows clock_1.
        if (mediumWidgetClockType == MediumWidgetClockType.STYLE){

            if (position == 0){
                holder.clock0.setVisibility(View.VISIBLE);
                holder.clock1.setVisibility(View.GONE);
            } else {
                holder.clock0.setVisibility(View.GONE);
                holder.clock1.setVisibility(View.VISIBLE);
            }

            // The listener captures position at bind time. Holders are recycled, so each bind
            // replaces the previous listener, and exactly one mode block sets a listener per bind.
            holder.itemView.setOnClickListener(view -> {
                fragment.clockWidget().setType(position);
                update();
            });
        } else {
            // Outside style mode, rows mirror the model's current style, so a font or colour
            // choice is shown on the chosen clock.
            if (fragment.clockWidget().getType() == 0){
                holder.clock0.setVisibility(View.VISIBLE);
                holder.clock1.setVisibility(View.GONE);
            } else {
                holder.clock0.setVisibility(View.GONE);
                holder.clock1.setVisibility(View.VISIBLE);
            }
        }

        if (mediumWidgetClockType == MediumWidgetClockType.FONT){

            if (position == 0){
                setFont(holder.monthView, Typeface.DEFAULT);
            } else {
                // Position 0 means the default typeface; other positions index fragment.fonts()
                // for a font resource id.
                setFont(holder.monthView, ResourcesCompat.getFont(fragment.getContext(), fragment.fonts()[position]));
            }

            holder.itemView.setOnClickListener(view -> {
                fragment.clockWidget().setFontPosition(position);
                update();
            });
        } else {
            if (fragment.clockWidget().getFontPosition() == 0){
                setFont(holder.monthView, Typeface.DEFAULT);
            } else {
                setFont(holder.monthView, ResourcesCompat.getFont(fragment.getContext(), fragment.fonts()[fragment.clockWidget().getFontPosition()]));
            }
        }


        if (mediumWidgetClockType == MediumWidgetClockType.BACKGROUND_COLOR){

            // Position 0 is the custom-colour entry: it previews the current background and opens
            // a flower-wheel picker (density 12), whose OK stores the picked colour.
            if (position == 0){
                holder.cvBackground.setCardBackgroundColor(fragment.clockWidget().getBackGroundColor());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ColorPickerDialogBuilder
                                .with(fragment.getActivity())
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                .setPositiveButton("OK", (dialog, selectedColor, allColors) -> {
                                    fragment.clockWidget().setBackGroundColor(selectedColor);
                                    update();
                                })
                                .density(12)
                                .build()
                                .show();

                    }
                });
            } else {
                // Other positions apply a preset from fragment.colors() both to the swatch and, on
                // tap, to the model.
                holder.cvBackground.setCardBackgroundColor(fragment.colors().get(position).getColor());
                holder.itemView.setOnClickListener(view -> {
                    fragment.clockWidget().setBackGroundColor(fragment.colors().get(position).getColor());
                    update();
                });
            }

        } else {
            holder.cvBackground.setCardBackgroundColor(fragment.clockWidget().getBackGroundColor());
        }

        if (mediumWidgetClockType == MediumWidgetClockType.BORDER_COLOR){

            // Mirrors the background logic, but presets come from colorsTransparent() and the
            // border colour is written.
            if (position == 0){
                holder.cvBorder.setCardBackgroundColor(fragment.clockWidget().getBorderColor());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ColorPickerDialogBuilder
                                .with(fragment.getActivity())
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                .setPositiveButton("OK", (dialog, selectedColor, allColors) -> {
                                    fragment.clockWidget().setBorderColor(selectedColor);
                                    update();
                                })
                                .density(12)
                                .build()
                                .show();

                    }
                });
            } else {
                holder.cvBorder.setCardBackgroundColor(fragment.colorsTransparent().get(position).getColor());
                holder.itemView.setOnClickListener(view -> {
                    fragment.clockWidget().setBorderColor(fragment.colorsTransparent().get(position).getColor());
                    update();
                });
            }

        } else {
            holder.cvBorder.setCardBackgroundColor(fragment.clockWidget().getBorderColor());
        }

        // The background is set or cleared on every bind, because a recycled holder would
        // otherwise keep an earlier row's highlight.
        if (mediumWidgetClockType == MediumWidgetClockType.STYLE){
            holder.tvTitle.setText("Style " + (position + 1));
            if (fragment.clockWidget().getType() == position){
                holder.frame.setBackgroundResource(R.drawable.bg_select);
            } else {
                holder.frame.setBackgroundResource(0);
            }
        } else if (mediumWidgetClockType == MediumWidgetClockType.FONT){
            holder.tvTitle.setText(fragment.fontNames()[position]);
            if (fragment.clockWidget().getFontPosition() == position){
                holder.frame.setBackgroundResource(R.drawable.bg_select);
            } else {
                holder.frame.setBackgroundResource(0);
            }
        } else if (mediumWidgetClockType == MediumWidgetClockType.BACKGROUND_COLOR){
            holder.tvTitle.setText(fragment.colors().get(position).getName());
            // Position 0 is highlighted on every bind, along with any preset whose colour equals
            // the current background.
            if (position == 0 || fragment.colors().get(position).getColor() == fragment.clockWidget().getBackGroundColor()){
                holder.frame.setBackgroundResource(R.drawable.bg_select);
            } else {
                holder.frame.setBackgroundResource(0);
            }
        } else {
            holder.tvTitle.setText(fragment.colorsTransparent().get(position).getName());
            // Same rule for borders: position 0 is always highlighted, together with the preset
            // matching the current border colour.
            if (position == 0 || fragment.colorsTransparent().get(position).getColor() == fragment.clockWidget().getBorderColor()){
                holder.frame.setBackgroundResource(R.drawable.bg_select);
            } else {
                holder.frame.setBackgroundResource(0);
            }
        }
    }

    /**
     * Same recursive walk as in MediumClockWidgetBind: TextView leaves get the typeface, and
     * exceptions are printed and swallowed.
     */
    private void setFont(View v, Typeface typeface) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    setFont(child, typeface);
                }
            } else if (v instanceof TextView) {
                ((TextView) v).setTypeface(typeface);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Style offers two rows; the colour and font modes use the sizes of the fragment's lists,
        // and any other type falls through to the border list.
        if (mediumWidgetClockType == MediumWidgetClockType.STYLE){
            return 2;
        } else if (mediumWidgetClockType == MediumWidgetClockType.BACKGROUND_COLOR){
            return fragment.colors().size();
        } else if (mediumWidgetClockType == MediumWidgetClockType.FONT){
            return fragment.fonts().length;
        } else {
            return fragment.colorsTransparent().size();
        }
    }

    /**
     * An inner class so it can read the adapter's size; it looks up each view once per inflation.
     */
    public class TimeWidgetSmallHolder extends RecyclerView.ViewHolder{
        private final View clock0, clock1;
        private final TextView tvTitle;
        private final FrameLayout frame;
        private final CardView cvBackground, cvBorder;
        private final View monthView;

        public TimeWidgetSmallHolder(@NonNull View itemView) {
            super(itemView);
            clock0 = itemView.findViewById(R.id.clock_0);
            clock1 = itemView.findViewById(R.id.clock_1);

            tvTitle = itemView.findViewById(R.id.tv_title);
            frame = itemView.findViewById(R.id.frame);

            cvBackground = itemView.findViewById(R.id.cv_background);
            cvBorder = itemView.findViewById(R.id.cv_border);

            monthView = itemView.findViewById(R.id.month_view);

            // Sets a 2:1 frame, the same shape MediumClockWidgetBind gives its preview.
            frame.getLayoutParams().width = size * 2;
            frame.getLayoutParams().height = size;
        }
    }
}
