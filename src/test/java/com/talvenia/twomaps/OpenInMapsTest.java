/*
 * Checks that the Google Maps button starts a view intent for the Google Maps package, with a geo
 * URI holding the centre of the chosen map. The two cameras are set far apart so that the URI
 * shows which map was used. The initial selection gives map 1, and choosing map 2 gives map 2.
 */
package com.talvenia.twomaps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpenInMapsTest {

    /** A8: the Google Maps button opens the centre of the chosen map in Google Maps. */
    @Test
    public void opensTheMapCentreInGoogleMaps() {
        MainScreen screen = MainScreen.start();
        screen.camera(1, 48.2, 16.37, 10, 0, 0);
        screen.camera(2, -33.9, 151.2, 10, 0, 0);
        screen.tap(screen.view(R.id.side_tools, R.id.imageview_gmaps));
        Intent open = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("com.google.android.apps.maps", open.getPackage());
        // The geo point stays 0,0, and the centre is carried in the q query as latitude,longitude.
        assertEquals("geo:0,0?q=48.2,16.37", open.getDataString());

        screen.tap(screen.view(R.id.side_tools, R.id.imageview_select_2));
        screen.tap(screen.view(R.id.side_tools, R.id.imageview_gmaps));
        assertEquals("geo:0,0?q=-33.9,151.2", shadowOf(screen.activity).getNextStartedActivity().getDataString());
    }
}
