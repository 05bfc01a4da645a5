/*
 * Shows a pickable list of large-widget previews and hands the tapped LargeWidget to the subclass
 * through OnItemClick. Each row's size is fixed once in the holder constructor from a
 * screen-derived unit. On each bind the card frame is cleared and then filled by the WidgetsBind
 * method that matches the widget's type.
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
import com.alvotra.ioswidget.models.LargeWidget;
import com.alvotra.ioswidget.models.LargeWidgetType;
import com.alvotra.ioswidget.utils.Utils;

import java.util.ArrayList;

public abstract class ChooseLargeWidgetAdapter extends RecyclerView.Adapter<ChooseLargeWidgetAdapter.ViewHolder> {
    private final Context context;
    /**
     * Half of the screen width left after subtracting Utils.dpToPixel(60). For example, a 1080 px
     * screen where that call returns 180 gives (1080 - 180) / 2 = 450.
     */
    private final int size = (int) ((App.get().getResources().getDisplayMetrics().widthPixels - Utils.dpToPixel(60, App.get())) / 2.0f);
    private final ArrayList<LargeWidget> largeWidgets;

    public abstract void OnItemClick(LargeWidget largeWidget);

    public ChooseLargeWidgetAdapter(Context context, ArrayList<LargeWidget> largeWidgets) {
        this.context = context;
        this.largeWidgets = largeWidgets;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_small_widget_list_preview, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LargeWidget largeWidget = largeWidgets.get(position);
        // Holders are recycled, so the old preview must be removed first or the new one would
        // stack on top of it.
        holder.frame.removeAllViews();
        if(largeWidget.getLargeWidgetType() == LargeWidgetType.TIME){
            WidgetsBind.TIME_LARGE(holder.frame);
        } else if(largeWidget.getLargeWidgetType() == LargeWidgetType.PHOTO){
            WidgetsBind.PHOTO_LARGE(holder.frame);
        } else if(largeWidget.getLargeWidgetType() == LargeWidgetType.WEATHER){
            WidgetsBind.WEATHER_LARGE(holder.frame);
        } else {
            // Any type not matched above, including null, gets the Default preview.
            WidgetsBind.Default(holder.frame);
        }
        holder.tvTitle.setText(largeWidget.getTitle());
    }

    @Override
    public int getItemCount() {
        return largeWidgets.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private final FrameLayout frame;
        private final TextView tvTitle;

        public ViewHolder(View v) {
            super(v);
            frame = v.findViewById(R.id.card_frame);
            tvTitle = v.findViewById(R.id.tv_title);
            // Large cards use twice the unit both ways, so a 450 unit gives a row 900 px wide with
            // a frame 900 px high.
            v.getLayoutParams().width =  size * 2;
            frame.getLayoutParams().height = size * 2;
            // The position is looked up when the tap happens, so the reported widget matches the
            // row's current place in the list.
            v.setOnClickListener(v1 -> OnItemClick(largeWidgets.get(getAdapterPosition())));
        }
    }


}
