/*
 * Wraps the device location services and the platform Geocoder for the weather location picker. A
 * lazily created shared instance checks whether either location permission is granted, fetches the
 * last known fix through the fused location client, and turns coordinates into a display name.
 * Both lookups answer through a Task callback instead of returning a value. getAddress blocks, so
 * callers run it off the main thread and switch back to the UI themselves.
 */
package com.alvotra.ioswidget.widgetsmall.wgWeather;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.alvotra.ioswidget.Task;

import java.util.List;
import java.util.Locale;

public class LocationHelper {
    private static LocationHelper locationHelper;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static LocationHelper get() {
        if (locationHelper == null) {
            locationHelper = new LocationHelper();
        }
        return locationHelper;
    }

    /**
     * True when either fine or coarse location is granted, so coarse alone is enough.
     */
    public boolean isLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks only for the last known fix, so a device with no cached location reports null instead
     * of waiting for a new one. The completion listener is tied to the fragment's activity.
     */
    public void getCurrentLocation(LocationPickerFragment fragment, Task<Location> locationTask) {
        // The Fused Location Provider provides access to location APIs.
        try {
            FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(fragment.getContext());
            mFusedLocationClient.getLastLocation()
                    .addOnCompleteListener(fragment.getActivity(), task -> {
                        if (task.isSuccessful() && task.getResult() != null) {
                            locationTask.callback(task.getResult());
                        } else {
                            locationTask.callback(null);
                        }
                    });
        } catch (SecurityException e) {
            // Thrown when no location permission is granted; the caller gets the same null as a
            // failed lookup.
            locationTask.callback(null);
        }
    }

    /**
     * Picks the locality, then the admin area, then the coordinates as "lat,lng" floats. For
     * example, 21.0278 and 105.8342 with no names give "21.0278,105.8342". An empty geocoder
     * result makes get(0) throw, which lands in the catch and produces the same coordinate text.
     */
    public void getAddress(Context context, Double latitude, Double longitude, Task<String> nameTask) {
        Geocoder geocoder;
        List<Address> addresses;
        geocoder = new Geocoder(context, Locale.getDefault());

        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            String city = addresses.get(0).getLocality();
            String state = addresses.get(0).getAdminArea();
            if (TextUtils.isEmpty(city)) {
                if (!TextUtils.isEmpty(state)) {
                    city = state;
                } else {
                    city = latitude.floatValue() + "," + longitude.floatValue();
                }
            }
            nameTask.callback(city);
        } catch (Exception e) {
            e.printStackTrace();
            nameTask.callback(latitude.floatValue() + "," + longitude.floatValue());
        }
    }
}
