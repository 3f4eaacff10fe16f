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

    public static final class Companion {
        private Companion() {}

        /**
         * Loads the current-maps state, or null when there is no saved map set.
         */
        public CurrentSavedMapsState load() {
            // The session is row 1 of current_maps; without it nothing is loaded, even if map rows
            // exist.
            com.talvenia.basetna.tnamap.models.saved.SavedMaps savedMaps = MapDatabase.getInstance()
                    .getMapSetFromTable(1L, "current_maps");
            if (savedMaps == null) return null;

            // Rows 1 and 2 of current_map hold map 1 and map 2.
            SavedMap tyOne = MapDatabase.getInstance().getMapStateFromTable(1L, "current_map");
            SavedMap tyTwo = MapDatabase.getInstance().getMapStateFromTable(2L, "current_map");

            // UI state comes from the prefs, not from the tables.
            int fullscreenMode = Prefs.getInstance().getLastFullscreenMode();
            int mapSelected = Prefs.getInstance().getLastMapSelected();
            boolean sideToolsVisible = Prefs.getInstance().isLastMapToolsOpen();
            String loadedMapTitle = Prefs.getInstance().getLoadedMapTitle();
            int transparency = Prefs.getInstance().getTransparency();
            String generalSyncPars = Prefs.getInstance().getGeneralSyncPars();
            return new CurrentSavedMapsState(tyOne, tyTwo, savedMaps, fullscreenMode,
                    mapSelected, sideToolsVisible, loadedMapTitle, transparency, generalSyncPars);
        }

        /**
         * Saves the current session: UI state goes to {@link Prefs}, both maps and the map
         * set are replaced in one transaction.
         */
        public void save(CurrentMapsState cms) {
            // The prefs are written before and outside the transaction, so they persist whatever
            // happens to the table writes.
            Prefs ty = Prefs.getInstance();
            ty.setLastFullscreenMode(cms.getFullscreenMode());
            ty.setLastMapSelected(cms.getWhichSelected());
            ty.setLastMapToolsOpen(cms.isSideToolsViewOpen());
            ty.setLoadedMapTitle(cms.getLoadedMapTitle());
            ty.setTransparency(cms.getTransparencyProgress());
            ty.setGeneralSyncPars(cms.getSyncCheckboxes());

            GoogleMap tyOneMap = cms.getMap1().getMap();
            // Camera and map type are kept only for maps whose GoogleMap exists.
            if (tyOneMap != null) {
                Prefs.getInstance().setLastCameraPosition(1, tyOneMap.getCameraPosition());
                Prefs.getInstance().setLastMapType(1, tyOneMap.getMapType());
            }
            GoogleMap tyTwoMap = cms.getMap2().getMap();
            if (tyTwoMap != null) {
                Prefs.getInstance().setLastCameraPosition(2, tyTwoMap.getCameraPosition());
                Prefs.getInstance().setLastMapType(2, tyTwoMap.getMapType());
            }

            String shapesT1 = PolylineSerializer.encodePolygons(cms.getMap1().getDrawingController().getPolygons());
            String shapesT2 = PolylineSerializer.encodePolygons(cms.getMap2().getDrawingController().getPolygons());
            String pathsT1 = PolylineSerializer.encodePolylines(cms.getMap1().getDrawingController().getPolylines());
            String pathsT2 = PolylineSerializer.encodePolylines(cms.getMap2().getDrawingController().getPolylines());
            String customMarkersT1 = PlaceSerializer.toJson(cms.getMap1().getMarkerTags());
            String customMarkersT2 = PlaceSerializer.toJson(cms.getMap2().getMarkerTags());
            SavedMap tyOne = new SavedMap(cms.getMap1().getMap(), shapesT1, pathsT1, customMarkersT1);
            SavedMap tyTwo = new SavedMap(cms.getMap2().getMap(), shapesT2, pathsT2, customMarkersT2);
            // The fixed ids 1 and 2 (and set id 1) make each save overwrite the same rows, so the
            // tables hold one session. They must match the ids load reads.
            tyOne.setId(1L);
            tyTwo.setId(2L);
            // The set has an empty title and points at map rows 1 and 2.
            com.talvenia.basetna.tnamap.models.saved.SavedMaps me = new com.talvenia.basetna.tnamap.models.saved.SavedMaps(1L, "", System.currentTimeMillis(),
                    1L, 2L, cms.getTransparencyProgress(), cms.getSyncCheckboxes());
            SQLiteDatabase db = MapDatabase.getInstance().getDatabase();
            db.beginTransaction();
            ContentValues tyOneValues = MapDatabase.mapStateToValues(tyOne);
            ContentValues tyTwoValues = MapDatabase.mapStateToValues(tyTwo);
            // An explicit _id makes replace overwrite the existing row instead of adding one.
            tyOneValues.put("_id", 1);
            tyTwoValues.put("_id", 2);

            db.replace("current_map", "_id", tyOneValues);
            db.replace("current_map", "_id", tyTwoValues);
            // mapSetToValues sets no _id; emptied first, the table gives the set row id 1 again.
            db.delete("current_maps", null, null);
            db.replace("current_maps", "_id", MapDatabase.mapSetToValues(me));
            // The transaction is marked successful before endTransaction, so the three replaces
            // commit together.
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    public static final Companion companion = new Companion();
}
