/*
 * Shows a list of WeatherDetails entries in a RecyclerView, one inflated item_weather_details row
 * per entry. The adapter reads the list it was given on every count and bind, so the caller must
 * notify it of changes. The ViewHolder looks up the row's views once, so each bind only sets the
 * icon, name, value and divider.
 */
package com.alvotra.ioswidget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvotra.ioswidget.R;
import com.alvotra.ioswidget.models.WeatherDetails;

import java.util.ArrayList;

public class WeatherDetailsAdapter extends RecyclerView.Adapter<WeatherDetailsAdapter.ViewHolder> {

    private Context context;
    private ArrayList<WeatherDetails> weatherDetails;

    public WeatherDetailsAdapter(Context context, ArrayList<WeatherDetails> weatherDetails) {
        this.context = context;
        this.weatherDetails = weatherDetails;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_weather_details, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WeatherDetails weatherDetail = weatherDetails.get(position);
        holder.imgIcon.setImageResource(weatherDetail.getIcon());
        holder.tvName.setText(weatherDetail.getName());
        holder.tvValue.setText(weatherDetail.getValue());
        // Only the last row hides the separator: with three entries, positions 0 and 1 show it and
        // position 2 does not. Both states are set on every bind because a recycled holder keeps
        // its old visibility.
        holder.line.setVisibility(position == weatherDetails.size() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return weatherDetails.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgIcon;
        private TextView tvName, tvValue;
        private View line;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            line = itemView.findViewById(R.id.highlight);
            imgIcon = itemView.findViewById(R.id.img_icon);
            tvName = itemView.findViewById(R.id.tv_detail_name);
            tvValue = itemView.findViewById(R.id.tv_detail_value);
        }
    }

}
