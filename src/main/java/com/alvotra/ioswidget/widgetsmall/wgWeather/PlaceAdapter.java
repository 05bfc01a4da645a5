/*
 * Shows geocoded places as a list of name and region rows, capped at twenty, and reports taps
 * through the abstract OnItemClick that whoever creates the adapter supplies. setCities swaps the
 * whole list and redraws every row.
 */
package com.alvotra.ioswidget.widgetsmall.wgWeather;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvotra.ioswidget.R;

import java.util.ArrayList;

public abstract class PlaceAdapter extends RecyclerView.Adapter<PlaceAdapter.ViewHolder> {
    private ArrayList<Place> cities;
    private Context context;


    public PlaceAdapter(Context context, ArrayList<Place> cities) {
        this.context = context;
        this.cities = cities;
    }

    public void setCities(ArrayList<Place> cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_place, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Guards against a position past the end of the list; with the cap in getItemCount,
        // positions stay below the list size.
        if (position < cities.size()) {
            Place city = cities.get(position);
            holder.tvPlace.setText(city.getName());
            if (!TextUtils.isEmpty(city.getState())) {
                // For example, state "Ile-de-France" and country "France" show as
                // "Ile-de-France,France"; an empty state shows only the country.
                holder.tvCountry.setText(city.getState() + "," + city.getCountry());
            } else {
                holder.tvCountry.setText(city.getCountry());
            }
        }
    }

    @Override
    public int getItemCount() {
        // Shows at most 20 rows, although a search can return up to 50.
        return Math.min(cities.size(), 20);
    }

    public abstract void OnItemClick(Place city);

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvPlace, tvCountry;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPlace = itemView.findViewById(R.id.tv_place);
            tvCountry = itemView.findViewById(R.id.tv_country);
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                // NO_POSITION occurs while the adapter is updating, so a tap at that moment is
                // ignored instead of indexing the list with -1.
                if (position != RecyclerView.NO_POSITION) {
                    OnItemClick(cities.get(position));
                }
            });
        }
    }
}
