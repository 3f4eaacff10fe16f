/*
 * Persists the live two-map session across two stores. load reads the map-set row and both map
 * rows from the database plus the UI fields from Prefs, and returns null when no set row is
 * stored. save writes the UI fields and each map's camera and map type to Prefs. It then
 * serializes each map's polylines, polygons and marker tags into SavedMap rows, and replaces map
 * rows 1 and 2 and the single set row within one transaction. Callers reach both operations
 * through the static companion instance.
 */
package com.talvenia.twomaps;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.maps.GoogleMap;
import com.talvenia.basetna.database.MapDatabase;
import com.talvenia.basetna.geo.PlaceSerializer;
import com.talvenia.basetna.geo.PolylineSerializer;
import com.talvenia.basetna.tnamap.models.saved.SavedMap;
import com.talvenia.twomaps.prefs.Prefs;
import com.talvenia.twomaps.state.snapshot.CurrentMapsState;
import com.talvenia.twomaps.state.snapshot.CurrentSavedMapsState;

/**
 * Loads and saves the live map session in the current-maps tables.
 */
public final class SavedMaps {

    /**
     * Holds the load and save operations; the private constructor leaves the static companion
     * field as the only instance.
     */
    public static final class Companion {
        private Companion() {}

        /**
         * Loads the current-maps state, or null when there is no saved map set.
         */
        public CurrentSavedMapsState load() {
            // The set row with id 1 gates the whole load: without it, neither map row is read.
            com.talvenia.basetna.tnamap.models.saved.SavedMaps savedMaps = MapDatabase.getInstance()
                    .getMapSetFromTable(1L, "current_maps");
            if (savedMaps == null) return null;

            // Ids 1 and 2 are the fixed ids that save assigns to the two map rows.
            SavedMap map1 = MapDatabase.getInstance().getMapStateFromTable(1L, "current_map");
            SavedMap map2 = MapDatabase.getInstance().getMapStateFromTable(2L, "current_map");

            // These UI fields come from Prefs, not the database, and are the same ones save writes
            // first.
            int fullscreenMode = Prefs.getInstance().getLastFullscreenMode();
            int mapSelected = Prefs.getInstance().getLastMapSelected();
            boolean sideToolsVisible = Prefs.getInstance().isLastMapToolsOpen();
            String loadedMapTitle = Prefs.getInstance().getLoadedMapTitle();
            int transparency = Prefs.getInstance().getTransparency();
            String generalSyncPars = Prefs.getInstance().getGeneralSyncPars();
            return new CurrentSavedMapsState(map1, map2, savedMaps, fullscreenMode,
                    mapSelected, sideToolsVisible, loadedMapTitle, transparency, generalSyncPars);
        }

        /**
         * Saves the current session: UI state goes to {@link Prefs}, both maps and the map
         * set are replaced in one transaction.
         */
        public void save(CurrentMapsState cms) {
            Prefs prefs = Prefs.getInstance();
            prefs.setLastFullscreenMode(cms.getFullscreenMode());
            prefs.setLastMapSelected(cms.getWhichSelected());
            prefs.setLastMapToolsOpen(cms.isSideToolsViewOpen());
            prefs.setLoadedMapTitle(cms.getLoadedMapTitle());
            prefs.setTransparency(cms.getTransparencyProgress());
            prefs.setGeneralSyncPars(cms.getSyncCheckboxes());

            // Camera and map type are written only when the GoogleMap exists; a null map leaves
            // the earlier Prefs values for that index untouched.
            GoogleMap googleMap1 = cms.getMap1().getMap();
            if (googleMap1 != null) {
                Prefs.getInstance().setLastCameraPosition(1, googleMap1.getCameraPosition());
                Prefs.getInstance().setLastMapType(1, googleMap1.getMapType());
            }
            GoogleMap googleMap2 = cms.getMap2().getMap();
            if (googleMap2 != null) {
                Prefs.getInstance().setLastCameraPosition(2, googleMap2.getCameraPosition());
                Prefs.getInstance().setLastMapType(2, googleMap2.getMapType());
            }

            // Each map's drawings and marker tags are encoded to strings, which are carried by
            // that map's SavedMap row.
            String linesT1 = PolylineSerializer.encodePolylines(cms.getMap1().getDrawingController().getPolylines());
            String linesT2 = PolylineSerializer.encodePolylines(cms.getMap2().getDrawingController().getPolylines());
            String shapesT1 = PolylineSerializer.encodePolygons(cms.getMap1().getDrawingController().getPolygons());
            String shapesT2 = PolylineSerializer.encodePolygons(cms.getMap2().getDrawingController().getPolygons());
            String customMarkersT1 = PlaceSerializer.toJson(cms.getMap1().getMarkerTags());
            String customMarkersT2 = PlaceSerializer.toJson(cms.getMap2().getMarkerTags());
            SavedMap map1 = new SavedMap(cms.getMap1().getMap(), linesT1, shapesT1, customMarkersT1);
            SavedMap map2 = new SavedMap(cms.getMap2().getMap(), linesT2, shapesT2, customMarkersT2);
            map1.setId(1L);
            map2.setId(2L);
            // The set points at map rows 1 and 2 and repeats the transparency and sync flags that
            // were also written to Prefs above.
            com.talvenia.basetna.tnamap.models.saved.SavedMaps mapSet = new com.talvenia.basetna.tnamap.models.saved.SavedMaps(1L, "", System.currentTimeMillis(),
                    1L, 2L, cms.getTransparencyProgress(), cms.getSyncCheckboxes());
            SQLiteDatabase db = MapDatabase.getInstance().getDatabase();
            // Both map rows and the set row are committed together, once setTransactionSuccessful
            // is called before endTransaction.
            db.beginTransaction();
            ContentValues map1Values = MapDatabase.mapStateToValues(map1);
            ContentValues map2Values = MapDatabase.mapStateToValues(map2);
            // An explicit _id makes each replace overwrite row 1 or 2 instead of adding a new row
            // on every save.
            map1Values.put("_id", 1);
            map2Values.put("_id", 2);

            db.replace("current_map", "_id", map1Values);
            db.replace("current_map", "_id", map2Values);
            // mapSetToValues sets no _id; emptied first, the table gives the set row id 1 again.
            db.delete("current_maps", null, null);
            db.replace("current_maps", "_id", MapDatabase.mapSetToValues(mapSet));
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    /**
     * The single shared instance through which callers reach load and save.
     */
    public static final Companion companion = new Companion();
}
