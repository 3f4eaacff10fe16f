/*
 * Exercises the searched-place history. SaveLocationTask writes a SearchPlace in the background
 * and is awaited with get() before reading. The HistoryPlacesDatabase singleton is read by name,
 * id and recency, then trimmed and cleared. ClearedHistoryPrefs records when the history was
 * cleared. The upgrade test creates a version 1 file with StoreFiles.old before its first
 * getInstance, so the store opens that old file.
 */
package com.talvenia.basetna.tnamap.selectlocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.talvenia.basetna.SaveLocationTask;
import com.talvenia.basetna.database.StoreFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** L7: the place history (HistoryPlacesDatabase, SaveLocationTask, ClearedHistoryPrefs). */
@RunWith(RobolectricTestRunner.class)
public class PlaceHistoryTest {
    /**
     * This is the file name the store opens; the upgrade test creates the old file under it.
     */
    private static final String FILE = "tna_maps_PlaceAutoComplete_Db";

    private static SearchPlace place(String name, long time) {
        LatLng at = new LatLng(47.37, 8.54);
        // The place is built with id 0, and the stored row's id is read back from the store after
        // saving.
        return new SearchPlace(0, name, "Bahnhofplatz, Zurich", at,
                new LatLngBounds(new LatLng(47.36, 8.53), new LatLng(47.38, 8.55)), time);
    }

    /** A searched place is saved, touched again by name without a second row, found, and cleared. */
    @Test
    public void savesTouchesFindsAndClears() throws Exception {
        HistoryPlacesDatabase store = HistoryPlacesDatabase.getInstance();
        long before = System.currentTimeMillis();
        // With true the stored time is now, not the place's 5, which is why it is at least the
        // start time.
        new SaveLocationTask(place("Zurich HB", 5L), true).execute().get();
        SearchPlace saved = store.getPlaceByName("Zurich HB");
        assertTrue(saved.time >= before);
        assertEquals(new LatLng(47.38, 8.55), saved.viewPort.northeast);
        assertEquals("Bahnhofplatz, Zurich", store.getPlaceById(saved.id).address);

        // The pause makes the second save's time differ by at least a millisecond, so the strict
        // greater-than check can pass.
        Thread.sleep(5);
        new SaveLocationTask(place("Zurich HB", 5L), true).execute().get();
        Cursor recent = store.getRecentPlaces();
        // Saving the same name again updates that row and doesn't add a second one.
        assertEquals(1, recent.getCount());
        assertTrue(store.getPlaceById(saved.id).time > saved.time);
        assertNull(store.getPlaceByName("Basel"));

        assertEquals(0L, ClearedHistoryPrefs.getClearedTime());
        // clearHistory returns the number of rows it deleted, here the single saved place.
        assertEquals(1, store.clearHistory());
        ClearedHistoryPrefs.markHistoryCleared();
        assertTrue(ClearedHistoryPrefs.getClearedTime() >= before);
        assertNull(store.getPlaceById(saved.id));
    }

    /** Without touching, a place keeps its own time; trimming keeps the newest 50; the list shows 25. */
    @Test
    public void keepsOwnTimesAndTrimsToNewest() throws Exception {
        HistoryPlacesDatabase store = HistoryPlacesDatabase.getInstance();
        for (int i = 1; i <= 55; i++) {
            // With false each place keeps its own time, from 1001 to 1055.
            new SaveLocationTask(place("p" + i, 1000L + i), false).execute().get();
        }
        SearchPlace p3 = store.getPlaceByName("p3");
        assertEquals(1003L, p3.time);
        p3.address = "moved";
        // Saving a place that already has an id returns that id and updates the row in place.
        assertEquals(p3.id, store.savePlace(p3, true));
        assertEquals("moved", store.getPlaceById(p3.id).address);

        // After trimming, p5 (time 1005) is gone and p6 (time 1006) remains with its own time.
        store.trimOldPlaces();
        assertNull(store.getPlaceByName("p5"));
        assertEquals(1006L, store.getPlaceByName("p6").time);
        Cursor recent = store.getRecentPlaces();
        // The recent list is capped at 25 rows and starts with p55, the place with the latest
        // time.
        assertEquals(25, recent.getCount());
        recent.moveToFirst();
        assertEquals("p55", recent.getString(recent.getColumnIndex("name")));
        // 50 rows are left after trimming, and all of them are deleted.
        assertEquals(50, store.clearHistory());
        long before = System.currentTimeMillis();
        // The stored time is the current time even though the place carries time 1 and the flag is
        // false.
        assertTrue(store.getPlaceById(store.savePlace(place("p1", 1L), false)).time >= before);
    }

    /** A version 1 file keeps its places, read without address or viewport. */
    @Test
    public void upgradesVersion1File() throws Exception {
        // The version 1 table has no address or viewport columns and stores the position as text,
        // with "_" between latitude and longitude.
        StoreFiles.old(HistoryPlacesDatabase.class, FILE, 1,
                "CREATE TABLE history_places (_id INTEGER PRIMARY KEY,name TEXT, lat_lng TEXT, time INTEGER)",
                "INSERT INTO history_places VALUES (9, 'Bern', '46.95_7.45', 77)");
        HistoryPlacesDatabase store = HistoryPlacesDatabase.getInstance();
        SearchPlace bern = store.getPlaceById(9);
        assertEquals(new LatLng(46.95, 7.45), bern.latLng);
        // The row comes from the old table, so both fields read back as null.
        assertNull(bern.address);
        assertNull(bern.viewPort);
        long id = store.savePlace(place("Zurich HB", 80L), true);
        // Places saved after the upgrade store their address.
        assertEquals("Bahnhofplatz, Zurich", store.getPlaceById(id).address);
    }
}
