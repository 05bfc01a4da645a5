// Stand-in for Google Maps (it draws through the Google Play services app, which cannot run here):
// only what LocationPickerFragment calls, on a plain equirectangular projection.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * A camera position to move to: a target and a zoom level.
 */
public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
