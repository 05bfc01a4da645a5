// Stand-in for Google Maps (it draws through the Google Play services app, which cannot run here):
// only what LocationPickerFragment calls, on a plain equirectangular projection.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * Draws a latitude/longitude grid around the camera target and the markers as pins. Dragging pans
 * the camera; a tap is reported as the LatLng under the finger. Nothing runs in the background, so
 * the lifecycle calls only keep the camera across a saved state.
 */
public class MapView extends FrameLayout {
    private static final String KEY_CAMERA = "map_view_camera";

    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final int touchSlop;
    private GoogleMap map;
    private double[] savedCamera;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setBackgroundColor(Color.rgb(236, 232, 224));
        gridPaint.setColor(Color.rgb(190, 200, 210));
        gridPaint.setStrokeWidth(density);
        pinPaint.setStrokeWidth(2 * density);
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            savedCamera = savedInstanceState.getDoubleArray(KEY_CAMERA);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (map != null) {
            outState.putDoubleArray(KEY_CAMERA, new double[]{map.target.latitude, map.target.longitude, map.zoom});
        }
    }

    /**
     * Empty in this stub, whereas the real Google Maps MapView relies on onResume, onPause and
     * onLowMemory being forwarded to drive and trim its rendering.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        map = null;
    }

    /**
     * Hands the map to the callback on the main thread, as the real map does once it is ready.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (map == null) {
                map = new GoogleMap(this);
                if (savedCamera != null) {
                    map.target = new LatLng(savedCamera[0], savedCamera[1]);
                    map.zoom = (float) savedCamera[2];
                }
            }
            callback.onMapReady(map);
        });
    }

    private double pixelsPerDegree() {
        // The horizontal scale matches the real map: 256 dp times 2^zoom for the whole world, so
        // zoom 2 at density 1 gives 1024 / 360, about 2.84 px per degree. This stub uses the same
        // scale for latitude too, while the real Mercator map stretches it towards the poles.
        return 256 * density * Math.pow(2, map.zoom) / 360;
    }

    private LatLng fromScreen(float x, float y) {
        double scale = pixelsPerDegree();
        return new LatLng(map.target.latitude - (y - getHeight() / 2f) / scale,
                map.target.longitude + (x - getWidth() / 2f) / scale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (map == null) return;
        double scale = pixelsPerDegree();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        double step = Math.pow(10, Math.floor(Math.log10(100 * density / scale)));
        LatLng topLeft = fromScreen(0, 0);
        for (double lng = Math.floor((map.target.longitude - cx / scale) / step) * step; lng <= map.target.longitude + cx / scale; lng += step) {
            float x = (float) (cx + (lng - map.target.longitude) * scale);
            canvas.drawLine(x, 0, x, getHeight(), gridPaint);
        }
        for (double lat = Math.floor(fromScreen(0, getHeight()).latitude / step) * step; lat <= topLeft.latitude; lat += step) {
            float y = (float) (cy - (lat - map.target.latitude) * scale);
            canvas.drawLine(0, y, getWidth(), y, gridPaint);
        }
        float radius = 8 * density;
        for (Marker marker : map.markers) {
            double dLng = ((marker.getPosition().longitude - map.target.longitude + 540) % 360) - 180;
            float x = (float) (cx + dLng * scale);
            float y = (float) (cy - (marker.getPosition().latitude - map.target.latitude) * scale);
            pinPaint.setStyle(Paint.Style.FILL);
            pinPaint.setColor(Color.rgb(219, 68, 55));
            canvas.drawCircle(x, y - radius, radius, pinPaint);
            canvas.drawLine(x, y - radius, x, y, pinPaint);
            pinPaint.setStyle(Paint.Style.STROKE);
            pinPaint.setColor(Color.WHITE);
            canvas.drawCircle(x, y - radius, radius, pinPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map == null) return super.onTouchEvent(event);
        // Only a one-finger drag and a tap are handled here; the real map also zooms by pinch and
        // double tap and can rotate and tilt, none of which this stub does.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    double scale = pixelsPerDegree();
                    map.target = new LatLng(map.target.latitude + (event.getY() - lastY) / scale,
                            map.target.longitude - (event.getX() - lastX) / scale);
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging && map.onMapClickListener != null) {
                    map.onMapClickListener.onMapClick(fromScreen(event.getX(), event.getY()));
                }
                return true;
            default:
                return true;
        }
    }
}
