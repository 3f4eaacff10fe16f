/*
 * Keeps one process-wide SQLite helper for search keywords, saved searches, search history and a
 * color palette. getInstance opens a writable connection into the shared database field, and every
 * instance method after creation uses that field. On first creation the four tables are built and
 * the colors table is filled from ColorPalette's resource ids. Apart from that seeding, the
 * methods in this class read or write only history_searches.
 */
package com.talvenia.basetna.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talvenia.basetna.TnaApp;
import com.talvenia.basetna.tnamap.selectlocation.SearchHistoryItem;
import com.talvenia.basetna.map.colorpicker.ColorPalette;

public class MultiSearchDatabase extends SQLiteOpenHelper {

    private static MultiSearchDatabase instance;
    private SQLiteDatabase database;

    private MultiSearchDatabase(Context context) {
        super(context, "Multisearch_Map.db", null, DATABASE_VERSION);
    }

    public static MultiSearchDatabase getInstance() {
        if (instance == null) {
            MultiSearchDatabase multiSearchDatabase = new MultiSearchDatabase(TnaApp.getAppContext());
            multiSearchDatabase.open();
            instance = multiSearchDatabase;
        }
        return instance;
    }

    private static final int DATABASE_VERSION = 2;

    /**
     * Inserts one row per palette entry, in palette order, inside one transaction. Both keys are
     * overwritten on each pass, so reusing the single ContentValues gives each insert exactly one
     * resolved color and its own timestamp. Called from onCreate, this transaction nests inside
     * the helper's creation transaction.
     */
    private void insertDefaultColors(SQLiteDatabase database) {
        int[] colorResIds = ColorPalette.colorResIds;
        ContentValues values = new ContentValues(2);
        database.beginTransaction();
        for (int colorResId : colorResIds) {
            values.put("code", TnaApp.getAppContext().getResources().getColor(colorResId));
            values.put("time", System.currentTimeMillis());
            database.insert("colors", null, values);
        }
        database.setTransactionSuccessful();
        database.endTransaction();

    }

    // Search History System
    public void clearHistory() {
        // Deletes all search history in one transaction.
        database.beginTransaction();
        database.delete("history_searches", null, null);
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Finds the first history row whose keywords equal the argument exactly. The cursor is read
     * after the transaction has ended. It returns null when nothing matches or the query throws.
     */
    public SearchHistoryItem findHistoryByKeyword(String queries) {
        Cursor cursor = null;
        database.beginTransaction();
        try {
            String whereClause = "keywords = ?";
            cursor =
                    database.query("history_searches",
                            null,
                            whereClause,
                            new String[]{queries},
                            null,
                            null,
                            null
                    );
        } catch (SQLException e) {
            e.printStackTrace();
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        SearchHistoryItem item = null;
        if (cursor != null && cursor.moveToFirst()) {
            item = SearchHistoryItem.fromSearchCursor(cursor);
        }
        if (cursor != null) cursor.close();
        return item;
    }

    /**
     * Returns up to 25 history rows with all columns, newest first, or null if the query throws.
     * The caller closes the cursor.
     */
    public Cursor queryHistory() {
        Cursor cursor = null;
        try {
            cursor =
                    database.query("history_searches",
                            null,
                            null,
                            null,
                            null,
                            null,
                            "time DESC LIMIT 25"
                    );
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return cursor;
    }

    public MultiSearchDatabase open() {
        database = super.getWritableDatabase();
        return this;
    }

    public void createColorsTable(SQLiteDatabase db) {
        String sql =
                "CREATE TABLE colors (" +
                        "_id INTEGER PRIMARY KEY, " +
                        "code INTEGER, " +
                        "time INTEGER);";
        db.execSQL(sql);

    }

    /**
     * Uses the same columns as saved_searches.
     */
    public void createHistorySearchesTable(SQLiteDatabase db) {
        String sql =
                "CREATE TABLE history_searches (" +
                        "_id INTEGER PRIMARY KEY," +
                        "name TEXT, " +
                        "keywords TEXT, " +
                        "time INTEGER);";
        db.execSQL(sql);

    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // The colors table must be created before insertDefaultColors, which writes into it. A
        // failure anywhere in this sequence is only printed, and later steps are skipped.
        try {
            createKeywordsTable(database);
            createSavedSearchesTable(database);
            createHistorySearchesTable(database);
            createColorsTable(database);
            insertDefaultColors(database);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOpen(SQLiteDatabase database) {
        super.onOpen(database);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Branches on the target version rather than the stored one. With DATABASE_VERSION at 2,
        // only a version-1 file reaches this method, and it gains history_searches.
        switch (newVersion) {
            case 2:
                createHistorySearchesTable(db);
        }
    }

    public void createKeywordsTable(SQLiteDatabase database) {
        String sql =
                "CREATE TABLE keywords (" +
                        "_id INTEGER PRIMARY KEY," +
                        "name TEXT, " +
                        "code INTEGER, " +
                        "place_type TEXT, " +
                        "time INTEGER);";
        database.execSQL(sql);

    }

    public void createSavedSearchesTable(SQLiteDatabase database) {
        String sql =
                "CREATE TABLE saved_searches (" +
                        "_id INTEGER PRIMARY KEY," +
                        "name TEXT, " +
                        "keywords TEXT, " +
                        "time INTEGER);";
        database.execSQL(sql);

    }

}
