/*
 * Drives one main screen through a map pair from the drawer, a long-pressed place on map 1, a line
 * drawn on map 2, map types, map selection, fullscreen, transparency and tilt sync, then records
 * cameras, the place and the line's points. Pausing the activity saves the session, and a fresh
 * MainScreen must read back each of these values. A second pause must leave exactly one row in
 * "current_maps".
 */
package com.talvenia.twomaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.database.DatabaseUtils;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.talvenia.basetna.database.MapDatabase;
import com.talvenia.basetna.tnamap.models.place.CustomPlaceMarkerTag;
import com.talvenia.basetna.tnamap.models.place.Place;
import com.talvenia.twomaps.maps.views.MapToolsSideAnimationView;
import com.talvenia.twomaps.maps.views.MapsGeneralSyncControlView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    /**
     * A15: leaving the main screen saves both maps with shapes and places and the UI state; the
     * next start restores them. Each leave overwrites the one session row.
     */
    @Test
    public void sessionIsRestoredOnNextStart() {
        MainScreen screen = MainScreen.start();
        // The third drawer entry picks the map pair whose title "Europe vs Australia" is checked
        // after the restart.
        screen.tap(((LinearLayout) screen.view(R.id.drawer_list)).getChildAt(2)); // Europe vs Australia
        // A long press at (60, 50) on map 1 leaves a place marker there. Its tag's place is
        // compared after the restart.
        screen.longPress(screen.mapView(1), 60, 50);
        // Draw mode goes on for the stroke across map 2's drawing surface, and the second tap ends
        // draw mode before the drag on map 1.
        screen.tap(screen.view(R.id.side_tools, R.id.imageview_draw));
        screen.drag(screen.view(R.id.drawable_view_2), 40, 40, 200, 120, 6);
        screen.tap(screen.view(R.id.side_tools, R.id.imageview_draw));
        screen.drag(screen.mapView(1), 200, 100, 120, 140, 4);
        // Selecting map 1 alone is restored as selectedMap 1, with map 2 disabled.
        screen.tap(screen.view(R.id.side_tools, R.id.imageview_select_1));
        screen.tap(screen.view(R.id.side_tools, R.id.imageview_maptype));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        // Closes the side tools, so the restored sideTools view must not be open.
        screen.tap(screen.view(R.id.side_tools, R.id.imageView_map_tools_trigger));
        // Fullscreen is restored as fullscreenMode 1, with map frame 2 placed directly inside
        // maps_area.
        screen.tap(screen.view(R.id.side_tools, R.id.imageview_fullscreen));
        ((SeekBar) screen.view(R.id.overlay_controls, R.id.scrollbar_transparency)).setProgress(40);
        // Toggling tilt sync flips one of the four sync checkboxes, and the restored string must
        // read "false,true,true,false".
        screen.tap(screen.view(R.id.overlay_controls, R.id.sync_tilt_cb));
        // These values are captured after all changes and just before the pause, so they are what
        // the saved session must hold.
        CameraPosition camera1 = screen.googleMap(1).getCameraPosition();
        CameraPosition camera2 = screen.googleMap(2).getCameraPosition();
        Place place = ((CustomPlaceMarkerTag) screen.maps().getMapView(1).getMarkerTags().get(0)).getCustomPlace();
        List<LatLng> line = screen.maps().getMapView(2).getDrawingController().getPolylines().get(0).getPoints();
        // Pausing is the step that writes the session.
        screen.controller.pause();

        // A new screen starts from the saved row rather than from defaults.
        MainScreen next = MainScreen.start();
        assertEquals(camera1.target, next.googleMap(1).getCameraPosition().target);
        assertEquals(camera1.zoom, next.googleMap(1).getCameraPosition().zoom, 0f);
        assertEquals(camera2.target, next.googleMap(2).getCameraPosition().target);
        assertEquals(3, next.googleMap(1).getMapType());
        assertEquals(2, next.googleMap(2).getMapType());
        assertEquals(place, ((CustomPlaceMarkerTag) next.maps().getMapView(1).getMarkerTags().get(0)).getCustomPlace());
        assertEquals(line, next.maps().getMapView(2).getDrawingController().getPolylines().get(0).getPoints());
        assertEquals(1, (int) MainScreen.<Integer>field(next.activity, "fullscreenMode"));
        assertSame(next.view(R.id.maps_area), next.view(R.id.map_frame_2).getParent());
        assertEquals(1, (int) MainScreen.<Integer>field(next.activity, "selectedMap"));
        assertFalse(next.maps().getMapView(2).isEnabled());
        assertFalse(MainScreen.<MapToolsSideAnimationView>field(next.activity, "sideTools").isOpen());
        assertEquals("Europe vs Australia", next.activity.getTitle());
        assertEquals(40, ((SeekBar) next.view(R.id.overlay_controls, R.id.scrollbar_transparency)).getProgress());
        assertEquals("false,true,true,false", ((MapsGeneralSyncControlView) next.view(R.id.overlay_controls,
                R.id.general_maps_sync_control)).getCheckboxesAsString());

        // The second pause overwrites the same row instead of adding one, so the count stays at 1.
        next.controller.pause();
        assertEquals(1, DatabaseUtils.queryNumEntries(MapDatabase.getInstance().getDatabase(), "current_maps"));
    }
}
