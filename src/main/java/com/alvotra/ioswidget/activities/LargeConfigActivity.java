/*
 * Widget configuration screen that the launcher opens when a large home widget is placed. It lists
 * the large widgets stored in AppWidgets. Tapping one saves which stored widget and key the home
 * widget id shows, draws it, and returns RESULT_OK with that id.
 */
package com.alvotra.ioswidget.activities;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvotra.ioswidget.App;
import com.alvotra.ioswidget.R;
import com.alvotra.ioswidget.adapters.WidgetsAdapter;
import com.alvotra.ioswidget.ads.MyAds;
import com.alvotra.ioswidget.helpers.AppWidgets;
import com.alvotra.ioswidget.models.Widget;
import com.alvotra.ioswidget.wgsize.IosWidgetLarge;

import java.util.ArrayList;

public class LargeConfigActivity extends AppCompatActivity {
    /**
     * Home widget id from the launch intent, read again by the click handler.
     */
    private int appWidgetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_large_config);
        Intent intent = getIntent();
        // Finishing without setResult returns RESULT_CANCELED, and the host then drops the new
        // widget.
        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }
        RecyclerView rcv_widgets = findViewById(R.id.rcv_widgets);

        ArrayList<Widget> widgets = getWidgets();
        rcv_widgets.setLayoutManager(new LinearLayoutManager(this));
        rcv_widgets.setSelected(false);
        WidgetsAdapter adapter = new WidgetsAdapter(widgets, this) {
            @Override
            public void OnItemClick(int position, Widget widget) {
                IosWidgetLarge.setLargeWidget(LargeConfigActivity.this, appWidgetId, widget.getId(),widget.getKey());
                // The host sends no update for a widget whose configuration activity is running,
                // so the first draw happens here, after setLargeWidget has saved the binding.
                IosWidgetLarge.updateAppWidget(LargeConfigActivity.this, AppWidgetManager.getInstance(LargeConfigActivity.this), appWidgetId);
                Intent resultValue = new Intent();
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                // RESULT_OK with EXTRA_APPWIDGET_ID tells the host to keep the widget.
                setResult(RESULT_OK, resultValue);
                finish();
            }
        };
        rcv_widgets.setAdapter(adapter);
        MyAds.initBannerIds(this);
        MyAds.initInterAds(this);
        App.get().sendTracker(this.getClass().getSimpleName());
    }

    /**
     * The adapter gets a new list holding the same Widget objects, so changes to that list leave
     * the one from AppWidgets untouched.
     */
    private ArrayList<Widget> getWidgets() {
        ArrayList<Widget> widgets = AppWidgets.get().getLargeWidgets();
        return new ArrayList<>(widgets );
    }

}
