/*
 * Delivers a one-shot last-known device location to a LocationCallback through the fused location
 * client. The caller invokes requestLocation or requestLocationWithCallback. Without permission,
 * the callback gets -1 at once. On a non-null fix, the location is passed to the callback and then
 * saved through LastLocationStore. A null fix or a failed task is turned into a status code by
 * getLocationStatus: -1 when permission is missing, -2 when location is off, and -3 otherwise. The
 * task listeners are registered with the activity, so they are scoped to its lifecycle.
 */
package com.talvenia.basetna.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

public class LocationProvider {

    public interface LocationCallback {
        void onLocationResult(Location location, int request);

        void onLocationError(int errorCode, int request);
    }

    private final Activity activity;
    private final LocationCallback callback;

    private FusedLocationProviderClient fusedClient;

    public LocationProvider(Activity context, LocationCallback callback) {
        // The check is made on the callback, not on the context. A callback object that is not an
        // Activity makes construction throw.
        if (! (callback instanceof Activity)) {
            throw new IllegalArgumentException("MyLocationProviderCallback must be an Activity");
        }
        this.activity = context;
        this.callback = callback;
        // One client is created per provider and reused for every request.
        this.fusedClient = LocationServices.getFusedLocationProviderClient(context);
    }

    /**
     * Location counts as enabled when either the network provider or the GPS provider is on.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return networkEnabled || gpsEnabled;
    }

    // -1: permission missing, -2: location disabled, -3: unknown error
    public int getLocationStatus(Context context) {
        // The order sets the priority: a missing permission is reported before disabled location.
        // When both checks pass, -3 is returned, meaning the services are usable but gave no fix.
        if (!hasLocationPermission()) {
            return -1;
        }
        if (!isLocationEnabled(context)) {
            return -2;
        }
        return -3;
    }

    public boolean hasLocationPermission() {
        // Either fine or coarse permission is enough.
        return androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestLocation(final int requestCode) {
        requestLocationWithCallback(requestCode, null);
    }

    public void requestLocationWithCallback(final int requestCode, LocationCallback cb) {
        // A callback passed for one call overrides the default for that call only.
        final LocationCallback localCallback = cb != null ? cb : this.callback;

        // This fails only when both fine and coarse are denied, which mirrors
        // hasLocationPermission. It then reports -1 without querying the client.
        if (androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            localCallback.onLocationError(-1, requestCode);
            return;
        }

        // Get the last known location from the location client.
        fusedClient.getLastLocation().addOnSuccessListener(activity, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {
                    localCallback.onLocationResult(location, requestCode);
                    LastLocationStore.getInstance().saveLastLocation(location);
                } else {
                    // For example, with permission granted and GPS on but no cached fix, the error
                    // code is -3.
                    localCallback.onLocationError(getLocationStatus(activity), requestCode);
                }
            }
        }).addOnFailureListener(activity, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // A failed task is reported like a null result.
                localCallback.onLocationError(getLocationStatus(activity), requestCode);
            }
        });
    }

}
