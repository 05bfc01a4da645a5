/*
 * Shows one row per option for a single setting of the medium time widget, picked by the
 * SmallWidgetTimeType given at construction, and draws each row as a full preview of the clock.
 * The option lists and the widget being edited come from the owning MediumWidgetTimeFragment. In
 * each row, the setting this adapter edits takes the row's own option, and every other setting
 * takes the widget's current value. A tap writes the chosen value into the shared widget object
 * and calls update(), which the subclass turns into a full rebind so previews and the highlighted
 * row follow the new value.
 */
package com.alvotra.ioswidget.widgetmedium.wgTime;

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
import com.alvotra.ioswidget.models.Color;
import com.alvotra.ioswidget.utils.Utils;
import com.alvotra.ioswidget.widgetsmall.wgTime.SmallWidgetTimeType;
import com.alvotra.ioswidget.widgetsmall.wgTime.TimeFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class MediumWidgetTimeAdapter extends RecyclerView.Adapter<MediumWidgetTimeAdapter.TimeWidgetSmallHolder> {
    private final MediumWidgetTimeFragment fragment;
    private final SmallWidgetTimeType smallWidgetTimeType;
    /**
     * Preview height in pixels, fixed once in the constructor. Every row's frame is twice this
     * wide and this tall.
     */
    private final int size;


    public MediumWidgetTimeAdapter(MediumWidgetTimeFragment mediumWidgetTimeFragment, SmallWidgetTimeType smallWidgetTimeType) {
        // Screen width less Utils.dpToPixel(60, ...), halved. For example, a width of 1080 with a
        // result of 180 gives (1080 - 180) / 2 = 450, so each frame is 900 by 450 pixels.
        size = (int) ((App.get().getResources().getDisplayMetrics().widthPixels - Utils.dpToPixel(60, App.get())) / 2);
        fragment = mediumWidgetTimeFragment;
        this.smallWidgetTimeType = smallWidgetTimeType;
    }


    @Override
    public TimeWidgetSmallHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same item layout as the result dialog in MediumWidgetTimeFragment, so the list
        // previews and the final preview look alike.
        View itemView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.fragment_small_widget_time_item, parent, false);
        return new TimeWidgetSmallHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TimeWidgetSmallHolder holder, int position) {
        if (smallWidgetTimeType == SmallWidgetTimeType.FORMAT) {
            // In FORMAT mode each row formats the current time with its own pattern. In every
            // other mode it uses the widget's saved pattern. The time is read only at bind time
            // and only changes on a rebind.
            holder.tvClock.setText(new SimpleDateFormat(fragment.timeFormats().get(position).format, Locale.getDefault()).format(new Date()));
            holder.itemView.setOnClickListener(view -> {
                fragment.timeWidget().setTimeFormat(fragment.timeFormats().get(position));
                update();
            });
        } else
            holder.tvClock.setText(new SimpleDateFormat(fragment.timeWidget().getTimeFormat().format, Locale.getDefault()).format(new Date()));

        // Click listeners are attached only inside the branch matching the edited type, so each
        // row gets exactly one listener.
        if (smallWidgetTimeType == SmallWidgetTimeType.FONT) {

            // Position 0 always means the system default typeface, so fonts()[0] is never loaded
            // as a font resource.
            if (position == 0)
                holder.tvClock.setTypeface(Typeface.DEFAULT);
            else
                holder.tvClock.setTypeface(ResourcesCompat.getFont(fragment.getContext(), fragment.fonts()[position]));

            holder.itemView.setOnClickListener(view -> {
                fragment.timeWidget().setFontPosition(position);
                update();
            });
        } else {
            // Applies the saved font index with the same rule: 0 selects Typeface.DEFAULT, and any
            // other index is an entry in fonts().
            if (fragment.timeWidget().getFontPosition() == 0)
                holder.tvClock.setTypeface(Typeface.DEFAULT);
            else
                holder.tvClock.setTypeface(ResourcesCompat.getFont(fragment.getContext(), fragment.fonts()[fragment.timeWidget().getFontPosition()]));
        }
        if (smallWidgetTimeType == SmallWidgetTimeType.TINT_COLOR) {

            // Row 0 of the color list acts as a custom-color entry. It previews the widget's
            // current tint, and tapping it opens a color wheel instead of applying the list color.
            if (position == 0) {
                holder.tvClock.setTextColor(fragment.timeWidget().getTintColor());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the positive button writes the picked color. Dismissing the dialog
                        // leaves the widget unchanged.
                        ColorPickerDialogBuilder.with(fragment.getActivity()).wheelType(ColorPickerView.WHEEL_TYPE.FLOWER).setPositiveButton("OK", (dialog, selectedColor, allColors) -> {
                            fragment.timeWidget().setTintColor(selectedColor);
                            update();
                        }).density(12).build().show();
                    }
                });

            } else {
                // Rows after 0 preview and apply the list color at their own position.
                holder.tvClock.setTextColor(fragment.colors().get(position).getColor());
                holder.itemView.setOnClickListener(view -> {
                    fragment.timeWidget().setTintColor(fragment.colors().get(position).getColor());
                    update();
                });
            }
        } else {

            // Outside TINT_COLOR mode the clock uses the saved tint, so the other tabs show the
            // widget as currently set up.
            holder.tvClock.setTextColor(fragment.timeWidget().getTintColor());
        }
        if (smallWidgetTimeType == SmallWidgetTimeType.BACKGROUND_COLOR) {

            // Same custom-row-at-0 scheme as the tint color, here applied to the background card.
            if (position == 0) {
                holder.cvBackground.setCardBackgroundColor(fragment.timeWidget().getBackGroundColor());

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ColorPickerDialogBuilder.with(fragment.getActivity()).wheelType(ColorPickerView.WHEEL_TYPE.FLOWER).setPositiveButton("OK", (dialog, selectedColor, allColors) -> {
                            fragment.timeWidget().setBackGroundColor(selectedColor);
                            update();
                        }).density(12).build().show();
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
        if (smallWidgetTimeType == SmallWidgetTimeType.BORDER_COLOR) {

            if (position == 0) {
                holder.cvBorder.setCardBackgroundColor(fragment.timeWidget().getBorderColor());

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ColorPickerDialogBuilder.with(fragment.getActivity()).wheelType(ColorPickerView.WHEEL_TYPE.FLOWER).setPositiveButton("OK", (dialog, selectedColor, allColors) -> {
                            fragment.timeWidget().setBorderColor(selectedColor);
                            update();
                        }).density(12).build().show();
                    }
                });
            } else {

                // Border rows read from colorsTransparent() instead of colors(), and getItemCount
                // sizes this mode from the same list.
                holder.cvBorder.setCardBackgroundColor(fragment.colorsTransparent().get(position).getColor());
                holder.itemView.setOnClickListener(view -> {
                    fragment.timeWidget().setBorderColor(fragment.colorsTransparent().get(position).getColor());
                    update();
                });
            }
        } else {
            holder.cvBorder.setCardBackgroundColor(fragment.timeWidget().getBorderColor());
        }
        // Title and selection frame are set last. The final else branch covers BORDER_COLOR and
        // any other type.
        if (smallWidgetTimeType == SmallWidgetTimeType.FORMAT) {
            holder.tvTitle.setText(fragment.timeFormats().get(position).name);

            // Formats are matched by name, not by pattern. Two formats with the same pattern but
            // different names are never highlighted together.
            if (fragment.timeWidget().getTimeFormat().name.equals(fragment.timeFormats().get(position).name))
                holder.frame.setBackgroundResource(R.drawable.bg_select);
            else
                holder.frame.setBackgroundResource(0);

        } else if (smallWidgetTimeType == SmallWidgetTimeType.FONT) {

            holder.tvTitle.setText(fragment.fontNames()[position]);
            if (fragment.timeWidget().getFontPosition() == position)
                holder.frame.setBackgroundResource(R.drawable.bg_select);
            else
                holder.frame.setBackgroundResource(0);


        } else if (smallWidgetTimeType == SmallWidgetTimeType.TINT_COLOR) {

            holder.tvTitle.setText(fragment.colors().get(position).getName());


            // Row 0 is always highlighted in color modes. A list color is also highlighted when
            // its value equals the saved one, so two rows can be marked at once.
            if (position == 0 || fragment.colors().get(position).getColor() == fragment.timeWidget().getTintColor())
                holder.frame.setBackgroundResource(R.drawable.bg_select);
            else
                holder.frame.setBackgroundResource(0);

        } else if (smallWidgetTimeType == SmallWidgetTimeType.BACKGROUND_COLOR) {
            holder.tvTitle.setText(fragment.colors().get(position).getName());


            if (position == 0 || fragment.colors().get(position).getColor() == fragment.timeWidget().getBackGroundColor())
                holder.frame.setBackgroundResource(R.drawable.bg_select);
            else
                holder.frame.setBackgroundResource(0);
        }
        else {
            holder.tvTitle.setText(fragment.colorsTransparent().get(position).getName());


            if (position == 0 || fragment.colorsTransparent().get(position).getColor() == fragment.timeWidget().getBorderColor())
                holder.frame.setBackgroundResource(R.drawable.bg_select);
            else
                holder.frame.setBackgroundResource(0);
        }
    }

    @Override
    public int getItemCount() {
        // Each count must come from the same list onBindViewHolder indexes for that type, or
        // binding would read past the list's end.
        if (smallWidgetTimeType == SmallWidgetTimeType.FORMAT)
            return fragment.timeFormats().size();
        if (smallWidgetTimeType == SmallWidgetTimeType.FONT)
            return fragment.fonts().length;
        if (smallWidgetTimeType == SmallWidgetTimeType.TINT_COLOR)
            return fragment.colors().size();
        if (smallWidgetTimeType == SmallWidgetTimeType.BACKGROUND_COLOR)
            return fragment.colors().size();
        // Fallback for BORDER_COLOR and any type not tested above.
        return fragment.colorsTransparent().size();
    }

    /**
     * Called after every change a row makes. The implementation is expected to rebind the rows so
     * the selection and previews refresh.
     */
    public abstract void update();

    /**
     * Views are looked up once per holder. Only their contents change on each bind.
     */
    public class TimeWidgetSmallHolder extends RecyclerView.ViewHolder {
        private final TextView tvClock, tvTitle;
        private final FrameLayout frame;
        private final CardView cvBackground;
        private final CardView cvBorder;

        public TimeWidgetSmallHolder(View itemView) {
            super(itemView);
            tvClock = itemView.findViewById(R.id.tc_time);
            tvTitle = itemView.findViewById(R.id.tv_title);
            frame = itemView.findViewById(R.id.frame);
            cvBackground = itemView.findViewById(R.id.cv_background);
            cvBorder = itemView.findViewById(R.id.cv_border);
            // Uniform auto-size from 1 to 10000 dip in steps of 1 lets the clock text grow or
            // shrink to fill the fixed frame, whatever the format length or font.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvClock, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
            // Gives every row the 2:1 medium-widget shape computed in the constructor.
            frame.getLayoutParams().width = size * 2;
            frame.getLayoutParams().height = size;
        }

    }
}
