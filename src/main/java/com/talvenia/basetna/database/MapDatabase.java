/*
 * Keeps one process-wide SQLite helper for single map states (saved_map) and map sets
 * (saved_maps). Each map set pairs two map-state ids with a name, a transparency and sync
 * settings, and the helper also holds a history of opened sets. getInstance opens a writable
 * connection with foreign-key enforcement and keeps it in the shared database field, which every
 * other method uses. Writes run in their own transaction. Reads either build a SavedMap or
 * SavedMaps through fromCursor and close the cursor, or return a raw cursor that the caller must
 * close.
 */
package com.talvenia.basetna.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talvenia.basetna.TnaApp;
import com.talvenia.basetna.tnamap.models.saved.SavedMap;
import com.talvenia.basetna.tnamap.models.saved.SavedMaps;
import com.talvenia.basetna.tnamap.selectlocation.SavedMapsHistoryItem;

public class MapDatabase extends SQLiteOpenHelper {

    private static MapDatabase instance;
    private SQLiteDatabase database;

    private MapDatabase(Context context) {
        super(context, "2Maps.db", null, DATABASE_VERSION);
    }

    /**
     * _id is left out, so inserting these values creates a new row; saveMapState adds the id when
     * it wants to overwrite a row. The zoom value goes into the applyZoomMode column.
     */
    public static ContentValues mapStateToValues(SavedMap mapState) {
        ContentValues values = new ContentValues();
        values.put("latLng", mapState.getLatLngString());
        values.put("time", mapState.getTime());
        values.put("bearing", mapState.getBearing());
        values.put("tilt", mapState.getTilt());
        values.put("applyZoomMode", mapState.getZoom());
        values.put("map_type", mapState.getMapType());
        values.put("draw", mapState.getDraw());
        values.put("polylines", mapState.getPolylines());
        values.put("polygons", mapState.getPolygons());
        values.put("places", mapState.getPlaces());
        return values;
    }

    /**
     * No _id is put, so a replace with these values always inserts a new row and never overwrites
     * an existing set.
     */
    public static ContentValues mapSetToValues(SavedMaps mapsState) {
        ContentValues values = new ContentValues();
        values.put("name", mapsState.name);
        values.put("time", mapsState.time);
        values.put("map1id", mapsState.map1Id);
        values.put("map2id", mapsState.map2Id);
        values.put("transparency_progress", mapsState.transparency);
        values.put("sync_checkboxes", mapsState.syncCheckboxes);
        return values;
    }

    public static MapDatabase getInstance() {
        if (instance == null) {
            MapDatabase mapDatabase = new MapDatabase(TnaApp.getAppContext());
            mapDatabase.open();
            instance = mapDatabase;
        }
        return instance;
    }

    private static final int DATABASE_VERSION = 3;

    /**
     * Foreign-key enforcement is a per-connection setting in SQLite, so it is switched on each
     * time the helper opens the database.
     */
    private MapDatabase open() {
        database = super.getWritableDatabase();
        database.setForeignKeyConstraintsEnabled(true);
        return this;
    }

    /**
     * saved_map and current_map share this layout, which lets getMapStateFromTable read either
     * table through SavedMap.fromCursor.
     */
    private void createMapStateTable(SQLiteDatabase db, String tableName) {
        String sql =
                "CREATE TABLE " + tableName + " (" +
                        "_id INTEGER PRIMARY KEY, " +
                        "time INTEGER, " +
                        "latLng TEXT, " +
                        "applyZoomMode INTEGER, " +
                        "bearing INTEGER, " +
                        "tilt INTEGER, " +
                        "map_type INTEGER, " +
                        "draw TEXT, " +
                        "polylines TEXT, " +
                        "polygons TEXT, " +
                        "places TEXT);";
        db.execSQL(sql);

    }

    /**
     * Because map1id, map2id and transparency_progress are NOT NULL, a row lacking any of them is
     * rejected. replace then returns -1 and does not throw.
     */
    private void createMapSetTable(SQLiteDatabase db, String tableName) {
        String sql =
                "CREATE TABLE " + tableName + " (" +
                        "_id INTEGER PRIMARY KEY, " +
                        "name TEXT, " +
                        "time INTEGER, " +
                        "map1id INTEGER not null, " +
                        "map2id INTEGER not null, " +
                        "transparency_progress INTEGER not null, " +
                        "sync_checkboxes TEXT " +
                        ");";
        db.execSQL(sql);

    }

    /**
     * Removes both map states and then the set in one transaction, and returns the total number of
     * rows deleted. Example: two distinct map rows plus the set row give 3. If map1Id equals
     * map2Id, the IN list matches one map row and the total is at most 2.
     */
    public long deleteSavedMap(SavedMaps savedMap) {
        database.beginTransaction();
        long deleteCount = 0;
        deleteCount += database.delete("saved_map", "_id IN (?,?)", new String[]{String.valueOf(savedMap.map1Id), String.valueOf(savedMap.map2Id)});
        deleteCount += database.delete("saved_maps", "_id=?", new String[]{String.valueOf(savedMap.id)});
        database.setTransactionSuccessful();
        database.endTransaction();
        return deleteCount;
    }

    /**
     * A set with this name must exist. Otherwise the lookup yields null and deleteSavedMap fails
     * when it reads map1Id.
     */
    public void deleteSavedMapByName(String name) {
        SavedMaps mapsState = getSavedMapSetByName(name);
        deleteSavedMap(mapsState);
    }


    /**
     * Comparison uses '=' with the column's default collation, so the match is exact and
     * case-sensitive.
     */
    public boolean hasSavedMapNamed(String newName) {
        return getSavedMapSetByName(newName) != null;
    }


    /**
     * Hands out the shared connection itself, so a caller's queries and transactions run on the
     * same handle as this class.
     */
    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * Returns up to 25 history entries, most recent first. It returns null when the query throws.
     */
    public Cursor queryMapHistory() {
        Cursor cursor = null;
        try {
            cursor = database.query("saved_maps_history",
                    new String[]{"_id", "name", "time"},
                    null,
                    null,
                    null,
                    null,
                    "time DESC LIMIT 25");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    public SavedMap getSavedMapState(long mapId) {
        return getMapStateFromTable(mapId, "saved_map");
    }

    /**
     * Reads one row by id from any table with the map-state layout. It returns null when the query
     * fails or no row matches. The cursor is closed before returning, so the SavedMap must hold
     * its own values.
     */
    public SavedMap getMapStateFromTable(long savedMapId, String table) {
        Cursor cursor = null;
        try {
            cursor = database.query(table, null, "_id = ?", new String[]{String.valueOf(savedMapId)}, null, null, null);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        SavedMap state = null;
        if (cursor != null && cursor.moveToFirst()) {
            state = SavedMap.fromCursor(cursor);
        }
        if (cursor != null) cursor.close();
        return state;
    }

    /**
     * COUNT(*) always returns exactly one row, so moveToFirst always succeeds here.
     */
    public int countSavedMapStates() {
        Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM saved_map", null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    public SavedMaps getSavedMapSet(long mapsId) {
        return getMapSetFromTable(mapsId, "saved_maps");
    }

    public SavedMaps getMapSetFromTable(long id, String table) {
        Cursor cursor = null;
        try {
            cursor = database.query(table, null, "_id = ?", new String[]{String.valueOf(id)}, null, null, null);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        SavedMaps maps = null;
        if (cursor != null && cursor.moveToFirst()) {
            maps = SavedMaps.fromCursor(cursor);
        }
        if (cursor != null) cursor.close();
        return maps;
    }

    /**
     * When several sets share a name, only the first row returned is used. It returns null if none
     * match or the query throws.
     */
    public SavedMaps getSavedMapSetByName(String name) {
        Cursor cursor = null;
        try {
            cursor = database.query("saved_maps", null, "name = ?", new String[]{name}, null, null, null);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        SavedMaps maps = null;
        if (cursor != null && cursor.moveToFirst()) {
            maps = SavedMaps.fromCursor(cursor);
        }
        if (cursor != null) cursor.close();
        return maps;
    }

    public int countSavedMapSets() {
        Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM saved_maps", null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * Lists every set, sorted by name without regard to letter case. The caller closes the
     * returned cursor.
     */
    public Cursor querySavedMaps() {
        Cursor cursor = null;
        try {
            cursor = database.query("saved_maps", null, null, null, null, null, "name COLLATE NOCASE ASC");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Works as an upsert keyed on the set id, stamped with the current time. Example: for id 7
     * with no history row, update reports 0 changes, so a row with _id 7 is inserted. A later call
     * finds row 7 and refreshes its name and time.
     */
    public void recordMapHistory(SavedMapsHistoryItem mapsState) {
        database.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("_id", mapsState.id);
        values.put("name", mapsState.name);
        values.put("time", System.currentTimeMillis());
        long updateCount = database.update("saved_maps_history", values, "_id = ?", new String[]{String.valueOf(mapsState.id)});
        if (updateCount == 0) {
            database.insert("saved_maps_history", null, values);
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * With a positive id, replace deletes any conflicting row and writes this one under the same
     * _id. An id of 0 or less lets SQLite assign a new rowid. The returned value is the row id, or
     * -1 on failure.
     */
    public long saveMapState(SavedMap mapState) {
        database.beginTransaction();
        ContentValues values = mapStateToValues(mapState);
        if (mapState.getId() > 0) {
            values.put("_id", mapState.getId());
        }
        long id = database.replace("saved_map", "_id", values);
        database.setTransactionSuccessful();
        database.endTransaction();
        return id;
    }

    /**
     * Since mapSetToValues carries no _id, this always adds a new set and returns its rowid, or -1
     * on failure.
     */
    public long saveMapSet(SavedMaps mapsState) {
        database.beginTransaction();
        ContentValues values = mapSetToValues(mapsState);
        long id = database.replace("saved_maps", "_id", values);
        database.setTransactionSuccessful();
        database.endTransaction();
        return id;
    }

    /**
     * Returns the number of rows changed: 1 when the id exists and 0 otherwise.
     */
    public long renameSavedMap(long mapId, String newName) {
        database.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("name", newName);
        long updateCount = database.update("saved_maps", values, "_id = ?", new String[]{String.valueOf(mapId)});
        database.setTransactionSuccessful();
        database.endTransaction();
        return updateCount;
    }

    /**
     * Same columns as mapSetToValues plus _id, so replace overwrites the set stored under that id
     * instead of adding one.
     */
    public long updateSavedMapSet(SavedMaps mapsState) {
        database.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("_id", mapsState.id);
        values.put("name", mapsState.name);
        values.put("time", mapsState.time);
        values.put("map1id", mapsState.map1Id);
        values.put("map2id", mapsState.map2Id);
        values.put("transparency_progress", mapsState.transparency);
        values.put("sync_checkboxes", mapsState.syncCheckboxes);
        long id = database.replace("saved_maps", "_id", values);
        database.setTransactionSuccessful();
        database.endTransaction();
        return id;
    }

    public void createMapHistoryTable(SQLiteDatabase db) {
        String sql =
                "CREATE TABLE saved_maps_history (" +
                        "_id INTEGER PRIMARY KEY," +
                        "name TEXT, " +
                        "time INTEGER);";
        db.execSQL(sql);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // current_map and current_maps reuse the saved layouts so the table-parameter readers can
        // serve them too.
        try {
            createMapStateTable(db, "saved_map");
            createMapSetTable(db, "saved_maps");
            createMapStateTable(db, "current_map");
            createMapSetTable(db, "current_maps");
            createMapHistoryTable(db);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a version-1 file is changed: it gains the polygons, places and sync_checkboxes
        // columns, the two current tables and the history table. A version-2 file matches no case
        // and is left as it is.
        switch (oldVersion) {
            case 1:
                db.execSQL("ALTER TABLE saved_map ADD COLUMN polygons TEXT DEFAULT NULL");
                db.execSQL("ALTER TABLE saved_map ADD COLUMN places TEXT DEFAULT NULL");
                createMapSetTable(db, "current_maps");
                createMapStateTable(db, "current_map");
                createMapHistoryTable(db);
                db.execSQL("ALTER TABLE saved_maps ADD COLUMN sync_checkboxes TEXT DEFAULT NULL");
        }
    }

    /**
     * Deletes every history row, inside a transaction.
     */
    public void clearMapHistory() {
        database.beginTransaction();
        database.delete("saved_maps_history", null, null);
        database.setTransactionSuccessful();
        database.endTransaction();
    }

}
