/*
 * Contract for a shape clip: a layout-size hook, a shadow outline path, and a mask bitmap for a
 * given size.
 */
package com.alvotra.ioswidget.customsView.shapeView;

import android.graphics.Bitmap;
import android.graphics.Path;

public interface ClipManager {

  void setupClipLayout(int width, int height);

  Path getShadowConvexPath();

  Bitmap createMask(int width, int height);
}
