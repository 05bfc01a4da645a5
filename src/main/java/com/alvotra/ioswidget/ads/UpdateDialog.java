/*
 * Decides whether to offer an update by comparing the remote version code with the installed one.
 * When an update applies, it builds a two-button dialog from the stored update texts. The positive
 * button opens the stored link with ACTION_VIEW, and "Later" only dismisses the dialog.
 */
package com.alvotra.ioswidget.ads;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.pm.PackageInfoCompat;

/**
 * Update prompt built from the remote update values. It shows only when the remote
 * app_version_code is above the installed version code, so the fallback "0" never shows it.
 */
public class UpdateDialog {
    private final Activity activity;

    public UpdateDialog(Activity activity) {
        this.activity = activity;
    }

    public void showDialog() {
        AdsConfigLoaded config = AdsConfigLoaded.get();
        long remoteVersion;
        long installedVersion;
        try {
            // trim() lets padded values such as " 42 " parse. A value such as "1.2" throws
            // NumberFormatException, and the dialog is silently skipped.
            remoteVersion = Long.parseLong(config.getAppVersionCode().trim());
            // getLongVersionCode combines the major and minor parts into one long, so the
            // comparison below is done on longs.
            installedVersion = PackageInfoCompat.getLongVersionCode(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0));
        } catch (NumberFormatException | PackageManager.NameNotFoundException e) {
            return;
        }
        // Remote "42" against installed 41 goes on to show the dialog; an equal or lower remote
        // value returns here.
        if (remoteVersion <= installedVersion) return;

        new AlertDialog.Builder(activity)
                .setTitle(config.getUpdateTitle())
                .setMessage(config.getUpdateMessage())
                .setPositiveButton(config.getUpdateActionTitle(), (dialog, which) -> {
                    try {
                        // The link is re-read at click time, so a config saved while the dialog is
                        // open is used.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.getUpdateLink())));
                    } catch (Exception e) {
                        // A link no installed app can open throws, for example
                        // ActivityNotFoundException. It is only logged here, and the dialog closes
                        // as usual.
                        e.printStackTrace();
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }
}
