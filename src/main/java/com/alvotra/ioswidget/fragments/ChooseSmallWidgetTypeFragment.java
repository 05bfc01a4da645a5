/*
 * Shows a two-column grid of small widget previews taken from AppWidgets and, when one is tapped,
 * opens the editor fragment that matches its type. Each tap first goes through
 * MyAds.showInterFull, and the editor is chosen and added only inside the Callback that call
 * receives. The EVENT and CONTACT types take a detour through runtime permission requests and open
 * their editor only when every requested permission is granted. The pending request is kept in
 * mRequestObject so that onRequestPermissionsResult can hand the system's answer back to it.
 */
package com.alvotra.ioswidget.fragments;

import android.Manifest;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.kayvannj.permission_utils.Func;
import com.github.kayvannj.permission_utils.PermissionUtil;
import com.alvotra.ioswidget.R;
import com.alvotra.ioswidget.adapters.ChooseSmallWidgetAdapter;
import com.alvotra.ioswidget.ads.Callback;
import com.alvotra.ioswidget.ads.MyAds;
import com.alvotra.ioswidget.helpers.AppWidgets;
import com.alvotra.ioswidget.models.SmallWidget;
import com.alvotra.ioswidget.widgetsmall.wgBattery.SmallWidgetBatteryFragment;
import com.alvotra.ioswidget.widgetsmall.wgBlank.SmallWidgetBlankFragment;
import com.alvotra.ioswidget.widgetsmall.wgClock.SmallWidgetClockFragment;
import com.alvotra.ioswidget.widgetsmall.wgCompass.SmallWidgetCompassFragment;
import com.alvotra.ioswidget.widgetsmall.wgContact.SmallWidgetContactFragment;
import com.alvotra.ioswidget.widgetsmall.wgCustomText.SmallWidgetCustomTextFragment;
import com.alvotra.ioswidget.widgetsmall.wgDailyQuote.SmallWidgetDailyQuoteFragment;
import com.alvotra.ioswidget.widgetsmall.wgDate.SmallWidgetDateFragment;
import com.alvotra.ioswidget.widgetsmall.wgEvent.SmallWidgetEventFragment;
import com.alvotra.ioswidget.widgetsmall.wgFlashlight.SmallWidgetFlashlightFragment;
import com.alvotra.ioswidget.widgetsmall.wgMap.SmallWidgetMapFragment;
import com.alvotra.ioswidget.widgetsmall.wgMonth.SmallWidgetMonthFragment;
import com.alvotra.ioswidget.widgetsmall.wgPhoto.SmallWidgetPhotoFragment;
import com.alvotra.ioswidget.widgetsmall.wgSocial.SmallWidgetSocialFragment;
import com.alvotra.ioswidget.widgetsmall.wgTime.SmallWidgetTimeFragment;
import com.alvotra.ioswidget.widgetsmall.wgWeather.SmallWidgetWeatherFragment;

public class ChooseSmallWidgetTypeFragment extends BaseFragment {
    /**
     * Null until showContact or showEvent first runs. Each of those calls replaces it, so only the
     * most recent request receives the results forwarded in onRequestPermissionsResult.
     */
    public PermissionUtil.PermissionRequestObject mRequestObject;

    /**
     * Factory that attaches an empty Bundle, so getArguments() is non-null even though no
     * arguments are read here.
     */
    public static ChooseSmallWidgetTypeFragment newInstance() {

        Bundle args = new Bundle();

        ChooseSmallWidgetTypeFragment fragment = new ChooseSmallWidgetTypeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_choose_small_widget_type;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rcv_small_widgets_type = view.findViewById(R.id.rcv_small_widgets_type);
        // Two items per row. The grid uses the activity field inherited from BaseFragment as its
        // context.
        rcv_small_widgets_type.setLayoutManager(new GridLayoutManager(activity, 2));
        rcv_small_widgets_type.setNestedScrollingEnabled(false);
        // The item list comes from the shared AppWidgets instance. Click handling is supplied by
        // overriding OnItemClick in an anonymous subclass instead of passing a listener.
        ChooseSmallWidgetAdapter chooseSmallWidgetAdapter = new ChooseSmallWidgetAdapter(activity, AppWidgets.get().getSmallPreviewWidgets()) {
            @Override
            public void OnItemClick(final SmallWidget smallWidget) {
                // Nothing opens until MyAds invokes callBack. If that callback never runs, the tap
                // has no visible effect. smallWidget is declared final so this inner Callback can
                // capture it.
                MyAds.showInterFull(ChooseSmallWidgetTypeFragment.this.activity, new Callback() {
                    @Override
                    public void callBack(Object object, int position) {
                        // The destination depends only on the captured smallWidget; the object and
                        // position arguments of callBack are ignored. Any type without a case here
                        // falls through and opens nothing.
                        switch (smallWidget.getSmallWidgetType()) {
                            case TIME:
                                BaseFragment.add(ChooseSmallWidgetTypeFragment.this.activity, SmallWidgetTimeFragment.newInstance());
                                break;
                            case CLOCK:
                                BaseFragment.add(ChooseSmallWidgetTypeFragment.this.activity, SmallWidgetClockFragment.newInstance());
                                break;
                            case CALENDAR:
                                BaseFragment.add(ChooseSmallWidgetTypeFragment.this.activity, SmallWidgetDateFragment.newInstance());
                                break;
                            case EVENT:
                                // Unlike most cases, EVENT does not add a fragment directly.
                                // showEvent adds it later, only after the calendar permissions are
                                // granted.
                                showEvent();
                                break;
                            case PHOTO:
                                BaseFragment.add(ChooseSmallWidgetTypeFragment.this.activity, SmallWidgetPhotoFragment.newInstance());
                                break;
                            case CUSTOM_TEXT:
                                BaseFragment.add(ChooseSmallWidgetTypeFragment.this.activity, SmallWidgetCustomTextFragment.newInstance());
                                break;
                            case DAILY_QUOTE:
                                BaseFragment.add(ChooseSmallWidgetTypeFragment.this.activity, SmallWidgetDailyQuoteFragment.newInstance());
                                break;
                            case CONTACT:
                                // CONTACT is gated on READ_CONTACTS in the same way that EVENT is
                                // gated on the calendar permissions.
                                showContact();
                                break;
                            case BATTERY:
                                BaseFragment.add(ChooseSmallWidgetTypeFragment.this.activity, SmallWidgetBatteryFragment.newInstance());
                                break;
                            case WEATHER:
                                BaseFragment.add(ChooseSmallWidgetTypeFragment.this.activity, SmallWidgetWeatherFragment.newInstance());
                                break;
                            case FLASHLIGHT:
                                BaseFragment.add(ChooseSmallWidgetTypeFragment.this.activity, SmallWidgetFlashlightFragment.newInstance());
                                break;
                            case BLANK:
                                BaseFragment.add(ChooseSmallWidgetTypeFragment.this.activity, SmallWidgetBlankFragment.newInstance());
                                break;
                            case COMPASS:
                                BaseFragment.add(ChooseSmallWidgetTypeFragment.this.activity, SmallWidgetCompassFragment.newInstance());
                                break;
                            case SOCIALS:
                                BaseFragment.add(ChooseSmallWidgetTypeFragment.this.activity, SmallWidgetSocialFragment.newInstance());
                                break;
                            case MAPS:
                                BaseFragment.add(ChooseSmallWidgetTypeFragment.this.activity, SmallWidgetMapFragment.newInstance());
                                break;
                            case MONTH:
                                BaseFragment.add(ChooseSmallWidgetTypeFragment.this.activity, SmallWidgetMonthFragment.newInstance());
                                break;
                        }
                    }
                });
            }
        };
        // The adapter is attached after its click override is defined, so every item in the grid
        // uses the switch above.
        rcv_small_widgets_type.setAdapter(chooseSmallWidgetAdapter);
    }

    private void showContact() {
        // Asks for READ_CONTACTS under request code 12. Only an all-granted handler is registered,
        // so a denial leaves the user on this screen with nothing added. The returned object is
        // stored so that the system's answer can be routed back to it.
        mRequestObject = PermissionUtil.with(this)
                .request(Manifest.permission.READ_CONTACTS)
                .onAllGranted(new Func() {
                    @Override
                    protected void call() {
                        BaseFragment.add(activity, SmallWidgetContactFragment.newInstance());
                    }
                }).ask(12);
    }

    private void showEvent() {
        // Requests both calendar permissions together, and the event editor opens only if both are
        // granted. It uses the same code 12 as showContact, which is why results are matched
        // through the latest mRequestObject rather than by request code.
        mRequestObject = PermissionUtil.with(this)
                .request(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                .onAllGranted(new Func() {
                    @Override
                    protected void call() {
                        BaseFragment.add(activity, SmallWidgetEventFragment.newInstance());
                    }
                }).ask(12);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,  @NonNull int[] grantResults) {
        // The base class is called first, then the result is forwarded so that PermissionUtil can
        // decide whether to run its onAllGranted handler.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Guards the case where a permission result reaches this fragment before showContact or
        // showEvent has created a request object.
        if (mRequestObject != null) {
            mRequestObject.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
