/*
 * A square view that turns device pitch and roll, minus the level offsets saved by CompassUtils,
 * into a pixel offset point. It hands layout, that point and the drawing itself to an
 * AccelerometerDrawer. Callers feed it through updateOrientation, which reuses one PointF and then
 * invalidates the view so onDraw repaints.
 */
package com.alvotra.ioswidget.widgetsmall.wgCompass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

public class AccelerometerView extends View {

    private PointF point;
    private AccelerometerDrawer drawer;

    public AccelerometerView(Context context) {
        super(context);
        init(context);
    }

    public AccelerometerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AccelerometerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        point = new PointF(0f, 0f);
        drawer = new AccelerometerDrawer();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both sides are sized from the smaller of the two spec sizes, so the view is square; with
        // 400 by 300 offered, each side resolves from 300.
        int sizeW = View.MeasureSpec.getSize(widthMeasureSpec);
        int sizeH = View.MeasureSpec.getSize(heightMeasureSpec);
        if (sizeW > sizeH) {
            sizeW = sizeH;
        }
        int width = resolveSize(sizeW, widthMeasureSpec);
        int height = resolveSize(sizeW, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        drawer.layout(getWidth(), getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawer.draw(canvas);
    }

    public void updateOrientation(float pitch, float roll) {
        // The pitch and roll saved by the Calibrate button are subtracted so that the surface the
        // user calibrated on reads as level.
        float newPitch = pitch - CompassUtils.getPitch();
        float newRoll = roll - CompassUtils.getRoll();
        // cos(90° − a) equals sin(a), so the offset grows from 0 when level to 0.37 of the width
        // at 90°; a width of 200 and a roll of 30° give 37 px.
        float offsetX = getWidth() * 0.37f * (float) Math.cos(Math.toRadians(90f - newRoll));
        float offsetY = getWidth() * 0.37f * (float) Math.cos(Math.toRadians(90f - newPitch));

        point.set(offsetX, offsetY);

        drawer.update(point);

        invalidate();
    }
}
