// Stand-in for the colour picker library com.flask.colorpicker (not served here), written from
// this project's calls only: a hue/saturation wheel that the picker dialog shows.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

/**
 * The angle around the centre picks the hue, the distance from it the saturation. FLOWER snaps the
 * saturation to density rings, CIRCLE keeps it continuous.
 */
public class ColorPickerView extends View {

    public enum WHEEL_TYPE { FLOWER, CIRCLE }

    private final WHEEL_TYPE wheelType;
    private final int density;
    private final Paint huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] hsv = {0f, 0f, 1f};
    private float cx, cy, radius;

    public ColorPickerView(Context context, WHEEL_TYPE wheelType, int density) {
        super(context);
        this.wheelType = wheelType;
        this.density = Math.max(1, density);
        shadePaint.setColor(Color.BLACK);
        markerPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public int getSelectedColor() {
        return Color.HSVToColor(hsv);
    }

    public void setValue(float value) {
        hsv[2] = value;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = (int) (280 * getResources().getDisplayMetrics().density);
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            size = Math.min(size, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        cx = w / 2f;
        cy = h / 2f;
        radius = Math.min(w, h) / 2f - markerPaint.getStrokeWidth() * 3;
        int[] hues = new int[13];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{(i * 30) % 360, 1f, 1f});
        }
        huePaint.setShader(new SweepGradient(cx, cy, hues, null));
        whitePaint.setShader(new RadialGradient(cx, cy, Math.max(1f, radius), Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(cx, cy, radius, huePaint);
        canvas.drawCircle(cx, cy, radius, whitePaint);
        shadePaint.setAlpha(Math.round((1f - hsv[2]) * 255));
        canvas.drawCircle(cx, cy, radius, shadePaint);

        double angle = Math.toRadians(hsv[0]);
        float x = cx + (float) Math.cos(angle) * hsv[1] * radius;
        float y = cy + (float) Math.sin(angle) * hsv[1] * radius;
        float marker = markerPaint.getStrokeWidth() * 2.5f;
        markerPaint.setStyle(Paint.Style.FILL);
        markerPaint.setColor(getSelectedColor());
        canvas.drawCircle(x, y, marker, markerPaint);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(x, y, marker, markerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE || radius <= 0) {
            return super.onTouchEvent(event);
        }
        float dx = event.getX() - cx;
        float dy = event.getY() - cy;
        float saturation = Math.min(1f, (float) Math.hypot(dx, dy) / radius);
        if (wheelType == WHEEL_TYPE.FLOWER) {
            saturation = Math.round(saturation * density) / (float) density;
        }
        hsv[0] = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
        hsv[1] = saturation;
        getParent().requestDisallowInterceptTouchEvent(true);
        invalidate();
        return true;
    }
}
