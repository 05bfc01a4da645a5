// Stand-in for RateThisApp com.kobakei.ratethisapp (not served here), written from this
// project's calls only: counts launches, keeps the install date and asks for a rating once both
// thresholds are reached.
package com.kobakei.ratethisapp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

public class RateThisApp {
    private static final String PREFS = "RateThisApp";
    private static final String KEY_INSTALL_DATE = "install_date";
    private static final String KEY_REMIND_DATE = "remind_date";
    private static final String KEY_LAUNCH_TIMES = "launch_times";
    private static final String KEY_OPT_OUT = "opt_out";

    private static Config config = new Config(7, 10);

    public static class Config {
        private final int criteriaInstallDays;
        private final int criteriaLaunchTimes;
        private String url;

        public Config(int criteriaInstallDays, int criteriaLaunchTimes) {
            this.criteriaInstallDays = criteriaInstallDays;
            this.criteriaLaunchTimes = criteriaLaunchTimes;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public static void init(Config config) {
        RateThisApp.config = config;
    }

    /**
     * Call once per launch: the first call stores the install date, every call counts a launch.
     */
    public static void onCreate(Context context) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        if (preferences.getLong(KEY_INSTALL_DATE, 0) == 0) {
            editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        }
        editor.putInt(KEY_LAUNCH_TIMES, preferences.getInt(KEY_LAUNCH_TIMES, 0) + 1);
        editor.apply();
    }

    /**
     * Returns nothing here, while the library's showRateDialogIfNeeded returns whether it showed
     * the dialog.
     */
    public static void showRateDialogIfNeeded(Context context, int themeId) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences.getBoolean(KEY_OPT_OUT, false)) return;
        long since = Math.max(preferences.getLong(KEY_INSTALL_DATE, System.currentTimeMillis()),
                preferences.getLong(KEY_REMIND_DATE, 0));
        boolean daysReached = System.currentTimeMillis() - since >= config.criteriaInstallDays * 86400000L;
        boolean launchesReached = preferences.getInt(KEY_LAUNCH_TIMES, 0) >= config.criteriaLaunchTimes;
        if (daysReached && launchesReached) {
            showRateDialog(context, themeId);
        }
    }

    private static void showRateDialog(Context context, int themeId) {
        SharedPreferences preferences = getPreferences(context);
        // The title, message and button labels are fixed English strings here; the library takes
        // them from its translatable string resources.
        new AlertDialog.Builder(context, themeId)
                .setTitle("Rate this app")
                .setMessage("Enjoying the app? A rating takes a moment and helps us a lot.")
                .setPositiveButton("Rate", (dialog, which) -> {
                    preferences.edit().putBoolean(KEY_OPT_OUT, true).apply();
                    String url = config.url != null ? config.url : "market://details?id=" + context.getPackageName();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                })
                .setNeutralButton("Later", (dialog, which) -> startOver(preferences))
                .setNegativeButton("No", (dialog, which) -> preferences.edit().putBoolean(KEY_OPT_OUT, true).apply())
                .setOnCancelListener(dialog -> startOver(preferences))
                .show();
    }

    /**
     * "Later" counts days and launches again from now; the install date stays.
     */
    private static void startOver(SharedPreferences preferences) {
        preferences.edit()
                .putLong(KEY_REMIND_DATE, System.currentTimeMillis())
                .putInt(KEY_LAUNCH_TIMES, 0)
                .apply();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
