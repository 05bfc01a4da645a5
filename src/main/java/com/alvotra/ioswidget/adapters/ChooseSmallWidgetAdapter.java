/*
 * Shows a pickable list of small-widget previews and passes the tapped SmallWidget to the
 * subclass's OnItemClick. Each holder sizes its row once to a square unit taken from the screen
 * width. Each bind empties the card frame and lets the WidgetsBind method for the widget's type
 * draw the preview into it.
 */
package com.alvotra.ioswidget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvotra.ioswidget.App;
import com.alvotra.ioswidget.R;
import com.alvotra.ioswidget.helpers.WidgetsBind;
import com.alvotra.ioswidget.models.SmallWidget;
import com.alvotra.ioswidget.models.SmallWidgetType;
import com.alvotra.ioswidget.utils.Utils;

import java.util.ArrayList;

public abstract class ChooseSmallWidgetAdapter extends RecyclerView.Adapter<ChooseSmallWidgetAdapter.ViewHolder> {
    private final Context context;
    /**
     * Half of the screen width minus Utils.dpToPixel(60). A 1080 px screen where that call returns
     * 180 gives 450 px, and small cards use this value directly.
     */
    private final int size = (int) ((App.get().getResources().getDisplayMetrics().widthPixels - Utils.dpToPixel(60, App.get())) / 2.0f);
    private final ArrayList<SmallWidget> smallWidgets;

    public abstract void OnItemClick(SmallWidget smallWidget);

    public ChooseSmallWidgetAdapter(Context context, ArrayList<SmallWidget> smallWidgets) {
        this.context = context;
        this.smallWidgets = smallWidgets;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_small_widget_list_preview, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SmallWidget smallWidget = smallWidgets.get(position);
        // Recycled holders keep their earlier preview, so the frame is emptied before binding or
        // two previews would overlap.
        holder.frame.removeAllViews();
        // Each small type maps to its own WidgetsBind method.
        if(smallWidget.getSmallWidgetType() == SmallWidgetType.TIME){
            WidgetsBind.TIME(holder.frame);
        } else if(smallWidget.getSmallWidgetType() == SmallWidgetType.CLOCK){
            WidgetsBind.CLOCK(holder.frame);
        } else if(smallWidget.getSmallWidgetType() == SmallWidgetType.CALENDAR){
            WidgetsBind.CALENDAR(holder.frame);
        } else if(smallWidget.getSmallWidgetType() == SmallWidgetType.EVENT){
            WidgetsBind.EVENT(holder.frame);
        } else if(smallWidget.getSmallWidgetType() == SmallWidgetType.MONTH){
            WidgetsBind.MONTH(holder.frame);
        } else if(smallWidget.getSmallWidgetType() == SmallWidgetType.PHOTO){
            WidgetsBind.PHOTO(holder.frame);
        } else if(smallWidget.getSmallWidgetType() == SmallWidgetType.CUSTOM_TEXT){
            WidgetsBind.CUSTOM_TEXT(holder.frame);
        } else if(smallWidget.getSmallWidgetType() == SmallWidgetType.WEATHER){
            WidgetsBind.WEATHER(holder.frame);
        } else if(smallWidget.getSmallWidgetType() == SmallWidgetType.DAILY_QUOTE){
            WidgetsBind.DAILY_QUOTE(holder.frame);
        } else if(smallWidget.getSmallWidgetType() == SmallWidgetType.CONTACT){
            WidgetsBind.CONTACT(holder.frame);
        } else if(smallWidget.getSmallWidgetType() == SmallWidgetType.BATTERY){
            WidgetsBind.BATTERY(holder.frame);
        } else if(smallWidget.getSmallWidgetType() == SmallWidgetType.COMPASS){
            WidgetsBind.COMPASS(holder.frame);
        } else if(smallWidget.getSmallWidgetType() == SmallWidgetType.FLASHLIGHT){
            WidgetsBind.FLASHLIGHT(holder.frame);
        } else if(smallWidget.getSmallWidgetType() == SmallWidgetType.MAPS){
            WidgetsBind.MAPS(holder.frame);
        } else if(smallWidget.getSmallWidgetType() == SmallWidgetType.SOCIALS){
            WidgetsBind.SOCIALS(holder.frame);
        } else if(smallWidget.getSmallWidgetType() == SmallWidgetType.BLANK){
            // BLANK has its own binder, separate from the Default fallback.
            WidgetsBind.BLANK(holder.frame);
        } else {
            // Reached only for a type not listed above, including null.
            WidgetsBind.Default(holder.frame);
        }

        holder.tvTitle.setText(smallWidget.getTitle());
    }

    @Override
    public int getItemCount() {
        return smallWidgets.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout frame;
        private TextView tvTitle;

        public ViewHolder(View v) {
            super(v);
            frame = v.findViewById(R.id.card_frame);
            tvTitle = v.findViewById(R.id.tv_title);
            // Small cards are one unit square, for example 450 x 450 px, half the width of a
            // medium card and half of each side of a large one.
            v.getLayoutParams().width = size;
            frame.getLayoutParams().height =  size;
            // The position is taken at tap time, not bind time, so the reported widget follows the
            // row even if the list has shifted.
            v.setOnClickListener(v1 -> OnItemClick(smallWidgets.get(getAdapterPosition())));
        }
    }


}
