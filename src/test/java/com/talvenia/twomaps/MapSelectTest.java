/*
 * Drives the main screen in landscape to check that the map selection buttons decide which map a
 * gesture or action moves. Each tap is followed by checks on the visible index of the maps
 * container, the buttons' selected state and the sync icon drawables. The test then drags, sends
 * raw touch events and toggles the lock in full screen, and each step depends on the selection the
 * one before left.
 */
package com.talvenia.twomaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MapSelectTest {

    /**
     * Compares resource ids through the Robolectric shadow, since two Drawable objects cannot be
     * compared directly; all three sync icons must come from the same drawable.
     */
    private static void assertSyncIcons(MainScreen screen, int drawable) {
        for (int id : new int[]{R.id.imageview_zoom_action, R.id.imageview_location_sync, R.id.imageview_compass_sync}) {
            ImageView icon = screen.view(R.id.side_tools, id);
            assertEquals(drawable, shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    /**
     * Returns the view's absolute position as {x, y}.
     */
    private static int[] onScreen(View view) {
        int[] xy = new int[2];
        view.getLocationOnScreen(xy);
        return xy;
    }

    /**
     * A3: map 1, map 2 or both in the side tools (and the lock in full screen) choose the maps
     * that move; the sync icons follow; a gesture flashes the frame of the map it moves. In
     * landscape the choice stands in a column (the controls' orientation attribute).
     */
    @Test
    @Config(qualifiers = "land")
    public void choosingMapOneTwoOrBoth() {
        MainScreen screen = MainScreen.start();
        View both = screen.view(R.id.side_tools, R.id.imageview_select_0);
        View one = screen.view(R.id.side_tools, R.id.imageview_select_1);
        // Same x, and a larger y for map 1, means the buttons stand in a column with map 1 below
        // both.
        assertEquals(onScreen(both)[0], onScreen(one)[0]);
        assertTrue(onScreen(one)[1] > onScreen(both)[1]);

        screen.tap(one);
        // Visible index 1 means map 1 alone is chosen; below, 2 means map 2 and 0 means both.
        assertEquals(1, screen.maps().getVisibleIndex());
        assertTrue(one.isSelected());
        assertFalse(both.isSelected());
        assertSyncIcons(screen, R.drawable.map_ic_arrow_1_2_24dp);
        // Camera targets are captured before the drag so the test can tell which map moved.
        LatLng moved = screen.googleMap(1).getCameraPosition().target;
        LatLng still = screen.googleMap(2).getCameraPosition().target;
        // A 200 px leftward drag pans map 1 east, so its longitude grows, while map 2 must stay
        // within 1e-9.
        screen.drag(screen.mapView(1), 300, 200, 100, 150, 5);
        assertTrue(screen.googleMap(1).getCameraPosition().target.longitude > moved.longitude);
        assertEquals(still.longitude, screen.googleMap(2).getCameraPosition().target.longitude, 1e-9);

        screen.tap(screen.view(R.id.side_tools, R.id.imageview_select_2));
        assertEquals(2, screen.maps().getVisibleIndex());
        assertSyncIcons(screen, R.drawable.map_ic_arrow_2_1_24dp);
        screen.tap(both);
        assertEquals(0, screen.maps().getVisibleIndex());
        assertSyncIcons(screen, R.drawable.map_ic_sync_24dp);

        // The down, move and up events share one down time, with event times 40 ms apart.
        long t = SystemClock.uptimeMillis();
        screen.mapView(2).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        screen.mapView(2).dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 200, 200, 0));
        // With both maps chosen, the move on map 2 animates only map 2's border.
        assertNotNull(screen.view(R.id.map_border_2).getAnimation());
        assertNull(screen.view(R.id.map_border_1).getAnimation());
        screen.mapView(2).dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 200, 200, 0));

        // The lock is reached in full screen; two taps step the selection from both (0) to map 2
        // (2) and back to 0.
        screen.tap(screen.view(R.id.side_tools, R.id.imageview_fullscreen));
        View lock = screen.view(R.id.imageButton_maps_lock);
        screen.tap(lock);
        assertEquals(2, screen.maps().getVisibleIndex());
        screen.tap(lock);
        assertEquals(0, screen.maps().getVisibleIndex());
    }
}
