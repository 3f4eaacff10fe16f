/*
 * Receives the map interactions that MapManager forwards: polyline, polygon and marker clicks,
 * plus plain and long clicks with the manager passed along. It also reports which app the events
 * originate from.
 */
package com.talvenia.basetna.map.controls;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.talvenia.basetna.TnaApp;

public interface MapEventListener {
    void onPolylineClick(Polyline polyline);
    void onPolygonClick(Polygon polygon);
    void onMapLongClick(LatLng latLong, MapManager mapManager);
    boolean onMarkerClick(final Marker marker, boolean showHints);
    void onMapClick(LatLng point, MapManager mapManager);
    TnaApp.TNA_APP getAppOrigin();
}
