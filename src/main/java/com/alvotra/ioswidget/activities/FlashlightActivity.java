/*
 * Shows whether the flashlight is on, as text, and limits a Lottie animation to the part that
 * matches that state; the close button finishes the screen. The state is read from
 * FlashlightHelper when the screen is created and is not changed here.
 */
package com.alvotra.ioswidget.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.alvotra.ioswidget.App;
import com.alvotra.ioswidget.R;
import com.alvotra.ioswidget.ads.MyAds;
import com.alvotra.ioswidget.widgetsmall.wgFlashlight.FlashlightHelper;

public class FlashlightActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception ignored) {
        }
        setContentView(R.layout.activity_flashlight);
        TextView tv_on_off = findViewById(R.id.tv_on_off);
        tv_on_off.setText(FlashlightHelper.isFlashlightOn(this)?"FLASHLIGHT ON":"FLASHLIGHT OFF");
        findViewById(R.id.bt_close).setOnClickListener(view -> finish());

        LottieAnimationView animationView = findViewById(R.id.load1);
        if(FlashlightHelper.isFlashlightOn(this)){
            // Playback is clamped to 0–0.8 of the animation when the light is on and to 0.8–1.0
            // when it is off.
            animationView.setMinAndMaxProgress(0.0f,0.8f);
        }else{
            animationView.setMinAndMaxProgress(0.8f,1.0f);
        }


        MyAds.initBigBannerIds(this);
        App.get().sendTracker(this.getClass().getSimpleName());
    }
}
