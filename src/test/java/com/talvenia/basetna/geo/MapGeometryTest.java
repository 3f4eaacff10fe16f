/*
 * Checks the map geometry helpers under Robolectric against hand-computed values. It covers camera
 * and lat-lng text forms, spherical distances, signed areas, bearings, destinations and
 * interpolation, and the width and bounds helpers that read a live projection. The static map
 * helper builds a sized MapView, waits for its GoogleMap and moves the camera to a given position;
 * PlaceShapeSerialisationTest reuses it. Expected lengths assume a sphere of radius 6371009 m, so
 * one degree of great-circle arc is about 111195 m.
 */
package com.talvenia.basetna.geo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** L2: geometry and map helpers (SphericalMath, MapUtils). */
@RunWith(RobolectricTestRunner.class)
public class MapGeometryTest {
    /**
     * Shared by several tests as a start point and as a lat-lng with both parts zero.
     */
    private static final LatLng ORIGIN = new LatLng(0, 0);

    /** A 400 x 600 px map looking at the camera. */
    static GoogleMap map(Context context, CameraPosition camera) {
        // A null attribute set is enough here because the size is forced by measure and layout
        // below.
        MapView view = new MapView(context, null);
        // Measuring and laying out with exact specs gives the view a 400 x 600 px screen, which
        // the width and bounds helpers measure against.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 600);
        // A one-element array holds the map because the lambda cannot assign a local variable.
        GoogleMap[] map = new GoogleMap[1];
        view.getMapAsync(m -> map[0] = m);
        // getMapAsync hands over the map through the main looper, so idling it runs the callback
        // and fills map[0] before moveCamera uses it.
        shadowOf(Looper.getMainLooper()).idle();
        map[0].moveCamera(CameraUpdateFactory.newCameraPosition(camera));
        return map[0];
    }

    /** A camera survives its text form; the map's width in metres; its centre opens in Google Maps. */
    @Test
    public void cameraWidthAndOpenInMaps() {
        // setup() drives the activity through its lifecycle, so it can start the intent checked at
        // the end of this test.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CameraPosition camera = new CameraPosition(new LatLng(60, 10.5), 10f, 30f, 45f);
        // Serialising and parsing back must keep target, zoom, tilt and bearing exactly, which the
        // zero tolerances below enforce.
        CameraPosition back = MapUtils.parseCameraPosition(MapUtils.serializeCamera(camera));
        assertEquals(camera.target, back.target);
        assertEquals(10f, back.zoom, 0f);
        assertEquals(30f, back.tilt, 0f);
        assertEquals(45f, back.bearing, 0f);

        // Tilt and bearing are zero here, so the width check runs on a flat, north-up view at
        // latitude 60.
        GoogleMap map = map(activity, new CameraPosition(camera.target, 10f, 0f, 0f));
        // 200 px at zoom 10 and 60 degrees north: 200 * 2 pi R cos 60 / (256 * 2^10)
        assertEquals(200 * Math.PI * 6371009.0 / 262144, MapUtils.widthInMeters(map, 100), 1);
        // Both corners of the returned bounds must stay on latitude 60, and their great-circle
        // distance must be 2000 m within one metre.
        LatLngBounds width = MapUtils.boundsOfWidth(map, 2000);
        assertEquals(60, width.southwest.latitude, 0);
        assertEquals(60, width.northeast.latitude, 0);
        assertEquals(2000, SphericalMath.distance(width.southwest, width.northeast), 1);

        // The flag passed in is expected to be copied onto the started intent as it is.
        MapUtils.openLocationInMaps(activity, new LatLng(-33.8568, 151.2153), "Opera House",
                Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("geo:0,0?q=-33.8568,151.2153(Opera House)", open.getDataString());
        assertEquals("com.google.android.apps.maps", open.getPackage());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, open.getFlags());
        // With a null label and flags of -1, the test expects a query with no label part and flags
        // of 0.
        MapUtils.openLocationInMaps(activity, ORIGIN, null, -1);
        open = shadowOf(activity).getNextStartedActivity();
        assertEquals("geo:0,0?q=0,0", open.getDataString());
        assertEquals(0, open.getFlags());
    }

    /** Lengths, areas with their sign, bearings, destinations and interpolation on known shapes. */
    @Test
    public void sphericalMeasuresOnKnownShapes() {
        // One degree of arc in metres on the test sphere: 6371009 * pi / 180, about 111195.
        double degree = Math.toRadians(1) * 6371009.0;
        LatLng east = new LatLng(0, 1), northEast = new LatLng(1, 1), north = new LatLng(1, 0);
        assertEquals(degree, SphericalMath.distance(ORIGIN, east), 1e-6);
        // Both legs are one degree long, one along the equator and one along the meridian at
        // longitude 1, so the total is 2 degrees.
        assertEquals(2 * degree, SphericalMath.pathLength(Arrays.asList(ORIGIN, east, northEast)), 1e-6);
        // A single point has no legs, so the length is exactly zero.
        assertEquals(0, SphericalMath.pathLength(Arrays.asList(ORIGIN)), 0);
        // The unit square is listed counter-clockwise (east before north), which gives a positive
        // area. It is held to 0.1 % of degree squared because a spherical square is not exactly
        // that size.
        double square = SphericalMath.signedArea(Arrays.asList(ORIGIN, east, northEast, north));
        assertEquals(degree * degree, square, degree * degree * 0.001);
        // The same corners listed in the other direction flip the sign, while polygonArea gives
        // the unsigned value for either order.
        assertEquals(-square, SphericalMath.signedArea(Arrays.asList(north, northEast, east, ORIGIN)), 1);
        assertEquals(square, SphericalMath.polygonArea(Arrays.asList(north, northEast, east, ORIGIN)), 1);
        // Two points enclose nothing, so the area is exactly zero.
        assertEquals(0, SphericalMath.polygonArea(Arrays.asList(ORIGIN, east)), 0);

        // Bearings are in degrees: due east is 90, due west -90, and due south is reported as -180
        // rather than 180.
        assertEquals(90, SphericalMath.initialBearing(ORIGIN, east), 1e-9);
        assertEquals(-90, SphericalMath.initialBearing(east, ORIGIN), 1e-9);
        assertEquals(-180, SphericalMath.initialBearing(ORIGIN, new LatLng(-1, 0)), 1e-9);
        // Going one degree of arc at bearing 90 from the origin must land on (0, 1).
        LatLng reached = SphericalMath.destination(ORIGIN, degree, 90);
        assertEquals(1, reached.longitude, 1e-9);
        assertEquals(0, reached.latitude, 1e-9);
        // A fraction of 0.25 along the equator from longitude 0 to 10 gives longitude 2.5.
        assertEquals(2.5, SphericalMath.interpolate(ORIGIN, new LatLng(0, 10), 0.25).longitude, 1e-9);
        // Equal end points must give that same point back.
        assertEquals(east, SphericalMath.interpolate(east, east, 0.5));
        // Two fixes about two metres apart: fraction 1 reaches the second.
        assertEquals(2e-5, SphericalMath.interpolate(ORIGIN, new LatLng(0, 2e-5), 1).longitude, 1e-12);

        // The north edge of the box must lie 1000 m from the centre within 1e-6 m, the west edge
        // within 0.1 m.
        LatLngBounds box = MapUtils.boundsOfRadius(new LatLng(10, 20), 1000);
        assertEquals(1000, SphericalMath.distance(new LatLng(10, 20), new LatLng(box.northeast.latitude, 20)), 1e-6);
        assertEquals(1000, SphericalMath.distance(new LatLng(10, 20), new LatLng(10, box.southwest.longitude)), 0.1);
    }

    /** The mean of two bearings in each quadrant, across north. */
    @Test
    public void meanBearingInEveryQuadrant() {
        // Each pair is averaged along the shorter arc: for {330, 90} the 120-degree arc passes
        // north, and 330 + 60 gives 390, which wraps to 30.
        float[][] pairs = {{330, 90}, {45, 135}, {170, 190}, {200, 300}, {225, 315}, {0, 0}, {300, 340}};
        double[] means = {30, 90, 180, 250, 270, 0, 320};
        for (int i = 0; i < pairs.length; i++) {
            assertEquals(means[i], MapUtils.meanBearing(pairs[i][0], pairs[i][1]), 1e-9);
        }
    }

    /** Text forms: short or missing camera strings give null, lat-lng strings parse back, six decimals shown. */
    @Test
    public void textFormsAndTheirFailures() {
        // A null string, and a camera string with too few parts, must both give null instead of
        // throwing.
        assertNull(MapUtils.parseCameraPosition(null));
        assertNull(MapUtils.parseCameraPosition("12.0___0.0___0.0___1.0"));
        assertNull(MapUtils.serializeCamera(null));
        LatLng point = new LatLng(-33.8568, 151.2153);
        assertEquals(point, MapUtils.parseLatLng(MapUtils.latLngToString(point)));
        // Six decimals with rounding: 12.3456789 becomes 12.345679 and -0.1234564 becomes
        // -0.123456, joined by a comma and a space.
        assertEquals("12.345679, -0.123456", MapUtils.formatLatLng(new LatLng(12.3456789, -0.1234564)));
        try {
            // latLngToString uses an underscore between latitude and longitude, so parseLatLng
            // rejects this comma form with a NumberFormatException.
            MapUtils.parseLatLng("-33.8568,151.2153");
            // Reached only when no exception was thrown, which fails the test.
            throw new AssertionError("a comma form is not a lat_lng string");
        } catch (NumberFormatException expected) {
        }
    }
}
