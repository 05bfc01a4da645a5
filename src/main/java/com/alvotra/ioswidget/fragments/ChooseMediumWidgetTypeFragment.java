/*
 * Lists medium-widget previews and, once MyAds.showInterFull calls back, opens the editor for the
 * tapped type; six types are handled. The event editor is gated behind calendar read and write
 * permissions, requested through PermissionUtil. The request object is kept in a field so the
 * fragment's permission result can be forwarded to it. Editors are pushed with BaseFragment.add,
 * so one that is already added is not pushed again.
 */
package com.alvotra.ioswidget.fragments;

import android.Manifest;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.kayvannj.permission_utils.Func;
import com.github.kayvannj.permission_utils.PermissionUtil;
import com.alvotra.ioswidget.R;
import com.alvotra.ioswidget.adapters.ChooseMediumWidgetAdapter;
import com.alvotra.ioswidget.ads.Callback;
import com.alvotra.ioswidget.ads.MyAds;
import com.alvotra.ioswidget.helpers.AppWidgets;
import com.alvotra.ioswidget.models.MediumWidget;
import com.alvotra.ioswidget.widgetmedium.wgClock.MediumWidgetClockFragment;
import com.alvotra.ioswidget.widgetmedium.wgDate.MediumWidgetDateFragment;
import com.alvotra.ioswidget.widgetmedium.wgEvent.MediumWidgetEventFragment;
import com.alvotra.ioswidget.widgetmedium.wgPhoto.MediumWidgetPhotoFragment;
import com.alvotra.ioswidget.widgetmedium.wgTime.MediumWidgetTimeFragment;
import com.alvotra.ioswidget.widgetmedium.wgWeather.MediumWidgetWeatherFragment;

public class ChooseMediumWidgetTypeFragment extends BaseFragment {
    /**
     * Holds the latest calendar permission request. onRequestPermissionsResult forwards results to
     * it, and each showEvent call replaces it.
     */
    public PermissionUtil.PermissionRequestObject mRequestObject;

    public static ChooseMediumWidgetTypeFragment newInstance() {
        Bundle args = new Bundle();
        ChooseMediumWidgetTypeFragment fragment = new ChooseMediumWidgetTypeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.rcv_small_widgets_type);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(new ChooseMediumWidgetAdapter(activity, AppWidgets.get().getMediumPreviewWidgets()) {
            @Override
            public void OnItemClick(MediumWidget mediumWidget) {
                MyAds.showInterFull(activity, new Callback() {
                    @Override
                    public void callBack(Object o, int error) {
                        switch (mediumWidget.getMediumWidgetType()) {
                            case TIME:
                                BaseFragment.add(activity, MediumWidgetTimeFragment.newInstance());
                                break;
                            case CLOCK:
                                BaseFragment.add(activity, MediumWidgetClockFragment.newInstance());
                                break;
                            case CALENDAR:
                                BaseFragment.add(activity, MediumWidgetDateFragment.newInstance());
                                break;
                            case PHOTO:
                                BaseFragment.add(activity, MediumWidgetPhotoFragment.newInstance());
                                break;
                            case EVENT:
                                // The event editor needs calendar access, so it goes through the
                                // permission request instead of being added directly.
                                showEvent();
                                break;
                            case WEATHER:
                                BaseFragment.add(activity, MediumWidgetWeatherFragment.newInstance());
                                break;
                        }
                    }
                });
            }
        });
    }

    private void showEvent() {
        // The event fragment is added only from onAllGranted, that is, once both READ_CALENDAR and
        // WRITE_CALENDAR are granted. No denial handler is attached here, and the request uses
        // request code 12.
        mRequestObject = PermissionUtil.with(this).request(
                Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR).onAllGranted(new Func() {
            @Override
            protected void call() {
                BaseFragment.add(activity, MediumWidgetEventFragment.newInstance());
            }
        }).ask(12);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to the pending PermissionUtil request so its onAllGranted handler can
        // run. The null check covers results that arrive when no event request has been made.
        if (mRequestObject != null) {
            mRequestObject.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected int getLayoutId() {
        // Shares the small-widget chooser layout, hence the small-named RecyclerView id used
        // above.
        return R.layout.fragment_choose_small_widget_type;
    }
}
