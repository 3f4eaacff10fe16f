/*
 * Sends named events to Firebase Analytics through one shared instance, with an optional "name"
 * parameter.
 */
package com.talvenia.basetna.v;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Analytics tracker.
 */
public class AnalyticsTracker {

    private static AnalyticsTracker instance = new AnalyticsTracker();
    /**
     * This field is static and set only by init, so init must run before logEvent or
     * logActivityStarted.
     */
    protected static FirebaseAnalytics analytics;

    public static AnalyticsTracker getInstance() {
        return instance;
    }

    private Bundle createBundle(String label) {
        Bundle bundle = new Bundle();
        bundle.putString("name", label);
        return bundle;
    }

    /**
     * Init.
     */
    public static AnalyticsTracker init(FirebaseAnalytics analytics) {
        AnalyticsTracker.analytics = analytics;

        return instance;
    }

    /**
     * A null label sends the event with no parameters; otherwise the label goes under the "name"
     * key.
     */
    public void logEvent(String eventName, String label) {

        Bundle bundle = label != null ? createBundle(label) : null;

        analytics.logEvent(eventName, bundle);
    }

    /**
     * Logs only the simple class name, so activities with the same simple name in different
     * packages report the same value.
     */
    public void logActivityStarted(Activity activity) {

        Bundle bundle = new Bundle();
        bundle.putString("name", activity.getClass().getSimpleName());

        analytics.logEvent("tna_activity_started", bundle);
    }
}
