package com.talvenia.basetna.map.controls;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.e_2;
import com.google.android.gms.maps.model.h;
import com.google.android.gms.maps.model.j;
import com.talvenia.basetna.TnaApp;

public interface MapEventListener {
    void onPolygonClick(j polygon);
    void onPolylineClick(h polyline);
    void onMapLongClick(LatLng latLong, MapManager mapManager);
    /**
     * MapManager passes MapPrefs.shouldShowHints() as the second argument.
     */
    boolean onMarkerClick(final e_2 marker, boolean changed);
    void onMapClick(LatLng point, MapManager mapManager);
    TnaApp.TNA_APP getAppOrigin();
}
