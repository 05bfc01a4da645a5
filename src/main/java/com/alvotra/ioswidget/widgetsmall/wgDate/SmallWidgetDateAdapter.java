/*
 * Fills one settings grid for a small date widget, where each cell is a square preview of the
 * widget drawn from the fragment's current SmallDateWidget, with only the property of this tab's
 * SmallWidgetDateType replaced by that cell's option. onBindViewHolder applies, in order, the date
 * text, typeface, text color, card background and border, then the caption and the selection
 * frame. Each property comes either from the cell's option, when it is the tab's property, or from
 * the widget being edited. Tapping a cell writes the option into the widget object the fragment
 * holds and then calls the abstract update(). Every position indexes the fragment's lists and
 * arrays, which are the same ones getItemCount measures.
 */
package com.alvotra.ioswidget.widgetsmall.wgDate;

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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Abstract so each user supplies update(), the hook run after an option has been stored. In every
 * color tab, position 0 opens a color wheel instead of applying its list entry.
 */
public abstract class SmallWidgetDateAdapter extends RecyclerView.Adapter<SmallWidgetDateAdapter.TimeWidgetSmallHolder> {
    private final SmallWidgetDateFragment fragment;
    private final SmallWidgetDateType smallWidgetDateType;
    /**
     * Edge of each square cell in pixels: half of the screen width after subtracting what
     * Utils.dpToPixel returns for 60. For example, if that returns 180 on a 1080px-wide screen,
     * each cell is (1080 - 180) / 2 = 450px. The value is computed once per adapter from the
     * application's display metrics.
     */
    private final int size = (int) ((App.get().getResources().getDisplayMetrics().widthPixels - Utils.dpToPixel(60, App.get())) / 2f);

    public SmallWidgetDateAdapter(SmallWidgetDateFragment fragment, SmallWidgetDateType smallWidgetDateType) {
        this.fragment = fragment;
        this.smallWidgetDateType = smallWidgetDateType;
    }

    @NonNull
    @Override
    public SmallWidgetDateAdapter.TimeWidgetSmallHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, because RecyclerView adds the view
        // itself; showDialogResult reuses this same layout for its final preview.
        View view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.fragment_small_widget_date_item, parent, false);
        return new TimeWidgetSmallHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TimeWidgetSmallHolder holder, int position) {
        // Format tab: each cell shows its own DateFormat, and tapping it stores that format. Every
        // other tab renders the widget's current format, so only its own property varies between
        // cells.
        if (smallWidgetDateType == SmallWidgetDateType.FORMAT) {
            DateFormat dateFormat = fragment.dateFormats().get(position);
            // The "week" entry is not a SimpleDateFormat pattern, so it is handled separately: two
            // lines, the literal WEEK above Calendar's week-of-year for the default locale, for
            // example 23.
            if (dateFormat.firstFormat.equals("week")) {
                holder.tvDate1.setVisibility(View.VISIBLE);
                holder.tvDate2.setVisibility(View.VISIBLE);
                holder.tvDate1.setText("WEEK");
                holder.tvDate2.setText(String.valueOf(Calendar.getInstance().get(Calendar.WEEK_OF_YEAR)));
            } else {
                holder.tvDate1.setVisibility(View.VISIBLE);
                // line == 1 hides the second view; any other line count shows both views.
                holder.tvDate2.setVisibility(dateFormat.line == 1 ? View.GONE : View.VISIBLE);
                // Formatted with the default locale at each bind, so names from patterns such as
                // EEEE and MMMM follow the device language and show the date at bind time.
                holder.tvDate1.setText(new SimpleDateFormat(dateFormat.firstFormat, Locale.getDefault()).format(new Date()));
                holder.tvDate2.setText(new SimpleDateFormat(dateFormat.endFormat, Locale.getDefault()).format(new Date()));
            }
            // The listener reads dateFormats() at the bound position when tapped, then calls
            // update() so the implementation can redraw with the new format.
            holder.itemView.setOnClickListener(v -> {
                fragment.dateWidget().setDateFormat(fragment.dateFormats().get(position));
                update();
            });
        } else {
            // Non-format tabs show the format already chosen on the widget, with the same "week"
            // special case.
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
        // Font tab: position indexes both fonts() and fontNames(). Index 0 uses Typeface.DEFAULT
        // instead of a font resource, so fonts()[0] is never loaded here.
        if (smallWidgetDateType == SmallWidgetDateType.FONT) {
            if (position == 0) {
                holder.tvDate1.setTypeface(Typeface.DEFAULT);
                holder.tvDate2.setTypeface(Typeface.DEFAULT);
            } else {
                // ResourcesCompat.getFont loads the font resource id held at that index; it needs
                // a non-null context, so the fragment must be attached while binding.
                holder.tvDate1.setTypeface(ResourcesCompat.getFont(fragment.getContext(), fragment.fonts()[position]));
                holder.tvDate2.setTypeface(ResourcesCompat.getFont(fragment.getContext(), fragment.fonts()[position]));
            }
            holder.itemView.setOnClickListener(v -> {
                fragment.dateWidget().setFontPosition(position);
                update();
            });
        } else {
            // Other tabs use the widget's stored font position, with the same index-0 rule.
            if (fragment.dateWidget().getFontPosition() == 0) {
                holder.tvDate1.setTypeface(Typeface.DEFAULT);
                holder.tvDate2.setTypeface(Typeface.DEFAULT);
            } else {
                holder.tvDate1.setTypeface(ResourcesCompat.getFont(fragment.getContext(), fragment.fonts()[fragment.dateWidget().getFontPosition()]));
                holder.tvDate2.setTypeface(ResourcesCompat.getFont(fragment.getContext(), fragment.fonts()[fragment.dateWidget().getFontPosition()]));

            }
        }
        // Text-color tab: position 0 previews the current tint and opens the picker; every other
        // position previews and applies its preset from colors().
        if (smallWidgetDateType == SmallWidgetDateType.TINT_COLOR) {
            if (position == 0) {
                holder.tvDate1.setTextColor(fragment.dateWidget().getTintColor());
                holder.tvDate2.setTextColor(fragment.dateWidget().getTintColor());
                //add color picker
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new flower-style picker is built on each tap from the fragment's
                        // activity. Only the OK button writes the chosen color, so closing the
                        // dialog any other way leaves the tint unchanged.
                        ColorPickerDialogBuilder
                                .with(fragment.getActivity())
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                .setPositiveButton("OK", (dialog, selectedColor, allColors) -> {
                                    fragment.dateWidget().setTintColor(selectedColor);
                                    update();
                                })
                                .density(12)
                                .build()
                                .show();
                    }
                });

            } else {
                // Presets are the int values from Color.getColor(); the selection check below
                // compares them by value.
                holder.tvDate1.setTextColor(fragment.colors().get(position).getColor());
                holder.tvDate2.setTextColor(fragment.colors().get(position).getColor());
                holder.itemView.setOnClickListener(v -> {
                    fragment.dateWidget().setTintColor(fragment.colors().get(position).getColor());
                    update();
                });
            }
        } else {
            // Tabs other than text color draw the text in the widget's current tint.
            holder.tvDate1.setTextColor(fragment.dateWidget().getTintColor());
            holder.tvDate2.setTextColor(fragment.dateWidget().getTintColor());
        }
        // The background tab follows the text-color tab but paints cvBackground, using the same
        // colors() list.
        if (smallWidgetDateType == SmallWidgetDateType.BACKGROUND_COLOR) {
            if (position == 0) {
                holder.cvBackground.setCardBackgroundColor(fragment.dateWidget().getBackGroundColor());
                //add color picker
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ColorPickerDialogBuilder
                                .with(fragment.getActivity())
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                .setPositiveButton("OK", (dialog, selectedColor, allColors) -> {
                                    fragment.dateWidget().setBackGroundColor(selectedColor);
                                    update();
                                })
                                .density(12)
                                .build()
                                .show();
                    }
                });

            } else {
                holder.cvBackground.setCardBackgroundColor(fragment.colors().get(position).getColor());
                holder.itemView.setOnClickListener(v -> {
                    fragment.dateWidget().setBackGroundColor(fragment.colors().get(position).getColor());
                    update();
                });
            }
        } else {
            holder.cvBackground.setCardBackgroundColor(fragment.dateWidget().getBackGroundColor());
        }
        // The border tab draws from colorsTransparent() instead of colors(), both for previews and
        // for the item count, and paints cvBorder.
        if (smallWidgetDateType == SmallWidgetDateType.BORDER_COLOR) {
            if (position == 0) {
                holder.cvBorder.setCardBackgroundColor(fragment.dateWidget().getBorderColor());
                //add color picker
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ColorPickerDialogBuilder
                                .with(fragment.getActivity())
                                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                .setPositiveButton("OK", (dialog, selectedColor, allColors) -> {
                                    fragment.dateWidget().setBorderColor(selectedColor);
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
                    fragment.dateWidget().setBorderColor(fragment.colorsTransparent().get(position).getColor());
                    update();
                });
            }
        } else {
            holder.cvBorder.setCardBackgroundColor(fragment.dateWidget().getBorderColor());
        }
        // Caption and selection frame: bg_select marks the cell that matches the widget's current
        // value. Resource 0 clears any background a recycled holder still carries from an earlier
        // position.
        if (smallWidgetDateType == SmallWidgetDateType.FORMAT) {
            holder.tvTitle.setText(fragment.dateFormats().get(position).name);
            // Formats are matched by name, not by object, so a widget rebuilt from JSON, which
            // holds its own DateFormat instance, still highlights its entry.
            if (fragment.dateWidget().getDateFormat().name.equals(fragment.dateFormats().get(position).name)) {
                holder.frame.setBackgroundResource(R.drawable.bg_select);
            } else {
                holder.frame.setBackgroundResource(0);
            }
        } else if (smallWidgetDateType == SmallWidgetDateType.FONT) {
            holder.tvTitle.setText(fragment.fontNames()[position]);
            // Fonts are matched by index, the same index the font tab stores with setFontPosition.
            if (fragment.dateWidget().getFontPosition() == position) {
                holder.frame.setBackgroundResource(R.drawable.bg_select);
            } else {
                holder.frame.setBackgroundResource(0);
            }
        } else {
            if (smallWidgetDateType == SmallWidgetDateType.TINT_COLOR) {
                holder.tvTitle.setText(fragment.colors().get(position).getName());
                // Position 0 is framed whatever the tint. Any other cell is framed when its int
                // color equals the tint exactly, so a picked color that equals a preset frames
                // both cells.
                if (position == 0 || fragment.colors().get(position).getColor() == fragment.dateWidget().getTintColor()) {
                    holder.frame.setBackgroundResource(R.drawable.bg_select);
                } else {
                    holder.frame.setBackgroundResource(0);
                }
            } else if (smallWidgetDateType == SmallWidgetDateType.BACKGROUND_COLOR) {
                holder.tvTitle.setText(fragment.colors().get(position).getName());
                if (position == 0 || fragment.colors().get(position).getColor() == fragment.dateWidget().getBackGroundColor()) {
                    holder.frame.setBackgroundResource(R.drawable.bg_select);
                } else {
                    holder.frame.setBackgroundResource(0);
                }

            } else {
                // Any type not matched above is the border tab, which reads names and colors from
                // colorsTransparent().
                holder.tvTitle.setText(fragment.colorsTransparent().get(position).getName());
                if (position == 0 || fragment.colorsTransparent().get(position).getColor() == fragment.dateWidget().getBorderColor()) {
                    holder.frame.setBackgroundResource(R.drawable.bg_select);
                } else {
                    holder.frame.setBackgroundResource(0);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Each count comes from the same list or array that onBindViewHolder indexes for that
        // type, which keeps every position in range. The text and background color tabs share
        // colors().
        if (smallWidgetDateType == SmallWidgetDateType.FORMAT) {
            return fragment.dateFormats().size();
        } else if (smallWidgetDateType == SmallWidgetDateType.FONT) {
            return fragment.fonts().length;
        } else if (smallWidgetDateType == SmallWidgetDateType.TINT_COLOR) {
            return fragment.colors().size();
        } else if (smallWidgetDateType == SmallWidgetDateType.BACKGROUND_COLOR) {
            return fragment.colors().size();
        } else {
            return fragment.colorsTransparent().size();
        }
    }

    /**
     * Called after each option is stored in the widget. The adapter never calls a notify method
     * itself, so refreshing the cells and their selection frames is left to the implementation.
     */
    public abstract void update();

    /**
     * Looks up the item's views once and sizes the frame to the adapter's square cell size.
     */
    public class TimeWidgetSmallHolder extends RecyclerView.ViewHolder {
        private final TextView tvDate1;
        private final TextView tvDate2;
        private final TextView tvTitle;
        private final FrameLayout frame;
        private final CardView cvBackground;
        private final CardView cvBorder;

        public TimeWidgetSmallHolder(@NonNull View itemView) {
            super(itemView);
            tvDate1 = itemView.findViewById(R.id.tv_calendar_1);
            tvDate2 = itemView.findViewById(R.id.tv_calendar_2);
            tvTitle = itemView.findViewById(R.id.tv_title);
            frame = itemView.findViewById(R.id.frame);

            cvBackground = itemView.findViewById(R.id.cv_background);
            cvBorder = itemView.findViewById(R.id.cv_border);

            // Uniform auto-size from 1 to 10000 dip in 1-dip steps lets the date text grow to fill
            // its view, so the shown text size follows the cell size instead of a fixed value.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvDate1, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvDate2, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
            // Writes width and height straight into the frame's existing layout params while the
            // holder is being built, before the view is first measured.
            frame.getLayoutParams().width = size;
            frame.getLayoutParams().height = size;
        }
    }

}
