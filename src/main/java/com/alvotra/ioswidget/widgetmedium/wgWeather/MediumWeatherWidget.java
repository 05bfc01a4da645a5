/*
 * Holds the settings of one medium weather widget: display name, creation-time id, a fixed key,
 * the location, a font index, tint, background and border colors, and six text sizes. The
 * constructor fills in name, id and key itself, and newDefault gives a starter instance whose
 * location sits at 0,0.
 */
package com.alvotra.ioswidget.widgetmedium.wgWeather;

import android.graphics.Color;

import com.alvotra.ioswidget.helpers.AppWidgets;
import com.alvotra.ioswidget.models.wgSize.MediumSize;
import com.alvotra.ioswidget.widgetsmall.wgWeather.WeatherLocation;

public class MediumWeatherWidget extends MediumSize {
  public static final String KEY="M!E!D!I!U!M!W!E!A!T!H!E!R!W!I!D!G!E!T";
  private String name;
  private long id;
  private final String key;

  private WeatherLocation weatherLocation;
  /**
   * fontPosition indexes both Utils.getFonts() and the 14-entry view id arrays in
   * MediumWeatherWidgetBind, so it must stay within 0 to 13. A borderColor of 0 hides the border
   * on the home screen.
   */
  private int fontPosition, tintColor, backGroundColor, borderColor;

  public int getBorderColor() {
    return borderColor;
  }

  public void setBorderColor(int borderColor) {
    this.borderColor = borderColor;
  }

  /**
   * Uses font 0, white tint, black background, border 0 and a placeholder location at latitude and
   * longitude 0; the zero longitude makes a tap on the widget open MainActivity instead of
   * WeatherActivity.
   */
  public static MediumWeatherWidget newDefault(){
    return new MediumWeatherWidget(0, Color.parseColor("#ffffff"),Color.parseColor("#000000"),0,new WeatherLocation(0d,0d,"Placeholder"));
  }

  public MediumWeatherWidget(int fontPosition, int tintColor, int backGroundColor, int borderColor, WeatherLocation weatherLocation){
    this.name= AppWidgets.get().getMediumWidgetName();
    // The id is the creation time in milliseconds, and it keys the cached weather and widget
    // updates.
    this.id= System.currentTimeMillis();
    this.key = KEY;

    this.fontPosition=fontPosition;
    this.tintColor=tintColor;
    this.backGroundColor=backGroundColor;
    this.borderColor=borderColor;
    this.weatherLocation = weatherLocation;
  }

  public WeatherLocation getWeatherLocation() {
    return weatherLocation;
  }

  public void setWeatherLocation(WeatherLocation weatherLocation) {
    this.weatherLocation = weatherLocation;
  }

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getKey() {
    return key;
  }

  /**
   * Each size stays 0 until its setter runs; the home screen binding applies 0.8 times the value
   * in sp, so 20 becomes 16 sp.
   */
  private float textSize1,textSize2,textSize3,textSize4,textSize5,textSize6;

  public float getTextSize1() {
    return textSize1;
  }

  public float getTextSize4() {
    return textSize4;
  }

  public void setTextSize4(float textSize4) {
    this.textSize4 = textSize4;
  }

  public float getTextSize5() {
    return textSize5;
  }

  public void setTextSize5(float textSize5) {
    this.textSize5 = textSize5;
  }

  public float getTextSize6() {
    return textSize6;
  }

  public void setTextSize6(float textSize6) {
    this.textSize6 = textSize6;
  }

  public void setTextSize1(float textSize1) {
    this.textSize1 = textSize1;
  }

  public float getTextSize2() {
    return textSize2;
  }

  public void setTextSize2(float textSize2) {
    this.textSize2 = textSize2;
  }

  public float getTextSize3() {
    return textSize3;
  }

  public void setTextSize3(float textSize3) {
    this.textSize3 = textSize3;
  }

  public int getFontPosition() {
    return fontPosition;
  }

  public void setFontPosition(int fontPosition) {
    this.fontPosition = fontPosition;
  }

  public int getTintColor() {
    return tintColor;
  }

  public void setTintColor(int tintColor) {
    this.tintColor = tintColor;
  }

  public int getBackGroundColor() {
    return backGroundColor;
  }

  public void setBackGroundColor(int backGroundColor) {
    this.backGroundColor = backGroundColor;
  }
}
