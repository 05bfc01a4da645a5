// Stand-in for Google Maps (it draws through the Google Play services app, which cannot run here):
// only what LocationPickerFragment calls, on a plain equirectangular projection.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
