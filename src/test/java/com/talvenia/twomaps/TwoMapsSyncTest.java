/*
 * Records both cameras, drags map 1 from (300, 300) to (100, 250) in 5 steps, and requires map 2's
 * target to shift by the same latitude and longitude deltas within 1e-6.
 */
package com.talvenia.twomaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.android.gms.maps.model.CameraPosition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TwoMapsSyncTest {

    /** A2: a drag on map 1 moves map 2 by the same change. */
    @Test
    public void dragOnOneMapMovesTheOther() {
        MainScreen screen = MainScreen.start();
        CameraPosition before1 = screen.googleMap(1).getCameraPosition();
        CameraPosition before2 = screen.googleMap(2).getCameraPosition();
        screen.drag(screen.mapView(1), 300, 300, 100, 250, 5);
        CameraPosition after1 = screen.googleMap(1).getCameraPosition();
        CameraPosition after2 = screen.googleMap(2).getCameraPosition();
        // Confirms map 1 actually moved. Without this, two zero deltas would pass the equality
        // checks.
        assertNotEquals(before1.target.longitude, after1.target.longitude, 1e-6);
        assertEquals(after1.target.longitude - before1.target.longitude,
                after2.target.longitude - before2.target.longitude, 1e-6);
        assertEquals(after1.target.latitude - before1.target.latitude,
                after2.target.latitude - before2.target.latitude, 1e-6);
    }
}
