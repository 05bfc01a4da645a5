/*
 * Runs the app's main screen: a vertical list of every saved widget grouped under Small, Medium
 * and Large header rows, plus a help button and an add-widget button. Tapping a row, or starting
 * with a widgetId extra, sends the row to check, which picks the matching editor fragment by the
 * payload's runtime type and pushes it with BaseFragment.add. Adding a widget first asks for a
 * size in ChooseWidgetDialog, then opens the type chooser for that size. Row taps and size choices
 * navigate only after MyAds.showInterFull calls back. The public update methods refresh
 * home-screen widgets and rebuild the list, and goMain pops back to it.
 */
package com.alvotra.ioswidget.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kobakei.ratethisapp.RateThisApp;
import com.alvotra.ioswidget.App;
import com.alvotra.ioswidget.R;
import com.alvotra.ioswidget.Task;
import com.alvotra.ioswidget.adapters.WidgetsAdapter;
import com.alvotra.ioswidget.ads.Callback;
import com.alvotra.ioswidget.ads.MyAds;
import com.alvotra.ioswidget.ads.UpdateDialog;
import com.alvotra.ioswidget.dialogs.ChooseWidgetDialog;
import com.alvotra.ioswidget.fragments.BaseFragment;
import com.alvotra.ioswidget.fragments.ChooseLargeWidgetTypeFragment;
import com.alvotra.ioswidget.fragments.ChooseMediumWidgetTypeFragment;
import com.alvotra.ioswidget.fragments.ChooseSmallWidgetTypeFragment;
import com.alvotra.ioswidget.helpers.AppWidgets;
import com.alvotra.ioswidget.models.Widget;
import com.alvotra.ioswidget.models.wgSize.MediumSize;
import com.alvotra.ioswidget.models.wgSize.SmallSize;
import com.alvotra.ioswidget.wgsize.IosWidgetLarge;
import com.alvotra.ioswidget.wgsize.IosWidgetMedium;
import com.alvotra.ioswidget.wgsize.IosWidgetSmall;
import com.alvotra.ioswidget.widgetlarge.wgPhoto.LargePhotoWidget;
import com.alvotra.ioswidget.widgetlarge.wgPhoto.LargeWidgetPhotoFragment;
import com.alvotra.ioswidget.widgetlarge.wgTime.LargeTimeWidget;
import com.alvotra.ioswidget.widgetlarge.wgTime.LargeWidgetTimeFragment;
import com.alvotra.ioswidget.widgetlarge.wgWeather.LargeWeatherWidget;
import com.alvotra.ioswidget.widgetlarge.wgWeather.LargeWidgetWeatherFragment;
import com.alvotra.ioswidget.widgetmedium.wgClock.MediumClockWidget;
import com.alvotra.ioswidget.widgetmedium.wgClock.MediumWidgetClockFragment;
import com.alvotra.ioswidget.widgetmedium.wgDate.MediumDateWidget;
import com.alvotra.ioswidget.widgetmedium.wgDate.MediumWidgetDateFragment;
import com.alvotra.ioswidget.widgetmedium.wgEvent.MediumEventWidget;
import com.alvotra.ioswidget.widgetmedium.wgEvent.MediumWidgetEventFragment;
import com.alvotra.ioswidget.widgetmedium.wgPhoto.MediumPhotoWidget;
import com.alvotra.ioswidget.widgetmedium.wgPhoto.MediumWidgetPhotoFragment;
import com.alvotra.ioswidget.widgetmedium.wgTime.MediumTimeWidget;
import com.alvotra.ioswidget.widgetmedium.wgTime.MediumWidgetTimeFragment;
import com.alvotra.ioswidget.widgetmedium.wgWeather.MediumWeatherWidget;
import com.alvotra.ioswidget.widgetmedium.wgWeather.MediumWidgetWeatherFragment;
import com.alvotra.ioswidget.widgetsmall.wgBattery.SmallBatteryWidget;
import com.alvotra.ioswidget.widgetsmall.wgBattery.SmallWidgetBatteryFragment;
import com.alvotra.ioswidget.widgetsmall.wgBlank.SmallBlankWidget;
import com.alvotra.ioswidget.widgetsmall.wgBlank.SmallWidgetBlankFragment;
import com.alvotra.ioswidget.widgetsmall.wgClock.SmallClockWidget;
import com.alvotra.ioswidget.widgetsmall.wgClock.SmallWidgetClockFragment;
import com.alvotra.ioswidget.widgetsmall.wgCompass.SmallCompassWidget;
import com.alvotra.ioswidget.widgetsmall.wgCompass.SmallWidgetCompassFragment;
import com.alvotra.ioswidget.widgetsmall.wgContact.SmallContactWidget;
import com.alvotra.ioswidget.widgetsmall.wgContact.SmallWidgetContactFragment;
import com.alvotra.ioswidget.widgetsmall.wgCustomText.SmallCustomTextWidget;
import com.alvotra.ioswidget.widgetsmall.wgCustomText.SmallWidgetCustomTextFragment;
import com.alvotra.ioswidget.widgetsmall.wgDailyQuote.SmallDailyQuoteWidget;
import com.alvotra.ioswidget.widgetsmall.wgDailyQuote.SmallWidgetDailyQuoteFragment;
import com.alvotra.ioswidget.widgetsmall.wgDate.SmallDateWidget;
import com.alvotra.ioswidget.widgetsmall.wgDate.SmallWidgetDateFragment;
import com.alvotra.ioswidget.widgetsmall.wgEvent.SmallEventWidget;
import com.alvotra.ioswidget.widgetsmall.wgEvent.SmallWidgetEventFragment;
import com.alvotra.ioswidget.widgetsmall.wgFlashlight.SmallFlashlightWidget;
import com.alvotra.ioswidget.widgetsmall.wgFlashlight.SmallWidgetFlashlightFragment;
import com.alvotra.ioswidget.widgetsmall.wgMap.SmallMapWidget;
import com.alvotra.ioswidget.widgetsmall.wgMap.SmallWidgetMapFragment;
import com.alvotra.ioswidget.widgetsmall.wgMonth.SmallMonthWidget;
import com.alvotra.ioswidget.widgetsmall.wgMonth.SmallWidgetMonthFragment;
import com.alvotra.ioswidget.widgetsmall.wgPhoto.SmallPhotoWidget;
import com.alvotra.ioswidget.widgetsmall.wgPhoto.SmallWidgetPhotoFragment;
import com.alvotra.ioswidget.widgetsmall.wgSocial.SmallSocialWidget;
import com.alvotra.ioswidget.widgetsmall.wgSocial.SmallWidgetSocialFragment;
import com.alvotra.ioswidget.widgetsmall.wgTime.SmallTimeWidget;
import com.alvotra.ioswidget.widgetsmall.wgTime.SmallWidgetTimeFragment;
import com.alvotra.ioswidget.widgetsmall.wgWeather.SmallWeatherWidget;
import com.alvotra.ioswidget.widgetsmall.wgWeather.SmallWidgetWeatherFragment;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    /**
     * Kept as a field because update, updateMedium and updateLarge swap in a fresh adapter long
     * after onCreate has built the first one.
     */
    private RecyclerView rcvWidgets;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locking to portrait is best-effort: any exception it throws is swallowed so the layout
        // still loads.
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception ignored) {

        }
        setContentView(R.layout.activity_main);

        rcvWidgets = findViewById(R.id.rcv_widgets);
        // Built once here and reused below to resolve the widgetId extra, so it must exist before
        // that lookup runs.
        ArrayList<Widget> widgets = getWidgets();
        rcvWidgets.setLayoutManager(new LinearLayoutManager(this));
        rcvWidgets.setSelected(false);
        // Each row tap goes through the interstitial step first; the row's editor opens only when
        // MyAds invokes the callback, and check then picks the editor.
        rcvWidgets.setAdapter(new WidgetsAdapter(widgets, this) {
            @Override
            public void OnItemClick(int pos, Widget widget) {
                MyAds.showInterFull(MainActivity.this, new Callback() {
                    @Override
                    public void callBack(Object obj, int id) {
                        check(widget);
                    }
                });
            }
        });
        findViewById(R.id.bt_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the help video through ACTION_VIEW; this needs an installed app that can
                // handle the link, as startActivity throws ActivityNotFoundException otherwise.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/9GtNdkNgbYQ")));
            }
        });
        findViewById(R.id.bt_add_widget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog hands back the chosen size through the Task callback; the value is
                // only tested by type after the ad step returns.
                new ChooseWidgetDialog(MainActivity.this, new Task<Object>() {
                    @Override
                    public void callback(final Object value) {
                        MyAds.showInterFull(MainActivity.this, new Callback() {
                            @Override
                            public void callBack(Object obj, int id) {
                                // Any value that is neither SmallSize nor MediumSize, null
                                // included, falls through to the large type chooser.
                                if (value instanceof SmallSize) {
                                    BaseFragment.add(MainActivity.this, ChooseSmallWidgetTypeFragment.newInstance());
                                } else if (value instanceof MediumSize) {
                                    BaseFragment.add(MainActivity.this, ChooseMediumWidgetTypeFragment.newInstance());
                                } else {
                                    BaseFragment.add(MainActivity.this, ChooseLargeWidgetTypeFragment.newInstance());
                                }
                            }
                        });
                    }
                }).show();
            }
        });

        // A launch intent can carry a widgetId extra to jump straight into that widget's editor.
        // -1 is the default when the extra is absent and is skipped because header rows also carry
        // id -1, so looking up -1 would match the Small Widgets header.
        long widgetId = getIntent().getLongExtra("widgetId", -1);
        if (widgetId != -1) {
            // Linear scan that stops at the first row with a matching id, so with duplicate ids
            // the earlier row wins. If no row matches, nothing opens and the list stays on screen.
            // Unlike a tap, this path calls check directly and skips the ad step.
            for (Widget widget : widgets) {
                if (widgetId == widget.getId()) {
                    check(widget);
                    break;
                }
            }
        }

        // Ad setup and tracking run after the list and any widgetId jump are in place. The
        // widgetId jump calls check directly and does not use ads.
        MyAds.initBannerIds(this);
        MyAds.initInterAds(MainActivity.this);
        App.get().sendTracker(this.getClass().getSimpleName());
        initRate();

        // showDialog is called on every onCreate, recreation after a configuration change
        // included; whether anything appears is decided inside UpdateDialog.
        new UpdateDialog(MainActivity.this).showDialog();
    }

    /**
     * Sets up the RateThisApp prompt: Config(1, 3) gives the library's install-days and
     * launch-count criteria, and the store URL is built from this app's package name. init must
     * run before onCreate, which records this launch, and before showRateDialogIfNeeded, so both
     * use this config.
     */
    private void initRate() {
        RateThisApp.Config config = new RateThisApp.Config(1, 3);
        config.setUrl("https://play.google.com/store/apps/details?id=" + getPackageName());
        RateThisApp.init(config);
        RateThisApp.onCreate(this);
        try {
            // Any exception from showing the rate dialog is swallowed so the main screen keeps
            // starting.
            RateThisApp.showRateDialogIfNeeded(this, R.style.Theme_AppCompat_DayNight_Dialog_Alert);

        } catch (Exception ignored) {
        }
    }

    /**
     * Passes the saved widget id to IosWidgetSmall.updateWidget, then reloads every row from
     * AppWidgets and installs a new adapter so the list shows the edited data. The new adapter
     * repeats the onCreate click handling, so taps still go through the ad step before check.
     */
    public void update(long id) {
        IosWidgetSmall.updateWidget(MainActivity.this, id);
        ArrayList<Widget> widgets = getWidgets();
        rcvWidgets.setAdapter(new WidgetsAdapter(widgets, this) {
            @Override
            public void OnItemClick(int pos, Widget widget) {
                MyAds.showInterFull(MainActivity.this, new Callback() {
                    @Override
                    public void callBack(Object obj, int id) {
                        check(widget);
                    }
                });
            }
        });
    }

    /**
     * Medium counterpart of update: the list is rebuilt the same way, but the refresh goes through
     * IosWidgetMedium.updateWidget.
     */
    public void updateMedium(long id) {
        IosWidgetMedium.updateWidget(MainActivity.this, id);
        ArrayList<Widget> widgets = getWidgets();
        rcvWidgets.setAdapter(new WidgetsAdapter(widgets, this) {
            @Override
            public void OnItemClick(int pos, Widget widget) {
                MyAds.showInterFull(MainActivity.this, new Callback() {
                    @Override
                    public void callBack(Object obj, int id) {
                        check(widget);
                    }
                });
            }
        });
    }

    /**
     * Large counterpart of update: the list is rebuilt the same way, but the refresh goes through
     * IosWidgetLarge.updateWidget.
     */
    public void updateLarge(long id) {
        IosWidgetLarge.updateWidget(MainActivity.this, id);
        ArrayList<Widget> widgets = getWidgets();
        rcvWidgets.setAdapter(new WidgetsAdapter(widgets, this) {
            @Override
            public void OnItemClick(int pos, Widget widget) {
                MyAds.showInterFull(MainActivity.this, new Callback() {
                    @Override
                    public void callBack(Object obj, int id) {
                        check(widget);
                    }
                });
            }
        });
    }

    /**
     * Maps a row to its editor by testing the runtime type of widget.getWidget() in a fixed order,
     * passing the cast payload to that editor's setter and pushing the fragment with
     * BaseFragment.add. The first matching branch wins, which matters only if one payload type
     * extends another. Header rows from getWidgets are built with null arguments; if that leaves
     * getWidget() null, no instanceof test matches and nothing opens. Any payload type not listed
     * is likewise ignored, so a new widget kind needs its own branch here.
     */
    private void check(Widget widget) {
        if (widget.getWidget() instanceof SmallTimeWidget) {
            BaseFragment.add(this, SmallWidgetTimeFragment.newInstance().setSmallTimeWidget(((SmallTimeWidget) widget.getWidget())));
        } else if (widget.getWidget() instanceof SmallClockWidget) {
            BaseFragment.add(this, SmallWidgetClockFragment.newInstance().setSmallClockWidget(((SmallClockWidget) widget.getWidget())));
        } else if (widget.getWidget() instanceof SmallDateWidget) {
            BaseFragment.add(this, SmallWidgetDateFragment.newInstance().setSmallDateWidget(((SmallDateWidget) widget.getWidget())));
        } else if (widget.getWidget() instanceof SmallCustomTextWidget) {
            BaseFragment.add(this, SmallWidgetCustomTextFragment.newInstance().setSmallCusTomTextWidget(((SmallCustomTextWidget) widget.getWidget())));
        } else if (widget.getWidget() instanceof SmallDailyQuoteWidget) {
            BaseFragment.add(this, SmallWidgetDailyQuoteFragment.newInstance().setSmallDailyQuoteWidget(((SmallDailyQuoteWidget) widget.getWidget())));
        } else if (widget.getWidget() instanceof SmallPhotoWidget) {
            BaseFragment.add(this, SmallWidgetPhotoFragment.newInstance().setSmallPhotoWidget(((SmallPhotoWidget) widget.getWidget())));
        } else if (widget.getWidget() instanceof SmallContactWidget) {
            BaseFragment.add(this, SmallWidgetContactFragment.newInstance().setSmallContactWidget(((SmallContactWidget) widget.getWidget())));
        } else if (widget.getWidget() instanceof SmallBatteryWidget) {
            BaseFragment.add(this, SmallWidgetBatteryFragment.newInstance().setSmallBatteryWidget(((SmallBatteryWidget) widget.getWidget())));
        } else if (widget.getWidget() instanceof SmallFlashlightWidget) {
            BaseFragment.add(this, SmallWidgetFlashlightFragment.newInstance().setFlashlightWidget(((SmallFlashlightWidget) widget.getWidget())));
        } else if (widget.getWidget() instanceof SmallBlankWidget) {
            BaseFragment.add(this, SmallWidgetBlankFragment.newInstance().setSmallBlankWidget(((SmallBlankWidget) widget.getWidget())));
        } else if (widget.getWidget() instanceof SmallCompassWidget) {
            BaseFragment.add(this, SmallWidgetCompassFragment.newInstance().setSmallCompassWidget(((SmallCompassWidget) widget.getWidget())));
        } else if (widget.getWidget() instanceof SmallSocialWidget) {
            BaseFragment.add(this, SmallWidgetSocialFragment.newInstance().setSmallSocialWidget(((SmallSocialWidget) widget.getWidget())));
        } else if (widget.getWidget() instanceof SmallMapWidget) {
            BaseFragment.add(this, SmallWidgetMapFragment.newInstance().setSmallMapWidget(((SmallMapWidget) widget.getWidget())));
        } else if (widget.getWidget() instanceof SmallEventWidget) {
            BaseFragment.add(this, SmallWidgetEventFragment.newInstance().setSmallEventWidget(((SmallEventWidget) widget.getWidget())));
        } else if (widget.getWidget() instanceof SmallWeatherWidget) {
            BaseFragment.add(this, SmallWidgetWeatherFragment.newInstance().setSmallWeatherWidget(((SmallWeatherWidget) widget.getWidget())));
        } else if (widget.getWidget() instanceof SmallMonthWidget) {
            BaseFragment.add(this, SmallWidgetMonthFragment.newInstance().setSmallMonthWidget(((SmallMonthWidget) widget.getWidget())));
        } else if (widget.getWidget() instanceof MediumTimeWidget) {
            BaseFragment.add(this, MediumWidgetTimeFragment.newInstance().setMediumTimeWidget(((MediumTimeWidget) widget.getWidget())));
        } else if (widget.getWidget() instanceof MediumWeatherWidget) {
            BaseFragment.add(this, MediumWidgetWeatherFragment.newInstance().setMediumWeatherWidget(((MediumWeatherWidget) widget.getWidget())));
        } else if (widget.getWidget() instanceof MediumClockWidget) {
            BaseFragment.add(this, MediumWidgetClockFragment.newInstance().setMediumClockWidget(((MediumClockWidget) widget.getWidget())));
        } else if (widget.getWidget() instanceof MediumDateWidget) {
            BaseFragment.add(this, MediumWidgetDateFragment.newInstance().setMediumDateWidget(((MediumDateWidget) widget.getWidget())));
        } else if (widget.getWidget() instanceof MediumPhotoWidget) {
            BaseFragment.add(this, MediumWidgetPhotoFragment.newInstance().setMediumPhotoWidget(((MediumPhotoWidget) widget.getWidget())));
        } else if (widget.getWidget() instanceof MediumEventWidget) {
            BaseFragment.add(this, MediumWidgetEventFragment.newInstance().setMediumEventWidget(((MediumEventWidget) widget.getWidget())));
        } else if (widget.getWidget() instanceof LargeTimeWidget) {
            BaseFragment.add(this, LargeWidgetTimeFragment.newInstance().setLargeTimeWidget(((LargeTimeWidget) widget.getWidget())));
        } else if (widget.getWidget() instanceof LargePhotoWidget) {
            BaseFragment.add(this, LargeWidgetPhotoFragment.newInstance().setLargePhotoWidget(((LargePhotoWidget) widget.getWidget())));
        } else if (widget.getWidget() instanceof LargeWeatherWidget) {
            BaseFragment.add(this, LargeWidgetWeatherFragment.newInstance().setLargeWeatherWidget(((LargeWeatherWidget) widget.getWidget())));
        }
    }

    /**
     * Builds the flat list the adapter shows: before each size group it adds a header row with id
     * -1, a title and two null arguments, then that group's saved widgets. For example, 2 small, 0
     * medium and 1 large widgets give 6 rows: header, 2 small, header, header, 1 large, so a
     * header appears even when its group is empty. Each call reads AppWidgets again, which is why
     * the update methods call it to pick up edits.
     */
    private ArrayList<Widget> getWidgets() {
        ArrayList<Widget> widgets = new ArrayList<>();

        ArrayList<Widget> smallWidgets = AppWidgets.get().getSmallWidgets();
        widgets.add(new Widget(-1, "Small Widgets", null, null));
        widgets.addAll(smallWidgets);
        ArrayList<Widget> mediumWidgets = AppWidgets.get().getMediumWidgets();
        widgets.add(new Widget(-1, "Medium Widgets", null, null));
        widgets.addAll(mediumWidgets);
        ArrayList<Widget> largeWidgets = AppWidgets.get().getLargeWidgets();
        widgets.add(new Widget(-1, "Large Widgets", null, null));
        widgets.addAll(largeWidgets);
        return widgets;
    }

    /**
     * Pops the top two back-stack entries to get back to the list. Each popBackStack call is
     * queued; if the stack holds fewer entries, the extra pop has nothing to remove.
     */
    public void goMain() {
        getSupportFragmentManager().popBackStack();
        getSupportFragmentManager().popBackStack();
    }
}
