// Stand-in for com.github.kayvannj.permission_utils (not served here), written from this
// project's calls only.
package com.github.kayvannj.permission_utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public class PermissionUtil {

    public static PermissionRequestObject with(AppCompatActivity activity) {
        return new PermissionRequestObject(activity, null);
    }

    public static PermissionRequestObject with(Fragment fragment) {
        return new PermissionRequestObject(null, fragment);
    }

    /**
     * One request: the permissions, the action and the request code. The screen that asked
     * forwards its onRequestPermissionsResult here.
     */
    public static class PermissionRequestObject {
        private final AppCompatActivity activity;
        private final Fragment fragment;
        private String[] permissions = new String[0];
        private Func onAllGranted;
        private int requestCode;

        private PermissionRequestObject(AppCompatActivity activity, Fragment fragment) {
            this.activity = activity;
            this.fragment = fragment;
        }

        public PermissionRequestObject request(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public PermissionRequestObject onAllGranted(Func func) {
            onAllGranted = func;
            return this;
        }

        /**
         * Runs the action at once when everything is already granted, otherwise asks the user.
         */
        public PermissionRequestObject ask(int requestCode) {
            this.requestCode = requestCode;
            Context context = activity != null ? activity : fragment.requireContext();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    if (activity != null) {
                        ActivityCompat.requestPermissions(activity, permissions, requestCode);
                    } else {
                        fragment.requestPermissions(permissions, requestCode);
                    }
                    return this;
                }
            }
            if (onAllGranted != null) onAllGranted.call();
            return this;
        }

        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != this.requestCode || grantResults.length == 0) return;
            for (int result : grantResults) {
                // A denial ends the call with no action in this stub, while the library's request
                // object can also take an onAnyDenied action, which it calls when a permission is
                // denied.
                if (result != PackageManager.PERMISSION_GRANTED) return;
            }
            if (onAllGranted != null) onAllGranted.call();
        }
    }
}
