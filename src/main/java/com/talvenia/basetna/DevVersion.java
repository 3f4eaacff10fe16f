/*
 * Reports the flag stored under pref_dev_version, or false when it is unset.
 */
package com.talvenia.basetna;

import app.permissions.PreferencesWrapper;

public class DevVersion {
    public static boolean isDevVersion() {
        return PreferencesWrapper.getInstance().getBoolean("pref_dev_version", false);
    }
}
