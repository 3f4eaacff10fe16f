/*
 * Keeps one process-wide SQLite helper that stores geofences and location readings. getInstance
 * builds the helper on its first call from the application context and opens a writable connection
 * into the shared database field. The update and query methods use that field, so they work only
 * on an instance obtained through getInstance. onCreate builds both tables at the current schema,
 * while onUpgrade brings a version-1 or version-2 file up to the same columns.
 */
package com.talvenia.basetna.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talvenia.basetna.TnaApp;

public class GeoFenceDatabase extends SQLiteOpenHelper{
    /**
     * Assigned only after open() returns, so a non-null value always carries an opened connection.
     */
    private static GeoFenceDatabase instance;
    private SQLiteDatabase database;

    private GeoFenceDatabase(Context context) {
        super(context, "GPS_Alarm.db", null, DATABASE_VERSION);
    }

    /**
     * Called from both onCreate and the version-1 upgrade step, so the table appears once on
     * either path.
     */
    private void createLocationTable(SQLiteDatabase database) {
        String sql =
                "CREATE TABLE location_details (" +
                        "_id INTEGER PRIMARY KEY, " +
                        "latLng TEXT, " +
                        "speed INTEGER, " +
                        "speed_acc INTEGER, " +
                        "bearing INTEGER, " +
                        "bearing_acc INTEGER, " +
                        "time TEXT);";
        database.execSQL(sql);
    }

    public static GeoFenceDatabase getInstance() {
        if (instance == null) {
            GeoFenceDatabase geoFenceDatabase = new GeoFenceDatabase(TnaApp.getAppContext());
            geoFenceDatabase.open();
            instance = geoFenceDatabase;
        }
        return instance;
    }

    public GeoFenceDatabase open() {
        database = super.getWritableDatabase();
        return this;
    }

    /**
     * Sets the time of the geofence whose _id matches, inside its own transaction. _id is written
     * back with the same value, so the row key does not change. No row changes when nothing
     * matches, and no error is raised. The long is stored under the column's TEXT affinity.
     */
    public void updateGeoFenceTime(long geoFenceId, long geoFenceTime) {
        database.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("time", geoFenceTime);
        values.put("_id", geoFenceId);
        String whereClause = "_id = ?";
        database.update("geo_fences",values,whereClause,new String[]{String.valueOf(geoFenceId)});
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Creates geo_fences with pinned and disable_after_trigger already present, then the location
     * table. A fresh file therefore needs none of the ALTER steps in onUpgrade.
     */
    public void createGeoFenceTable(SQLiteDatabase database) {
        String sql =
                "CREATE TABLE geo_fences (" +
                        "_id INTEGER PRIMARY KEY," +
                        "name TEXT, " +
                        "message TEXT, " +
                        "latLng TEXT, " +
                        "distance INTEGER, " +
                        "transition INTEGER, " +
                        "enabled INTEGER, " +
                        "pinned INTEGER, " +
                        "disable_after_trigger INTEGER, " +
                        "time TEXT, " +
                        "snapshot BLOB);";
        database.execSQL(sql);
        createLocationTable(database);
    }



    @Override
    public void onCreate(SQLiteDatabase database) {
        // A failure is only printed here, so the exception never reaches SQLiteOpenHelper.
        try {
            createGeoFenceTable(database);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOpen(SQLiteDatabase database) {
        super.onOpen(database);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Cases fall through, so each older version also runs every later step. From version 1 the
        // location table, disable_after_trigger (default 1) and pinned (default 0) are added. From
        // version 2 only pinned is added.
        switch (oldVersion) {
            case 1:
                String sql;
                createLocationTable(database);
                sql = "ALTER TABLE geo_fences" +
                        " ADD COLUMN disable_after_trigger" +
                        " INTEGER DEFAULT 1";
                database.execSQL(sql);
            case 2:
                sql = "ALTER TABLE geo_fences" +
                        " ADD COLUMN pinned" +
                        " INTEGER DEFAULT 0";
                database.execSQL(sql);

        }
    }


    /**
     * Returns at most 25 geofences newer than lastOpen, newest first. The LIMIT rides on the
     * orderBy argument. time is TEXT and the bound argument is a string, so both the filter and
     * the ordering compare text. On SQLException null is returned, and on success the caller must
     * close the cursor.
     */
    public Cursor queryGeoFencesSince(long lastOpen) {
        Cursor cursor = null;
        try {
            cursor =
                    database.query("geo_fences",
                            new String[]{"_id", "name", "time"},
                            "time > ?",
                            new String[]{String.valueOf(lastOpen)},
                            null,
                            null,
                            "time DESC LIMIT 25"
                    );
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Must agree with the steps in onUpgrade: version 3 is the schema reached after the version-2
     * case.
     */
    private static final int DATABASE_VERSION = 3;

}
