/*
 * Acts as the configuration screen for a newly placed small home-screen widget, locked to portrait
 * where possible. It lists only saved small widgets and binds the tapped one to the widget id from
 * the intent, closing at once when that id is missing. A tap stores the binding through
 * IosWidgetSmall, draws the widget and returns RESULT_OK with the id, so the host keeps the
 * widget.
 */
package com.alvotra.ioswidget.activities;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import com.alvotra.ioswidget.wgsize.IosWidgetSmall;

import java.util.ArrayList;

public class SmallConfigActivity extends AppCompatActivity {
    /**
     * Host-assigned id of the home-screen widget being set up; read once in onCreate and then used
     * by the click handler.
     */
    private int appWidgetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Locking to portrait is best-effort: any exception is swallowed so configuration can
            // go on.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception ignored) {

        }
        setContentView(R.layout.activity_small_config);
        appWidgetId = getIntent().getIntExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID
        );
        // Finishing before any setResult call leaves the result at RESULT_CANCELED, so the host
        // treats setup as cancelled.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        RecyclerView rcvWidgets = findViewById(R.id.rcv_widgets);
        final ArrayList<Widget> widgets = getWidgets();
        rcvWidgets.setLayoutManager(new LinearLayoutManager(this));
        rcvWidgets.setSelected(false);
        rcvWidgets.setAdapter(new WidgetsAdapter(widgets, this) {
            @Override
            public void OnItemClick(int pos, Widget widget) {
                // The binding is stored before updateAppWidget, so the chosen saved widget is
                // already recorded when the widget is drawn.
                IosWidgetSmall.setSmallWidget(SmallConfigActivity.this, appWidgetId, widget.getId(), widget.getKey());
                IosWidgetSmall.updateAppWidget(SmallConfigActivity.this, AppWidgetManager.getInstance(SmallConfigActivity.this), appWidgetId);
                Intent resultValue = new Intent();
                // The result must echo the widget id; finishing with RESULT_OK tells the host to
                // keep the widget.
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                setResult(RESULT_OK, resultValue);
                finish();
            }
        });

        MyAds.initBannerIds(this);
        MyAds.initInterAds(SmallConfigActivity.this);
        App.get().sendTracker(this.getClass().getSimpleName());
    }

    /**
     * Returns a new list holding AppWidgets' small widgets with no header rows, so every row is a
     * real choice.
     */
    private ArrayList<Widget> getWidgets() {
        ArrayList<Widget> smallWidgets = AppWidgets.get().getSmallWidgets();
        return new ArrayList<>(smallWidgets);
    }
}
