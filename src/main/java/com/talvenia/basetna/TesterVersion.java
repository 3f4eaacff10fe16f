/*
 * Reads the stored tester flag, which is false when unset; setTesterVersion only ever writes true,
 * so nothing here clears it.
 */
package com.talvenia.basetna;

import app.permissions.PreferencesWrapper;

public class TesterVersion {
	public static boolean isTesterVersion() {
		return PreferencesWrapper.getInstance().getBoolean("pref_tester_version", false);
	}
	public static void setTesterVersion() {
		PreferencesWrapper.getInstance().putBoolean("pref_tester_version", true);
	}
}
