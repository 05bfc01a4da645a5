/*
 * Builds a clip mask by drawing an optional Drawable, stretched to the requested size, onto a new
 * transparent ARGB_8888 bitmap. It keeps no path or layout state, so setupClipLayout does nothing
 * and getShadowConvexPath returns null.
 */
package com.alvotra.ioswidget.customsView.shapeView;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

public class ClipDrawableManager implements ClipManager {

    protected Drawable drawable = null;

    @Override
    public void setupClipLayout(int width, int height) {
    }

    @Override
    public Path getShadowConvexPath() {
        return null;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public Bitmap createMask(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // With no drawable set, the returned mask stays fully transparent.
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        return bitmap;
    }
}
