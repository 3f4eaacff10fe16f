/*
 * Checks under Robolectric that the dev, tester and export-markers flags start at their defaults,
 * flip once their preferences are written, and that the remote flags hold the expected defaults
 * after a fetch.
 */
package com.talvenia.basetna;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.talvenia.basetna.share.ExportPrefs;
import com.talvenia.basetna.v.RemoteConfigFlags;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlagsTest {

    /**
     * L16: the developer and tester flags and the export setting live in the app's preferences; the
     * remote flags come from the in-app remote-config defaults once fetched.
     */
    @Test
    public void flagsReadTheStoredPrefsAndRemoteDefaults() {
        // These default checks run before any write, because the writes below persist for the rest
        // of this test.
        assertFalse(DevVersion.isDevVersion());
        assertFalse(TesterVersion.isTesterVersion());
        assertTrue(ExportPrefs.isExportMarkers());
        // The dev flag is set by writing the raw key straight into the default shared preferences,
        // so isDevVersion is expected to read "pref_dev_version" from there.
        PreferenceManager.getDefaultSharedPreferences(TnaApp.getAppContext()).edit().putBoolean("pref_dev_version", true).apply();
        TesterVersion.setTesterVersion();
        ExportPrefs.setExportMarkers(false);
        assertTrue(DevVersion.isDevVersion());
        assertTrue(TesterVersion.isTesterVersion());
        assertFalse(ExportPrefs.isExportMarkers());
        // Passing true as the fallback makes this fail if the key is missing, so it proves the
        // setter really stored false under "pref_key_export_markers".
        assertFalse(PreferenceManager.getDefaultSharedPreferences(TnaApp.getAppContext())
                .getBoolean("pref_key_export_markers", true));

        // The flags are read after the fetch; philosophy and website links are expected on, and
        // the Facebook link off.
        RemoteConfigManager.getInstance().fetchRemoteConfig();
        RemoteConfigFlags flags = RemoteConfigFlags.getInstance();
        assertTrue(flags.isPhilosophyLinkEnabled());
        assertTrue(flags.isWebsiteLinkEnabled());
        assertFalse(flags.isFacebookLinkEnabled());
    }
}
