/*
 * Draws a compass as a dial image with a needle image on top, and eases the dial toward a target
 * heading instead of jumping to it. Callers set the target with adjustGambarDial. start posts a
 * Runnable on the Handler that every 20 ms moves mDirection part of the way to mTargetDirection
 * along the shorter arc and passes it to the dial child. stop removes the Runnable and sets
 * mStopDrawing, so a tick already running does not post itself again. init leaves drawing stopped,
 * so nothing moves until start is called.
 */
package com.alvotra.ioswidget.widgetsmall.wgCompass;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.alvotra.ioswidget.R;

public class CompassViewPlus extends FrameLayout {

    private final float MAX_ROTATE_DEGREE = 1.0f;
    protected final Handler mHandler = new Handler();
    protected Runnable mCompassViewUpdater = new Runnable() {
        @Override
        public void run() {
            if (mCompass != null && !mStopDrawing) {
                if (mDirection != mTargetDirection) {

                    // calculate the short routine
                    float to = mTargetDirection;
                    // When the gap is more than half a turn, shifts the target by a full turn so
                    // the dial takes the short way: from 350 toward 10, to becomes 370 and the gap
                    // is +20 instead of -340.
                    if (to - mDirection > 180) {
                        to -= 360;
                    } else if (to - mDirection < -180) {
                        to += 360;
                    }

                    // clamp the distance to MAX_ROTATE_DEGREE
                    float distance = to - mDirection;
                    if (Math.abs(distance) > MAX_ROTATE_DEGREE) {
                        distance = distance > 0 ? MAX_ROTATE_DEGREE : (-1.0f * MAX_ROTATE_DEGREE);
                    }

                    // Adds a fraction of the unwrapped gap, scaled by the interpolator, then wraps
                    // the sum back into [0, 360), because stepping from 350 toward 370 can pass
                    // 360.
                    mDirection = normalizeDegree(mDirection
                            + ((to - mDirection) * mInterpolator.getInterpolation(Math
                            .abs(distance) > MAX_ROTATE_DEGREE ? 0.4f : 0.3f)));
                    mCompass.updateDirection(mDirection);
                }

                // update it after 20ms
                mHandler.postDelayed(mCompassViewUpdater, 20);
            }
        }
    };
    private ImageView mNeedle;
    private float mDirection;
    private float mTargetDirection;
    private CompassViewChild mCompass;
    private AccelerateInterpolator mInterpolator;
    private boolean mStopDrawing;

    public CompassViewPlus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CompassViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CompassViewPlus(Context context) {
        super(context);
        init();
    }

    public void start(boolean isResize) {
        if (isResize) {
            setSize();
        }
        mStopDrawing = false;
        mHandler.postDelayed(mCompassViewUpdater, 20);
    }

    public void stop() {
        mHandler.removeCallbacks(mCompassViewUpdater);
        mStopDrawing = true;
    }

    public void adjustGambarDial(float orientation) {
        // The heading is negated so the dial turns against the device; for example, an orientation
        // of 90 gives a target of 270.
        mTargetDirection = normalizeDegree(-orientation);
    }

    private void init() {
        mCompass = new CompassViewChild(getContext());
        addView(mCompass);

        mNeedle = new ImageView(getContext());
        // The dial is added before the needle, and FrameLayout draws children in order, so the
        // needle stays on top.
        addView(mNeedle);

        mCompass.setScaleType(ImageView.ScaleType.FIT_XY);
        mNeedle.setScaleType(ImageView.ScaleType.FIT_XY);

        mDirection = 0.0f;
        mTargetDirection = 0.0f;
        mInterpolator = new AccelerateInterpolator();
        mStopDrawing = true;

        updateImageResource();
    }

    private void setSize() {
        post(() -> {
            try {
                float w = getWidth();
                // Runs through post, after the next layout pass, so getWidth is the measured size.
                // The scale is 90% of the screen width over the view width: 972 / 486 = 2.0.
                int maxWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
                float scale = (maxWidth / w);
                setScaleX(scale);
                setScaleY(scale);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public void updateImageResource() {
        mCompass.setImageNewResource(R.drawable.compass1);
        Glide.with(this).load(R.drawable.needle1).into(mNeedle);
    }

    private float normalizeDegree(float degree) {
        // Adding 720 keeps the dividend non-negative for inputs down to -720, because Java's %
        // keeps the sign of the dividend.
        return (degree + 720) % 360;
    }

}
