/*
 * Drives the map controls and the marker bookkeeping of MapController with Robolectric views. The
 * first test wires a zoom control, a locate button and a centre view into IntervalDialogPresenter
 * and checks the camera, the location requests, the map-type dialog and the traffic-layer
 * visibility rule. The second test shows places, merges shared marker tags from other apps and
 * removes markers, watching the tag list, the id-to-marker map and the list of removed ids. Each
 * click idles the main looper so posted work has finished before any assertion.
 */
package com.talvenia.basetna.map.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import app.permissions.PreferencesWrapper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.talvenia.basetna.TnaApp;
import com.talvenia.basetna.ViewResIds;
import com.talvenia.basetna.geo.MapPrefs;
import com.talvenia.basetna.location.LastLocationStoreTest.Host;
import com.talvenia.basetna.location.LocationProvider;
import com.talvenia.basetna.map2.IntervalDialogPresenter;
import com.talvenia.basetna.tnamap.models.MarkerTag;
import com.talvenia.basetna.tnamap.models.place.CustomPlaceMarkerTag;
import com.talvenia.basetna.tnamap.models.place.Place;
import com.talvenia.twomaps.map.MapController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MapControlsTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets a fresh activity and
     * controller.
     */
    private final Host host = Robolectric.buildActivity(Host.class).setup().get();
    /**
     * The controller only has a map after map() calls setMap.
     */
    private final MapController manager = new MapController(host, null);

    private GoogleMap map() {
        // This map comes from a MapView with no size, which is enough for camera and marker
        // checks.
        GoogleMap map = MarkerIconsTest.map(host);
        manager.setMap(map);
        return map;
    }

    private static void click(View view) {
        // Idling afterwards runs anything the click posted, such as camera moves or dialog
        // changes.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * L11: the zoom buttons zoom the map, the locate button asks for a location and the centre view
     * opens the map-type dialog.
     */
    @Test
    public void controlsZoomLocateAndChooseTheMapType() {
        // The three views carry the ids the controls use, and they are put on screen before
        // MapControls is built from the host.
        LinearLayout root = new LinearLayout(host);
        View zoom = new com.talvenia.basetna.tnamap.views.ZoomControlView(host, null);
        View locate = new ImageButton(host);
        View center = new View(host);
        zoom.setId(ViewResIds.zoomControl);
        locate.setId(ViewResIds.locateButton);
        center.setId(ViewResIds.centerView);
        for (View v : new View[]{zoom, locate, center}) {
            root.addView(v);
        }
        host.setContentView(root);
        GoogleMap map = map();
        MapControls controls = new MapControls(host);
        // The presenter gets its own LocationProvider on the host, so location results land in
        // host.results.
        IntervalDialogPresenter presenter = new IntervalDialogPresenter(host, manager, controls, new LocationProvider(host, host));
        controls.setListener(presenter);

        // Two zoom-ins reach 4 and one zoom-out gives 3, so each click moves the zoom by one step
        // from a start of 2.
        click(zoom.findViewById(ViewResIds.zoom_in));
        click(zoom.findViewById(ViewResIds.zoom_in));
        assertEquals(4f, map.getCameraPosition().zoom, 0f);
        click(zoom.findViewById(ViewResIds.zoom_out));
        assertEquals(3f, map.getCameraPosition().zoom, 0f);

        // No location permission is granted in this test, so the locate request (number 100)
        // reports -1.
        click(locate);
        assertEquals(Arrays.asList("100:-1"), host.results);

        click(center);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // The checked row is the map type minus one, so row 1 chooses type 2,
        // GoogleMap.MAP_TYPE_SATELLITE.
        assertEquals(map.getMapType() - 1, list.getCheckedItemPosition());
        list.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        // Choosing a row also closes the dialog.
        assertFalse(dialog.isShowing());

        // The zoom control shows only while the traffic layer is on.
        PreferencesWrapper.getInstance().putBoolean(MapPrefs.keyTrafficLayer, false);
        // refreshVisibility reads the preference again, which is why it is called after each
        // change.
        presenter.refreshVisibility();
        assertEquals(View.GONE, zoom.getVisibility());
        PreferencesWrapper.getInstance().putBoolean(MapPrefs.keyTrafficLayer, true);
        presenter.refreshVisibility();
        assertEquals(View.VISIBLE, zoom.getVisibility());
    }

    /**
     * Shows a place, merges shared tags from other apps, then removes markers, checking the
     * controller's lists and id map at each step.
     */
    @Test
    public void markersAreListedMappedAndRemovedTogether() {
        map();
        Place place = new Place(7, "Cafe", "Main St 1", new LatLng(48.2, 16.4), 1000);
        // Showing a place is expected to pin its tag, stamp it with a positive time and record the
        // given app origin.
        Marker marker = manager.showPlace(place, TnaApp.TNA_APP.TM, false, 0);
        CustomPlaceMarkerTag tag = (CustomPlaceMarkerTag) marker.getTag();
        assertTrue(tag.isPinned());
        assertSame(TnaApp.TNA_APP.TM, tag.getAppOrigin());
        assertTrue(tag.getTimestamp() > 0);
        assertEquals(new LatLng(48.2, 16.4), marker.getPosition());
        assertSame(marker, manager.getMarker(tag.getId()));
        // The same place again gives the marker it already has.
        assertSame(marker, manager.showPlace(place, null, false, 5));

        // Shared tags: those of this app, non-places and ones listed already are skipped.
        CustomPlaceMarkerTag fromMsm = new CustomPlaceMarkerTag(new Place(8, "Park", null, new LatLng(1, 2), 9), 9);
        // Tags shared from other apps: one from MSM, one claiming this app's origin, a non-place
        // tag and the tag already shown.
        fromMsm.setAppOrigin(TnaApp.TNA_APP.MSM);
        CustomPlaceMarkerTag own = new CustomPlaceMarkerTag(new Place(9, "Home", null, new LatLng(3, 4), 10), 10);
        own.setAppOrigin(TnaApp.TNA_APP.TM);
        ArrayList<MarkerTag> shared = new ArrayList<>(Arrays.asList(fromMsm, own, new MarkerTag("x"), tag));
        // With the flag false nothing is added; only the shown place's tag remains.
        manager.addMarkers(shared, TnaApp.TNA_APP.GPSA, false);
        assertEquals(1, manager.getMarkerTags().size());
        // With the flag true only the MSM place is added, after the existing tag, and its origin
        // is rewritten to the app that shared the list.
        manager.addMarkers(shared, TnaApp.TNA_APP.GPSA, true);
        assertEquals(Arrays.asList(tag, fromMsm), manager.getMarkerTags());
        assertSame(TnaApp.TNA_APP.GPSA, fromMsm.getAppOrigin());
        assertNotNull(manager.getMarker("9"));

        // Removing the marker and then its tag leaves only the MSM tag, clears the id lookup and
        // records the removed id once.
        manager.removeMarker(marker, true);
        manager.removeTag(tag);
        assertEquals(Arrays.asList(fromMsm), manager.getMarkerTags());
        assertNull(manager.getMarker(tag.getId()));
        assertEquals(Arrays.asList(tag.getId()), manager.getRemovedIds());
        // clearMarkers empties the tags and the marker map but keeps the removed-id list, which
        // still holds one entry.
        manager.clearMarkers();
        assertTrue(manager.getMarkerTags().isEmpty() && manager.getMarkerMap().isEmpty());
        assertEquals(1, manager.getRemovedIds().size());
    }
}
