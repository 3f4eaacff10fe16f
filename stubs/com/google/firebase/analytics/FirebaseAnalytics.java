/* Stand-in for Firebase Analytics (can't be had here; no server): logs each event and keeps it in a list. */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private final List<Pair<String, Bundle>> events = new ArrayList<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i("FirebaseAnalytics", name + (params == null ? "" : " " + params));
        events.add(Pair.create(name, params));
    }

    /** The events logged so far: name and parameters (null when none), oldest first. */
    public List<Pair<String, Bundle>> getEvents() {
        return events;
    }
}
