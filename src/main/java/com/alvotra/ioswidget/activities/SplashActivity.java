/*
 * Shows the splash layout and waits for the ad config sync to report back, then opens MainActivity
 * after a delay, showing a full-screen ad first when it can. isRunning is true between onResume
 * and onPause. It is read when the delay ends: a screen still in the foreground shows the ad, and
 * one that is not goes straight to MainActivity.
 */
package com.alvotra.ioswidget.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.alvotra.ioswidget.App;
import com.alvotra.ioswidget.R;
import com.alvotra.ioswidget.ads.AdsConfigLoader;
import com.alvotra.ioswidget.ads.MyAds;

public class SplashActivity extends AppCompatActivity {

    private int delay = 1000;
    private boolean isRunning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        App.get().sendTracker(getClass().getSimpleName());
        AdsConfigLoader.get().synWithCallback((result, msg) -> {
            // Interstitial loading starts here only when none is loaded yet, leaving the delay for
            // it to finish.
            if (!MyAds.isInterLoaded()) {
                MyAds.initInterAds(this);
                delay = 1000;
            }
            new Handler().postDelayed(() -> {
                if (isRunning) {
                    // MainActivity opens from the ad's completion callback, so it appears after
                    // the ad closes.
                    MyAds.showInterFullNow(this, (result1, msg1) -> {
                        startMain();
                        finish();
                    });
                } else {
                    startMain();
                    finish();
                }
            }, delay);
        });

    }

    private void startMain() {
        // NEW_TASK with CLEAR_TOP puts MainActivity on top of the task and removes anything
        // stacked above an existing instance.
        startActivity(
                new Intent(this, MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        );
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isRunning = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isRunning = false;
    }
}
