/*
 * Marker tag for a geofence. The numeric id becomes the string id that MarkerTag equality uses, so
 * id 42 gives "42", and the given local time becomes the timestamp.
 */
package com.talvenia.basetna.tnamap.models.gpsalarm;

import androidx.annotation.Keep;

import com.talvenia.basetna.tnamap.models.MarkerTag;

@Keep
public class GeofenceMarkerTag extends MarkerTag {
    //it is id of my geofence
    private final long mMyGeofenceId;

    public GeofenceMarkerTag(long id, long localTimeMillis) {
        super(String.valueOf(id));
        mTimestamp = localTimeMillis;
        this.mMyGeofenceId = id;
    }


    public long getMyGeoFenceId() {
        return mMyGeofenceId;
    }
}
