/*
 * An image view that rotates its dial toward a heading with a 500 ms animation around its center,
 * always taking the shorter way round.
 */
package com.alvotra.ioswidget.widgetsmall.wgCompass;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import androidx.appcompat.widget.AppCompatImageView;

public class CompassView extends AppCompatImageView {
    private float currentAzimuth = 0;

    public CompassView(Context context) {
        super(context);
    }

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void adjustGambarDial(float azimuth) {
        // Wraps the change into −180..180. Going from 350 to 10: (10 − 350) % 360 is −340, adding
        // 540 gives 200, % 360 leaves 200, and subtracting 180 gives 20, so the dial turns 20°
        // rather than 340°.
        final float delta = ((azimuth - currentAzimuth) % 360 + 540) % 360 - 180;
        final float target = currentAzimuth + delta;
        // Angles are negated so the image turns opposite to the heading; currentAzimuth is not
        // wrapped and may grow past 360, which the rotation treats the same way.
        final RotateAnimation rotateAnimation = new RotateAnimation(
                -currentAzimuth,
                -target,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // Keeps the end angle after the animation, so the next animation starts where this one
        // ended.
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setRepeatCount(0);
        rotateAnimation.setDuration(500);
        currentAzimuth = target;
        startAnimation(rotateAnimation);
    }
}
