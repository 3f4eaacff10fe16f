/*
 * Places both cameras directly through MainScreen.camera, taps the side tools' compass and
 * compass-sync buttons, and reads back each map's bearing. The second half selects map 1 first, so
 * the same buttons act on that selection.
 */
package com.talvenia.twomaps;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CompassTest {

    private static float bearing(MainScreen screen, int map) {
        return screen.googleMap(map).getCameraPosition().bearing;
    }

    /**
     * Puts map 1 at (10, 10) and map 2 at (20, 20), both at zoom 8 and tilt 0, with the given
     * bearings.
     */
    private static void turn(MainScreen screen, float bearing1, float bearing2) {
        screen.camera(1, 10, 10, 8, 0, bearing1);
        screen.camera(2, 20, 20, 8, 0, bearing2);
    }

    /**
     * A5: the compass turns the chosen maps north; the compass sync gives both maps their mean
     * bearing, or with one map chosen the other takes its bearing.
     */
    @Test
    public void compassAndCompassSync() {
        MainScreen screen = MainScreen.start();
        turn(screen, 30, 90);
        screen.tap(screen.view(R.id.side_tools, R.id.imageview_compass_sync));
        // With both maps chosen, the mean of 30 and 90 is 60.
        assertEquals(60, bearing(screen, 1), 1e-3);
        assertEquals(60, bearing(screen, 2), 1e-3);
        screen.tap(screen.view(R.id.side_tools, R.id.imagebutton_compass));
        assertEquals(0, bearing(screen, 1), 1e-3);
        assertEquals(0, bearing(screen, 2), 1e-3);

        turn(screen, 30, 90);
        screen.tap(screen.view(R.id.side_tools, R.id.imageview_select_1));
        screen.tap(screen.view(R.id.side_tools, R.id.imageview_compass_sync));
        // With only map 1 selected, sync copies its 30 to map 2.
        assertEquals(30, bearing(screen, 2), 1e-3);
        screen.tap(screen.view(R.id.side_tools, R.id.imagebutton_compass));
        assertEquals(0, bearing(screen, 1), 1e-3);
        // The compass now turns only map 1 north, and map 2 keeps 30.
        assertEquals(30, bearing(screen, 2), 1e-3);
    }
}
