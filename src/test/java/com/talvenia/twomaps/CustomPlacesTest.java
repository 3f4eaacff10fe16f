/*
 * Adds two custom places on map 1, one by a long press at (60, 50) and one by tapping the centre
 * marker. It then pauses the activity and starts a fresh main screen to see the places restored
 * with their markers. Places are read from each MapController's marker map and sorted by name
 * before comparing. Tapping a restored marker must open the info window with the place's name and
 * formatted coordinates.
 */
package com.talvenia.twomaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.talvenia.basetna.geo.MapUtils;
import com.talvenia.basetna.map.controls.MarkerTagsKt;
import com.talvenia.basetna.tnamap.models.place.Place;
import com.talvenia.twomaps.map.MapController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomPlacesTest {

    /**
     * A19: a long-press and a tap on the centre marker add places; they come back with their
     * markers on the next start, and tapping one shows its place info window.
     */
    @Test
    public void placesAreKeptAndShowTheirInfoWindow() {
        MainScreen screen = MainScreen.start();
        MapController map1 = screen.maps().getMapView(1);
        // Converts the pressed pixel to a LatLng before pressing, so the new place's position can
        // be compared exactly.
        LatLng pressed = screen.googleMap(1).getProjection().fromScreenLocation(new android.graphics.Point(60, 50));
        screen.longPress(screen.mapView(1), 60, 50);
        // The activity's private centerMarkers array; its first entry is tapped on map 1.
        Marker[] centerMarkers = MainScreen.field(screen.activity, "centerMarkers");
        tapMarker(screen, 1, centerMarkers[0]);
        List<Place> places = places(map1);
        assertEquals(2, places.size());
        // After sorting by name, the long-pressed place comes first and the centre-marker place
        // second.
        assertEquals(pressed, places.get(0).latLng);
        assertEquals(screen.googleMap(1).getCameraPosition().target, places.get(1).latLng);

        // Pausing lets the screen save its places before the next start reads them back.
        screen.controller.pause();
        MainScreen next = MainScreen.start();
        MapController restored = next.maps().getMapView(1);
        assertEquals(places, places(restored));
        // Looks up the marker through the id of the controller's first marker tag.
        Marker marker = restored.getMarker(restored.getMarkerTags().get(0).getId());
        // The restored marker must also be among the GoogleMap's own markers, not only the
        // controller's map.
        assertTrue(MainScreen.<List<Marker>>field(next.googleMap(1), "markers").contains(marker));

        tapMarker(next, 1, marker);
        assertEquals(View.VISIBLE, next.view(R.id.info_window_container).getVisibility());
        assertEquals("Place 1", ((TextView) next.view(R.id.info_window_container, R.id.title)).getText().toString());
        assertEquals(MapUtils.formatLatLng(pressed),
                ((TextView) next.view(R.id.info_window_container, R.id.subtitle)).getText().toString());
    }

    private static List<Place> places(MapController map) {
        List<Place> places = new ArrayList<>();
        for (Marker marker : map.getMarkerMap().values()) {
            places.add(MarkerTagsKt.getCustomPlace(marker));
        }
        // Sorting by name makes the list independent of the marker map's iteration order.
        places.sort((a, b) -> a.name.compareTo(b.name));
        return places;
    }

    private static void tapMarker(MainScreen screen, int index, Marker marker) {
        // Taps the centre of the marker's on-screen bounds, computed from map index's projection,
        // with an 80 ms press.
        RectF bounds = marker.bounds(screen.googleMap(index).getProjection());
        screen.tapAt(screen.mapView(index), bounds.centerX(), bounds.centerY());
    }
}
