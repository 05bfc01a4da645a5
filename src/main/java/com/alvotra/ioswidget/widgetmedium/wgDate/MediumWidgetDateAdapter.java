/*
 * Binds a list of preview cards for a medium date widget, where each list edits one setting (date
 * format, font, tint, background or border colour) chosen by mediumWidgetDateType. Every card
 * draws the widget with that list's option applied to its setting and the fragment's current
 * widget values for all the other settings. All data comes from the fragment: its option lists
 * give the item count and per-position values, and dateWidget() holds the current choices. Tapping
 * a card writes the option into dateWidget() and then calls the abstract update(), so subclasses
 * decide how the screen refreshes after each change.
 */
package com.alvotra.ioswidget.widgetmedium.wgDate;

import android.graphics.PorterDuff;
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
import com.alvotra.ioswidget.models.Color;
import com.alvotra.ioswidget.utils.Utils;
import com.alvotra.ioswidget.widgetsmall.wgDate.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Subclasses supply only update(); binding, sizing and click handling all live here.
 */
public abstract class MediumWidgetDateAdapter extends RecyclerView.Adapter<MediumWidgetDateAdapter.TimeWidgetSmallHolder> {

    private final MediumWidgetDateFragment fragment;
    private final MediumWidgetDateType mediumWidgetDateType;
    /**
     * Screen width in pixels minus Utils.dpToPixel(60, ...), halved and truncated to int; the
     * holder uses it as the frame height and twice it as the width. For example, a width of 1080
     * with a returned 180 gives 450, so a 900 by 450 frame.
     */
    private final int size = (int) ((App.get().getResources().getDisplayMetrics().widthPixels - Utils
            .dpToPixel(60, App.get())) / 2f);

    public MediumWidgetDateAdapter(MediumWidgetDateFragment fragment, MediumWidgetDateType mediumWidgetDateType) {
        this.fragment = fragment;
        this.mediumWidgetDateType = mediumWidgetDateType;
    }

    @NonNull
    @Override
    public TimeWidgetSmallHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with false takes layout params from the RecyclerView but leaves attaching
        // to it.
        View view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.fragment_medium_widget_date_item, parent, false);
        return new TimeWidgetSmallHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TimeWidgetSmallHolder holder, int position) {
        // In the FORMAT list each card previews its own format; every other list previews the
        // widget's current format.
        if (mediumWidgetDateType == MediumWidgetDateType.FORMAT) {
            DateFormat dateFormat = fragment.dateFormats().get(position);

            if (dateFormat.firstFormat.equals("week")) {
                holder.tvDate1.setVisibility(View.VISIBLE);
                holder.tvDate2.setVisibility(View.VISIBLE);
                holder.tvDate1.setText("WEEK");
                holder.tvDate2.setText(String.valueOf(Calendar.getInstance().get(Calendar.WEEK_OF_YEAR)));
            } else {
                holder.tvDate1.setVisibility(View.VISIBLE);
                // A one-line format hides the second line, but its text is still formatted and set
                // below.
                holder.tvDate2.setVisibility(dateFormat.line == 1 ? View.GONE : View.VISIBLE);
                // The date is formatted at bind time, so the preview shows the moment the row was
                // last bound, not a live clock.
                holder.tvDate1.setText(new SimpleDateFormat(dateFormat.firstFormat, Locale.getDefault()).format(new Date()));
                holder.tvDate2.setText(new SimpleDateFormat(dateFormat.endFormat, Locale.getDefault()).format(new Date()));
            }

            // Stores the chosen format object in the widget; the highlight below matches formats
            // by name, not identity.
            holder.itemView.setOnClickListener(view -> {
                fragment.dateWidget().setDateFormat(fragment.dateFormats().get(position));
                update();
            });
        } else {

            // Same rendering as above, but driven by the widget's stored format.
            if (fragment.dateWidget().getDateFormat().firstFormat.equals("week")) {
                holder.tvDate1.setVisibility(View.VISIBLE);
                holder.tvDate2.setVisibility(View.VISIBLE);
                holder.tvDate1.setText("WEEK");
                holder.tvDate2.setText(String.valueOf(Calendar.getInstance().get(Calendar.WEEK_OF_YEAR)));
            } else {
                holder.tvDate1.setVisibility(View.VISIBLE);
                holder.tvDate2.setVisibility(fragment.dateWidget().getDateFormat().line == 1 ? View.GONE : View.VISIBLE);
                holder.tvDate1.setText(new SimpleDateFormat(fragment.dateWidget().getDateFormat().firstFormat, Locale.getDefault()).format(new Date()));
                holder.tvDate2.setText(new SimpleDateFormat(fragment.dateWidget().getDateFormat().endFormat, Locale.getDefault()).format(new Date()));
            }
        }


        // In the FONT list position 0 stands for the platform default typeface, and every other
        // position loads fragment.fonts()[position] as a font resource. The month view is walked
        // recursively so each text inside it gets the same face.
        if (this.mediumWidgetDateType == MediumWidgetDateType.FONT) {
            if (position == 0) {
                holder.tvDate1.setTypeface(Typeface.DEFAULT);
                holder.tvDate2.setTypeface(Typeface.DEFAULT);
                setFont(holder.monthView, Typeface.DEFAULT);
            } else {
                holder.tvDate1.setTypeface(ResourcesCompat.getFont(fragment.getContext(), fragment.fonts()[position]));
                holder.tvDate2.setTypeface(ResourcesCompat.getFont(fragment.getContext(), fragment.fonts()[position]));
                setFont(holder.monthView, ResourcesCompat.getFont(fragment.getContext(), fragment.fonts()[position]));
            }
            holder.itemView.setOnClickListener(view -> {
                fragment.dateWidget().setFontPosition(position);
                update();
            });
        } else {
            // Other lists render with the stored font position, where 0 again means the default
            // typeface.
            if (fragment.dateWidget().getFontPosition() == 0) {
                holder.tvDate1.setTypeface(Typeface.DEFAULT);
                holder.tvDate2.setTypeface(Typeface.DEFAULT);
                setFont(holder.monthView, Typeface.DEFAULT);
            } else {
                holder.tvDate1.setTypeface(ResourcesCompat.getFont(fragment.getContext(), fragment.fonts()[fragment.dateWidget().getFontPosition()]));
                holder.tvDate2.setTypeface(ResourcesCompat.getFont(fragment.getContext(), fragment.fonts()[fragment.dateWidget().getFontPosition()]));
                setFont(holder.monthView, ResourcesCompat.getFont(fragment.getContext(), fragment.fonts()[fragment.dateWidget().getFontPosition()]));
            }
        }


        // In the TINT_COLOR list position 0 is the custom entry: it previews the current tint and,
        // on tap, opens a flower-style colour wheel whose OK button stores the picked colour.
        if (this.mediumWidgetDateType == MediumWidgetDateType.TINT_COLOR) {
            if (position == 0) {
                holder.tvDate1.setTextColor(fragment.dateWidget().getTintColor());
                holder.tvDate2.setTextColor(fragment.dateWidget().getTintColor());
                setTextColor(holder.monthView, fragment.dateWidget().getTintColor());
                // SRC_IN replaces the drawable's colour while keeping its alpha, so the today
                // badge's shape is tinted, not covered.
                holder.tvToDay.getBackground().setColorFilter(fragment.dateWidget().getTintColor(), PorterDuff.Mode.SRC_IN);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ColorPickerDialogBuilder
                                .with(fragment.getActivity())
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                .setPositiveButton("OK", (dialog, selectedColor, allColors) -> {
                                    fragment.dateWidget().setTintColor(selectedColor);
                                    update();
                                }).density(12)
                                .build()
                                .show();
                    }
                });
            } else {
                // Positions above 0 preview and store the preset colour at that index of colors().
                holder.tvDate1.setTextColor(fragment.colors().get(position).getColor());
                holder.tvDate2.setTextColor(fragment.colors().get(position).getColor());
                setTextColor(holder.monthView, fragment.colors().get(position).getColor());
                holder.tvToDay.getBackground().setColorFilter(fragment.colors().get(position).getColor(), PorterDuff.Mode.SRC_IN);
                holder.itemView.setOnClickListener(view -> {
                    fragment.dateWidget().setTintColor(fragment.colors().get(position).getColor());
                    update();
                });
            }
        } else {
            // Lists that do not edit tint still draw every tinted part with the widget's current
            // tint.
            holder.tvDate1.setTextColor(fragment.dateWidget().getTintColor());
            holder.tvDate2.setTextColor(fragment.dateWidget().getTintColor());
            setTextColor(holder.monthView, fragment.dateWidget().getTintColor());
            holder.tvToDay.getBackground().setColorFilter(fragment.dateWidget().getTintColor(), PorterDuff.Mode.SRC_IN);
        }


        // Background works like tint: position 0 opens the picker, others use presets from
        // colors(). The today label's text takes the background colour while its backdrop took the
        // tint above.
        if (this.mediumWidgetDateType == MediumWidgetDateType.BACKGROUND_COLOR) {
            if (position == 0) {
                holder.cvBackground.setCardBackgroundColor(fragment.dateWidget().getBackGroundColor());
                holder.tvToDay.setTextColor(fragment.dateWidget().getBackGroundColor());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ColorPickerDialogBuilder
                                .with(fragment.getActivity())
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                .setPositiveButton("OK", (dialog, selectedColor, allColors) -> {
                                    fragment.dateWidget().setBackGroundColor(selectedColor);
                                    update();
                                }).density(12)
                                .build()
                                .show();
                    }
                });
            } else {
                holder.cvBackground.setCardBackgroundColor(fragment.colors().get(position).getColor());
                holder.tvToDay.setTextColor(fragment.colors().get(position).getColor());
                holder.itemView.setOnClickListener(view -> {
                    fragment.dateWidget().setBackGroundColor(fragment.colors().get(position).getColor());
                    update();
                });
            }
        } else {
            holder.cvBackground.setCardBackgroundColor(fragment.dateWidget().getBackGroundColor());
            holder.tvToDay.setTextColor(fragment.dateWidget().getBackGroundColor());
        }

        // Border follows the same pattern but draws presets from colorsTransparent() rather than
        // colors().
        if (this.mediumWidgetDateType == MediumWidgetDateType.BORDER_COLOR) {
            if (position == 0) {
                holder.cvBorder.setCardBackgroundColor(fragment.dateWidget().getBorderColor());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ColorPickerDialogBuilder
                                .with(fragment.getActivity())
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                .setPositiveButton("OK", (dialog, selectedColor, allColors) -> {
                                    fragment.dateWidget().setBorderColor(selectedColor);
                                    update();
                                }).density(12)
                                .build()
                                .show();
                    }
                });
            } else {
                holder.cvBorder.setCardBackgroundColor(fragment.colorsTransparent().get(position).getColor());
                holder.itemView.setOnClickListener(view -> {
                    fragment.dateWidget().setBorderColor(fragment.colorsTransparent().get(position).getColor());
                    update();
                });
            }
        } else {
            holder.cvBorder.setCardBackgroundColor(fragment.dateWidget().getBorderColor());
        }

        // Sets the caption and the selection frame for this card.
        if (this.mediumWidgetDateType == MediumWidgetDateType.FORMAT) {
            holder.tvTitle.setText(fragment.dateFormats().get(position).name);

            // Formats are matched by name, so two formats sharing a name would both be
            // highlighted.
            if (fragment.dateWidget().getDateFormat().name.equals(fragment.dateFormats().get(position).name))
                holder.frame.setBackgroundResource(R.drawable.bg_select);
            else holder.frame.setBackgroundResource(0);
        } else if (this.mediumWidgetDateType == MediumWidgetDateType.FONT) {
            // Font captions come from fontNames() by the same index used for fonts().
            holder.tvTitle.setText(fragment.fontNames()[position]);

            if (fragment.dateWidget().getFontPosition() == position)
                holder.frame.setBackgroundResource(R.drawable.bg_select);
            else holder.frame.setBackgroundResource(0);
        } else if (this.mediumWidgetDateType == MediumWidgetDateType.TINT_COLOR) {
            holder.tvTitle.setText(fragment.colors().get(position).getName());

            // The custom entry at position 0 is always highlighted, so a preset matching the
            // current tint yields two highlighted cards. With the tint equal to the colour at
            // index 3, both 0 and 3 are framed.
            if (position == 0 || fragment.colors().get(position).getColor() == fragment.dateWidget().getTintColor())
                holder.frame.setBackgroundResource(R.drawable.bg_select);
            else holder.frame.setBackgroundResource(0);
        } else if (this.mediumWidgetDateType == MediumWidgetDateType.BACKGROUND_COLOR) {
            holder.tvTitle.setText(fragment.colors().get(position).getName());

            if (position == 0 || fragment.colors().get(position).getColor() == fragment.dateWidget().getBackGroundColor())
                holder.frame.setBackgroundResource(R.drawable.bg_select);
            else holder.frame.setBackgroundResource(0);
        } else {
            // Reached for BORDER_COLOR and any other type value.
            holder.tvTitle.setText(fragment.colorsTransparent().get(position).getName());

            if (position == 0 || fragment.colorsTransparent().get(position).getColor() == fragment.dateWidget().getBorderColor())
                holder.frame.setBackgroundResource(R.drawable.bg_select);
            else holder.frame.setBackgroundResource(0);
        }
    }

    /**
     * Descends through ViewGroups and sets the typeface on each leaf TextView. Each recursive call
     * has its own try, so an exception on one child is printed and swallowed there, and its
     * siblings are still handled.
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
     * Same walk as setFont, applying a text colour instead of a typeface.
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
     * Must match the list that onBindViewHolder indexes for the same type, or a bind would read
     * past the list's end. TINT_COLOR and BACKGROUND_COLOR share colors(), and the final branch
     * uses colorsTransparent().
     */
    @Override
    public int getItemCount() {
        if (this.mediumWidgetDateType == MediumWidgetDateType.FORMAT)
            return fragment.dateFormats().size();
        else if (this.mediumWidgetDateType == MediumWidgetDateType.FONT)
            return fragment.fonts().length;
        else if (this.mediumWidgetDateType == MediumWidgetDateType.TINT_COLOR)
            return fragment.colors().size();
        else if (this.mediumWidgetDateType == MediumWidgetDateType.BACKGROUND_COLOR)
            return fragment.colors().size();
        else
            return fragment.colorsTransparent().size();
    }

    /**
     * Looks up the card's views once; each is assumed present in the inflated layout.
     */
    public class TimeWidgetSmallHolder extends RecyclerView.ViewHolder {

        private final TextView tvDate1;
        private final TextView tvDate2;
        private final TextView tvTitle;
        private final FrameLayout frame;
        private final CardView cvBackground;
        private final CardView cvBorder;
        private final View monthView;
        private final TextView tvToDay;

        public TimeWidgetSmallHolder(View itemView) {
            super(itemView);
            tvDate1 = itemView.findViewById(R.id.tv_calendar_1);
            tvDate2 = itemView.findViewById(R.id.tv_calendar_2);
            tvTitle = itemView.findViewById(R.id.tv_title);
            frame = itemView.findViewById(R.id.frame);
            cvBackground = itemView.findViewById(R.id.cv_background);
            cvBorder = itemView.findViewById(R.id.cv_border);
            monthView = itemView.findViewById(R.id.month_view);
            tvToDay = itemView.findViewById(R.id.tv_day);

            // Uniform autosizing from 1 to 10000 dip in steps of 1 lets the date text grow or
            // shrink to fill its box whatever the format length.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvDate1, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvDate2, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);

            // The params are changed before the view is attached, so the first layout already uses
            // the 2:1 size.
            frame.getLayoutParams().width = size * 2;
            frame.getLayoutParams().height = size;
        }
    }

    /**
     * Called after every selection; an implementation should rebind or reload so highlights and
     * previews match the new widget state.
     */
    public abstract void update();
}
