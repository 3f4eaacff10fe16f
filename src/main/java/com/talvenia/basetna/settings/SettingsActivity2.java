/*
 * Hosts MainSettingsFragment as the only content of a preference activity whose up arrow finishes
 * it, and offers a shared listener that mirrors preference values into their summaries.
 * createMainFragment lets a subclass put a different fragment in the same slot.
 */
package com.talvenia.basetna.settings;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

public class SettingsActivity2 extends BasePreferenceActivity {


    // shows the new value (or the matching list entry) as the preference summary
    private static Preference.OnPreferenceChangeListener summaryUpdater = new Preference.OnPreferenceChangeListener() {
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // For a ListPreference the summary is the visible entry, not the stored value: with
            // values a, b and entries Alpha, Beta, value b finds index 1 and shows Beta, while an
            // unknown value gives index -1 and a null summary. Returning true lets the change be
            // saved.
            String stringValue = newValue.toString();
            CharSequence summary = stringValue;
            if (preference instanceof ListPreference) {
                ListPreference listPreference = (ListPreference)preference;
                int index = listPreference.findIndexOfValue(stringValue);
                CharSequence entry;
                if (index >= 0) {
                    entry = listPreference.getEntries()[index];
                } else {
                    entry = null;
                }

                summary = entry;
            }

            preference.setSummary(summary);
            return true;
        }
    };

    public static void bindPreferenceSummary(Preference preference) {
        preference.setOnPreferenceChangeListener(summaryUpdater);
        // Reads the stored string, or an empty one when the key is absent, and runs the listener
        // once so the summary is right before the first change; getString throws if the key holds
        // a non-string value.
        String storedValue = PreferenceManager.getDefaultSharedPreferences(preference.getContext()).getString(preference.getKey(), "");
        summaryUpdater.onPreferenceChange(preference, storedValue);
    }


    // true when the screen size is at least "xlarge"
    private static boolean isLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout & 15) >= 4;
    }

    private void enableUpNavigation() {
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

    }

    protected Fragment createMainFragment(){
        return new MainSettingsFragment();
    }

    protected boolean isValidFragment(String fragmentName) {
        // PreferenceActivity only instantiates fragment names for which this returns true.
        return PreferenceFragment.class.getName().equals(fragmentName) || MainSettingsFragment.class.getName().equals(fragmentName);

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.enableUpNavigation();
        // Runs after super.onCreate so the delegate is set up first; the fragment replaces
        // everything in the content frame.
        this.getFragmentManager().beginTransaction().replace(android.R.id.content, createMainFragment()).commit();
    }

    public boolean onIsMultiPane() {
        return isLargeScreen(this);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
