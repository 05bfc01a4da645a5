/*
 * Shows every social app that SocialHelper returns as a vertical list and opens the tapped one in
 * SocialWebActivity. The back button finishes the screen, and banner ad ids are initialised and
 * the screen name is tracked once the list is bound.
 */
package com.alvotra.ioswidget.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvotra.ioswidget.App;
import com.alvotra.ioswidget.R;
import com.alvotra.ioswidget.adapters.SocialAdapter;
import com.alvotra.ioswidget.ads.MyAds;
import com.alvotra.ioswidget.widgetsmall.wgSocial.MyAppSocial;
import com.alvotra.ioswidget.widgetsmall.wgSocial.SocialHelper;

public class SocialActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The portrait lock sits in a try because any exception it throws is ignored, so the
            // screen still loads in whatever orientation it has.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {}
        setContentView(R.layout.activity_social);
        findViewById(R.id.bt_back).setOnClickListener(view -> finish());
        RecyclerView rcvSocial = findViewById(R.id.rcv_social_all);
        rcvSocial.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is subclassed in place so that a tap hands the tapped app straight to
        // SocialWebActivity.start.
        rcvSocial.setAdapter(new SocialAdapter(this, SocialHelper.get().getAllSocialApps()) {
            @Override
            public void OnSocialClick(int position, MyAppSocial socialApp) {
                SocialWebActivity.start(SocialActivity.this, socialApp);
            }
        });
        MyAds.initBannerIds(this);
        App.get().sendTracker(getClass().getSimpleName());
    }
}
