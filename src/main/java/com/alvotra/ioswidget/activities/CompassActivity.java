/*
 * Runs a full-screen compass. Compass reports readings and accuracy changes to this activity, its
 * listener, which updates the heading text, the accelerometer view and the dial. Sensors start in
 * onResume and stop in onPause, and the dial follows through onCompassStart and onCompassStop.
 * Accuracy levels and field strength are kept in fields and rechecked on every change to tint the
 * info button. Tapping the info button shows an interstitial and, from its callback, adds the
 * single CalibrateFragment, which then receives field updates while it is attached.
 */
package com.alvotra.ioswidget.activities;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.alvotra.ioswidget.App;
import com.alvotra.ioswidget.R;
import com.alvotra.ioswidget.ads.Callback;
import com.alvotra.ioswidget.ads.MyAds;
import com.alvotra.ioswidget.fragments.BaseFragment;
import com.alvotra.ioswidget.widgetsmall.wgCompass.AccelerometerView;
import com.alvotra.ioswidget.widgetsmall.wgCompass.CalibrateFragment;
import com.alvotra.ioswidget.widgetsmall.wgCompass.Compass;
import com.alvotra.ioswidget.widgetsmall.wgCompass.CompassUtils;
import com.alvotra.ioswidget.widgetsmall.wgCompass.CompassViewPlus;

public class CompassActivity extends AppCompatActivity implements Compass.CompassListener {

    private final Compass compass = new Compass();
    /**
     * One instance lives for the whole activity, so field readings can be forwarded to it whenever
     * it is attached.
     */
    private final CalibrateFragment calibrateFragment = CalibrateFragment.newInstance();
    private CompassViewPlus compassView;
    private AccelerometerView accelerometerView;
    private TextView tvAzi;
    private ImageView btInfo;

    /**
     * Starts at 0, with both accuracies at HIGH, so the info button stays untinted until a sensor
     * reports something worse.
     */
    private float magneticField = 0;
    private Compass.AccelerometerType accelerometerType = Compass.AccelerometerType.HIGH;
    private Compass.MagneticType magneticType = Compass.MagneticType.HIGH;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception from locking portrait is swallowed, and the screen then follows the device
        // rotation.
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception ignored) {
        }
        setContentView(R.layout.activity_compass);

        compassView = this.findViewById(R.id.compass_view);
        accelerometerView = this.findViewById(R.id.accelerometer_view);
        tvAzi = this.findViewById(R.id.tv_azimuth_text);
        btInfo = this.findViewById(R.id.bt_info);
        // The listener is set here, before onResume starts the sensors.
        compass.setListener(this);

        ImageView iv = this.findViewById(R.id.bg);
        Glide.with(this).load(R.drawable.compass_background) .into(iv);

        findViewById(R.id.bt_syn).setOnClickListener(view -> CompassUtils.showDialogCalibrate(this));

        findViewById(R.id.bt_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment is added only when MyAds.showInterFull calls back. The callback's
                // arguments are ignored.
                MyAds.showInterFull(CompassActivity.this, new Callback() {
                    @Override
                    public void callBack(Object s, int type) {
                        BaseFragment.add(CompassActivity.this, calibrateFragment);
                    }
                });
            }
        });


        MyAds.initBannerIds(this);
        MyAds.initInterAds(this);
        App.get().sendTracker(this.getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        compass.start(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        compass.stop();
    }

    @Override
    public void onNewAzimuth(float azimuth, float pitch, float roll) {
        // The cast truncates: an azimuth of 359.7 shows as "359° N", since getTextCompass puts
        // anything at or above 345 in the north sector.
        tvAzi.setText((int) azimuth + "° " + getTextCompass(azimuth));
        accelerometerView.updateOrientation(pitch, roll);
        compassView.adjustGambarDial(azimuth);
    }

    @Override
    public void onMagneticChanged(Compass.MagneticType type) {
        magneticType = type;
        checkMagnetic();
    }

    @Override
    public void onAccelerometerChanged(Compass.AccelerometerType type) {
        accelerometerType = type;
        checkMagnetic();
    }

    @Override
    public void onMagneticFieldChanged(float magneticField) {
        this.magneticField = magneticField;
        if (calibrateFragment.isAdded()) {
            calibrateFragment.onMagneticFieldChangedFix(magneticField);
        }
        checkMagnetic();
    }

    // Marks the info button red unless both sensors are at least MEDIUM accuracy and the field is below 90.
    private void checkMagnetic() {
        boolean normalField = magneticField < 90;
        // HIGH and MEDIUM in any pairing count as good. Any other accuracy on either sensor leads
        // to infoError.
        if (magneticType == Compass.MagneticType.HIGH && accelerometerType == Compass.AccelerometerType.HIGH && normalField) {
            infoDefault();
        } else if (magneticType == Compass.MagneticType.HIGH && accelerometerType == Compass.AccelerometerType.MEDIUM && normalField) {
            infoDefault();
        } else if (magneticType == Compass.MagneticType.MEDIUM && accelerometerType == Compass.AccelerometerType.HIGH && normalField) {
            infoDefault();
        } else if (magneticType == Compass.MagneticType.MEDIUM && accelerometerType == Compass.AccelerometerType.MEDIUM && normalField) {
            infoDefault();
        } else {
            infoError();
        }
    }

    private void infoDefault() {
        // Color 0 is fully transparent, which undoes the red tint set by infoError.
        btInfo.setColorFilter(0);
    }

    private void infoError() {
        btInfo.setColorFilter(Color.RED);
    }

    @Override
    public void onCompassStart() {
        compassView.start(true);

    }

    @Override
    public void onCompassStop() {
        compassView.stop();
    }

    /**
     * Maps degrees to eight sectors. The cardinals span 30° each, with N wrapping around 0 from
     * 345 to 15, and the intercardinals span 60°. Upper bounds are inclusive, so 105 gives "E" and
     * 105.1 gives "SE". Values below 0 or above 360 land in "N". Only NaN, which fails every
     * comparison, returns the empty string.
     */
    private String getTextCompass(Float azimuth) {
        if (azimuth <= 15f || azimuth >= 345f) {
            return "N";
        } else if (azimuth > 15f && azimuth <= 75f) {
            return "NE";
        } else if (azimuth > 75f && azimuth <= 105f) {
            return "E";
        } else if (azimuth > 105f && azimuth <= 165f) {
            return "SE";
        } else if (azimuth > 165 && azimuth <= 195f) {
            return "S";
        } else if (azimuth > 195f && azimuth <= 255f) {
            return "SW";
        } else if (azimuth > 255f && azimuth <= 285f) {
            return "W";
        } else if (azimuth > 285f && azimuth < 345f) {
            return "NW";
        }
        return "";
    }


}
