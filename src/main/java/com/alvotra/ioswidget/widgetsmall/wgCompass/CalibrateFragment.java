/*
 * Shows sensor accuracy and magnetic field strength for calibration, driven by a Compass that this
 * fragment owns. The compass is started in onResume and stopped in onPause. Its accuracy callbacks
 * store the latest magnetic and accelerometer levels, recolor their labels and recompute the
 * status line. onMagneticFieldChangedFix updates the numeric readout, the progress color and the
 * border from fixed thresholds, then recomputes the same status. The three stored values are state
 * shared with setText, so each update re-evaluates the status against the other values' last
 * readings.
 */
package com.alvotra.ioswidget.widgetsmall.wgCompass;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.alvotra.ioswidget.R;

public class CalibrateFragment extends Fragment implements Compass.CompassListener {
    private final Compass compass = new Compass();
    private TextView tvMagnetic;
    private TextView tvMagnetic2;
    private TextView tvMagneticStrength;
    private TextView tvAccelerometerStrength;
    private ProgressCalibrate progressMagnetic;
    private TextView tvStatus;
    /**
     * Last value from onMagneticFieldChangedFix; it starts at 0, which setText counts as within
     * range.
     */
    private float magneticField = 0f;
    /**
     * Both levels start at HIGH, so until accuracy callbacks arrive the status depends only on the
     * field value.
     */
    private Compass.AccelerometerType accelerometerType = Compass.AccelerometerType.HIGH;
    private Compass.MagneticType magneticType = Compass.MagneticType.HIGH;
    /**
     * Background of the progress view; its stroke color is changed together with the progress
     * color.
     */
    private GradientDrawable gradientDrawable;

    /**
     * Arguments are an empty Bundle, and the fragment reads none.
     */
    public static CalibrateFragment newInstance() {
        Bundle arguments = new Bundle();
        CalibrateFragment fragment = new CalibrateFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvMagnetic = view.findViewById(R.id.tv_magnetic);
        tvMagnetic2 = view.findViewById(R.id.tv_magnetic2);
        tvMagneticStrength = view.findViewById(R.id.tv_magnetic_strength);
        tvAccelerometerStrength = view.findViewById(R.id.tv_accelerometer_strength);
        progressMagnetic = view.findViewById(R.id.progress_magnetic);
        tvStatus = view.findViewById(R.id.tv_status);
        // The cast requires the layout to give progress_magnetic a GradientDrawable background,
        // otherwise a ClassCastException is thrown here.
        gradientDrawable = (GradientDrawable) progressMagnetic.getBackground();
        // Registered before onResume calls compass.start, which calls back into the listener.
        compass.setListener(this);
        Glide.with(getActivity())
                .load(R.drawable.compass_background)
                .into((ImageView) view.findViewById(R.id.bg));
        Glide.with(getActivity())
                .load(R.drawable.calibrate_gif)
                .into((ImageView) view.findViewById(R.id.img_fix));
        // The back button pops the activity's fragment back stack to leave this screen.
        view.findViewById(R.id.bt_back).setOnClickListener(view1 -> getActivity().getSupportFragmentManager().popBackStack());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sensors are registered only while the fragment is resumed; onPause unregisters them.
        compass.start(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        compass.stop();
    }

    /**
     * Heading updates are ignored because this screen shows only accuracy and field strength.
     */
    @Override
    public void onNewAzimuth(float azimuth, float pitch, float roll) {
    }

    protected int getLayoutId() {
        return R.layout.fragment_calibrate;
    }

    @Override
    public void onCompassStart() {

    }

    @Override
    public void onCompassStop() {

    }

    /**
     * Decision table for the status line. A field value of 90 or more forces 'Must calibrate.'
     * whatever the levels are, and so does UNRELIABLE on either sensor. For example, MEDIUM
     * magnetic with HIGH accelerometer and a field of 50 gives 'Do not need calibrate.'. LOW
     * magnetic with HIGH accelerometer and a field of 50 matches no earlier branch and falls
     * through to 'Calibration recommended.'.
     */
    private void setText() {
        boolean magneticOk = magneticField < 90f;
        if (magneticType == Compass.MagneticType.HIGH &&
                accelerometerType == Compass.AccelerometerType.HIGH && magneticOk) {
            tvStatus.setText("Well calibrated.");
            tvStatus.setTextColor(Color.parseColor("#11ABF1"));
        } else if (magneticType == Compass.MagneticType.HIGH &&
                accelerometerType == Compass.AccelerometerType.MEDIUM && magneticOk) {
            tvStatus.setText("Do not need calibrate.");
            tvStatus.setTextColor(Color.parseColor("#11ABF1"));
        } else if (magneticType == Compass.MagneticType.MEDIUM &&
                accelerometerType == Compass.AccelerometerType.HIGH && magneticOk) {
            tvStatus.setText("Do not need calibrate.");
            tvStatus.setTextColor(Color.parseColor("#11ABF1"));
        } else if (magneticType == Compass.MagneticType.MEDIUM &&
                accelerometerType == Compass.AccelerometerType.MEDIUM && magneticOk) {
            tvStatus.setText("Calibration may be needed.");
            tvStatus.setTextColor(Color.YELLOW);
        } else if (magneticType == Compass.MagneticType.UNRELIABLE ||
                accelerometerType == Compass.AccelerometerType.UNRELIABLE || !magneticOk) {
            tvStatus.setText("Must calibrate.");
            tvStatus.setTextColor(Color.RED);
        } else {
            tvStatus.setText("Calibration recommended.");
            tvStatus.setTextColor(Color.RED);
        }
    }

    /**
     * The raw magnitude from Compass is ignored; the readout is driven by
     * onMagneticFieldChangedFix.
     */
    @Override
    public void onMagneticFieldChanged(float magneticField) {
    }

    @Override
    public void onMagneticChanged(Compass.MagneticType magneticType) {
        this.magneticType = magneticType;
        // The label shows the enum constant's name, such as HIGH.
        tvMagneticStrength.setText(magneticType.toString());
        if (magneticType == Compass.MagneticType.HIGH) {
            tvMagneticStrength.setTextColor(Color.parseColor("#11ABF1"));
        } else if (magneticType == Compass.MagneticType.MEDIUM) {
            tvMagneticStrength.setTextColor(Color.YELLOW);
        } else {
            tvMagneticStrength.setTextColor(Color.RED);
        }
        setText();
    }

    @Override
    public void onAccelerometerChanged(Compass.AccelerometerType accelerometerType) {
        this.accelerometerType = accelerometerType;
        tvAccelerometerStrength.setText(accelerometerType.toString());
        if (accelerometerType == Compass.AccelerometerType.HIGH) {
            tvAccelerometerStrength.setTextColor(Color.parseColor("#11ABF1"));
        } else if (accelerometerType == Compass.AccelerometerType.MEDIUM) {
            tvAccelerometerStrength.setTextColor(Color.YELLOW);
        } else {
            tvAccelerometerStrength.setTextColor(Color.RED);
        }
        setText();
    }

    /**
     * Bands by value: 90 and above, and below 15, are red; 70 up to 90 and 15 up to 30 are yellow;
     * 30 up to 70 use the accent color. For example, 50 shows '50' and '50/200' in the accent
     * color, while 95 turns red and also makes setText report 'Must calibrate.'. Displayed values
     * are truncated, so 89.9 shows as 89 but still falls in the yellow band.
     */
    public void onMagneticFieldChangedFix(float magneticFieldFix) {
        this.magneticField = magneticFieldFix;
        tvMagnetic.setText(String.valueOf((int) magneticFieldFix));
        tvMagnetic2.setText(((int) magneticFieldFix) + "/200");
        if (magneticFieldFix >= 90f) {
            tvMagnetic.setTextColor(Color.RED);
            progressMagnetic.setProgress(Color.RED, (int) magneticFieldFix);
            gradientDrawable.setStroke(2, Color.RED);
        } else if (magneticFieldFix >= 70f) {
            gradientDrawable.setStroke(2, Color.YELLOW);
            tvMagnetic.setTextColor(Color.YELLOW);
            progressMagnetic.setProgress(Color.YELLOW, (int) magneticFieldFix);
        } else if (magneticFieldFix >= 30f) {
            gradientDrawable.setStroke(2, Color.parseColor("#11ABF1"));
            tvMagnetic.setTextColor(Color.parseColor("#11ABF1"));
            progressMagnetic.setProgress(Color.parseColor("#11ABF1"), (int) magneticFieldFix);
        } else if (magneticFieldFix >= 15f) {
            gradientDrawable.setStroke(2, Color.YELLOW);
            tvMagnetic.setTextColor(Color.YELLOW);
            progressMagnetic.setProgress(Color.YELLOW, (int) magneticFieldFix);
        } else {
            tvMagnetic.setTextColor(Color.RED);
            progressMagnetic.setProgress(Color.RED, (int) magneticFieldFix);
            gradientDrawable.setStroke(2, Color.RED);
        }
        setText();
    }
}
