/*
 * Settings fragment that runs the base result actions and then binds summaries for the
 * distance-units and area-units preferences through SettingsActivity2.bindPreferenceSummary.
 */
package com.talvenia.twomaps.settings;

import android.preference.Preference;

import com.talvenia.basetna.settings.MainSettingsFragment;
import com.talvenia.basetna.settings.SettingsActivity2;
import com.talvenia.twomaps.R;

/**
 * Class to display setting items in the SettingsActivity.
 */
public class SettingsFragment extends MainSettingsFragment {
    @Override
    protected void setupResultActions(MainSettingsFragment fragment, SettingsActivity2 activity) {
        super.setupResultActions(this, activity);

        // Both preferences are found by keys held in string resources, so the keys must match the
        // ones in the preference XML.
        Preference units = fragment.findPreference(getString(R.string.pref_key_map_distance_units));
        // Binding lets the preference's summary come from the preference as set up by
        // SettingsActivity2.
        SettingsActivity2.bindPreferenceSummary(units);

        Preference mapAreaUnits = fragment.findPreference(getString(R.string.pref_key_map_area_units));
        SettingsActivity2.bindPreferenceSummary(mapAreaUnits);
    }
}
