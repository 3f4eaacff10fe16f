/*
 * Reads and writes the export-markers flag in the shared preferences store; an unset flag reads as
 * true, so markers are exported by default.
 */
package com.talvenia.basetna.share;

import app.permissions.PreferencesWrapper;

public class ExportPrefs
{

    /**
     * Returns value of Preference "pref_key_export_markers".
     */
    public static boolean isExportMarkers()
    {
        return PreferencesWrapper.getInstance().getBoolean("pref_key_export_markers", true);
    }

    public static void setExportMarkers(boolean exportMarkers)
    {
        PreferencesWrapper.getInstance().putBoolean("pref_key_export_markers", exportMarkers);
    }

}
