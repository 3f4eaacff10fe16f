/*
 * Builds the main settings screen from preference resources chosen by build and license state, and
 * wires three entries that close the host activity with a fixed result code. The fragment expects
 * SettingsActivity2 as its host: onCreate casts the activity to it, and the click handlers only
 * act when the host is of that type.
 */
package com.talvenia.basetna.settings;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.MenuItem;

import com.talvenia.basetna.DevVersion;
import com.talvenia.basetna.PreferenceResIds;
import com.talvenia.basetna.StringIds;
import com.talvenia.basetna.TesterVersion;
import com.talvenia.basetna.TnaApp;
import com.talvenia.basetna.rules.ConditionGate;

@TargetApi(11)
public class MainSettingsFragment extends PreferenceFragment {

    // each of these preferences closes the settings screen with its own result code
    protected void setupResultActions(MainSettingsFragment fragment, SettingsActivity2 activity) {
        // A key absent from the added resources yields null and is skipped, so each result entry
        // is optional. The listener returns true to mark the click handled, and the code set here,
        // such as 2901, reaches the caller of startActivityForResult as its resultCode.
        Preference resultPreference2901 = this.findPreference(this.getString(StringIds.pref_key_result_2901));
        if (resultPreference2901 != null) {
            resultPreference2901.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    // The host is checked again at click time; after detachment getActivity is
                    // null, the instanceof test is false and the click does nothing.
                    if(MainSettingsFragment.this.getActivity() instanceof SettingsActivity2){
                        MainSettingsFragment.this.getActivity().setResult(2901);
                        MainSettingsFragment.this.getActivity().finish();
                    }

                    return true;
                }
            });
        }

        Preference resultPreference2903 = this.findPreference(this.getString(StringIds.pref_key_result_2903));
        if (resultPreference2903 != null) {
            resultPreference2903.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    if(MainSettingsFragment.this.getActivity() instanceof SettingsActivity2){
                        MainSettingsFragment.this.getActivity().setResult(2903);
                        MainSettingsFragment.this.getActivity().finish();
                    }

                    return true;
                }
            });
        }

        Preference resultPreference2904 = this.findPreference(this.getString(StringIds.pref_key_result_2904));
        if (resultPreference2904 != null) {
            resultPreference2904.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    if(MainSettingsFragment.this.getActivity() instanceof SettingsActivity2){
                        MainSettingsFragment.this.getActivity().setResult(2904);
                        MainSettingsFragment.this.getActivity().finish();
                    }

                    return true;
                }
            });
        }

    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The main resource is always added and the others append below it in this order, so a pro
        // build never shows the upgrade section even when an upgrade is available.
        this.addPreferencesFromResource(PreferenceResIds.pref_settings_main);
        if(!ConditionGate.isProVersion()){
            if(TnaApp.isUpgradeAvailable()){
                this.addPreferencesFromResource(PreferenceResIds.pref_settings_upgrade);
            }
        }

        if(TesterVersion.isTesterVersion()){
            this.addPreferencesFromResource(PreferenceResIds.pref_settings_tester);
        }

        if(DevVersion.isDevVersion()){
            this.addPreferencesFromResource(PreferenceResIds.pref_settings_developer);
        }

        // Lets the fragment receive options callbacks such as the home press handled below.
        this.setHasOptionsMenu(true);
        // Throws ClassCastException if this fragment is hosted by any other activity.
        SettingsActivity2 settingsActivity = (SettingsActivity2)this.getActivity();
        this.setupResultActions(this, settingsActivity);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home opens a fresh SettingsActivity2 instance instead of finishing the current one.
            this.startActivity(new Intent(this.getActivity(), SettingsActivity2.class));
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
