/*
 * Checks that custom places and drawn map shapes survive their JSON forms. Places are written from
 * a list of marker tags and read back as Place objects, and polygons and polylines are encoded
 * from live map objects and decoded into options. It also pins down the empty, null and malformed
 * cases: what writing nothing gives and where reading stops on a bad entry. A real GoogleMap comes
 * from MapGeometryTest.map, because shapes are only made by adding them to a map.
 */
package com.talvenia.basetna.geo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.talvenia.basetna.TnaApp;
import com.talvenia.basetna.tnamap.models.MarkerTag;
import com.talvenia.basetna.tnamap.models.place.CustomPlaceMarkerTag;
import com.talvenia.basetna.tnamap.models.place.Place;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** L3: place and shape serialisation (PlaceSerializer, PolylineSerializer). */
@RunWith(RobolectricTestRunner.class)
public class PlaceShapeSerialisationTest {
    /**
     * B has a tiny negative latitude and a longitude near -180, so the round trips also cover
     * small negative values and the antimeridian.
     */
    private static final LatLng A = new LatLng(48.8584, 2.2945), B = new LatLng(-0.000123, -179.5),
            C = new LatLng(51.5007, -0.1246);

    /** Custom places and drawn shapes come back from their JSON as they were. */
    @Test
    public void placesAndShapesRoundTrip() {
        // The name holds quotes, a slash, a non-ASCII letter and an underscore, which the JSON
        // form must carry back unchanged.
        Place eiffel = new Place(1L, "Tour \"Eiffel\" / Caf\u00e9_1", "Champ de Mars", A, 1700000000000L);
        Place noAddress = new Place(2L, "Big Ben", null, C, 1700000001000L);
        // The plain MarkerTag between the two places is not a place, so parsing yields only the
        // two places, in their order.
        ArrayList<MarkerTag> tags = new ArrayList<>(Arrays.asList(new CustomPlaceMarkerTag(eiffel, 1L),
                new MarkerTag("search result"), new CustomPlaceMarkerTag(noAddress, 2L)));
        assertEquals(Arrays.asList(eiffel, noAddress), PlaceSerializer.parsePlaces(PlaceSerializer.toJson(tags)));

        // A zoom-10 camera on A is enough here; the shapes only need a map to be added to.
        GoogleMap map = MapGeometryTest.map(TnaApp.getAppContext(), new CameraPosition(A, 10f, 0f, 0f));
        Polygon shape = map.addPolygon(new PolygonOptions().add(A).add(B).add(C).strokeColor(Color.RED));
        // The colour has an alpha of 0x80, so the round trip must keep the alpha byte as well as
        // the colour.
        Polyline line = map.addPolyline(new PolylineOptions().add(C).add(A).color(0x800000FF));
        PolygonOptions shapeBack = PolylineSerializer.decodePolygons(
                PolylineSerializer.encodePolygons(Collections.singletonList(shape))).get(0);
        assertEquals(shape.getPoints(), shapeBack.getPoints());
        assertEquals(Color.RED, shapeBack.getStrokeColor());
        PolylineOptions lineBack = PolylineSerializer.decodePolylines(
                PolylineSerializer.encodePolylines(Collections.singletonList(line))).get(0);
        assertEquals(line.getPoints(), lineBack.getPoints());
        assertEquals(0x800000FF, lineBack.getColor());
    }

    /** Nothing to write gives null; null gives nothing; a broken entry ends reading and keeps those before. */
    @Test
    public void emptyAndBrokenInput() {
        // An empty tag list serialises to null, while a list with only non-place tags gives an
        // empty JSON array.
        assertNull(PlaceSerializer.toJson(new ArrayList<>()));
        assertEquals("[]", PlaceSerializer.toJson(new ArrayList<>(Collections.singletonList(new MarkerTag("x")))));
        assertTrue(PlaceSerializer.parsePlaces(null).isEmpty());
        // Input that is not JSON gives an empty list, not an exception.
        assertTrue(PlaceSerializer.parsePlaces("not json").isEmpty());
        // The second entry has no name, so reading stops there. The valid third entry is dropped
        // too, and only the first is kept, with a null address.
        List<Place> kept = PlaceSerializer.parsePlaces("[{\"id\":3,\"latlng\":\"1.5_2.5\",\"name\":\"P\",\"time\":9},"
                + "{\"id\":4,\"latlng\":\"1.0_2.0\",\"time\":9},{\"id\":5,\"latlng\":\"1.0_2.0\",\"name\":\"Q\",\"time\":9}]");
        assertEquals(Collections.singletonList(new Place(3L, "P", null, new LatLng(1.5, 2.5), 9L)), kept);

        assertNull(PolylineSerializer.encodePolygons(null));
        assertNull(PolylineSerializer.encodePolylines(new ArrayList<>()));
        assertTrue(PolylineSerializer.decodePolylines(null).isEmpty());
        // Only the first entry has points, so one polygon comes back. It has no colour field, so
        // it keeps the default stroke colour of a new PolygonOptions.
        List<PolygonOptions> shapes = PolylineSerializer.decodePolygons(
                "[{\"points\":[\"1.0_2.0\",\"3.0_4.0\"]},{\"color\":5},{\"points\":[]}]");
        assertEquals(1, shapes.size());
        assertEquals(Arrays.asList(new LatLng(1, 2), new LatLng(3, 4)), shapes.get(0).getPoints());
        assertEquals(new PolygonOptions().getStrokeColor(), shapes.get(0).getStrokeColor());
    }
}
