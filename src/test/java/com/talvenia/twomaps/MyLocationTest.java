/*
 * Takes the my-location button through its permission and location-off branches, then checks the
 * location sync. pressDialog presses the positive button of the latest dialog, so each branch is
 * told apart by the action of the settings screen it starts. Before each tap the test sets shadow
 * state: the permission rationale, granted permissions, the last known fix and whether location is
 * enabled. The permission result is fed back by calling onRequestPermissionsResult directly.
 * assertTarget compares a map's camera target within 1e-6 degrees.
 */
package com.talvenia.twomaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.model.LatLng;
import com.talvenia.basetna.geo.SphericalMath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyLocationTest {

    /** Checks the title of the dialog now shown, presses its button and returns the action of the screen it opens. */
    private static String pressDialog(MainScreen screen, String title) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The title is read from the AppCompat alert title view.
        assertEquals(title, ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainScreen.idle(500);
        // getNextStartedActivity takes the recorded intent off the queue, so each call sees the
        // intent started by this press.
        return shadowOf(screen.activity).getNextStartedActivity().getAction();
    }

    private static void assertTarget(MainScreen screen, int map, LatLng expected) {
        LatLng target = screen.googleMap(map).getCameraPosition().target;
        assertEquals(expected.latitude, target.latitude, 1e-6);
        assertEquals(expected.longitude, target.longitude, 1e-6);
    }

    private static Location fix(double latitude, double longitude) {
        // Only the coordinates are set, since only they are asserted.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        return fix;
    }

    /**
     * A6: without permission and with location off, my location explains in a dialog whose button
     * opens the settings (or asks, and a grant turns the layer on and goes to the last known
     * location); with a fix it centres the chosen maps on it. The location sync brings
     * the other map to the chosen one, or both maps to the point between them.
     */
    @Test
    public void myLocationAndLocationSync() {
        MainScreen screen = MainScreen.start();
        // Without permission or a rationale flag, the dialog's button leads to the app details
        // settings.
        screen.tap(screen.view(R.id.side_tools, R.id.imageview_location));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, pressDialog(screen, screen.activity.getString(R.string.permission_title)));

        // With the rationale flag set, the same button makes a permission request instead; its
        // request code 1 is checked and reused below.
        shadowOf(screen.activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        screen.tap(screen.view(R.id.side_tools, R.id.imageview_location));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainScreen.idle(500);
        ShadowActivity.PermissionsRequest asked = shadowOf(screen.activity).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        // Permission is granted and a fix stored before the result arrives, so the handler can
        // turn on the layer and read the last known location.
        shadowOf(screen.activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) screen.activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(40.4, -3.7));
        screen.activity.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        MainScreen.idle(500);
        for (int map = 1; map <= 2; map++) {
            // Both maps must show the layer and be centred on the fix, because both are chosen.
            assertTrue(MainScreen.<Boolean>field(screen.googleMap(map), "myLocationEnabled"));
            assertTarget(screen, map, new LatLng(40.4, -3.7));
        }

        // With location off, the dialog title embeds the location subject string, and its button
        // opens the location source settings.
        shadowOf(manager).setLocationEnabled(false);
        screen.tap(screen.view(R.id.side_tools, R.id.imageview_location));
        String subject = screen.activity.getString(R.string.location_subject);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                pressDialog(screen, screen.activity.getString(R.string.location_disabled_title, subject)));

        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(48.2, 16.37));
        // With only map 2 chosen, my location moves map 2 to the new fix, and the sync then brings
        // map 1 to map 2's target.
        screen.tap(screen.view(R.id.side_tools, R.id.imageview_select_2));
        screen.tap(screen.view(R.id.side_tools, R.id.imageview_location));
        assertTarget(screen, 2, new LatLng(48.2, 16.37));
        screen.tap(screen.view(R.id.side_tools, R.id.imageview_location_sync));
        assertTarget(screen, 1, new LatLng(48.2, 16.37));

        screen.tap(screen.view(R.id.side_tools, R.id.imageview_select_0));
        // With both maps chosen and map 1 at 10,10, the sync puts both maps at the spherical
        // midpoint (fraction 0.5) between 10,10 and 48.2,16.37.
        screen.camera(1, 10, 10, 8, 0, 0);
        screen.tap(screen.view(R.id.side_tools, R.id.imageview_location_sync));
        LatLng middle = SphericalMath.interpolate(new LatLng(10, 10), new LatLng(48.2, 16.37), 0.5);
        assertTarget(screen, 1, middle);
        assertTarget(screen, 2, middle);
    }
}
