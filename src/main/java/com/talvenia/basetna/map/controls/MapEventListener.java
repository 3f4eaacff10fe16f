package com.talvenia.basetna.map.controls;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.talvenia.basetna.TnaApp;

public interface MapEventListener {
    void onPolygonClick(Polyline polygon);
    void onPolylineClick(Polygon polyline);
    void onMapLongClick(LatLng latLong, MapManager mapManager);
    /**
     * MapManager passes MapPrefs.shouldShowHints() as the second argument.
     */
    boolean onMarkerClick(final Marker marker, boolean changed);
    void onMapClick(LatLng point, MapManager mapManager);
    TnaApp.TNA_APP getAppOrigin();
}
