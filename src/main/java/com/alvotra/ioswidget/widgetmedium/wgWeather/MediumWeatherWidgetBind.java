/*
 * Draws a medium weather widget from its MediumWeatherWidget settings in two ways: into an in-app
 * LinearLayout as a preview, and into RemoteViews for the home screen. The RemoteViews path picks,
 * for each text field, the view id whose index matches the widget's font index. It reads cached
 * weather by widget id and fills the current conditions and six hour slots, or dashes when nothing
 * is cached. It starts a fetch when the cache is missing or older than ten seconds, then wires a
 * tap to an activity. The fetch callback asks IosWidgetMedium to update the widget by id.
 */
package com.alvotra.ioswidget.widgetmedium.wgWeather;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.TextViewCompat;

import com.alvotra.ioswidget.App;
import com.alvotra.ioswidget.R;
import com.alvotra.ioswidget.activities.MainActivity;
import com.alvotra.ioswidget.activities.WeatherActivity;
import com.alvotra.ioswidget.utils.Utils;
import com.alvotra.ioswidget.wgsize.IosWidgetMedium;
import com.alvotra.ioswidget.widgetsmall.wgWeather.WeatherHelper;
import com.alvotra.ioswidget.widgetsmall.wgWeather.weather.Hourly;
import com.alvotra.ioswidget.widgetsmall.wgWeather.weather.Weather;
import com.alvotra.ioswidget.widgetsmall.wgWeather.weather.WeatherIconMap;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class MediumWeatherWidgetBind {

  /**
   * Builds the preview: the frame is two cells wide and one cell tall, and the title is hidden.
   * Every text view autosizes and takes the tint and font, and the two cards take the background
   * and border colors. Only the city text is set here; the other texts keep what the layout
   * supplies. Font index 0 means the default typeface; any other index is looked up in
   * Utils.getFonts().
   */
  public static void bind(LinearLayout layout, MediumWeatherWidget mediumWeatherWidget, int sizeCell) {
    View v = LayoutInflater.from(layout.getContext()).inflate(R.layout.fragment_medium_widget_weather_item,null);
    layout.addView(v);

    TextView titleTV=v.findViewById(R.id.tv_title);
    FrameLayout frameLayout = v.findViewById(R.id.frame);
    CardView cvBackground = v.findViewById(R.id.cv_background);
    CardView cvBorder = v.findViewById(R.id.cv_border);

    frameLayout.getLayoutParams().width=sizeCell*2;
    frameLayout.getLayoutParams().height=sizeCell;

    titleTV.setVisibility(View.GONE);

    TextView tvLocation=v.findViewById(R.id.tv_weather_location);
    TextView tvTemp=v.findViewById(R.id.tv_weather_temp);
    TextView tvInfo=v.findViewById(R.id.tv_weather_info);
    TextView tvHL=v.findViewById(R.id.tv_weather_hl);
    TextView tvHour1=v.findViewById(R.id.tv_hour_1);
    TextView tvHour2=v.findViewById(R.id.tv_hour_2);
    TextView tvHour3=v.findViewById(R.id.tv_hour_3);
    TextView tvHour4=v.findViewById(R.id.tv_hour_4);
    TextView tvHour5=v.findViewById(R.id.tv_hour_5);
    TextView tvHour6=v.findViewById(R.id.tv_hour_6);
    TextView tvTemp1=v.findViewById(R.id.tv_temp_1);
    TextView tvTemp2=v.findViewById(R.id.tv_temp_2);
    TextView tvTemp3=v.findViewById(R.id.tv_temp_3);
    TextView tvTemp4=v.findViewById(R.id.tv_temp_4);
    TextView tvTemp5=v.findViewById(R.id.tv_temp_5);
    TextView tvTemp6=v.findViewById(R.id.tv_temp_6);

    setAutoTextSize(tvLocation,tvTemp,tvInfo,tvHL,
                    tvHour1,tvHour2,tvHour3,tvHour4,tvHour5,tvHour6,
                    tvTemp1,tvTemp2,tvTemp3,tvTemp4,tvTemp5,tvTemp6);
    setTint(mediumWeatherWidget.getTintColor(),tvLocation,tvTemp,tvInfo,tvHL,
            tvHour1,tvHour2,tvHour3,tvHour4,tvHour5,tvHour6,
            tvTemp1,tvTemp2,tvTemp3,tvTemp4,tvTemp5,tvTemp6);

    tvLocation.setText(mediumWeatherWidget.getWeatherLocation().getCity());

    if(mediumWeatherWidget.getFontPosition()==0) setTypeFace(Typeface.DEFAULT
      ,tvLocation,tvTemp,tvInfo,tvHL,
            tvHour1,tvHour2,tvHour3,tvHour4,tvHour5,tvHour6,
            tvTemp1,tvTemp2,tvTemp3,tvTemp4,tvTemp5,tvTemp6);
    else setTypeFace(ResourcesCompat.getFont(layout.getContext(), Utils.getFonts()[mediumWeatherWidget.getFontPosition()])
      ,tvLocation,tvTemp,tvInfo,tvHL,
            tvHour1,tvHour2,tvHour3,tvHour4,tvHour5,tvHour6,
            tvTemp1,tvTemp2,tvTemp3,tvTemp4,tvTemp5,tvTemp6);


    setTint(mediumWeatherWidget.getTintColor(),tvLocation,tvTemp,tvInfo,tvHL,
            tvHour1,tvHour2,tvHour3,tvHour4,tvHour5,tvHour6,
            tvTemp1,tvTemp2,tvTemp3,tvTemp4,tvTemp5,tvTemp6);


    cvBackground.setCardBackgroundColor(mediumWeatherWidget.getBackGroundColor());
    cvBorder.setCardBackgroundColor(mediumWeatherWidget.getBorderColor());

    // Removes the frame's own background drawable, leaving the two cards to supply the colors.
    frameLayout.setBackgroundResource(0);
  }

  public static void setTint(int color, TextView... tvs){
    for (TextView tv:tvs) {
      tv.setTextColor(color);
    }
  }
  public static void setTypeFace(Typeface typeface, TextView... tvs){
    for (TextView tv:tvs) {
      tv.setTypeface(typeface);
    }
  }
  public static void setAutoTextSize(TextView... tvs){
    for (TextView tv:tvs) {
      // Uniform autosizing from 1 to 10000 dp in 1 dp steps lets each text grow or shrink to fill
      // its view at whatever cell size the preview uses.
      TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv, 1, 10000, 1, TypedValue.COMPLEX_UNIT_DIP);
    }
  }

  /**
   * Fills the home screen layout. fontPosition picks the location, temperature, description and
   * high/low views for that font; those are colored, shown, sized and filled, and the views for
   * other fonts stay as the layout defines them. reqCode becomes the PendingIntent request code.
   */
  public static void bind(RemoteViews rv, MediumWeatherWidget mediumWeatherWidget, int reqCode) {
    rv.setTextColor(getIdWeatherLocation()[mediumWeatherWidget.getFontPosition()],mediumWeatherWidget.getTintColor());
    rv.setTextColor(getIdWeatherTemp()[mediumWeatherWidget.getFontPosition()],mediumWeatherWidget.getTintColor());
    rv.setTextColor(getIdWeatherInfo()[mediumWeatherWidget.getFontPosition()],mediumWeatherWidget.getTintColor());
    rv.setTextColor(getIdWeatherHL()[mediumWeatherWidget.getFontPosition()],mediumWeatherWidget.getTintColor());

    rv.setInt(R.id.img_background, "setColorFilter", mediumWeatherWidget.getBackGroundColor());

    // A border color of 0 tints the border image with the background color and, below, sets its
    // alpha to 0, so no separate border shows; any other value tints and fades the border by that
    // color.
    if (mediumWeatherWidget.getBorderColor() == 0) {
      rv.setInt(R.id.img_border, "setColorFilter", mediumWeatherWidget.getBackGroundColor());
    } else {
      rv.setInt(R.id.img_border, "setColorFilter", mediumWeatherWidget.getBorderColor());
    }
    // The image alpha takes the 0 to 255 alpha channel of the background color, so 0x80000000
    // draws the background at about half opacity.
    rv.setInt(R.id.img_background, "setAlpha", Color.alpha(mediumWeatherWidget.getBackGroundColor()));

    if (mediumWeatherWidget.getBorderColor() == 0) {
      rv.setInt(R.id.img_border, "setAlpha", 0);
    } else {
      rv.setInt(R.id.img_border, "setAlpha", Color.alpha(mediumWeatherWidget.getBorderColor()));
    }

    rv.setInt(getIdWeatherLocation()[mediumWeatherWidget.getFontPosition()], "setVisibility", View.VISIBLE);
    rv.setInt(getIdWeatherTemp()[mediumWeatherWidget.getFontPosition()], "setVisibility", View.VISIBLE);
    rv.setInt(getIdWeatherInfo()[mediumWeatherWidget.getFontPosition()], "setVisibility", View.VISIBLE);
    rv.setInt(getIdWeatherHL()[mediumWeatherWidget.getFontPosition()], "setVisibility", View.VISIBLE);

    rv.setTextViewText(getIdWeatherLocation()[mediumWeatherWidget.getFontPosition()],mediumWeatherWidget.getWeatherLocation().getCity());



    // Weather cached for this widget id; null when none is stored, which selects the dash
    // placeholders below.
    Weather weather= WeatherHelper.getLastWeather(mediumWeatherWidget.getId());


    // Stored sizes are scaled by 0.8 and applied in sp: a stored 25 gives 20 sp.
    rv.setTextViewTextSize(getIdWeatherLocation()[mediumWeatherWidget.getFontPosition()], TypedValue.COMPLEX_UNIT_SP, (float) (mediumWeatherWidget.getTextSize1() * 0.8));
    rv.setTextViewTextSize(getIdWeatherTemp()[mediumWeatherWidget.getFontPosition()], TypedValue.COMPLEX_UNIT_SP, (float) (mediumWeatherWidget.getTextSize2() * 0.8));
    rv.setTextViewTextSize(getIdWeatherInfo()[mediumWeatherWidget.getFontPosition()], TypedValue.COMPLEX_UNIT_SP, (float) (mediumWeatherWidget.getTextSize3() * 0.8));
    rv.setTextViewTextSize(getIdWeatherHL()[mediumWeatherWidget.getFontPosition()], TypedValue.COMPLEX_UNIT_SP, (float) (mediumWeatherWidget.getTextSize4() * 0.8));



    // Clears the hour row before six fresh items are added, so repeated binds replace the items
    // rather than append to them.
    rv.removeAllViews( R.id.hour);
    if(weather!=null){
      // Temperatures are rounded to whole degrees; the description, icon and daily high/low come
      // from the first entry of their lists, so those lists must not be empty.
      rv.setTextViewText(getIdWeatherTemp()[mediumWeatherWidget.getFontPosition()],Math.round(weather.getCurrent().getTemp())+"°C");
      rv.setTextViewText(getIdWeatherInfo()[mediumWeatherWidget.getFontPosition()],weather.getCurrent().getWeather().get(0).getDescription());
      rv.setTextViewText(getIdWeatherHL()[mediumWeatherWidget.getFontPosition()],"H:"+Math.round(weather.getDaily().get(0).getTemp().getMax())+"° L:"+ Math.round(weather.getDaily().get(0).getTemp().getMin())+"°");

      rv.setImageViewResource(R.id.img_weather_type,WeatherIconMap.getIcon(weather.getCurrent().getWeather().get(0).getIcon()));

      Calendar now=Calendar.getInstance();
      // Weather dt values are in seconds, hence the factor of 1000. If the current reading is more
      // than one hour from the clock in either direction, the window starts at the reading's time
      // instead of now, so old data still yields hours from its own timeline.
      if(Math.abs(System.currentTimeMillis()-weather.getCurrent().getDt()*1000)>60*60*1000){
        now.setTimeInMillis(weather.getCurrent().getDt()*1000);
      }
      // The window ends at 23:xx tomorrow in the forecast's time zone: the hour is set to 23, the
      // minutes stay as they are, and one day is added.
      Calendar windowEnd=Calendar.getInstance(TimeZone.getTimeZone(weather.getTimezone()));
      windowEnd.set(Calendar.HOUR_OF_DAY,23);
      windowEnd.add(Calendar.DATE,1);

      if(weather.getHourly()!=null&&weather.getHourly().size()>0){


        List<Hourly> nextHour=new ArrayList<>();
        Double maxTemp=null,minTemp=null;
        for (Hourly hourly:weather.getHourly()) {
          long millis=hourly.getDt()*1000;
          // Keeps only hours from the window start through the window end.
          if(millis<now.getTimeInMillis()||millis>windowEnd.getTimeInMillis()){
            continue;
          }

          if(maxTemp==null){
            maxTemp= hourly.getTemp();
          }else{
            if(maxTemp<hourly.getTemp()){
              maxTemp=hourly.getTemp();
            }
          }

          if(minTemp==null){
            minTemp= hourly.getTemp();
          }else{
            if(minTemp>hourly.getTemp()){
              minTemp=hourly.getTemp();
            }
          }

          Calendar c=Calendar.getInstance();
          c.setTimeInMillis(millis);
          // Picks every third hour, beginning with the hour after now. At 14:xx, 14 % 3 = 2, plus
          // 1 gives 3, which wraps to 0, so 15, 18, 21 and later multiples of 3 qualify. At 13:xx
          // the target is 2, giving 14, 17 and 20. Both calendars use the device time zone.
          int targetHour=(now.get(Calendar.HOUR_OF_DAY))%3+1;if(targetHour==3)targetHour=0;
          if(c.get(Calendar.HOUR_OF_DAY)%3==targetHour){
            nextHour.add(hourly);
          }
        }

        // Reads the first six selected hours in order, so nextHour needs at least six entries.
        // Each item gets the hour-row font variant, sizes 5 and 6 scaled by 0.8, the tint, an
        // HH:00 label, a rounded temperature and an icon.
        for (int i = 0; i < 6; i++) {
          RemoteViews item = new RemoteViews(App.get().getPackageName(), R.layout.fragment_medium_widget_weather_item_temp_hour);

          item.setTextViewTextSize(getIdWeatherHour()[mediumWeatherWidget.getFontPosition()], TypedValue.COMPLEX_UNIT_SP, (float) (mediumWeatherWidget.getTextSize5() * 0.8));
          item.setTextViewTextSize(getIdWeatherTemp()[mediumWeatherWidget.getFontPosition()], TypedValue.COMPLEX_UNIT_SP, (float) (mediumWeatherWidget.getTextSize6() * 0.8));

          item.setTextColor(getIdWeatherHour()[mediumWeatherWidget.getFontPosition()], mediumWeatherWidget.getTintColor());
          item.setTextColor(getIdWeatherTemp()[mediumWeatherWidget.getFontPosition()], mediumWeatherWidget.getTintColor());

          item.setInt(getIdWeatherHour()[mediumWeatherWidget.getFontPosition()], "setVisibility", View.VISIBLE);
          item.setInt(getIdWeatherTemp()[mediumWeatherWidget.getFontPosition()], "setVisibility", View.VISIBLE);

          item.setTextViewText(getIdWeatherHour()[mediumWeatherWidget.getFontPosition()],(DateFormat.format("HH:00",new Date(nextHour.get(i).getDt()*1000)).toString().toUpperCase()));
          item.setTextViewText(getIdWeatherTemp()[mediumWeatherWidget.getFontPosition()],Math.round(nextHour.get(i).getTemp())+"°");

          item.setImageViewResource(R.id.img_weather_type,WeatherIconMap.getIcon(nextHour.get(i).getWeather().get(0).getIcon()));

          rv.addView(R.id.hour,item);
        }
      }
    }else{
      // With no cached weather the texts show dashes, and the six hour items added below carry
      // styling but no text or icon.
      rv.setTextViewText(getIdWeatherTemp()[mediumWeatherWidget.getFontPosition()],"--");
      rv.setTextViewText(getIdWeatherInfo()[mediumWeatherWidget.getFontPosition()],"------------");
      rv.setTextViewText(getIdWeatherHL()[mediumWeatherWidget.getFontPosition()],"---");

      for (int i = 0; i < 6; i++) {
        RemoteViews item = new RemoteViews(App.get().getPackageName(), R.layout.fragment_medium_widget_weather_item_temp_hour);

        item.setTextViewTextSize(getIdWeatherHour()[mediumWeatherWidget.getFontPosition()], TypedValue.COMPLEX_UNIT_SP, (float) (mediumWeatherWidget.getTextSize5() * 0.8));
        item.setTextViewTextSize(getIdWeatherTemp()[mediumWeatherWidget.getFontPosition()], TypedValue.COMPLEX_UNIT_SP, (float) (mediumWeatherWidget.getTextSize6() * 0.8));

        item.setTextColor(getIdWeatherHour()[mediumWeatherWidget.getFontPosition()], mediumWeatherWidget.getTintColor());
        item.setTextColor(getIdWeatherTemp()[mediumWeatherWidget.getFontPosition()], mediumWeatherWidget.getTintColor());

        item.setInt(getIdWeatherHour()[mediumWeatherWidget.getFontPosition()], "setVisibility", View.VISIBLE);
        item.setInt(getIdWeatherTemp()[mediumWeatherWidget.getFontPosition()], "setVisibility", View.VISIBLE);

        rv.addView(R.id.hour,item);
      }


    }

    // Starts a fetch when no weather is cached or the last fetch for this id is more than 10000 ms
    // old, so a bind 11 seconds after the last fetch triggers another. The coordinates are passed
    // as strings. The callback ignores the weather it receives and asks IosWidgetMedium to update
    // this widget by id.
    if(weather==null||(System.currentTimeMillis()-WeatherHelper.getLastTimeWeather(mediumWeatherWidget.getId())>10000)){
      WeatherHelper.get().getWeather(mediumWeatherWidget.getId(), mediumWeatherWidget.getWeatherLocation().getLat()+"", mediumWeatherWidget.getWeatherLocation().getLon()+"",
    new WeatherHelper.WeatherListener() {
      @Override
      public void OnWeather(Weather weatherApi) {
        IosWidgetMedium.updateWidget(App.get(), mediumWeatherWidget.getId());
      }
    });
    }




    // A longitude of exactly 0, as in the default placeholder location, sends the tap to
    // MainActivity; any other location opens WeatherActivity. Both intents carry the widget id and
    // start a new, cleared task. FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with the
    // same request code.
    if(mediumWeatherWidget.getWeatherLocation().getLon()==0){
      Intent intent = new Intent(App.get(), MainActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra("widgetId", mediumWeatherWidget.getId());
      PendingIntent pendingIntent = PendingIntent.getActivity(App.get(), reqCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
      rv.setOnClickPendingIntent(R.id.frame, pendingIntent);
    }else{
      Intent intent = new Intent(App.get(), WeatherActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra("widgetId", mediumWeatherWidget.getId());
      PendingIntent pendingIntent = PendingIntent.getActivity(App.get(), reqCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
      rv.setOnClickPendingIntent(R.id.frame, pendingIntent);
    }



  }

  /**
   * Decodes an asset file into a Bitmap; an IOException is printed and yields null, so callers
   * must handle null.
   */
  public static Bitmap getBitmapFromAssets(String filePath) {
    AssetManager assets= App.get().getAssets();
    try {
      InputStream istr = assets.open(filePath);
      Bitmap bitmap = BitmapFactory.decodeStream(istr);
      istr.close();
      return bitmap;
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Each id getter returns a new 14-entry array indexed by fontPosition from 0 to 13; any other
   * index throws ArrayIndexOutOfBoundsException in bind.
   */
  private static int[] getIdWeatherLocation(){
    return new int[]{R.id.tv_weather_location_0,R.id.tv_weather_location_1,R.id.tv_weather_location_2,R.id.tv_weather_location_3,
      R.id.tv_weather_location_4,R.id.tv_weather_location_5,R.id.tv_weather_location_6,R.id.tv_weather_location_7,R.id.tv_weather_location_8,R.id.tv_weather_location_9
      ,R.id.tv_weather_location_10,R.id.tv_weather_location_11,R.id.tv_weather_location_12,R.id.tv_weather_location_13};
  }
  private static int[] getIdWeatherTemp(){
    return new int[]{R.id.tv_weather_temp_0,R.id.tv_weather_temp_1,R.id.tv_weather_temp_2,R.id.tv_weather_temp_3,
      R.id.tv_weather_temp_4,R.id.tv_weather_temp_5,R.id.tv_weather_temp_6,R.id.tv_weather_temp_7,R.id.tv_weather_temp_8,R.id.tv_weather_temp_9
      ,R.id.tv_weather_temp_10,R.id.tv_weather_temp_11,R.id.tv_weather_temp_12,R.id.tv_weather_temp_13};
  }
  private static int[] getIdWeatherInfo(){
    return new int[]{R.id.tv_weather_info_0,R.id.tv_weather_info_1,R.id.tv_weather_info_2,R.id.tv_weather_info_3,
      R.id.tv_weather_info_4,R.id.tv_weather_info_5,R.id.tv_weather_info_6,R.id.tv_weather_info_7,R.id.tv_weather_info_8,R.id.tv_weather_info_9
      ,R.id.tv_weather_info_10,R.id.tv_weather_info_11,R.id.tv_weather_info_12,R.id.tv_weather_info_13};
  }
  private static int[] getIdWeatherHL(){
    return new int[]{R.id.tv_weather_hl_0,R.id.tv_weather_hl_1,R.id.tv_weather_hl_2,R.id.tv_weather_hl_3,
      R.id.tv_weather_hl_4,R.id.tv_weather_hl_5,R.id.tv_weather_hl_6,R.id.tv_weather_hl_7,R.id.tv_weather_hl_8,R.id.tv_weather_hl_9
      ,R.id.tv_weather_hl_10,R.id.tv_weather_hl_11,R.id.tv_weather_hl_12,R.id.tv_weather_hl_13};
  }

  /**
   * Hour-label ids are applied to the hour item layout, where the temperature text and icon use
   * the same ids as the main layout.
   */
  private static int[] getIdWeatherHour(){
    return new int[]{R.id.tv_weather_hour_0,R.id.tv_weather_hour_1,R.id.tv_weather_hour_2,
            R.id.tv_weather_hour_3, R.id.tv_weather_hour_4,R.id.tv_weather_hour_5,R.id.tv_weather_hour_6,
            R.id.tv_weather_hour_7, R.id.tv_weather_hour_8,R.id.tv_weather_hour_9,R.id.tv_weather_hour_10,
            R.id.tv_weather_hour_11, R.id.tv_weather_hour_12,R.id.tv_weather_hour_13};
  }
}
