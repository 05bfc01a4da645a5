/*
 * Fuses the accelerometer and magnetometer into azimuth, pitch and roll, and reports these, along
 * with field magnitude and sensor accuracy, to one CompassListener. start registers both sensors,
 * then backs out with an error dialog if the device lacks either feature; stop unregisters
 * everything. Each sensor event low-pass filters its reading into aData or mData and then
 * recomputes orientation from both vectors. setListener must be called before start, stop or any
 * sensor event, because each of these calls the listener without a null check. The latest pitch
 * and roll are also kept in static fields that CompassUtils reads when calibrating.
 */
package com.alvotra.ioswidget.widgetsmall.wgCompass;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.alvotra.ioswidget.App;

public class Compass implements SensorEventListener {
    /**
     * Static so that the calibrate dialog can read the latest value without a Compass reference;
     * written in degrees on every successful orientation update.
     */
    public static float pitch;
    public static float roll;
    /**
     * Filtered accelerometer and magnetometer vectors; both start at zero and keep their values
     * across stop and start.
     */
    private final float[] aData = new float[3];
    private final float[] mData = new float[3];
    /**
     * Rotation and inclination matrices, filled in again by getRotationMatrix on each event.
     */
    private final float[] R = new float[9];
    private final float[] I = new float[9];
    private CompassListener listener;
    private float magneticField;
    /**
     * Degrees added to every reported azimuth.
     */
    private float azimuthFix;
    /**
     * Sensor handles are looked up once per instance through App.get(), so App must be initialized
     * before a Compass is constructed.
     */
    private SensorManager sensorManager = (SensorManager) App.get().getSystemService(Context.SENSOR_SERVICE);
    private Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    private Sensor magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

    public void start(Context context) {
        sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, magneticSensor, SensorManager.SENSOR_DELAY_GAME);
        PackageManager packageManager = context.getPackageManager();
        // Listeners are registered before this feature check, which is why they are removed again
        // when either feature is missing.
        boolean hasAccelerometer = packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER);
        boolean hasCompass = packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS);
        if (!hasAccelerometer || !hasCompass) {
            sensorManager.unregisterListener(this, accelerometerSensor);
            sensorManager.unregisterListener(this, magneticSensor);
            dialogError(context);
            listener.onCompassStop();
            return;
        }
        listener.onCompassStart();
    }

    private void dialogError(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Alert");
        builder.setCancelable(false);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setMessage("Your device doesn't have the required sensors");
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public void stop() {
        listener.onCompassStop();
        sensorManager.unregisterListener(this);
    }

    public void setAzimuthFix(float azimuthFix) {
        this.azimuthFix = azimuthFix;
    }

    public void resetAzimuthFix() {
        setAzimuthFix(0);
    }

    public void setListener(CompassListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Each new sample contributes 3% and the previous filtered value 97%. Starting from 0, an
        // axis reading of 9.8 becomes 0.294, then 0.579 after a second identical reading.
        final float alpha = 0.97f;
        // Locks on this Compass while the shared vectors and matrices are updated.
        synchronized (this) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                aData[0] = alpha * aData[0] + (1 - alpha) * event.values[0];
                aData[1] = alpha * aData[1] + (1 - alpha) * event.values[1];
                aData[2] = alpha * aData[2] + (1 - alpha) * event.values[2];
            }
            if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                mData[0] = alpha * mData[0] + (1 - alpha) * event.values[0];
                mData[1] = alpha * mData[1] + (1 - alpha) * event.values[1];
                mData[2] = alpha * mData[2] + (1 - alpha) * event.values[2];
                // Magnitude of the filtered field vector, reported on every magnetometer event.
                magneticField = (float) Math.sqrt(mData[0] * mData[0] + mData[1] * mData[1] + mData[2] * mData[2]);
                listener.onMagneticFieldChanged(magneticField);
            }
            // Runs after either sensor type, using the latest filtered values of both.
            // getRotationMatrix returns false for degenerate input such as near-zero vectors, and
            // then no orientation is reported.
            boolean success = SensorManager.getRotationMatrix(R, I, aData, mData);
            if (success) {
                float orientation[] = new float[3];
                SensorManager.getOrientation(R, orientation);
                float azimuth = (float) Math.toDegrees(orientation[0]);
                // After conversion, getOrientation's azimuth lies in −180..180 degrees; adding 360
                // before the modulo maps it into 0..360. For example, −30 with a fix of 0 gives
                // 330, and 350 with a fix of 20 gives 10.
                azimuth = (azimuth + azimuthFix + 360f) % 360f;
                pitch = (float) Math.toDegrees(orientation[1]);
                roll = (float) Math.toDegrees(orientation[2]);
                listener.onNewAzimuth(azimuth, pitch, roll);
            }
        }
    }

    /**
     * Maps the platform accuracy constants to each sensor's enum; any other sensor type or
     * accuracy value sends nothing.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            switch (accuracy) {
                case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
                    listener.onMagneticChanged(MagneticType.HIGH);
                    break;
                case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
                    listener.onMagneticChanged(MagneticType.MEDIUM);
                    break;
                case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
                    listener.onMagneticChanged(MagneticType.LOW);
                    break;
                case SensorManager.SENSOR_STATUS_NO_CONTACT:
                    listener.onMagneticChanged(MagneticType.NO_CONTACT);
                    break;
                case SensorManager.SENSOR_STATUS_UNRELIABLE:
                    listener.onMagneticChanged(MagneticType.UNRELIABLE);
                    break;
            }
        } else if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            switch (accuracy) {
                case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
                    listener.onAccelerometerChanged(AccelerometerType.HIGH);
                    break;
                case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
                    listener.onAccelerometerChanged(AccelerometerType.MEDIUM);
                    break;
                case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
                    listener.onAccelerometerChanged(AccelerometerType.LOW);
                    break;
                case SensorManager.SENSOR_STATUS_NO_CONTACT:
                    listener.onAccelerometerChanged(AccelerometerType.NO_CONTACT);
                    break;
                case SensorManager.SENSOR_STATUS_UNRELIABLE:
                    listener.onAccelerometerChanged(AccelerometerType.UNRELIABLE);
                    break;
            }
        }
    }

    /**
     * These constants are compared with == and printed by name in this code, so their declared
     * order carries no meaning.
     */
    public enum AccelerometerType {
        LOW, NO_CONTACT, UNRELIABLE, MEDIUM, HIGH
    }

    public enum MagneticType {
        LOW, NO_CONTACT, UNRELIABLE, MEDIUM, HIGH
    }

    public interface CompassListener {
        void onCompassStart();

        void onCompassStop();

        void onNewAzimuth(float azimuth, float pitch, float roll);

        void onMagneticFieldChanged(float magneticField);

        void onMagneticChanged(MagneticType magneticType);

        void onAccelerometerChanged(AccelerometerType accelerometerType);
    }
}
