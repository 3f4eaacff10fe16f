/*
 * Saves a place to the history database through an AsyncTask background step. When touchTimestamp
 * is false, the given place is stored as it is. When it is true, the stored entry with the same
 * name gets the current time, or a timestamped copy of the given place is built if there is none.
 */
package com.talvenia.basetna;

import android.os.AsyncTask;

import com.talvenia.basetna.tnamap.selectlocation.HistoryPlacesDatabase;
import com.talvenia.basetna.tnamap.selectlocation.SearchPlace;

public class SaveLocationTask extends AsyncTask<Void, Void, Void> {

    private final SearchPlace location;
    private final boolean touchTimestamp;

    public SaveLocationTask(SearchPlace location, boolean touchTimestamp) {
        this.touchTimestamp = touchTimestamp;
        this.location = location;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        SearchPlace locationToSave = location;
        if (touchTimestamp) {
            // Matching is by name alone.
            locationToSave = HistoryPlacesDatabase.getInstance().getPlaceByName(location.name);
            if (locationToSave != null) {
                locationToSave.setTime(System.currentTimeMillis());
            } else {
                locationToSave = new SearchPlace(location, System.currentTimeMillis());
            }
        }
        HistoryPlacesDatabase.getInstance().savePlace(locationToSave, true);
        return null;
    }
}
