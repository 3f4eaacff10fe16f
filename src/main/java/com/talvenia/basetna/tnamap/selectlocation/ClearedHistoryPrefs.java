/*
 * Saves, in preferences, the moment the history was last cleared as epoch milliseconds from
 * System.currentTimeMillis; reading gives 0 if it was never marked.
 */
package com.talvenia.basetna.tnamap.selectlocation;

import app.permissions.PreferencesWrapper;

public class ClearedHistoryPrefs {

    public static long getClearedTime() {
        return PreferencesWrapper.getInstance().getLong(
                "PREF_KEY_CLEARED_HISTORY_TIME", 0L);
    }

    public static void markHistoryCleared() {
        PreferencesWrapper.getInstance().putLong(
                "PREF_KEY_CLEARED_HISTORY_TIME", System.currentTimeMillis());
    }
}
