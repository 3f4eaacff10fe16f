/*
 * Tests the saved-maps store under Robolectric. A set names two saved map states by id, and the
 * set is saved, read by name or id, renamed, updated, listed and deleted together with its states.
 * Each test starts from an empty file, since the app's start seeds sample sets. A version-1 file
 * written by StoreFiles.old checks that old rows read back with null in the later columns and that
 * the later tables exist. History tests check one row per set, newest first, with the list capped
 * at 25 rows.
 */
package com.talvenia.basetna.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.google.android.gms.maps.model.LatLng;
import com.talvenia.basetna.tnamap.models.saved.SavedMap;
import com.talvenia.basetna.tnamap.models.saved.SavedMaps;
import com.talvenia.basetna.tnamap.selectlocation.SavedMapsHistoryItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** L4: the saved-maps store (MapDatabase). */
@RunWith(RobolectricTestRunner.class)
public class SavedMapsStoreTest {
    /**
     * This must match the store's own file name, or forget and old would act on a different file.
     */
    private static final String FILE = "2Maps.db";

    /** The app's start seeds the sample sets; these tests begin with an empty store. */
    @Before
    public void emptyStore() throws Exception {
        // forget closes the store's static helper and deletes the file, so the next getInstance
        // creates the store afresh in this test's folder.
        StoreFiles.forget(MapDatabase.class, FILE);
    }

    /**
     * An id of -1 marks a state not yet saved; saveMapState returns the id it gets.
     */
    private static SavedMap state(double lat, float zoom) {
        return new SavedMap(-1L, new LatLng(lat, 13.4), zoom, 30f, 15f, 2, null, 1000L,
                "[{\"points\":[\"1.0_2.0\"],\"color\":-65536}]", "", "[]");
    }

    /**
     * Transparency 40 and sync "1010" are values the next test reads back.
     */
    private static SavedMaps set(String name, long map1, long map2) {
        return new SavedMaps(-1L, name, 2000L, map1, map2, 40, "1010");
    }

    /** A pair of map states saved as a named set comes back, is renamed, updated, opened and deleted. */
    @Test
    public void savesRenamesUpdatesAndDeletesASet() {
        MapDatabase db = MapDatabase.getInstance();
        SavedMap one = state(52.5, 11f), two = state(-33.9, 4.5f);
        // The returned ids are written into the objects before they are compared with the copies
        // the store returns.
        one.setId(db.saveMapState(one));
        two.setId(db.saveMapState(two));
        long id = db.saveMapSet(set("Berlin", one.getId(), two.getId()));

        SavedMaps saved = db.getSavedMapSetByName("Berlin");
        assertEquals(id, saved.id);
        assertEquals(40, saved.transparency);
        assertEquals("1010", saved.syncCheckboxes);
        assertEquals(one, db.getSavedMapState(saved.map1Id));
        assertEquals(two, db.getSavedMapState(saved.map2Id));

        // Rename returns the number of rows changed; afterwards the old name is no longer found.
        assertEquals(1, db.renameSavedMap(id, "Berlin and Sydney"));
        assertFalse(db.hasSavedMapNamed("Berlin"));
        saved = db.getSavedMapSet(id);
        saved.transparency = 75;
        // updateSavedMapSet returns the set's own id, not a row count.
        assertEquals(id, db.updateSavedMapSet(saved));
        assertEquals(75, db.getSavedMapSetByName("Berlin and Sydney").transparency);
        assertEquals(1, db.countSavedMapSets());

        db.recordMapHistory(new SavedMapsHistoryItem(id, saved.name, 0L));
        Cursor history = db.queryMapHistory();
        assertTrue(history.moveToFirst());
        // Column 0 of the history cursor holds the set id.
        assertEquals(id, history.getLong(0));

        // Deleting the set removes three rows, the set and both of its states, so both counts drop
        // to zero.
        assertEquals(3, db.deleteSavedMap(saved));
        assertEquals(0, db.countSavedMapSets());
        assertEquals(0, db.countSavedMapStates());
    }

    /** A version 1 file keeps its sets and states and gains the later columns and tables. */
    @Test
    public void upgradesAVersion1File() throws Exception {
        // The version-1 schema has no sync column on saved_maps and no places column on saved_map.
        StoreFiles.old(MapDatabase.class, FILE, 1,
                "CREATE TABLE saved_map (_id INTEGER PRIMARY KEY, time INTEGER, latLng TEXT, applyZoomMode INTEGER,"
                        + " bearing INTEGER, tilt INTEGER, map_type INTEGER, draw TEXT, polylines TEXT)",
                "CREATE TABLE saved_maps (_id INTEGER PRIMARY KEY, name TEXT, time INTEGER, map1id INTEGER not null,"
                        + " map2id INTEGER not null, transparency_progress INTEGER not null)",
                "INSERT INTO saved_map VALUES (7, 500, '48.1_11.5', 9, 0, 0, 1, NULL, NULL)",
                "INSERT INTO saved_map VALUES (8, 500, '40.7_-74.0', 12, 90, 45, 4, NULL, NULL)",
                "INSERT INTO saved_maps VALUES (3, 'Old set', 500, 7, 8, 20)");
        MapDatabase db = MapDatabase.getInstance();

        // Old rows read back with null in the columns added later.
        SavedMaps old = db.getSavedMapSetByName("Old set");
        assertEquals(8, old.map2Id);
        assertNull(old.syncCheckboxes);
        SavedMap state = db.getSavedMapState(8);
        // latLng text "40.7_-74.0" is split on the underscore, and the applyZoomMode value 12
        // comes back as zoom 12.
        assertEquals(new LatLng(40.7, -74.0), state.getLatLng());
        assertEquals(12f, state.getZoom(), 0f);
        assertNull(state.getPlaces());

        SavedMap added = state(1, 3f);
        long addedId = db.saveMapState(added);
        // A state saved after the upgrade keeps its places value.
        assertEquals("[]", db.getSavedMapState(addedId).getPlaces());
        old.syncCheckboxes = "0110";
        db.updateSavedMapSet(old);
        assertEquals("0110", db.getSavedMapSet(3).syncCheckboxes);
        // The upgrade creates current_maps empty and makes map history usable.
        assertEquals(0, StoreFiles.count(db.getDatabase(), "current_maps", null));
        db.recordMapHistory(new SavedMapsHistoryItem(3, "Old set", 0L));
        assertEquals(1, db.queryMapHistory().getCount());
    }

    /** Ids pick replace or insert; names match exactly but list ignoring case; unknown ids give nothing. */
    @Test
    public void idsAndNamesDecideWhatIsReplaced() {
        MapDatabase db = MapDatabase.getInstance();
        SavedMap map = state(10, 5f);
        long first = db.saveMapState(map);
        map.setId(first);
        // A state that has an id is replaced and returns the same id; a state with -1 is inserted
        // as a new row, giving two states.
        assertEquals(first, db.saveMapState(map));
        assertTrue(db.saveMapState(state(11, 5f)) != first);
        assertEquals(2, db.countSavedMapStates());

        long b = db.saveMapSet(set("beta", first, first));
        long a = db.saveMapSet(set("Alpha", first, first));
        assertTrue(a != b);
        db.saveMapSet(set("Gamma", first, first));
        // hasSavedMapNamed matches case exactly, so "alpha" does not find "Alpha".
        assertFalse(db.hasSavedMapNamed("alpha"));
        Cursor sets = db.querySavedMaps();
        StringBuilder order = new StringBuilder();
        while (sets.moveToNext()) {
            order.append(SavedMaps.fromCursor(sets).name).append(',');
        }
        // The listing is ordered by name ignoring case: Alpha, beta, Gamma.
        assertEquals("Alpha,beta,Gamma,", order.toString());

        // An unknown id renames nothing and reads back null.
        assertEquals(0, db.renameSavedMap(999, "none"));
        assertNull(db.getSavedMapSet(999));
        assertNull(db.getSavedMapState(999));
        // map1id equals map2id: the state row goes once, with the set
        assertEquals(2, db.deleteSavedMap(db.getSavedMapSet(b)));
    }

    /** Each set keeps one history row, stamped at its last opening; the list holds the newest 25. */
    @Test
    public void historyKeepsOneRowPerSetNewestFirst() throws Exception {
        MapDatabase db = MapDatabase.getInstance();
        for (int i = 1; i <= 30; i++) {
            db.recordMapHistory(new SavedMapsHistoryItem(i, "set " + i, 0L));
            // The 2 ms pause gives each record a distinct stamp, so the newest-first order is
            // settled.
            Thread.sleep(2);
        }
        // Recording set 5 again updates its one row with the new name and a newest stamp.
        db.recordMapHistory(new SavedMapsHistoryItem(5, "set 5 renamed", 0L));
        Cursor history = db.queryMapHistory();
        // The listing is capped at 25, with set 5 first and set 30 next, while the table still
        // holds all 30 rows.
        assertEquals(25, history.getCount());
        history.moveToFirst();
        assertEquals("set 5 renamed", history.getString(1));
        history.moveToNext();
        assertEquals(30, history.getLong(0));
        assertEquals(30, StoreFiles.count(db.getDatabase(), "saved_maps_history", null));

        db.clearMapHistory();
        // clearMapHistory empties the listing.
        assertEquals(0, db.queryMapHistory().getCount());
    }
}
