package com.alvotra.ioswidget.widgetsmall.wgCompass;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

/**
 * Paints the level: a ring with a cross at the centre and a bubble moved from the centre by the
 * point that AccelerometerView computes from the tilt.
 */
public class AccelerometerDrawer implements ViewDrawer<PointF> {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PointF offset = new PointF(0f, 0f);
    private float centerX;
    private float centerY;
    private float radius;

    public AccelerometerDrawer() {
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.WHITE);
        bubblePaint.setStyle(Paint.Style.FILL);
        bubblePaint.setColor(Color.argb(200, 255, 255, 255));
    }

    /**
     * AccelerometerView passes its width and height.
     */
    @Override
    public void layout(int width, int height) {
        centerX = width / 2f;
        centerY = height / 2f;
        radius = Math.min(width, height) / 2f;
        ringPaint.setStrokeWidth(Math.max(1f, radius / 40f));
    }

    @Override
    public void draw(Canvas canvas) {
        if (radius <= 0) return;
        float ring = radius - ringPaint.getStrokeWidth();
        float bubble = radius * 0.12f;
        canvas.drawCircle(centerX, centerY, ring, ringPaint);
        canvas.drawCircle(centerX, centerY, bubble * 1.4f, ringPaint);
        canvas.drawLine(centerX - ring, centerY, centerX + ring, centerY, ringPaint);
        canvas.drawLine(centerX, centerY - ring, centerX, centerY + ring, ringPaint);

        // The bubble stays inside the ring however far the device is tilted.
        float x = offset.x;
        float y = offset.y;
        float max = ring - bubble;
        float distance = (float) Math.hypot(x, y);
        if (distance > max && distance > 0) {
            x = x * max / distance;
            y = y * max / distance;
        }
        canvas.drawCircle(centerX + x, centerY + y, bubble, bubblePaint);
    }

    @Override
    public void update(PointF point) {
        offset.set(point);
    }
}
