/*
 * Checks how marker tags decide a marker's image, anchor and colour. Markers are added at one
 * point, tagged, styled by MarkerStyler or built by MarkerIconFactory, then measured through the
 * projection. The image helper turns the marker's screen bounds into a width and top and bottom
 * offsets from the point, so a pin shows a bottom near 0 and a centred image a top near minus half
 * the width. The second test covers the tag queries in MarkerTagsKt for place results, geofences,
 * untagged markers and navigation positions.
 */
package com.talvenia.basetna.map.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.talvenia.basetna.R;
import com.talvenia.basetna.tnamap.models.MarkerTag;
import com.talvenia.basetna.tnamap.models.gpsalarm.GeofenceMarkerTag;
import com.talvenia.basetna.tnamap.models.place.CustomPlaceMarkerTag;
import com.talvenia.basetna.tnamap.models.place.Place;
import com.talvenia.basetna.tnamap.models.placeresult.Keyword;
import com.talvenia.basetna.tnamap.models.placeresult.PlaceResult;
import com.talvenia.basetna.tnamap.models.placeresult.PlaceResultMarkerTag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class MarkerIconsTest {
    private static final LatLng HERE = new LatLng(48.2, 16.4);
    /**
     * Fields initialise in order, so the activity exists before the size and the map are taken
     * from it.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    /**
     * The expected marker width in pixels, taken from the marker_size dimension resource.
     */
    private final float size = activity.getResources().getDimension(R.dimen.marker_size);
    private final GoogleMap map = map(activity);

    /** The map a new MapView hands out. */
    static GoogleMap map(Context context) {
        GoogleMap[] map = new GoogleMap[1];
        new MapView(context, null).getMapAsync(m -> map[0] = m);
        // Idling the main looper runs the getMapAsync callback, so map[0] is set before it is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    private Marker tagged(MarkerTag tag) {
        // The tag is set after adding, so the marker keeps its default image until a styler is
        // applied.
        Marker marker = map.addMarker(new MarkerOptions().position(HERE));
        marker.setTag(tag);
        return marker;
    }

    /** Where the marker's image lies against its point: {width, top, bottom} relative to the point. */
    private float[] image(Marker marker) {
        // Bounds and the point's screen location share the projection's pixel space, so
        // subtracting p.y makes the offsets relative to the point.
        RectF r = marker.bounds(map.getProjection());
        Point p = map.getProjection().toScreenLocation(HERE);
        // A pin standing on its point has a bottom near 0; an image centred on its point has a top
        // near minus half its width.
        return new float[]{r.width(), r.top - p.y, r.bottom - p.y};
    }

    /** L12: a pinned place gets the pin image standing on its point; unpinned it is centred. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pinnedPlaceIconStandsOnItsPoint() {
        // A pinned icon from the factory must be marker_size wide within half a pixel and end on
        // the point within one pixel.
        Marker marker = map.addMarker(MarkerIconFactory.createMarkerOptions(activity, HERE, 0, true, -1, false));
        assertEquals(HERE, marker.getPosition());
        float[] pin = image(marker);
        assertEquals(size, pin[0], .5f);
        assertEquals(0, pin[2], 1f);

        CustomPlaceMarkerTag tag = new CustomPlaceMarkerTag(new Place(1, "Cafe", null, HERE, 5), 5);
        Marker place = tagged(tag);
        // Setting pinned on the tag and restyling must move the image so its bottom sits on the
        // point.
        MarkerTagsKt.setPinned(place, true);
        MarkerStyler.applyMarkerIcon(activity, place);
        assertEquals(0, image(place)[2], 1f);
        // An unselected custom place still gets the custom place's pin.
        RectF r = place.bounds(map.getProjection());
        // Drawing the marker into a bitmap the size of its bounds, shifted by the bounds'
        // top-left, lets the centre pixel be read; native graphics mode makes this draw real
        // pixels.
        Bitmap shot = Bitmap.createBitmap((int) r.width(), (int) r.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        canvas.translate(-r.left, -r.top);
        place.draw(canvas, map.getProjection(), new Paint());
        assertEquals(activity.getColor(R.color.custom_place), shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2));
        // Unpinned and restyled, the image must be centred: its top lies half its width above the
        // point.
        MarkerTagsKt.setPinned(place, false);
        MarkerStyler.applyMarkerIcon(activity, place);
        float[] centred = image(place);
        assertEquals(-centred[0] / 2, centred[1], 1f);
        assertEquals(activity.getColor(R.color.custom_place), MarkerStyler.getMarkerColor(place));
    }

    @Test
    public void tagsDecideColoursAndChecks() {
        // Only the name, the ids, the rating, the point and the 2 are set; every other argument is
        // null or false.
        PlaceResult result = new PlaceResult("Shop", "g1", "p1", null, false, 4.5, null, null, null, HERE,
                null, null, null, null, null, null, 2, null);
        Keyword keyword = new Keyword();
        keyword.rank = 3;
        result.setKeyword(keyword);
        Marker found = tagged(new PlaceResultMarkerTag(result, 7));
        // The colour is expected to be 3 here, the number set as the keyword's rank.
        assertEquals(3, MarkerStyler.getMarkerColor(found));
        assertSame(keyword, MarkerStyler.getPlaceKeyword(found));
        assertSame(result, MarkerTagsKt.getPlaceResult(found));
        assertTrue(MarkerTagsKt.isPlaceResult(found));
        assertNull(MarkerTagsKt.getCustomPlace(found));

        // A geofence marker keeps its image whatever its pin says.
        Marker fence = tagged(new GeofenceMarkerTag(4, 5));
        MarkerTagsKt.setPinned(fence, true);
        // The offsets are taken before styling, so the equal top offset afterwards shows the image
        // was left alone.
        float[] before = image(fence);
        MarkerStyler.applyMarkerIcon(activity, fence);
        assertEquals(before[1], image(fence)[1], 0f);
        assertTrue(MarkerTagsKt.isGeofence(fence) && MarkerTagsKt.isPinned(fence));
        assertEquals(0, MarkerStyler.getMarkerColor(fence));

        // With a null tag, setPinned has no effect and every tag query answers false or null.
        Marker bare = tagged(null);
        MarkerTagsKt.setPinned(bare, true);
        assertFalse(MarkerTagsKt.isPinned(bare) || MarkerTagsKt.isCustomPlace(bare) || MarkerTagsKt.isSelected(bare));
        assertFalse(MarkerTagsKt.hasNavigationPosition(bare));
        assertNull(MarkerStyler.getPlaceKeyword(bare));
        MarkerTag numbered = new MarkerTag("n");
        // Position 0 still counts as having a navigation position.
        numbered.setNavigationPosition(0);
        assertTrue(MarkerTagsKt.hasNavigationPosition(tagged(numbered)));
    }
}
