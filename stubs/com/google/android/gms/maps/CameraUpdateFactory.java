// Stand-in for Google Maps (it draws through the Google Play services app, which cannot run here):
// only what LocationPickerFragment calls, on a plain equirectangular projection.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
