package app.launchcount;

import com.talvenia.basetna.TnaApp;

import app.permissions.PreferencesWrapper;
import app.utils.TimeUtils;

/**
 * Start times of named time windows, kept in the preferences. A window never marked starts at
 * the app's install time.
 */
public class TimeWindowStore {
    private static final String KEY_PREFIX = "pref_key_time_window_";
    private static TimeWindowStore instance;

    public static TimeWindowStore getInstance() {
        if (instance == null) {
            instance = new TimeWindowStore();
        }
        return instance;
    }

    /** Starts the stream's window now. */
    public void markWindow(String stream) {
        PreferencesWrapper.getInstance().putLong(KEY_PREFIX + stream, System.currentTimeMillis());
    }

    /** Milliseconds since the stream's window started. */
    public long elapsedSince(String stream) {
        long start = PreferencesWrapper.getInstance().getLong(KEY_PREFIX + stream,
                TimeUtils.getInstallTime(TnaApp.getAppContext()));
        return System.currentTimeMillis() - start;
    }
}
