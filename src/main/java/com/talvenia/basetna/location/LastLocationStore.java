package com.talvenia.basetna.location;

import android.location.Location;

import app.permissions.PreferencesWrapper;

import com.talvenia.basetna.geo.MapUtils;

/**
 * Single eagerly created instance shared across the process.
 */
class LastLocationStore {

    /**
     * The global instance
     */
    private static LastLocationStore instance = new LastLocationStore();

    /**
     * Returns the Last Location Store Instance
     *
     * @return LastLocationStore instance
     */
    static LastLocationStore getInstance() {
        return instance;
    }

    /**
     * Protected constructor
     */
    protected LastLocationStore() {
    }

    /**
     * Save location
     */
    void saveLastLocation(Location location) {
        // Stored under "pref_key_last_location" in the format of MapUtils.latLngToString; each
        // save replaces the previous value.
        String locStr = MapUtils.latLngToString(MapUtils.locationToLatLng(location));
        PreferencesWrapper.getInstance().putString("pref_key_last_location", locStr);
    }

}
