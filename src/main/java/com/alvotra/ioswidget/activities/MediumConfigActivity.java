/*
 * Acts as the configuration screen for a newly placed medium home-screen widget. It lists only
 * saved medium widgets and binds the tapped one to the widget id from the intent, closing at once
 * when that id is missing. A tap stores the binding through IosWidgetMedium, draws the widget and
 * returns RESULT_OK with the id, so the host keeps the widget.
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
import com.alvotra.ioswidget.wgsize.IosWidgetMedium;

import java.util.ArrayList;

public class MediumConfigActivity extends AppCompatActivity {
    /**
     * Host-assigned id of the home-screen widget being set up; read once in onCreate and then used
     * by the click handler.
     */
    private int appWidgetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medium_config);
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
                IosWidgetMedium.setMediumWidget(MediumConfigActivity.this, appWidgetId, widget.getId(), widget.getKey());
                IosWidgetMedium.updateAppWidget(MediumConfigActivity.this, AppWidgetManager.getInstance(MediumConfigActivity.this), appWidgetId);
                Intent resultValue = new Intent();
                // The result must echo the widget id; finishing with RESULT_OK tells the host to
                // keep the widget.
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                setResult(RESULT_OK, resultValue);
                finish();
            }
        });

        MyAds.initBannerIds(this);
        MyAds.initInterAds(MediumConfigActivity.this);
        App.get().sendTracker(this.getClass().getSimpleName());
    }

    /**
     * Returns a new list holding AppWidgets' medium widgets with no header rows, so every row is a
     * real choice.
     */
    private ArrayList<Widget> getWidgets() {
        ArrayList<Widget> mediumWidgets = AppWidgets.get().getMediumWidgets();
        return new ArrayList<>(mediumWidgets);
    }
}
