/*
 * Feeds a RecyclerView with a mixed list of section titles and widget previews in three sizes.
 * getItemViewType picks each row's kind from the Widget's inner widget object, and
 * onCreateViewHolder inflates the matching layout and holder. onBindViewHolder then fills that
 * holder and draws the preview by passing its frame to the bind helper for the concrete widget
 * class. Subclasses supply OnItemClick, which preview rows call with their position and Widget
 * when tapped; title rows set no click listener. The list reference is not copied and is read on
 * every count, type query and bind.
 */
package com.alvotra.ioswidget.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alvotra.ioswidget.App;
import com.alvotra.ioswidget.R;
import com.alvotra.ioswidget.models.Widget;
import com.alvotra.ioswidget.models.wgSize.MediumSize;
import com.alvotra.ioswidget.models.wgSize.SmallSize;
import com.alvotra.ioswidget.widgetlarge.wgPhoto.LargePhotoWidget;
import com.alvotra.ioswidget.widgetlarge.wgPhoto.LargePhotoWidgetBind;
import com.alvotra.ioswidget.widgetlarge.wgTime.LargeTimeWidget;
import com.alvotra.ioswidget.widgetlarge.wgTime.LargeTimeWidgetBind;
import com.alvotra.ioswidget.widgetlarge.wgWeather.LargeWeatherWidget;
import com.alvotra.ioswidget.widgetlarge.wgWeather.LargeWeatherWidgetBind;
import com.alvotra.ioswidget.widgetmedium.wgClock.MediumClockWidget;
import com.alvotra.ioswidget.widgetmedium.wgClock.MediumClockWidgetBind;
import com.alvotra.ioswidget.widgetmedium.wgDate.MediumDateWidget;
import com.alvotra.ioswidget.widgetmedium.wgDate.MediumDateWidgetBind;
import com.alvotra.ioswidget.widgetmedium.wgEvent.MediumEventWidget;
import com.alvotra.ioswidget.widgetmedium.wgEvent.MediumEventWidgetBind;
import com.alvotra.ioswidget.widgetmedium.wgPhoto.MediumPhotoWidget;
import com.alvotra.ioswidget.widgetmedium.wgPhoto.MediumPhotoWidgetBind;
import com.alvotra.ioswidget.widgetmedium.wgTime.MediumTimeWidget;
import com.alvotra.ioswidget.widgetmedium.wgTime.MediumTimeWidgetBind;
import com.alvotra.ioswidget.widgetmedium.wgWeather.MediumWeatherWidget;
import com.alvotra.ioswidget.widgetmedium.wgWeather.MediumWeatherWidgetBind;
import com.alvotra.ioswidget.widgetsmall.wgBattery.SmallBatteryWidget;
import com.alvotra.ioswidget.widgetsmall.wgBattery.SmallBatteryWidgetBind;
import com.alvotra.ioswidget.widgetsmall.wgBlank.SmallBlankWidget;
import com.alvotra.ioswidget.widgetsmall.wgBlank.SmallBlankWidgetBind;
import com.alvotra.ioswidget.widgetsmall.wgClock.SmallClockWidget;
import com.alvotra.ioswidget.widgetsmall.wgClock.SmallClockWidgetBind;
import com.alvotra.ioswidget.widgetsmall.wgCompass.SmallCompassWidget;
import com.alvotra.ioswidget.widgetsmall.wgCompass.SmallCompassWidgetBind;
import com.alvotra.ioswidget.widgetsmall.wgContact.SmallContactWidget;
import com.alvotra.ioswidget.widgetsmall.wgContact.SmallContactWidgetBind;
import com.alvotra.ioswidget.widgetsmall.wgCustomText.SmallCustomTextWidget;
import com.alvotra.ioswidget.widgetsmall.wgCustomText.SmallCustomTextWidgetBind;
import com.alvotra.ioswidget.widgetsmall.wgDailyQuote.SmallDailyQuoteWidget;
import com.alvotra.ioswidget.widgetsmall.wgDailyQuote.SmallDailyQuoteWidgetBind;
import com.alvotra.ioswidget.widgetsmall.wgDate.SmallDateWidget;
import com.alvotra.ioswidget.widgetsmall.wgDate.SmallDateWidgetBind;
import com.alvotra.ioswidget.widgetsmall.wgEvent.SmallEventWidget;
import com.alvotra.ioswidget.widgetsmall.wgEvent.SmallEventWidgetBind;
import com.alvotra.ioswidget.widgetsmall.wgFlashlight.SmallFlashlightWidget;
import com.alvotra.ioswidget.widgetsmall.wgFlashlight.SmallFlashlightWidgetBind;
import com.alvotra.ioswidget.widgetsmall.wgMap.SmallMapWidget;
import com.alvotra.ioswidget.widgetsmall.wgMap.SmallMapWidgetBind;
import com.alvotra.ioswidget.widgetsmall.wgMonth.SmallMonthWidget;
import com.alvotra.ioswidget.widgetsmall.wgMonth.SmallMonthWidgetBind;
import com.alvotra.ioswidget.widgetsmall.wgPhoto.SmallPhotoWidget;
import com.alvotra.ioswidget.widgetsmall.wgPhoto.SmallPhotoWidgetBind;
import com.alvotra.ioswidget.widgetsmall.wgSocial.SmallSocialWidget;
import com.alvotra.ioswidget.widgetsmall.wgSocial.SmallSocialWidgetBind;
import com.alvotra.ioswidget.widgetsmall.wgTime.SmallTimeWidget;
import com.alvotra.ioswidget.widgetsmall.wgTime.SmallTimeWidgetBind;
import com.alvotra.ioswidget.widgetsmall.wgWeather.SmallWeatherWidget;
import com.alvotra.ioswidget.widgetsmall.wgWeather.SmallWeatherWidgetBind;

import java.util.ArrayList;

/**
 * Abstract so that each screen using it decides what a tap on a preview does.
 */
public abstract class WidgetsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns these codes and onCreateViewHolder checks them, so the two must
     * agree. Any code other than the first three falls through to the large layout.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_SMALL = 1;
    public static final int TYPE_MEDIUM = 2;
    public static final int TYPE_LARGE = 3;

    /**
     * setWidgets replaces this list; edits the caller makes to the list show up once the adapter
     * is notified.
     */
    private ArrayList<Widget> widgets;
    /**
     * Used to obtain the LayoutInflater for every row type.
     */
    private final AppCompatActivity context;

    public WidgetsAdapter(ArrayList<Widget> widgets, AppCompatActivity context) {
        this.widgets = widgets;
        this.context = context;
    }

    /**
     * notifyDataSetChanged rebinds every visible row without per-item change animations, and
     * getItemViewType is asked again for each position.
     */
    public void setWidgets(ArrayList<Widget> widgets) {
        this.widgets = widgets;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each view type has its own layout and holder class, and onBindViewHolder later branches
        // on that holder class. A new type therefore needs matching branches here, in
        // getItemViewType and in onBindViewHolder.
        if (viewType == TYPE_TITLE) {
            View view;
            view = LayoutInflater.from(context).inflate(R.layout.item_home_widgets_title, parent, false);
            return new TitleHolder(view);
        } else if (viewType == TYPE_SMALL) {
            View view;
            view = LayoutInflater.from(context).inflate(R.layout.item_home_widgets_small, parent, false);
            return new SmallHolder(view);
        } else if (viewType == TYPE_MEDIUM) {
            View view;
            view = LayoutInflater.from(context).inflate(R.layout.item_home_widgets_medium, parent, false);
            return new MediumHolder(view);
        } else {
            // Any type other than title, small or medium lands here, including unknown codes.
            View view;
            view = LayoutInflater.from(context).inflate(R.layout.item_home_widgets_large, parent, false);
            return new LargeHolder(view);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // A null inner widget marks a section title. Otherwise SmallSize is checked before
        // MediumSize, so an object implementing both counts as small, and one implementing neither
        // counts as large.
        Widget w = widgets.get(position);
        if (w.getWidget() == null) return TYPE_TITLE;
        else if (w.getWidget() instanceof SmallSize) return TYPE_SMALL;
        else if (w.getWidget() instanceof MediumSize) return TYPE_MEDIUM;
        else return TYPE_LARGE;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Widget w = widgets.get(position);

        // Branching on the holder class works because onCreateViewHolder creates exactly one
        // holder class per view type, so a title row always arrives as a TitleHolder.
        if (holder instanceof TitleHolder) {
            TitleHolder h = (TitleHolder) holder;
            h.tvTitle.setText(w.getTitle());
        } else if (holder instanceof SmallHolder) {
            SmallHolder h = (SmallHolder) holder;
            // Background, separator and caption are all set on every bind, so a recycled holder
            // shows nothing left over from its previous position.
            h.viewBg.setBackgroundResource(w.getBg());
            if (w.isShowLine()) h.line.setVisibility(View.VISIBLE);
            else h.line.setVisibility(View.GONE);
            h.tvTitle.setText(w.getTitle());
            // The listener captures the position and Widget passed to this bind, and the next bind
            // of this holder replaces it.
            h.itemView.setOnClickListener(view -> OnItemClick(position, w));
            // A recycled holder's frame may still hold the preview drawn for an earlier position,
            // so it is emptied before the new one is bound.
            h.frame.removeAllViews();
            // Dispatch on the concrete small widget class; each helper receives the frame, the
            // widget and App.get().smallSize. A small widget whose class is not listed here leaves
            // the frame empty.
            if (w.getWidget() instanceof SmallTimeWidget)
                SmallTimeWidgetBind.bind(h.frame, (SmallTimeWidget) w.getWidget(), App.get().smallSize);
            else if (w.getWidget() instanceof SmallClockWidget)
                SmallClockWidgetBind.bind(h.frame, (SmallClockWidget) w.getWidget(), App.get().smallSize);
            else if (w.getWidget() instanceof SmallDateWidget)
                SmallDateWidgetBind.bind(h.frame, (SmallDateWidget) w.getWidget(), App.get().smallSize);
            else if (w.getWidget() instanceof SmallCustomTextWidget)
                SmallCustomTextWidgetBind.bind(h.frame, (SmallCustomTextWidget) w.getWidget(), App.get().smallSize);
            else if (w.getWidget() instanceof SmallDailyQuoteWidget)
                SmallDailyQuoteWidgetBind.bind(h.frame, (SmallDailyQuoteWidget) w.getWidget(), App.get().smallSize);
            else if (w.getWidget() instanceof SmallPhotoWidget)
                SmallPhotoWidgetBind.bind(h.frame, (SmallPhotoWidget) w.getWidget(), App.get().smallSize);
            else if (w.getWidget() instanceof SmallContactWidget)
                SmallContactWidgetBind.bind(h.frame, (SmallContactWidget) w.getWidget(), App.get().smallSize);
            else if (w.getWidget() instanceof SmallBatteryWidget)
                SmallBatteryWidgetBind.bind(h.frame, (SmallBatteryWidget) w.getWidget(), App.get().smallSize);
            else if (w.getWidget() instanceof SmallFlashlightWidget)
                SmallFlashlightWidgetBind.bind(h.frame, (SmallFlashlightWidget) w.getWidget(), App.get().smallSize);
            else if (w.getWidget() instanceof SmallBlankWidget)
                SmallBlankWidgetBind.bind(h.frame, (SmallBlankWidget) w.getWidget(), App.get().smallSize);
            else if (w.getWidget() instanceof SmallCompassWidget)
                SmallCompassWidgetBind.bind(h.frame, (SmallCompassWidget) w.getWidget(), App.get().smallSize);
            else if (w.getWidget() instanceof SmallSocialWidget)
                SmallSocialWidgetBind.bind(h.frame, (SmallSocialWidget) w.getWidget(), App.get().smallSize);
            else if (w.getWidget() instanceof SmallMapWidget)
                SmallMapWidgetBind.bind(h.frame, (SmallMapWidget) w.getWidget(), App.get().smallSize);
            else if (w.getWidget() instanceof SmallEventWidget)
                SmallEventWidgetBind.bind(h.frame, (SmallEventWidget) w.getWidget(), App.get().smallSize);
            else if (w.getWidget() instanceof SmallWeatherWidget)
                SmallWeatherWidgetBind.bind(h.frame, (SmallWeatherWidget) w.getWidget(), App.get().smallSize);
            else if (w.getWidget() instanceof SmallMonthWidget)
                SmallMonthWidgetBind.bind(h.frame, (SmallMonthWidget) w.getWidget(), App.get().smallSize);
        } else if (holder instanceof MediumHolder) {
            // The medium branch repeats the small branch's steps: background, separator, caption,
            // click listener, clearing the frame, then the matching bind helper.
            MediumHolder h = (MediumHolder) holder;
            h.viewBg.setBackgroundResource(w.getBg());
            if (w.isShowLine()) h.line.setVisibility(View.VISIBLE);
            else h.line.setVisibility(View.GONE);
            h.tvTitle.setText(w.getTitle());
            h.itemView.setOnClickListener(view -> OnItemClick(position, w));
            h.frame.removeAllViews();
            // The medium helpers are also given App.get().smallSize. A medium widget whose class
            // is not listed leaves the frame empty.
            if (w.getWidget() instanceof MediumTimeWidget)
                MediumTimeWidgetBind.bind(h.frame, (MediumTimeWidget) w.getWidget(), App.get().smallSize);
            else if (w.getWidget() instanceof MediumWeatherWidget)
                MediumWeatherWidgetBind.bind(h.frame, (MediumWeatherWidget) w.getWidget(), App.get().smallSize);
            else if (w.getWidget() instanceof MediumClockWidget)
                MediumClockWidgetBind.bind(h.frame, (MediumClockWidget) w.getWidget(), App.get().smallSize);
            else if (w.getWidget() instanceof MediumDateWidget)
                MediumDateWidgetBind.bind(h.frame, (MediumDateWidget) w.getWidget(), App.get().smallSize);
            else if (w.getWidget() instanceof MediumPhotoWidget)
                MediumPhotoWidgetBind.bind(h.frame, (MediumPhotoWidget) w.getWidget(), App.get().smallSize);
            else if (w.getWidget() instanceof MediumEventWidget)
                MediumEventWidgetBind.bind(h.frame, (MediumEventWidget) w.getWidget(), App.get().smallSize);
        } else {
            // Every holder that is not a title, small or medium holder reaches this branch, so the
            // cast relies on onCreateViewHolder having built a LargeHolder.
            LargeHolder h = (LargeHolder) holder;
            h.viewBg.setBackgroundResource(w.getBg());
            if (w.isShowLine()) h.line.setVisibility(View.VISIBLE);
            else h.line.setVisibility(View.GONE);
            h.tvTitle.setText(w.getTitle());
            h.itemView.setOnClickListener(view -> OnItemClick(position, w));
            h.frame.removeAllViews();
            // Like the other sizes, the large helpers get App.get().smallSize, and an unlisted
            // large class leaves the frame empty.
            if (w.getWidget() instanceof LargeTimeWidget)
                LargeTimeWidgetBind.bind(h.frame, (LargeTimeWidget) w.getWidget(), App.get().smallSize);
            else if (w.getWidget() instanceof LargePhotoWidget)
                LargePhotoWidgetBind.bind(h.frame, (LargePhotoWidget) w.getWidget(), App.get().smallSize);
            else if (w.getWidget() instanceof LargeWeatherWidget)
                LargeWeatherWidgetBind.bind(h.frame, (LargeWeatherWidget) w.getWidget(), App.get().smallSize);
        }
    }

    @Override
    public int getItemCount() {
        // Title rows are counted too, so adapter positions index straight into the widgets list.
        return widgets.size();
    }

    /**
     * Called from a preview row's click listener with the position captured when that row was last
     * bound and its Widget.
     */
    public abstract void OnItemClick(int position, Widget w);

    /**
     * Static because it uses nothing from the adapter; the three preview holders are inner classes
     * and keep a reference to their adapter instance.
     */
    public static class TitleHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;

        public TitleHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
        }

    }

    /**
     * Holds the shared parts of a small preview row: the background, the separator, the caption
     * and the FrameLayout that the bind helpers draw into.
     */
    public class SmallHolder extends RecyclerView.ViewHolder {
        private final View viewBg;
        private final View line;
        private final TextView tvTitle;
        private final FrameLayout frame;

        public SmallHolder(View view) {
            super(view);
            viewBg = view.findViewById(R.id.view_bg);
            line = view.findViewById(R.id.line);
            tvTitle = view.findViewById(R.id.tv_title);
            // The generic findViewById casts to FrameLayout here, so the small layout's frame view
            // must be a FrameLayout.
            frame = view.findViewById(R.id.frame);
        }
    }

    /**
     * Has the same fields as SmallHolder, but its frame is a LinearLayout, so the medium layout's
     * frame view must be a LinearLayout or this lookup throws a ClassCastException.
     */
    public class MediumHolder extends RecyclerView.ViewHolder {
        private View viewBg;
        private View line;
        private final TextView tvTitle;
        private final LinearLayout frame;

        public MediumHolder(View view) {
            super(view);
            viewBg = view.findViewById(R.id.view_bg);
            line = view.findViewById(R.id.line);
            tvTitle = view.findViewById(R.id.tv_title);
            frame = view.findViewById(R.id.frame);
        }
    }

    /**
     * Mirrors MediumHolder for the large layout, including the LinearLayout frame that the large
     * bind helpers receive.
     */
    public class LargeHolder extends RecyclerView.ViewHolder {
        private View viewBg;
        private View line;
        private final TextView tvTitle;
        private final LinearLayout frame;

        public LargeHolder(View view) {
            super(view);
            viewBg = view.findViewById(R.id.view_bg);
            line = view.findViewById(R.id.line);
            tvTitle = view.findViewById(R.id.tv_title);
            frame = view.findViewById(R.id.frame);
        }
    }
}
