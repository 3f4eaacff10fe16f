package com.talvenia.basetna.map.controls;

import com.talvenia.basetna.StringIds;

/**
 * Labels for a geofence's transition mode, numbered as location services number transitions:
 * 1 enter, 2 exit, 4 dwell.
 */
public class GeofenceTransitions {

    /** The string resource naming the transition; an unknown code reads as enter. */
    public static int getLabelResId(int transition) {
        switch (transition) {
            case 2:
                return StringIds.transition_exit;
            case 4:
                return StringIds.transition_dwell;
            default:
                return StringIds.transition_enter;
        }
    }
}
