/*
 * Places itself, draws on a Canvas and refreshes from T state.
 */
package com.alvotra.ioswidget.widgetsmall.wgCompass;

import android.graphics.Canvas;

public interface ViewDrawer<T> {
    void layout(int left, int top);

    void draw(Canvas canvas);

    void update(T state);
}
