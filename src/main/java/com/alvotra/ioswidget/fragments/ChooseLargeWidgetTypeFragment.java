/*
 * Lists large-widget previews taken from the AppWidgets singleton and opens the editor that
 * matches the tapped item's type. Each tap first goes through MyAds.showInterFull. Its callback
 * then switches on the widget type and pushes the time, weather or photo fragment with
 * BaseFragment.add, which skips the push when that fragment class is already added.
 */
package com.alvotra.ioswidget.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvotra.ioswidget.R;
import com.alvotra.ioswidget.adapters.ChooseLargeWidgetAdapter;
import com.alvotra.ioswidget.ads.Callback;
import com.alvotra.ioswidget.ads.MyAds;
import com.alvotra.ioswidget.helpers.AppWidgets;
import com.alvotra.ioswidget.models.LargeWidget;
import com.alvotra.ioswidget.widgetlarge.wgPhoto.LargeWidgetPhotoFragment;
import com.alvotra.ioswidget.widgetlarge.wgTime.LargeWidgetTimeFragment;
import com.alvotra.ioswidget.widgetlarge.wgWeather.LargeWidgetWeatherFragment;

public class ChooseLargeWidgetTypeFragment extends BaseFragment {

    public static ChooseLargeWidgetTypeFragment newInstance() {

        Bundle args = new Bundle();

        ChooseLargeWidgetTypeFragment fragment = new ChooseLargeWidgetTypeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.rcv_small_widgets_type);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(new ChooseLargeWidgetAdapter(activity, AppWidgets.get().getLargePreviewWidgets()) {
            @Override
            public void OnItemClick(LargeWidget largeWidget) {
                MyAds.showInterFull(activity, new Callback() {
                    @Override
                    public void callBack(Object o, int error) {
                        // A type other than TIME, WEATHER or PHOTO falls through the switch, and
                        // nothing opens.
                        switch (largeWidget.getLargeWidgetType()) {
                            case TIME:
                                BaseFragment.add(activity, LargeWidgetTimeFragment.newInstance());
                                break;
                            case WEATHER:
                                BaseFragment.add(activity, LargeWidgetWeatherFragment.newInstance());
                                break;
                            case PHOTO:
                                BaseFragment.add(activity, LargeWidgetPhotoFragment.newInstance());
                                break;
                        }
                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // Reuses the small-widget chooser layout, which is why the RecyclerView lookup above uses
        // the small-named id.
        return R.layout.fragment_choose_small_widget_type;
    }
}
