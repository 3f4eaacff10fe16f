package com.talvenia.twomaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.permissions.PreferencesWrapper;

import com.talvenia.basetna.geo.MapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZoomTest {

    private static float zoom(MainScreen screen, int map) {
        return screen.googleMap(map).getCameraPosition().zoom;
    }

    /** Metres per pixel the scale bar of map 1 or 2 shows. */
    private static double scale(MainScreen screen, int map) {
        return MainScreen.field(screen.view(map == 1 ? R.id.scale_view_1 : R.id.scale_view_2), "metersPerPx");
    }

    /**
     * A4: zoom in and out act on the chosen maps, and their scale bars follow; the zoom sync gives
     * both maps the mean zoom, or with true zoom on the same ground width; with one map chosen the
     * other takes its zoom.
     */
    @Test
    public void zoomAndZoomSync() {
        MainScreen screen = MainScreen.start();
        assertTrue(scale(screen, 1) > 0 && scale(screen, 2) > 0);
        screen.camera(1, 60, 10, 10, 0, 0);
        screen.camera(2, 0, 20, 14, 0, 0);
        double scale1 = scale(screen, 1), scale2 = scale(screen, 2);
        screen.tap(screen.view(R.id.side_tools, R.id.imageview_zoom_more));
        assertEquals(11, zoom(screen, 1), 1e-6);
        assertEquals(15, zoom(screen, 2), 1e-6);
        assertEquals(scale1 / 2, scale(screen, 1), scale1 * 1e-9);
        assertEquals(scale2 / 2, scale(screen, 2), scale2 * 1e-9);

        screen.tap(screen.view(R.id.side_tools, R.id.imageview_select_2));
        screen.tap(screen.view(R.id.side_tools, R.id.imageview_zoom_minus));
        assertEquals(11, zoom(screen, 1), 1e-6);
        assertEquals(14, zoom(screen, 2), 1e-6);
        screen.tap(screen.view(R.id.side_tools, R.id.imageview_zoom_action));
        assertEquals(14, zoom(screen, 1), 1e-6);

        screen.tap(screen.view(R.id.side_tools, R.id.imageview_select_0));
        screen.camera(1, 60, 10, 10, 0, 0);
        screen.tap(screen.view(R.id.side_tools, R.id.imageview_zoom_action));
        assertEquals(12, zoom(screen, 1), 1e-6);
        assertEquals(12, zoom(screen, 2), 1e-6);

        PreferencesWrapper.getInstance().putBoolean(screen.activity.getString(R.string.pref_key_use_true_zoom), true);
        screen.camera(2, 0, 20, 14, 0, 0);
        screen.tap(screen.view(R.id.side_tools, R.id.imageview_zoom_action));
        double width1 = MapUtils.widthInMeters(screen.googleMap(1), 25);
        assertEquals(width1, MapUtils.widthInMeters(screen.googleMap(2), 25), width1 * 1e-3);
        assertEquals(13, zoom(screen, 1), 0.01);
        assertEquals(14, zoom(screen, 2), 1e-6);
    }
}
