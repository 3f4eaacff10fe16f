package com.talvenia.basetna.tnamap.selectlocation;

import android.database.Cursor;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.talvenia.basetna.geo.MapUtils;
import com.talvenia.basetna.tnamap.models.place.Place;

/**
 * A place from the search history, with the viewport it was found with.
 */
public class SearchPlace extends Place {
    /** Null for rows saved before the viewport columns existed. */
    public LatLngBounds viewPort;

    public SearchPlace(long id, String name, String address, LatLng latLng, LatLngBounds viewPort, long time) {
        super(id, name, address, latLng, time);
        this.viewPort = viewPort;
    }

    /** A copy of other stamped with the given time. */
    public SearchPlace(SearchPlace other, long time) {
        this(other.id, other.name, other.address, other.latLng, other.viewPort, time);
    }

    public void setTime(long time) {
        this.time = time;
    }

    /** Reads the history_places row the cursor points at. */
    public static SearchPlace fromCursor(Cursor cu) {
        String sw = cu.getString(cu.getColumnIndex("viewport_lat_lng_sw"));
        String ne = cu.getString(cu.getColumnIndex("viewport_lat_lng_ne"));
        return new SearchPlace(cu.getLong(cu.getColumnIndex("_id")),
                cu.getString(cu.getColumnIndex("name")),
                cu.getString(cu.getColumnIndex("address")),
                MapUtils.parseLatLng(cu.getString(cu.getColumnIndex("lat_lng"))),
                sw == null || ne == null ? null : new LatLngBounds(MapUtils.parseLatLng(sw), MapUtils.parseLatLng(ne)),
                cu.getLong(cu.getColumnIndex("time")));
    }
}
