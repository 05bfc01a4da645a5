/*
 * Persists pitch and roll offsets in a private SharedPreferences file and offers a dialog to
 * capture or clear them. Calibrate stores Compass's current static pitch and roll, and Reset
 * stores zeros. AccelerometerView subtracts getPitch and getRoll from each reading, so a
 * calibrated surface reads as level.
 */
package com.alvotra.ioswidget.widgetsmall.wgCompass;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import com.alvotra.ioswidget.App;

public class CompassUtils {

    /**
     * Created when the class loads, using App.get(), so the application must be initialized before
     * any method here is first called; the file is named after this class.
     */
    private static final SharedPreferences preferences = App.get().getSharedPreferences(CompassUtils.class.getSimpleName(), Context.MODE_PRIVATE);

    public static void setPitch(float pitch) {
        // apply writes to disk asynchronously, but getPitch sees the new value at once.
        preferences.edit().putFloat("pitch", pitch).apply();
    }

    public static float getPitch() {
        // Returns 0, meaning no correction, when nothing has been saved.
        return preferences.getFloat("pitch", 0);
    }

    public static void setRoll(float roll) {
        preferences.edit().putFloat("roll", roll).apply();
    }

    public static float getRoll() {
        return preferences.getFloat("roll", 0);
    }

    public static void showDialogCalibrate(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Level error correction");
        builder.setMessage("Put any side (including the back) of your Android evice on a flat horizontal surface and press the Calibrate button.\n\nOr reset the calibration for all the phone sides.");
        builder.setNeutralButton("Cancel", null);
        builder.setNegativeButton("Reset", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setPitch(0);
                setRoll(0);
            }
        });
        builder.setPositiveButton("Calibrate", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Captures the most recent orientation from whichever Compass last wrote the
                // static fields; if none has run, both values are 0.
                setPitch(Compass.pitch);
                setRoll(Compass.roll);
            }
        });
        builder.show();
    }
}
