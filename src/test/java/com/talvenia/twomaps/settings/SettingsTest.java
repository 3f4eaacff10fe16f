/*
 * Opens Settings from the main menu for a result and builds SettingsActivity from the started
 * intent. It then works its preference fragment through tapPreference and the list dialogs. The
 * first test puts in a recording IabAdsManager by reflection and routes the settings result back
 * to the main activity, so it can see that code 2901 reaches the ads manager. The second sets the
 * pro, tester and developer flags and a stored area unit before building Settings. It checks which
 * result entries exist, and that each one closes Settings with its own code.
 */
package com.talvenia.twomaps.settings;

import static com.talvenia.twomaps.MainScreen.tapPreference;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceFragment;

import com.talvenia.basetna.TesterVersion;
import com.talvenia.basetna.distance.DistanceFormatter;
import com.talvenia.basetna.geo.AreaFormatter;
import com.talvenia.basetna.rules.ConditionGate;
import com.talvenia.basetna.v.IabAdsManager;
import com.talvenia.twomaps.MainScreen;
import com.talvenia.twomaps.MainTwoMapsDrawerActivity;
import com.talvenia.twomaps.R;
import com.talvenia.twomaps.prefs.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.permissions.PreferencesWrapper;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * A16: Settings from the main menu binds the unit summaries, changes the formatters' units and
     * the switches; the upgrade entry closes it with 2901, which the main screen hands to IabAdsManager.
     */
    @Test
    public void settingsChangeUnitsAndHandUpgradeToAdsManager() throws ReflectiveOperationException {
        MainScreen screen = MainScreen.start();
        List<Integer> handed = new ArrayList<>();
        // Reflection swaps the activity's adsManager for a subclass that records each responseCode
        // before delegating to the real handler.
        Field ads = MainTwoMapsDrawerActivity.class.getDeclaredField("adsManager");
        ads.setAccessible(true);
        ads.set(screen.activity, new IabAdsManager(screen.activity, "") {
            @Override
            public boolean onActivityResult(int requestCode, int responseCode, Intent data) {
                handed.add(responseCode);
                return super.onActivityResult(requestCode, responseCode, data);
            }
        });
        shadowOf(screen.activity).clickMenuItem(R.id.action_settings);
        // The started intent both builds SettingsActivity and routes its result back to the main
        // activity later.
        ShadowActivity.IntentForResult started = shadowOf(screen.activity).getNextStartedActivityForResult();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started.intent).setup().get();
        // The preference fragment sits in android.R.id.content.
        PreferenceFragment prefs = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);

        String distance = settings.getString(R.string.pref_key_map_distance_units);
        String area = settings.getString(R.string.pref_key_map_area_units);
        // These are the summaries for the default units.
        assertEquals("Metric (m, km)", prefs.findPreference(distance).getSummary());
        assertEquals("Square units", prefs.findPreference(area).getSummary());
        tapPreference(prefs, distance);
        // choose(1) picks the second entry in each list dialog. The summaries then read Imperial
        // and Hectares.
        choose(1);
        tapPreference(prefs, area);
        choose(1);
        assertEquals("Imperial (ft, mi)", prefs.findPreference(distance).getSummary());
        assertEquals("Hectares", prefs.findPreference(area).getSummary());
        // The formatters follow the new units: 1609.344 m gives "1 mi", and 25000 m² is 2.5 ha.
        assertEquals("1 mi", DistanceFormatter.formatDistance(1609.344));
        assertEquals("2.5 ha", AreaFormatter.format(25000));

        // Each tap flips one switch, so true zoom starts off and the other two start on.
        tapPreference(prefs, settings.getString(R.string.pref_key_use_true_zoom));
        tapPreference(prefs, settings.getString(R.string.pref_key_animate_map_frame));
        tapPreference(prefs, settings.getString(R.string.pref_key_show_center_marker));
        assertTrue(Prefs.getInstance().isUseTrueZoom());
        assertFalse(Prefs.getInstance().isAnimateMapFrame());
        assertFalse(Prefs.getInstance().isShowCenterMarker());

        // Without the tester and developer flags, the revoke (2903) and consume (2904) entries are
        // absent.
        assertNull(prefs.findPreference(settings.getString(R.string.pref_key_result_2903)));
        assertNull(prefs.findPreference(settings.getString(R.string.pref_key_result_2904)));
        // The 2901 entry finishes Settings with that code as its result.
        tapPreference(prefs, settings.getString(R.string.pref_key_result_2901));
        assertTrue(settings.isFinishing());
        // Handing the result to the main activity is what passes 2901 on to adsManager. The list
        // must hold it exactly once.
        shadowOf(screen.activity).receiveResult(started.intent, shadowOf(settings).getResultCode(), null);
        assertEquals(List.of(2901), handed);
    }

    /**
     * Pro users get no upgrade entry; tester and developer builds get the revoke (2903) and consume
     * (2904) entries, which close Settings with their codes; a stored unit shows as its summary; up closes.
     */
    @Test
    public void sectionsFollowProTesterAndDeveloperFlags() {
        // The flags and the stored area unit are set before Settings is built, so its sections and
        // summaries read them.
        ConditionGate.setProVersion(true);
        TesterVersion.setTesterVersion();
        PreferencesWrapper.getInstance().putBoolean("pref_dev_version", true);
        PreferencesWrapper.getInstance().putString("pref_key_map_area_units", "2");

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragment prefs = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        assertNull(prefs.findPreference(settings.getString(R.string.pref_key_result_2901)));
        // The stored area value "2" shows as "Acres".
        assertEquals("Acres", prefs.findPreference(settings.getString(R.string.pref_key_map_area_units)).getSummary());
        // tapUp presses the up button, which must finish Settings.
        MainScreen.tapUp(settings);
        assertTrue(settings.isFinishing());

        // A fresh Settings is built for each code, because the tap finishes the previous one.
        for (int code : new int[]{2903, 2904}) {
            settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            prefs = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
            assertNotNull(prefs.findPreference("pref_key_result_" + code));
            tapPreference(prefs, "pref_key_result_" + code);
            assertTrue(settings.isFinishing());
            assertEquals(code, shadowOf(settings).getResultCode());
        }
    }

    /** Picks the item at this position in a list preference's dialog, which closes and saves it. */
    private static void choose(int position) {
        // Idling first lets the dialog show. Idling after lets the dismissal and the save run
        // before anything is checked.
        MainScreen.idle(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, position, position);
        MainScreen.idle(100);
    }
}
