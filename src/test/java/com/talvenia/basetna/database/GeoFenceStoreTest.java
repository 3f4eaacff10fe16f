/*
 * Tests the geofence store under Robolectric. Rows are inserted straight into geo_fences, then
 * updateGeoFenceTime and queryGeoFencesSince are called through the getInstance singleton. The
 * since-query is expected to return fences whose time is strictly after the given moment, newest
 * first, at most 25, with the name in column 1 and the time in column 2. Files written by
 * StoreFiles.old at versions 1 and 2 are opened to check that upgrades add the later columns and
 * the location_details table.
 */
package com.talvenia.basetna.database;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** L5: the geofence store (GeoFenceDatabase). */
@RunWith(RobolectricTestRunner.class)
public class GeoFenceStoreTest {
    /**
     * This must match the store's own file name, so that StoreFiles.old writes the file
     * getInstance then opens.
     */
    private static final String FILE = "GPS_Alarm.db";
    private static final String V1_TABLE = "CREATE TABLE geo_fences (_id INTEGER PRIMARY KEY, name TEXT, message TEXT,"
            + " latLng TEXT, distance INTEGER, transition INTEGER, enabled INTEGER, time TEXT, snapshot BLOB)";

    /**
     * Only id, name, position and time are set; the other columns keep their defaults.
     */
    private static void fence(SQLiteDatabase db, long id, String name, long time) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("name", name);
        values.put("latLng", "51.5_-0.12");
        // The time goes in as a long even though the version-1 schema declares the column TEXT.
        values.put("time", time);
        db.insert("geo_fences", null, values);
    }

    /** A new store has both tables; an updated time brings a fence into the fences since a moment. */
    @Test
    public void updatedFencesShowSinceLastOpen() {
        GeoFenceDatabase store = GeoFenceDatabase.getInstance();
        SQLiteDatabase db = store.getWritableDatabase();
        fence(db, 1, "Home", 1700000000000L);
        fence(db, 2, "Work", 1700000005000L);
        fence(db, 3, "Gym", 1700000009000L);
        assertEquals(0, StoreFiles.count(db, "location_details", null));

        // Home moves from the oldest time to the newest, 1700000020000.
        store.updateGeoFenceTime(1, 1700000020000L);
        // Work's time equals the bound and is left out; Home (…20000) and Gym (…09000) remain,
        // with Home first as the newer.
        Cursor since = store.queryGeoFencesSince(1700000005000L);
        assertEquals(2, since.getCount());
        since.moveToFirst();
        assertEquals("Home", since.getString(1));
        assertEquals(1700000020000L, since.getLong(2));
        since.moveToNext();
        assertEquals("Gym", since.getString(1));
        // Updating a time changes no row count.
        assertEquals(3, StoreFiles.count(db, "geo_fences", null));
    }

    /** Version 1 gains location_details, disable_after_trigger (1) and pinned (0); version 2 only pinned. */
    @Test
    public void upgradesVersion1And2Files() throws Exception {
        StoreFiles.old(GeoFenceDatabase.class, FILE, 1, V1_TABLE,
                "INSERT INTO geo_fences (_id, name, time) VALUES (4, 'Old', '1700000000000')");
        SQLiteDatabase db = GeoFenceDatabase.getInstance().getWritableDatabase();
        // The upgrade gives the old row disable_after_trigger 1 and pinned 0, and creates
        // location_details empty.
        assertEquals(1, StoreFiles.count(db, "geo_fences", "_id = 4 AND disable_after_trigger = 1 AND pinned = 0"));
        assertEquals(0, StoreFiles.count(db, "location_details", null));

        // A version-2 file already has disable_after_trigger and location_details, so only pinned
        // is added; the stored 0 must survive.
        StoreFiles.old(GeoFenceDatabase.class, FILE, 2, V1_TABLE,
                "ALTER TABLE geo_fences ADD COLUMN disable_after_trigger INTEGER DEFAULT 1",
                "CREATE TABLE location_details (_id INTEGER PRIMARY KEY, latLng TEXT, speed INTEGER,"
                        + " speed_acc INTEGER, bearing INTEGER, bearing_acc INTEGER, time TEXT)",
                "INSERT INTO geo_fences (_id, name, time, disable_after_trigger) VALUES (5, 'Two', '1700000000000', 0)");
        GeoFenceDatabase store = GeoFenceDatabase.getInstance();
        db = store.getWritableDatabase();
        assertEquals(1, StoreFiles.count(db, "geo_fences", "_id = 5 AND disable_after_trigger = 0 AND pinned = 0"));
        // After its time update, fence 5 lies after the bound and appears in the query.
        store.updateGeoFenceTime(5, 1700000001000L);
        assertEquals(1, store.queryGeoFencesSince(1700000000000L).getCount());
    }

    /** Only fences strictly after the moment count, newest first, at most 25. */
    @Test
    public void querySinceIsStrictAndCapped() {
        GeoFenceDatabase store = GeoFenceDatabase.getInstance();
        // Fence i gets time base + i, so fence 30 is the newest.
        for (int i = 1; i <= 30; i++) {
            fence(store.getWritableDatabase(), i, "f" + i, 1700000000000L + i);
        }
        // A bound equal to the newest time finds none; a bound one millisecond earlier finds only
        // f30.
        assertEquals(0, store.queryGeoFencesSince(1700000000030L).getCount());
        assertEquals(1, store.queryGeoFencesSince(1700000000029L).getCount());
        Cursor since = store.queryGeoFencesSince(1700000000000L);
        // All 30 fences are newer than the bound, but the cap keeps f30 down to f6, so the last
        // row is f6.
        assertEquals(25, since.getCount());
        since.moveToLast();
        assertEquals("f6", since.getString(1));
    }
}
