/*
 * Settings activity that gives its base class a SettingsFragment as the main screen and logs each
 * start through Firebase Analytics.
 */
package com.talvenia.twomaps.settings;

import android.app.Fragment;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.talvenia.basetna.settings.SettingsActivity2;
import com.talvenia.twomaps.TwoMapsAnalytics;

/**
 * Activity class to display settings screens
 */
public class SettingsActivity extends SettingsActivity2 {
    @Override
    protected Fragment createMainFragment() {
        // Gives the base settings activity this app's fragment, with its extra unit preferences.
        return new SettingsFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Analytics is set up after super.onCreate, using the process-wide Firebase instance,
        // before the start of this activity is logged.
        TwoMapsAnalytics analytics = TwoMapsAnalytics.initialize(firebaseAnalytics);
        analytics.logActivityStarted(this);
    }
}
