/*
 * Shows a pickable list of medium-widget previews and passes the tapped MediumWidget to the
 * subclass's OnItemClick. The row layout is shared with the small-widget list. Its width and frame
 * height are set once per holder from a unit derived from the screen width. On bind, the frame is
 * emptied and refilled by the WidgetsBind method for the widget's type.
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
import com.alvotra.ioswidget.models.MediumWidget;
import com.alvotra.ioswidget.models.MediumWidgetType;
import com.alvotra.ioswidget.utils.Utils;

import java.util.ArrayList;

public abstract class ChooseMediumWidgetAdapter extends RecyclerView.Adapter<ChooseMediumWidgetAdapter.ViewHolder> {
    private final Context context;
    /**
     * Half of the screen width minus Utils.dpToPixel(60). With a 1080 px screen and a 180 px
     * result from that call, this is (1080 - 180) / 2 = 450.
     */
    private final int size = (int) ((App.get().getResources().getDisplayMetrics().widthPixels - Utils.dpToPixel(60, App.get())) / 2.0f);
    private final ArrayList<MediumWidget> mediumWidgets;

    public abstract void OnItemClick(MediumWidget mediumWidget);

    public ChooseMediumWidgetAdapter(Context context, ArrayList<MediumWidget> mediumWidgets) {
        this.context = context;
        this.mediumWidgets = mediumWidgets;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_small_widget_list_preview, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MediumWidget mediumWidget = mediumWidgets.get(position);
        // A recycled holder still holds the previous preview, so it is cleared before the new one
        // is added.
        holder.frame.removeAllViews();
        // Six types have their own medium preview; anything else, including null, falls through to
        // Default.
        if(mediumWidget.getMediumWidgetType() == MediumWidgetType.TIME){
            WidgetsBind.TIME_MEDIUM(holder.frame);
        } else if(mediumWidget.getMediumWidgetType() == MediumWidgetType.CLOCK){
            WidgetsBind.CLOCK_MEDIUM(holder.frame);
        } else if(mediumWidget.getMediumWidgetType() == MediumWidgetType.CALENDAR){
            WidgetsBind.CALENDAR_MEDIUM(holder.frame);
        } else if(mediumWidget.getMediumWidgetType() == MediumWidgetType.EVENT){
            WidgetsBind.EVENT_MEDIUM(holder.frame);
        } else if(mediumWidget.getMediumWidgetType() == MediumWidgetType.PHOTO){
            WidgetsBind.PHOTO_MEDIUM(holder.frame);
        } else if(mediumWidget.getMediumWidgetType() == MediumWidgetType.WEATHER){
            WidgetsBind.WEATHER_MEDIUM(holder.frame);
        } else {
            WidgetsBind.Default(holder.frame);
        }
        holder.tvTitle.setText(mediumWidget.getTitle());
    }

    @Override
    public int getItemCount() {
        return mediumWidgets.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private final FrameLayout frame;
        private final TextView tvTitle;

        public ViewHolder(View v) {
            super(v);
            frame = v.findViewById(R.id.card_frame);
            tvTitle = v.findViewById(R.id.tv_title);
            // Medium cards are twice the unit wide but one unit high, a 2:1 shape, for example 900
            // x 450 px.
            v.getLayoutParams().width =  size * 2;
            frame.getLayoutParams().height = size;
            // Reading the adapter position at click time keeps the reported widget in step with
            // later changes to the list.
            v.setOnClickListener(v1 -> OnItemClick(mediumWidgets.get(getAdapterPosition())));
        }
    }


}
