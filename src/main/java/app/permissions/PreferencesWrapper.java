/*
 * Wraps the default SharedPreferences in a process-wide singleton: init builds it from a context,
 * and getInstance returns null until init has run. Each getter forwards its key and default value.
 * Each putter opens a new editor and ends with apply, so the value is readable at once while the
 * disk write happens in the background.
 */
package app.permissions;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Typed access to the app's default shared preferences, the same store the settings screens
 * write. init must run once (TnaApp.onCreate) before getInstance is used.
 */
public class PreferencesWrapper {
    /**
     * Every call to init replaces this, and the earlier wrapper is dropped.
     */
    private static PreferencesWrapper instance;
    private final SharedPreferences prefs;

    private PreferencesWrapper(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void init(Context context) {
        instance = new PreferencesWrapper(context);
    }

    public static PreferencesWrapper getInstance() {
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    /**
     * Reading a key with a different type from the one stored under it throws ClassCastException,
     * because SharedPreferences does not convert types.
     */
    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
