/*
 * Keeps the place-search history in one SQLite table, history_places, through a single lazily
 * created helper. getInstance opens the writable database once, and every query reuses it. Saves
 * go through replace, so a place with a positive id overwrites its row, and one without gets a new
 * row id written back into it. Reads return the 25 newest rows, or one row by id or by name.
 * trimOldPlaces keeps the 50 newest rows and clearHistory empties the table. Schema version 2 adds
 * the address and viewport columns to older tables.
 */
package com.talvenia.basetna.tnamap.selectlocation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talvenia.basetna.TnaApp;
import com.talvenia.basetna.geo.MapUtils;

public class HistoryPlacesDatabase extends SQLiteOpenHelper {

    /**
     * Built on the first getInstance call, with the application context.
     */
    private static HistoryPlacesDatabase instance;

    /**
     * Writable handle set by open(); every data method goes through it, so open must have run
     * first, which getInstance ensures.
     */
    private SQLiteDatabase database;

    private HistoryPlacesDatabase(Context context) {
        super(context, "tna_maps_PlaceAutoComplete_Db", null, 2 /* database version */);
    }

    public static HistoryPlacesDatabase getInstance() {
        if (instance == null) {
            HistoryPlacesDatabase helper = new HistoryPlacesDatabase(TnaApp.getAppContext());
            // The database is opened before the helper is stored in instance, so the returned
            // helper already has its handle.
            helper.open();
            instance = helper;
        }
        return instance;
    }

    public Cursor getRecentPlaces() {
        Cursor cursor = null;
        try {
            // orderBy carries the LIMIT, giving at most 25 rows with the newest time first. The
            // caller owns the returned cursor and closes it; the cursor is null if the query
            // threw.
            cursor = database.query("history_places", /* columns */ null, /* selection */ null,
                    /* selectionArgs */ null, /* groupBy */ null, /* having */ null, /* orderBy */ "time DESC LIMIT 25");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Without an _id, SQLite assigns a new row id. With one, replace overwrites the row holding
     * that id. Without retainTimeStamp the row is stamped with the current time.
     */
    public long savePlace(final SearchPlace place, final boolean retainTimeStamp) {

        database.beginTransaction();

        ContentValues values = new ContentValues();
        // Only a positive id is put, so with 0 or a negative id SQLite picks a new row id instead
        // of overwriting a row.
        if (place.id > 0) values.put("_id", place.id);
        values.put("name", place.name);
        values.put("address", place.address);
        values.put("lat_lng", MapUtils.latLngToString(place.latLng));
        values.put("viewport_lat_lng_sw", MapUtils.latLngToString(place.viewPort.southwest));
        values.put("viewport_lat_lng_ne", MapUtils.latLngToString(place.viewPort.northeast));
        values.put("time", retainTimeStamp ? place.time : System.currentTimeMillis());

        // replace removes any row with the same _id and inserts this one. It returns the row id,
        // or -1 on error. "name" is the column set to NULL if values were empty.
        final long id = database.replace("history_places", "name", values);

        // The place keeps the returned id, so saving it again overwrites the same row rather than
        // adding a duplicate.
        place.id = id;

        database.setTransactionSuccessful();
        database.endTransaction();
        return id;
    }

    public HistoryPlacesDatabase open() {
        database = super.getWritableDatabase();
        return this;
    }

    public void trimOldPlaces() {

        database.beginTransaction();

        // The subquery picks the 50 rows with the latest time and every other row is deleted; with
        // 60 rows, the 10 oldest go.
        database.delete("history_places",
                "_id NOT IN (SELECT _id from history_places ORDER BY time DESC LIMIT + 50)", null);

        database.setTransactionSuccessful();
        database.endTransaction();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            createTable(db);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void createTable(SQLiteDatabase db) {

        String CREATE_PLACES_TABLE = "CREATE TABLE history_places (_id INTEGER PRIMARY KEY,name TEXT, address TEXT, lat_lng TEXT, viewport_lat_lng_sw TEXT, viewport_lat_lng_ne TEXT, time INTEGER);";

        db.execSQL(CREATE_PLACES_TABLE);
    }

    public long clearHistory() {

        database.beginTransaction();

        // A null where clause deletes every row; the number deleted is returned.
        final long deleted = database.delete("history_places",
                null, null);

        database.setTransactionSuccessful();
        database.endTransaction();

        return deleted;
    }

    /**
     * No fields removed from database
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Upgrading to version 2 adds the three columns the version 1 table lacked; new installs
        // get them from createTable instead.
        if (newVersion == 2) {
            db.execSQL("ALTER TABLE history_places ADD COLUMN address TEXT");
            db.execSQL("ALTER TABLE history_places ADD COLUMN viewport_lat_lng_sw TEXT");
            db.execSQL("ALTER TABLE history_places ADD COLUMN viewport_lat_lng_ne TEXT");
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    /**
     * @return SearchPlace if exists in Db, else null
     */
    public SearchPlace getPlaceById(long id) {
        Cursor cursor = null;
        try {

            cursor = database.query("history_places",
                    null,
                    "_id = ?",
                    new String[]{String.valueOf(id)},
                    null, null, null);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        SearchPlace place = null;
        // moveToFirst is false when nothing matches, which leaves place null; only the first row
        // is read, and the cursor is closed before returning.
        if (cursor != null && cursor.moveToFirst()) {
            place = SearchPlace.fromCursor(cursor);
        }
        if (cursor != null) cursor.close();

        return place;
    }

    /**
     * @return SearchPlace if exists in Db, else null
     */
    public SearchPlace getPlaceByName(String name) {

        Cursor cursor = null;
        try {
            cursor = database.query("history_places",
                    null,
                    "name = ?",
                    new String[]{name},
                    null, null, null);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        SearchPlace place = null;
        // The schema does not make name unique, so when several rows match, only the first row the
        // cursor returns is used.
        if (cursor != null && cursor.moveToFirst()) {
            place = SearchPlace.fromCursor(cursor);
        }
        if (cursor != null) cursor.close();
        return place;
    }
}
