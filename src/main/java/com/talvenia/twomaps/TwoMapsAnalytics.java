/*
 * Holds a single tracker created when the class loads. The initialize method stores the given
 * FirebaseAnalytics in the inherited static field and returns that same instance.
 */
package com.talvenia.twomaps;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.talvenia.basetna.v.AnalyticsTracker;

public class TwoMapsAnalytics extends AnalyticsTracker
{
    private static TwoMapsAnalytics instance;


    static {
        instance = new TwoMapsAnalytics() ;
    }

    // Sets the shared FirebaseAnalytics instance and returns the singleton.
    public static TwoMapsAnalytics initialize(FirebaseAnalytics firebaseAnalytics)
    {
        analytics = firebaseAnalytics;
        return instance;

    }


}
