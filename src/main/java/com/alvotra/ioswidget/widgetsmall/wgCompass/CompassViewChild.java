/*
 * An image view that draws its drawable rotated about the view center by the angle passed to
 * updateDirection, redrawing on each change.
 */
package com.alvotra.ioswidget.widgetsmall.wgCompass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

public class CompassViewChild extends AppCompatImageView {
    /**
     * Rotation in degrees, applied clockwise by Canvas.rotate.
     */
    private float mDirection = 0f;
    private Drawable compass = null;

    public CompassViewChild(Context context) {
        super(context);
    }

    public CompassViewChild(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompassViewChild(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The drawable is fetched once, sized to the full view and cached; super.onDraw is not
        // called, so only this rotated copy is drawn.
        if (compass == null) {
            compass = getDrawable();
            if (compass != null) compass.setBounds(0, 0, getWidth(), getHeight());
        }
        if (compass != null) {
            canvas.save();
            canvas.rotate(mDirection, getWidth() / 2, getHeight() / 2);
            compass.draw(canvas);
            canvas.restore();
        }
    }

    public void updateDirection(float direction) {
        this.mDirection = direction;
        invalidate();
    }

    public void setImageNewResource(Integer resourceId) {
        // Clearing the cache makes the next onDraw pick up the image that Glide loads
        // asynchronously.
        compass = null;
        Glide.with(getContext())
                .load(resourceId)
                .into(this);
    }
}
