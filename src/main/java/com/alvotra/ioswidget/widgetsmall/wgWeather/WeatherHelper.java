/*
 * Fetches forecast data over Retrofit with a Gson converter and caches the latest result and fetch
 * time per widget id in a private SharedPreferences file. getWeather enqueues the request. On
 * success it stores the body and the time, then calls the listener. On an error response or a
 * failure it gives the listener the cached Weather, possibly null, and still stamps the time.
 * Static accessors let renderers read the cache without waiting, and two helpers turn wind speed
 * and UV index numbers into labels.
 */
package com.alvotra.ioswidget.widgetsmall.wgWeather;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.alvotra.ioswidget.App;
import com.alvotra.ioswidget.widgetsmall.wgWeather.weather.Weather;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class WeatherHelper {
    private static final String TAG = "WeatherHelper";
    private static WeatherHelper weatherHelper;
    /**
     * This is initialised when the class loads, so App.get() must already return a context the
     * first time WeatherHelper is touched.
     */
    private static final SharedPreferences preferences =
            App.get().getSharedPreferences(WeatherHelper.class.getSimpleName(), Context.MODE_PRIVATE);
    private Retrofit client;

    public static WeatherHelper get() {
        if (weatherHelper == null) {
            weatherHelper = new WeatherHelper();
        }
        return weatherHelper;
    }

    /**
     * The client is built once and reused. The base URL can be overridden through the
     * "weather.url" system property.
     */
    private Retrofit getClient() {
        if (client == null) {
            client = new Retrofit.Builder()
                    .baseUrl(System.getProperty("weather.url", "https://api.openweathermap.org/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return client;
    }

    /**
     * A new service proxy is created on every call from the shared client.
     */
    private LoadService getLoadService() {
        return getClient().create(LoadService.class);
    }

    private interface LoadService {
        /**
         * The leading "/" makes Retrofit resolve the path from the host root, ignoring any path in
         * the base URL.
         */
        @GET("/data/2.5/onecall?exclude=minutely")
        Call<Weather> getWeathers(
                @Query("appid") String key,
                @Query("units") String units,
                @Query("lang") String lang,
                @Query("lat") String lat,
                @Query("lon") String lon
        );
    }

    /**
     * Below 0.5 the result is Calm. Every later band includes its upper bound, so 1.5 gives "Light
     * air" and 1.51 gives "Light breeze". Anything above 32.6 gives "Hurricane force".
     */
    public String getWindValue(Double d) {
        if (d < 0.5) {
            return "Calm";
        } else if (d <= 1.5) {
            return "Light air";
        } else if (d <= 3.3) {
            return "Light breeze";
        } else if (d <= 5.5) {
            return "Gentle breeze";
        } else if (d <= 7.9) {
            return "Moderate breeze";
        } else if (d <= 10.7) {
            return "Fresh breeze";
        } else if (d <= 13.8) {
            return "Strong breeze";
        } else if (d <= 17.1) {
            return "High wind,moderate gale,near gale";
        } else if (d <= 20.7) {
            return "Gale,fresh gale";
        } else if (d <= 24.4) {
            return "Strong/severe gale";
        } else if (d <= 28.4) {
            return "Storm,whole gale";
        } else if (d <= 32.6) {
            return "Violent storm";
        } else {
            return "Hurricane force";
        }
    }

    public interface WeatherListener {
        void OnWeather(Weather weather);
    }

    /**
     * When the key is absent, the empty default parses to no object. A Weather without a latitude
     * counts as invalid. Parse exceptions are printed, and every invalid case returns null.
     */
    public static Weather getLastWeather(long widgetId) {
        String json = preferences.getString("last_weather_" + widgetId, "");
        try {
            Weather weather = new Gson().fromJson(json, Weather.class);
            if (weather != null && weather.getLat() != null) {
                return weather;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns 0 when there has never been a fetch, so the 10-second age check in the binder passes
     * on first use.
     */
    public static long getLastTimeWeather(long widgetId) {
        return preferences.getLong("last_time_get_weather_" + widgetId, 0);
    }

    public static void setLastTimeWeather(long widgetId) {
        preferences.edit().putLong("last_time_get_weather_" + widgetId, System.currentTimeMillis()).apply();
    }

    public static void setLastWeather(long widgetId, Weather weather) {
        String json = new Gson().toJson(weather);
        preferences.edit().putString("last_weather_" + widgetId, json).apply();
    }

    /**
     * Clears only the cached weather; the fetch timestamp stays.
     */
    public static void removeLastWeather(long widgetId) {
        preferences.edit().remove("last_weather_" + widgetId).apply();
    }

    /**
     * Requests metric units in the device language. On Android, Retrofit delivers these callbacks
     * on the main thread.
     */
    public void getWeather(final long widgetId, String lat, String lon, final WeatherListener weatherListener) {
        getLoadService().getWeathers(getKey(), "metric", Locale.getDefault().getLanguage(), lat, lon).enqueue(new Callback<Weather>() {
            @Override
            public void onResponse(Call<Weather> call, Response<Weather> response) {
                if (response.isSuccessful() && response.body() != null) {
                    setLastWeather(widgetId, response.body());
                    setLastTimeWeather(widgetId);
                    weatherListener.OnWeather(response.body());
                } else {
                    weatherListener.OnWeather(getLastWeather(widgetId));
                    setLastTimeWeather(widgetId);
                }
            }

            @Override
            public void onFailure(Call<Weather> call, Throwable t) {
                weatherListener.OnWeather(getLastWeather(widgetId));
                setLastTimeWeather(widgetId);
            }
        });
    }

    /**
     * Below 2 gives Low, up to 5 Moderate, up to 7 High, up to 10 Very high, and anything above
     * that Extreme. For example, 5.5 gives "High".
     */
    public String getUVValue(Double d) {
        if (d < 2) {
            return "Low";
        } else if (d <= 5) {
            return "Moderate";
        } else if (d <= 7) {
            return "High";
        } else if (d <= 10) {
            return "Very high";
        } else {
            return "Extreme";
        }
    }

    /**
     * Returns a fixed string that is sent as the appid query parameter with every request.
     */
    public static String getKey() {
        return "YOUR_OPENWEATHERMAP_API_KEY";
    }
}
