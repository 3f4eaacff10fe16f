/*
 * Tests general sync in full screen. A long press on the sync button reveals its checkboxes; the
 * zoom box is unticked; the cameras are set apart and a tap on sync pulls them together. It then
 * unlocks the maps, syncs again and sets the transparency bar. A fresh start checks that the boxes
 * and the bar's value were restored. assertCamera compares target, zoom, tilt and bearing within
 * small tolerances.
 */
package com.talvenia.twomaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.talvenia.basetna.geo.SphericalMath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeneralSyncTest {

    private static void assertCamera(MainScreen screen, int map, LatLng target, float zoom, float tilt, float bearing) {
        CameraPosition camera = screen.googleMap(map).getCameraPosition();
        assertEquals(target.latitude, camera.target.latitude, 1e-6);
        assertEquals(target.longitude, camera.target.longitude, 1e-6);
        assertEquals(zoom, camera.zoom, 1e-4);
        assertEquals(tilt, camera.tilt, 1e-4);
        assertEquals(bearing, camera.bearing, 1e-3);
    }

    /**
     * A10: in full screen a long press on the sync button shows its four boxes; a tap syncs what
     * is ticked (both maps meet halfway, or unlocked map 1 follows map 2); the transparency bar
     * sets map 2's alpha; boxes and transparency come back on the next start.
     */
    @Test
    public void generalSyncAndTransparency() {
        MainScreen screen = MainScreen.start();
        screen.tap(screen.view(R.id.side_tools, R.id.imageview_fullscreen));
        View sync = screen.view(R.id.imageview_sync);
        sync.performLongClick();
        assertEquals(View.VISIBLE, screen.view(R.id.ll_sync_checkboxs).getVisibility());
        // Unticks the zoom box, so the zooms stay 5 and 9 below.
        screen.tap(screen.view(R.id.sync_zoom_cb));
        screen.camera(1, 10, 10, 5, 20, 30);
        screen.camera(2, 20, 20, 9, 40, 90);
        screen.tap(sync);
        assertEquals(View.GONE, screen.view(R.id.ll_sync_checkboxs).getVisibility());
        // The halfway point along the sphere between the two targets is where both maps meet.
        LatLng middle = SphericalMath.interpolate(new LatLng(10, 10), new LatLng(20, 20), 0.5);
        // Tilts 20 and 40 meet at 30, and bearings 30 and 90 meet at 60.
        assertCamera(screen, 1, middle, 5, 30, 60);
        assertCamera(screen, 2, middle, 9, 30, 60);

        // After the lock is toggled, map 1 takes map 2's target, tilt and bearing and keeps its
        // own zoom of 5.
        screen.tap(screen.view(R.id.imageButton_maps_lock));
        screen.camera(2, 20, 20, 9, 40, 90);
        screen.tap(sync);
        assertCamera(screen, 1, new LatLng(20, 20), 5, 40, 90);

        ((SeekBar) screen.view(R.id.scrollbar_transparency)).setProgress(30);
        // Progress 30 gives map 2 an alpha of 0.7, that is 1 − 30/100.
        assertEquals(0.7f, screen.view(R.id.map_frame_2).getAlpha(), 1e-6);
        screen.controller.pause().stop();

        MainScreen next = MainScreen.start();
        assertTrue(((CheckBox) next.view(R.id.sync_location_cb)).isChecked());
        // The location box stays ticked, while the zoom box the user unticked stays off.
        assertFalse(((CheckBox) next.view(R.id.sync_zoom_cb)).isChecked());
        assertEquals(30, ((SeekBar) next.view(R.id.scrollbar_transparency)).getProgress());
        assertEquals(0.7f, next.view(R.id.map_frame_2).getAlpha(), 1e-6);
    }
}
