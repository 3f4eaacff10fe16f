package app.launchcount;

import android.content.Context;

import app.permissions.PreferencesWrapper;

/**
 * Counts app launches in the preferences; init runs once per process start, after
 * PreferencesWrapper.init.
 */
public class LaunchCounter {
    private static final String KEY_COUNT = "pref_key_launch_count";
    private static LaunchCounter instance;
    private final int count;

    private LaunchCounter(int count) {
        this.count = count;
    }

    /** Adds this launch to the stored count. */
    public static void init(Context context) {
        instance = new LaunchCounter(PreferencesWrapper.getInstance().getInt(KEY_COUNT, 0) + 1);
        PreferencesWrapper.getInstance().putInt(KEY_COUNT, instance.count);
    }

    public static LaunchCounter get() {
        return instance;
    }

    /** Launches so far, this one included. */
    public int getCount() {
        return count;
    }
}
