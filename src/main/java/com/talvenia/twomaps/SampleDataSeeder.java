/*
 * Inserts four example comparisons into the map database. For each one, two map states are saved
 * first, and the ids those saves return are then paired into a named, timestamped map set. The
 * state saves must come before the set save because the set refers to the two returned ids.
 */
package com.talvenia.twomaps;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.talvenia.basetna.database.MapDatabase;
import com.talvenia.basetna.tnamap.models.saved.SavedMap;
import com.talvenia.basetna.tnamap.models.saved.SavedMaps;

/**
 * Seeds sample map states and map sets.
 */
public class SampleDataSeeder
{

    public void seedSampleData()
    {
        // Example 1 Australia:


        long now = System.currentTimeMillis();
        // The set refers to the ids returned by saveMapState, not to the -1 passed here. Zoom 3
        // with zero tilt and bearing frames the whole continent, and the two states differ only in
        // map type.
        SavedMap mapStateStreet = new SavedMap(-1L,
                new LatLng(-25.274398, 133.775136), 3f, 0f, 0f,
                GoogleMap.MAP_TYPE_NORMAL, null, now, null, null, null);
        SavedMap mapStateSatellite = new SavedMap(-1L,
                new LatLng(-25.274398, 133.775136), 3f, 0f, 0f,
                GoogleMap.MAP_TYPE_SATELLITE, null, now, null, null, null);
        long idStreet = MapDatabase.getInstance().saveMapState(mapStateStreet);
        long idSatellite = MapDatabase.getInstance().saveMapState(mapStateSatellite);
        // Each set gets the same value 50 and a comma-separated string of four flags. Only the
        // flags vary: this set uses all true, sets two and three start with false, and set four
        // has false in second place.
        SavedMaps setAustralia = new SavedMaps(-1L,
                "Australia street vs satellite", now, idStreet, idSatellite, 50,
                "true,true,true,true");

        MapDatabase.getInstance().saveMapSet(setAustralia);

        // ── Example 2: Europe vs Australia, both satellite ─

        long now2 = now + 1L;
        // The timestamp now2 is one millisecond after now, and now3 and now4 each add one more.
        // This gives the four sets distinct timestamps that rise in seeding order.
        SavedMap mapStateEurope = new SavedMap(-1L,
                new LatLng(54.5259614, 15.2551187), 2.6f, 0f, 0f,
                GoogleMap.MAP_TYPE_SATELLITE, null, now2, null, null, null);
        SavedMap mapStateAussie = new SavedMap(-1L,
                new LatLng(-25.274398, 133.775136), 2.6f, 0f, 0f,
                GoogleMap.MAP_TYPE_SATELLITE, null, now2, null, null, null);
        long idEurope = MapDatabase.getInstance().saveMapState(mapStateEurope);
        long idAussie = MapDatabase.getInstance().saveMapState(mapStateAussie);
        SavedMaps setAussieEurop = new SavedMaps(-1L,
                "Europe vs Australia", now2, idEurope, idAussie, 50,
                "false,true,true,true");

        MapDatabase.getInstance().saveMapSet(setAussieEurop);


        // ── Example 3: San Francisco vs New York ─────────────────────────────────
        long now3 = now2 + 1L;
        SavedMap mapStateSF = new SavedMap(-1L,
                new LatLng(37.7749295, -122.4194155), 10f, 0f, 0f,
                GoogleMap.MAP_TYPE_NORMAL, null, now3, null, null, null);
        SavedMap mapStateNY = new SavedMap(-1L,
                new LatLng(40.7127753, -74.0059728), 10f, 0f, 0f,
                GoogleMap.MAP_TYPE_NORMAL, null, now3, null, null, null);
        long idSF = MapDatabase.getInstance().saveMapState(mapStateSF);
        long idNY = MapDatabase.getInstance().saveMapState(mapStateNY);
        // The states are saved in the order SF then NY, so idSF fills the first id slot of the set
        // and idNY the second.
        SavedMaps setSanFran = new SavedMaps(-1L,
                "San Francisco vs New York", now3, idSF, idNY, 50,
                "false,true,true,true");

        MapDatabase.getInstance().saveMapSet(setSanFran);


        // Example 4: the same place zoomed in and out
        long now4 = now3 + 1L;
        // Both states share one center and differ only in zoom, 11.75 against 7.75, which is a gap
        // of four zoom levels.
        SavedMap mapState11 = new SavedMap(-1L,
                new LatLng(35.997837430882925, -112.01025512069465), 11.75f, 0f, 0f,
                GoogleMap.MAP_TYPE_NORMAL, null, now4, null, null, null);
        SavedMap mapState7 = new SavedMap(-1L,
                new LatLng(35.997837430882925, -112.01025512069465), 7.75f, 0f, 0f,
                GoogleMap.MAP_TYPE_NORMAL, null, now4, null, null, null);
        long id11 = MapDatabase.getInstance().saveMapState(mapState11);
        long id7 = MapDatabase.getInstance().saveMapState(mapState7);
        SavedMaps setGrandCanyon = new SavedMaps(-1L,
                "Grand Canyon, Route 66 - Zoom in/out", now4, id11, id7, 50,
                "true,false,true,true");

        MapDatabase.getInstance().saveMapSet(setGrandCanyon);



    }
}
