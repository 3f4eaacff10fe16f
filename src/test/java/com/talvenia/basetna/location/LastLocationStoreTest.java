/*
 * Checks that LocationProvider reports failures and fixes through its callback and keeps a found
 * fix in preferences. Host is an activity that records each callback as "request:result" text in
 * arrival order; MapControlsTest reuses it. The test moves through the states in order: no
 * permission, permission with no fix, both providers off, then a GPS fix. After each request it
 * idles the main looper so callbacks posted there have run.
 */
package com.talvenia.basetna.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import app.permissions.PreferencesWrapper;

import com.google.android.gms.maps.model.LatLng;
import com.talvenia.basetna.geo.MapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The single test builds its own Host, so the results list starts empty.
 */
@RunWith(RobolectricTestRunner.class)
public class LastLocationStoreTest {

    /** An activity that takes location results, as LocationProvider asks: "request:lat_lng" or "request:error". */
    public static class Host extends AppCompatActivity implements LocationProvider.LocationCallback {
        /**
         * Public so tests can compare the whole sequence of callbacks with one assertion.
         */
        public final List<String> results = new ArrayList<>();

        @Override
        public void onLocationResult(Location location, int request) {
            // A fix is recorded as its underscore lat-lng text, for example "1:48.2_16.4".
            results.add(request + ":" + MapUtils.latLngToString(MapUtils.locationToLatLng(location)));
        }

        @Override
        public void onLocationError(int errorCode, int request) {
            results.add(request + ":" + errorCode);
        }
    }

    /**
     * Reads the stored last location as text, or null when nothing has been kept.
     */
    private static String stored() {
        return PreferencesWrapper.getInstance().getString("pref_key_last_location", null);
    }

    /** L16: a location found is reported and kept as the last location; none found keeps nothing. */
    @Test
    public void foundLocationIsKeptAsTheLastOne() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        LocationProvider provider = new LocationProvider(host, host);
        LocationManager manager = host.getSystemService(LocationManager.class);
        // Sent before any permission is granted; the expected first entry is "1:-1".
        provider.requestLocation(1);
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With fine-location permission granted, this request gives the second entry, "1:-3".
        provider.requestLocation(1);
        shadowOf(Looper.getMainLooper()).idle();
        // With both GPS and network providers disabled, the next request gives "1:-2".
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        provider.requestLocation(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("1:-1", "1:-3", "1:-2"), host.results);
        // None of the three failed requests may write a last location.
        assertNull(stored());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.2);
        fix.setLongitude(16.4);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The shadow manager now has a GPS fix to hand back for the next request.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        provider.requestLocation(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Index 3 is the fourth callback, after the three errors above.
        assertEquals("1:48.2_16.4", host.results.get(3));
        // The stored value is the same lat-lng text, so parseLatLng turns it back into the fix's
        // point.
        assertEquals(new LatLng(48.2, 16.4), MapUtils.parseLatLng(stored()));
    }
}
