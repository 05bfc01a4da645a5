/*
 * Builds the rows of a daily forecast list, each showing a weekday label, rounded minimum and
 * maximum temperatures, an animated icon, precipitation and a bar. The bar's height depends on the
 * day's temperature range. The caller supplies the overall max and min across the forecast, which
 * scale every bar. The date formatter uses the forecast's own time zone, so weekday names follow
 * the location, not the device.
 */
package com.alvotra.ioswidget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.alvotra.ioswidget.R;
import com.alvotra.ioswidget.utils.Utils;
import com.alvotra.ioswidget.widgetsmall.wgWeather.weather.Daily;
import com.alvotra.ioswidget.widgetsmall.wgWeather.weather.Weather;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class WeatherDailyDetailAdapter extends RecyclerView.Adapter<WeatherDailyDetailAdapter.ViewHolder> {
    /**
     * "EEE" gives the short weekday name in the device's default locale.
     */
    private DateFormat df = new SimpleDateFormat("EEE", Locale.getDefault());
    private Context context;
    private List<Daily> dailies;
    private long max;
    private long min;

    public WeatherDailyDetailAdapter(Context context, List<Daily> dailies, Weather weather, double max, double min) {
        this.context = context;
        this.dailies = dailies;
        // The bounds are rounded once so that the scaling below works in whole degrees, the same
        // as the per-day values it compares against.
        this.max = Math.round(max);
        this.min = Math.round(min);
        // TimeZone.getTimeZone falls back to GMT if the ID is not recognized.
        df.setTimeZone(TimeZone.getTimeZone(weather.getTimezone()));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(context).inflate(
                        R.layout.item_weather_daily_detail,
                        parent,
                        false
                )
        );
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Daily daily = dailies.get(position);
        // dt is treated as seconds since the epoch and turned into milliseconds for Date.
        long time = daily.getDt().longValue() * 1000L;
        String strTime = df.format(new Date(time));
        // The first row is always labelled "Today", whatever its date.
        if (position == 0) {
            holder.tvTime.setText("Today");
        } else {
            holder.tvTime.setText(strTime);
        }
        holder.tvTempMin.setText(Math.round(daily.getTemp().getMin().doubleValue()) + "°");
        holder.tvTempMax.setText(Math.round(daily.getTemp().getMax().doubleValue()) + "°");
        // Lottie loads an asset named after the icon code plus ".json". It assumes at least one
        // weather entry.
        holder.iconView.setAnimation(daily.getWeather().get(0).getIcon() + ".json");
        holder.iconView.playAnimation();
        // A missing rain value shows as " 0"; otherwise the value is shown with two decimals in
        // the default locale.
        if (daily.getRain() == null) {
            holder.tvPrecipitation.setText(" 0");
        } else {
            holder.tvPrecipitation.setText(String.format(Locale.getDefault(), " %.2f", daily.getRain()));
        }
        // Each part is truncated to int separately. The outer bar spans the day's range plus the
        // offset beneath it, and the inner bottom view takes just that offset.
        holder.viewTempChart.getLayoutParams().height = (int) getChart(daily) + (int) getBottomChart(daily);
        holder.viewBottomChart.getLayoutParams().height = (int) getBottomChart(daily);
    }

    private float getChart(Daily daily) {
        // When every day shares one rounded value, the range is zero, so a fixed 60 dp bar is
        // returned instead of dividing by zero.
        if (max == min) {
            return Utils.dpToPixel(60f, context);
        }
        long temp = Math.round(daily.getTemp().getMax().doubleValue()) - Math.round(daily.getTemp().getMin().doubleValue());
        // For example, with max 30, min 10 and a day of 15 to 25, temp is 10 and value is 100 / 20
        // * 10 = 50. The bar is then dpToPixel(60) plus half of dpToPixel(50).
        float value = 100f / (max - min) * temp;
        return Utils.dpToPixel(60f, context) + Utils.dpToPixel(value, context) / 2f;
    }

    /**
     * Gives the offset of the day's minimum above the overall min, scaled so that the full range
     * maps to 50. In the example above, 50 / 20 * (15 - 10) = 12.5 is passed to dpToPixel.
     */
    private float getBottomChart(Daily daily) {
        if (max == min) {
            return 0f;
        }
        return Utils.dpToPixel(
                50f / (max - min) * (Math.round(daily.getTemp().getMin().doubleValue()) - min),
                context
        );
    }

    @Override
    public int getItemCount() {
        return dailies.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTime;
        private View viewTempChart;
        private View viewBottomChart;
        private TextView tvTempMax;
        private TextView tvTempMin;
        private TextView tvPrecipitation;
        private LottieAnimationView iconView;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            viewTempChart = itemView.findViewById(R.id.view_tem_chart);
            tvTempMax = itemView.findViewById(R.id.tv_temp_max);
            tvTempMin = itemView.findViewById(R.id.tv_temp_min);
            tvPrecipitation = itemView.findViewById(R.id.tv_precipitation);
            viewBottomChart = itemView.findViewById(R.id.view_bottom_chart);
            iconView = itemView.findViewById(R.id.icon_weather_type);
        }
    }

}
