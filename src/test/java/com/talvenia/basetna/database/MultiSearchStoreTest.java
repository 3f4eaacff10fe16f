/*
 * Tests the multi-search store under Robolectric. A new file is expected to be seeded with the
 * palette's colours in _id order. Search history rows are inserted directly, then read back
 * through findHistoryByKeyword, queryHistory and clearHistory on the getInstance singleton. A
 * version-1 file written by StoreFiles.old checks that the upgrade keeps the existing colours and
 * adds history, and that the history list stops at 25 rows.
 */
package com.talvenia.basetna.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvenia.basetna.TnaApp;
import com.talvenia.basetna.map.colorpicker.ColorPalette;
import com.talvenia.basetna.tnamap.selectlocation.SearchHistoryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** L6: the multi-search store (MultiSearchDatabase). */
@RunWith(RobolectricTestRunner.class)
public class MultiSearchStoreTest {
    /**
     * This must match the store's own file name, so StoreFiles.old writes the file the store
     * upgrades.
     */
    private static final String FILE = "Multisearch_Map.db";

    private static void search(SQLiteDatabase db, String name, String keywords, long time) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("keywords", keywords);
        values.put("time", time);
        db.insert("history_searches", null, values);
    }

    /** A new store holds the palette's colours in order; past searches are found, listed and cleared. */
    @Test
    public void coloursAndSearchHistory() {
        MultiSearchDatabase store = MultiSearchDatabase.getInstance();
        SQLiteDatabase db = store.getWritableDatabase();
        // Sorting by _id checks the seeding order: row n holds the resolved colour of the
        // palette's nth resource.
        Cursor colours = db.query("colors", new String[]{"code"}, null, null, null, null, "_id");
        assertEquals(ColorPalette.colorResIds.length, colours.getCount());
        for (int res : ColorPalette.colorResIds) {
            colours.moveToNext();
            assertEquals(TnaApp.getAppContext().getResources().getColor(res), colours.getInt(0));
        }

        search(db, "Coffee", "cafe|bakery", 100L);
        search(db, "Fuel", "gas_station", 300L);
        search(db, "Food", "restaurant", 200L);
        // The lookup is expected to match the whole keywords value; "cafe" is only part of
        // "cafe|bakery", so it finds nothing.
        SearchHistoryItem found = store.findHistoryByKeyword("gas_station");
        assertEquals("Fuel", found.name);
        assertEquals(300L, found.time);
        assertNull(store.findHistoryByKeyword("cafe"));
        // History is newest first by time: Fuel (300), Food (200), Coffee (100).
        Cursor history = store.queryHistory();
        history.moveToFirst();
        assertEquals("Fuel", history.getString(history.getColumnIndex("name")));
        history.moveToLast();
        assertEquals("Coffee", history.getString(history.getColumnIndex("name")));

        store.clearHistory();
        assertEquals(0, store.queryHistory().getCount());
        // After clearHistory, lookups also come back null.
        assertNull(store.findHistoryByKeyword("gas_station"));
    }

    /** A version 1 file keeps its colours and gains the search history; the list stops at 25. */
    @Test
    public void upgradesVersion1FileAndCapsHistory() throws Exception {
        // The version-1 file already holds one colour, and the test expects the upgrade to keep it
        // rather than reseed the palette.
        StoreFiles.old(MultiSearchDatabase.class, FILE, 1,
                "CREATE TABLE keywords (_id INTEGER PRIMARY KEY, name TEXT, code INTEGER, place_type TEXT, time INTEGER)",
                "CREATE TABLE saved_searches (_id INTEGER PRIMARY KEY, name TEXT, keywords TEXT, time INTEGER)",
                "CREATE TABLE colors (_id INTEGER PRIMARY KEY, code INTEGER, time INTEGER)",
                "INSERT INTO colors (code, time) VALUES (-16776961, 1)");
        MultiSearchDatabase store = MultiSearchDatabase.getInstance();
        SQLiteDatabase db = store.getWritableDatabase();
        assertEquals(1, StoreFiles.count(db, "colors", null));
        // Row i gets time i, so s29 is the newest and s0 the oldest.
        for (int i = 0; i < 30; i++) {
            search(db, "s" + i, "k" + i, i);
        }
        Cursor history = store.queryHistory();
        // Of the 30 rows the newest 25 are listed, s29 down to s5, so the last row is s5.
        assertEquals(25, history.getCount());
        history.moveToLast();
        assertEquals("s5", history.getString(history.getColumnIndex("name")));
        assertEquals("s29", store.findHistoryByKeyword("k29").name);
    }
}
