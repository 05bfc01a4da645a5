/*
 * Shows the map layout on a screen locked to portrait; any exception from the orientation request
 * is ignored so the layout still loads.
 */
package com.alvotra.ioswidget.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alvotra.ioswidget.R;

public class MapActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception ignored) {

        }
        setContentView(R.layout.activity_map);
    }
}
