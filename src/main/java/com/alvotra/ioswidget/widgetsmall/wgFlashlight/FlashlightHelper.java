/*
 * Switches the device torch and keeps a separate on/off flag in private shared preferences. Only
 * setFlashlight changes the flag, so a caller that turns the torch on or off must also record the
 * new state for isFlashlightOn to match.
 */
package com.alvotra.ioswidget.widgetsmall.wgFlashlight;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.camera2.CameraManager;

public class FlashlightHelper {

    /**
     * Reads the stored flag, not the hardware, and returns false until setFlashlight has been
     * called.
     */
    public static boolean isFlashlightOn(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FlashlightHelper.class.getSimpleName(), Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("flashlight_type", false);
    }

    public static void setFlashlight(Context context, boolean isOn) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FlashlightHelper.class.getSimpleName(), Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("flashlight_type", isOn).apply();
    }


    public static void off(Context context) {
        try {
            CameraManager camManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            // Uses the first camera id listed; an empty list throws here, is caught below, and
            // leaves the torch unchanged.
            String cameraId = camManager.getCameraIdList()[0];
            camManager.setTorchMode(cameraId, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void on(Context context) {
        try {
            CameraManager camManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            String cameraId = camManager.getCameraIdList()[0];
            camManager.setTorchMode(cameraId, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
