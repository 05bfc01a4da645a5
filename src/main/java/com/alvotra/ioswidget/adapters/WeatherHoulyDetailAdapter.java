/*
 * Builds an hourly forecast strip. Each Hourly becomes a row with its local time, rounded
 * temperature, a Lottie weather animation, rainfall and a bar whose height scales the temperature
 * between the given minimum and maximum. The constructor fixes the clock's time zone and the
 * rounded bounds once, and every bind reuses them.
 */
package com.alvotra.ioswidget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.alvotra.ioswidget.R;
import com.alvotra.ioswidget.utils.Utils;
import com.alvotra.ioswidget.widgetsmall.wgWeather.weather.Hourly;
import com.alvotra.ioswidget.widgetsmall.wgWeather.weather.Weather;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class WeatherHoulyDetailAdapter extends RecyclerView.Adapter<WeatherHoulyDetailAdapter.ViewHolder> {

    private List<Hourly> hourlies;
    private Context context;
    /**
     * The constructor replaces this formatter's time zone, so rows show the weather's zone rather
     * than the device's.
     */
    private DateFormat df = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private long max, min;


    /**
     * Math.round unboxes tempMax and tempMin, so both must be non-null; each hour's temperature is
     * rounded the same way.
     */
    public WeatherHoulyDetailAdapter(Context context, List<Hourly> hourlies, Weather weather, Double tempMax, Double tempMin) {
        this.context = context;
        this.hourlies = hourlies;
        df.setTimeZone(TimeZone.getTimeZone(weather.getTimezone()));
        max = Math.round(tempMax);
        min = Math.round(tempMin);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_weather_hour_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Hourly hourly = hourlies.get(position);
        long dt = hourly.getDt() * 1000L;
        String time = df.format(new Date(dt));
        holder.tvTime.setText(time);
        holder.tvTemp.setText(Math.round(hourly.getTemp()) + "\u00b0");
        // The first weather entry's icon code plus ".json" names the Lottie asset to play, so that
        // list must not be empty.
        holder.iconView.setAnimation(hourly.getWeather().get(0).getIcon() + ".json");
        holder.iconView.playAnimation();
        // With no rain data the row shows " 0"; otherwise it shows the one-hour amount with two
        // decimals, so 0.5 becomes " 0.50".
        if (hourly.getRain() == null) {
            holder.tvPrecipitation.setText(" 0");
        } else {
            holder.tvPrecipitation.setText(String.format(Locale.getDefault(), " %.2f", hourly.getRain().get1h()));
        }

        holder.viewTempChart.getLayoutParams().height = (int) getChart(hourly);

    }

    private float getChart(Hourly hourly) {

        // Equal bounds would divide by zero below, so every bar gets zero height.
        if (max == min) return 0;

        long chart = Math.round(hourly.getTemp());
        // With max 30 and min 20 each degree is worth 10, so a 25.4° hour rounds to 25 and gives
        // 10 × 5 = 50. That value is passed to Utils.dpToPixel and then halved; hours at min and
        // max give 0 and 100 before conversion.
        float oneChart = (100.f / (max - min));

        return Utils.dpToPixel(oneChart * (chart - min), context)/2;
    }

    @Override
    public int getItemCount() {
        return hourlies.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private View viewTempChart;
        private TextView tvTemp, tvTime, tvPrecipitation;
        private LottieAnimationView iconView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            viewTempChart = itemView.findViewById(R.id.view_tem_chart);
            tvTemp = itemView.findViewById(R.id.tv_temp);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvPrecipitation = itemView.findViewById(R.id.tv_precipitation);
            iconView = itemView.findViewById(R.id.icon_weather_type);
        }
    }

}
