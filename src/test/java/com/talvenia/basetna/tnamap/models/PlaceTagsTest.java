/*
 * Checks that marker tags and map models come back whole after a Parcel round trip and keep their
 * equality rules. result builds a PlaceResult with a distinct value in every field, so swapped
 * fields show up after unparceling. copy writes an item, rewinds, recreates it through its creator
 * and asserts that the reader consumed exactly what the writer wrote. The last test pins down
 * equals and hashCode for MarkerTag, CustomPlaceMarkerTag, PlaceResult and MyGeofence.
 */
package com.talvenia.basetna.tnamap.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.talvenia.basetna.TnaApp;
import com.talvenia.basetna.tnamap.models.gpsalarm.MyGeofence;
import com.talvenia.basetna.tnamap.models.place.CustomPlaceMarkerTag;
import com.talvenia.basetna.tnamap.models.place.Place;
import com.talvenia.basetna.tnamap.models.placeresult.PlaceResult;
import com.talvenia.basetna.tnamap.models.placeresult.PlaceResultMarkerTag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlaceTagsTest {
    private static final LatLng HERE = new LatLng(48.2, 16.4);

    private static PlaceResult result(String placeId) {
        // The arguments in order are: name, gId, placeId, openNow (null), permClosed, rating,
        // reference, types, vicinity, latLng, iconUrl, phoneNumber, url, openingHours, periods,
        // webSite, priceLevel and formattedAddress, matching the lists checked after parceling.
        return new PlaceResult("Shop", "g1", placeId, null, true, 4.5, "ref", "store", "Main St 1", HERE,
                "icon", "+43 1", "http://u", "9-17", "p", "http://w", 2, "Main St 1, Town");
    }

    private static <T extends Parcelable> T copy(T item, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // Without the rewind, the creator would start reading at the end of the written data.
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        // If the reader consumes fewer or more bytes than the writer wrote, the two have drifted
        // apart field by field.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
        return copy;
    }

    /** L13: tags of places and search results travel in a share bundle and come back whole. */
    @Test
    public void sharedTagsSurviveTheParcel() {
        CustomPlaceMarkerTag place = new CustomPlaceMarkerTag(new Place(3, "Cafe", "Main St 1", HERE, 99), 99);
        place.setAppOrigin(TnaApp.TNA_APP.TM);
        place.setPinned(true);
        PlaceResult found = result("p1");
        found.visited = true;
        found.setHasDetailsLoaded(true);
        PlaceResultMarkerTag result = new PlaceResultMarkerTag(found, 7);
        result.setNavigationPosition(4);
        result.setSelected(true);
        Bundle bundle = new Bundle();
        // Both tag subclasses share one list under one key. The class loader passed when reading
        // lets the bundle recreate each concrete type.
        bundle.putParcelableArrayList("parcelable_custom_markers", new ArrayList<MarkerTag>(Arrays.asList(place, result)));

        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle received = parcel.readBundle(getClass().getClassLoader());
        parcel.recycle();
        ArrayList<MarkerTag> tags = received.getParcelableArrayList("parcelable_custom_markers");

        CustomPlaceMarkerTag place2 = (CustomPlaceMarkerTag) tags.get(0);
        assertEquals(place, place2);
        assertEquals(place.getCustomPlace(), place2.getCustomPlace());
        assertEquals(place.hashCode(), place2.hashCode());
        // Pinned survives the trip and selected stays false, because only the result tag below was
        // selected.
        assertTrue(place2.isPinned() && !place2.isSelected());
        assertSame(TnaApp.TNA_APP.TM, place2.getAppOrigin());
        // The place tag never got a navigation position, so it reads -1, while the result tag set
        // to 4 keeps 4.
        assertEquals(-1, place2.getNavigationPosition());

        PlaceResultMarkerTag result2 = (PlaceResultMarkerTag) tags.get(1);
        PlaceResult found2 = result2.getPlaceResult();
        assertEquals("p1", result2.getId());
        assertEquals(7, result2.getTimestamp());
        assertEquals(4, result2.getNavigationPosition());
        assertTrue(result2.isSelected() && !result2.isPinned());
        // No app origin was set on the result tag, so it comes back null, unlike the place tag's
        // TM.
        assertNull(result2.getAppOrigin());
        // The null openNow must survive as null and not turn into false.
        assertEquals(Arrays.asList("Shop", "g1", "p1", null, true, 4.5, "Main St 1, Town", HERE, 2, true, true, false),
                Arrays.asList(found2.name, found2.gId, found2.placeId, found2.openNow, found2.permClosed, found2.rating,
                        found2.formattedAddress, found2.latLng, found2.priceLevel, found2.visited,
                        found2.hasDetailsLoaded(), found2.favourite));
        assertEquals(Arrays.asList("ref", "store", "Main St 1", "icon", "+43 1", "http://u", "9-17", "p", "http://w"),
                Arrays.asList(found2.reference, found2.types, found2.vicinity, found2.iconUrl, found2.phoneNumber,
                        found2.url, found2.openingHours, found2.periods, found2.webSite));
    }

    @Test
    public void geofencesAndNamedItemsSurviveTheParcel() {
        MyGeofence fence = new MyGeofence();
        fence.id = 12;
        fence.name = "Home";
        fence.time = 34;
        fence.label = "near";
        fence.latLng = HERE;
        fence.radius = 120.5;
        fence.mode = 4;
        fence.enabled = true;
        fence.repeating = true;
        MyGeofence fence2 = copy(fence, MyGeofence.CREATOR);
        assertEquals(fence, fence2);
        // pinned was never set, so it comes back false, between enabled and repeating, which are
        // both true.
        assertEquals(Arrays.asList(34L, "near", HERE, 120.5, 4, true, false, true),
                Arrays.asList(fence2.time, fence2.label, fence2.latLng, fence2.radius, fence2.mode, fence2.enabled,
                        fence2.pinned, fence2.repeating));

        NamedItem item = copy(new NamedItem(5, "Set", 6), NamedItem.CREATOR);
        assertEquals(Arrays.asList(5L, "Set", 6L), Arrays.asList(item.id, item.getName(), item.time));

        CustomPlaceMarkerTag fromFence = new CustomPlaceMarkerTag(fence);
        // A tag built from a geofence uses the fence id as its string id. Its Place takes the
        // fence's name, no address, its position, and its time (34) as the place time.
        assertEquals("12", fromFence.getId());
        assertEquals(new Place(12, "Home", null, HERE, 34), fromFence.getCustomPlace());
    }

    @Test
    public void equalityFollowsIdsThenTimestampsThenPlaces() {
        MarkerTag a = new MarkerTag("a");
        MarkerTag a2 = new MarkerTag("a");
        a2.setPinned(true);
        // Tags with the same id are equal and hash alike; pinned is not compared.
        assertEquals(a, a2);
        assertEquals(a.hashCode(), a2.hashCode());
        assertNotEquals(a, new MarkerTag("b"));
        // Without a real id ("0" or none) the timestamps decide.
        assertEquals(new MarkerTag("0"), new MarkerTag((String) null));
        assertFalse(new MarkerTag("0").equals(null));

        Place cafe = new Place(3, "Cafe", "Main St 1", HERE, 99);
        CustomPlaceMarkerTag tag = new CustomPlaceMarkerTag(cafe, 1);
        CustomPlaceMarkerTag twin = new CustomPlaceMarkerTag(new Place(3, "Cafe", "Main St 1", HERE, 99), 2);
        // The timestamps 1 and 2 differ, but the places are equal, so the tags are equal.
        assertEquals(tag, twin);
        assertEquals(tag.hashCode(), twin.hashCode());
        assertFalse(tag.equals(null));
        assertNotEquals(tag, new MarkerTag("9"));
        assertNotEquals(tag, new CustomPlaceMarkerTag(new Place(4, "Cafe", "Main St 1", HERE, 99), 2));
        // Two tags without a place are equal whatever their timestamps.
        assertEquals(new CustomPlaceMarkerTag((Place) null, 1), new CustomPlaceMarkerTag((Place) null, 2));

        PlaceResultMarkerTag resultTag = new PlaceResultMarkerTag(result("p1"), 7);
        CustomPlaceMarkerTag kept = new CustomPlaceMarkerTag(resultTag);
        // Converting a result tag keeps its id, its timestamp and the very same PlaceResult
        // instance, and the copy equals the original.
        assertEquals(Arrays.asList("p1", 7L), Arrays.asList(kept.getId(), kept.getTimestamp()));
        assertSame(resultTag.getPlaceResult(), kept.getCustomPlace());
        assertEquals(resultTag, kept);

        PlaceResult same = result("p1");
        same.name = "Other";
        // Only the name differs, so PlaceResult equality and hashCode are decided here by placeId.
        assertEquals(result("p1"), same);
        assertEquals(result("p1").hashCode(), same.hashCode());
        assertNotEquals(result("p1"), result("p2"));
        assertNotEquals(result("p1"), new Place(0, "Shop", null, HERE, 0));
        assertNotEquals(new PlaceResult(), result("p1"));
        PlaceResult empty = new PlaceResult();
        // addDetails copies the second result's placeId and formattedAddress into the empty one,
        // which then equals result("p2").
        empty.addDetails(result("p2"));
        assertEquals(result("p2"), empty);
        assertEquals("Main St 1, Town", empty.formattedAddress);

        MyGeofence home = new MyGeofence();
        home.id = 1;
        home.name = "Home";
        MyGeofence moved = copy(home, MyGeofence.CREATOR);
        moved.radius = 500;
        // radius is outside geofence equality and hashCode, but name is not, as the next change
        // shows.
        assertEquals(home, moved);
        assertEquals(home.hashCode(), moved.hashCode());
        moved.name = "Work";
        assertNotEquals(home, moved);
    }
}
