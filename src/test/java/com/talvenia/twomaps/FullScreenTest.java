/*
 * Toggles the side-tools slider and full-screen mode, pauses and stops the activity, then starts a
 * new main screen to check that both states came back. Full screen is recognised by map 2's frame
 * sitting directly in maps_area. The slider's open and closed states are compared by its X
 * position, with a 0.5 px tolerance.
 */
package com.talvenia.twomaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.talvenia.twomaps.maps.views.MapToolsSideAnimationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FullScreenTest {

    private static boolean map2OverMap1(MainScreen screen) {
        return ((View) screen.view(R.id.map_frame_2).getParent()).getId() == R.id.maps_area;
    }

    /**
     * A9: full screen lays map 2 over map 1 with the single-map controls, and back; the side tools
     * slide closed and open; both states come back on the next start.
     */
    @Test
    public void fullScreenAndSideToolsKeptWithTheSession() {
        MainScreen screen = MainScreen.start();
        MapToolsSideAnimationView tools = screen.view(R.id.side_tools);
        // The X position of the open slider, used as the reference for later checks.
        float openX = tools.getX();
        screen.tap(screen.view(R.id.imageView_map_tools_trigger));
        assertFalse(tools.isOpen());
        float closedX = tools.getX();
        // Closing slides the tools to the right, to a larger X.
        assertTrue(closedX > openX);
        screen.tap(screen.view(R.id.imageView_map_tools_trigger));
        assertTrue(tools.isOpen());
        assertEquals(openX, tools.getX(), 0.5);
        // A third tap leaves the tools closed, so the closed state is what must come back.
        screen.tap(screen.view(R.id.imageView_map_tools_trigger));

        screen.tap(screen.view(R.id.side_tools, R.id.imageview_fullscreen));
        assertTrue(map2OverMap1(screen));
        assertEquals(View.GONE, tools.getVisibility());
        assertEquals(View.VISIBLE, screen.view(R.id.overlay_controls).getVisibility());
        // Pausing and stopping saves the session for the next start.
        screen.controller.pause().stop();

        MainScreen next = MainScreen.start();
        assertTrue(map2OverMap1(next));
        next.tap(next.view(R.id.overlay_controls, R.id.imageview_fullscreen));
        assertFalse(map2OverMap1(next));
        MapToolsSideAnimationView nextTools = next.view(R.id.side_tools);
        assertEquals(View.VISIBLE, nextTools.getVisibility());
        // When it leaves full screen, the overlay set becomes INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, next.view(R.id.overlay_controls).getVisibility());
        assertFalse(nextTools.isOpen());
        // The restored slider starts at the closed X recorded earlier.
        assertEquals(closedX, nextTools.getX(), 0.5);
        next.tap(next.view(R.id.imageView_map_tools_trigger));
        assertEquals(openX, nextTools.getX(), 0.5);
    }
}
