package com.talvenia.basetna.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talvenia.basetna.TnaApp;

import java.lang.reflect.Field;

/**
 * Test helper for the stores: each keeps its open helper in a static field for the life of the
 * process, which outlives a Robolectric test and its data folder. forget starts the store afresh in
 * this test's folder; old leaves a file as an earlier release made it, for the next getInstance.
 */
public final class StoreFiles {

    /** Closes and forgets the store's helper and deletes its file. */
    public static void forget(Class<? extends SQLiteOpenHelper> store, String file) throws Exception {
        Field field = store.getDeclaredField("instance");
        field.setAccessible(true);
        SQLiteOpenHelper helper = (SQLiteOpenHelper) field.get(null);
        if (helper != null) {
            helper.close();
        }
        field.set(null, null);
        TnaApp.getAppContext().deleteDatabase(file);
    }

    /** Forgets the store, then writes its file at the given version with these statements. */
    public static void old(Class<? extends SQLiteOpenHelper> store, String file, int version, String... sql)
            throws Exception {
        forget(store, file);
        SQLiteDatabase db = TnaApp.getAppContext().openOrCreateDatabase(file, Context.MODE_PRIVATE, null);
        for (String statement : sql) {
            db.execSQL(statement);
        }
        db.setVersion(version);
        db.close();
    }

    /** Number of rows the query finds. */
    public static int count(SQLiteDatabase db, String table, String where, String... args) {
        return (int) android.database.DatabaseUtils.queryNumEntries(db, table, where, args);
    }
}
