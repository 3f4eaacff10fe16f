/*
 * Loads the two maps of a saved pair from the database. It holds that pair's title until a caller
 * clears or replaces it.
 */
package com.talvenia.twomaps.state;

import androidx.core.util.Pair;

import com.talvenia.basetna.database.MapDatabase;
import com.talvenia.basetna.tnamap.models.saved.SavedMap;
import com.talvenia.basetna.tnamap.models.saved.SavedMaps;

public class SavedMapsStore {


    private static SavedMapsStore instance;

    public static SavedMapsStore getInstance() {
        if(instance == null) {
            instance = new SavedMapsStore();
        }
        return instance;
    }

    /**
     * Static, so every caller shares one pending title, whether it goes through the instance or
     * through loadSavedMaps.
     */
    private static String pendingTitle = null;

    private SavedMapsStore() {


    }

    /**
     * Loading also sets the pending title to maps.name as a side effect. Both maps are read from
     * the "saved_map" table.
     */
    public static Pair<SavedMap, SavedMap> loadSavedMaps(SavedMaps maps) {
        // The title is set before either read, so it stays set even if a read throws.
        pendingTitle = maps.name;
        SavedMap map1 = MapDatabase.getInstance().getMapStateFromTable(maps.map1Id, "saved_map");
        SavedMap map2 = MapDatabase.getInstance().getMapStateFromTable(maps.map2Id, "saved_map");
        return new Pair<>(map1, map2);
    }

    public void clearPendingTitle() {
        pendingTitle = null;
    }

    public String getPendingTitle() {
        if(pendingTitle == null) {
            return null;
        }
        return pendingTitle;
    }

    public void setPendingTitle(String title) {
        pendingTitle = title;
    }
}
