/*
 * Reads and updates the state a Google Maps marker carries in its tag object. That state is the
 * pinned and selected flags, the navigation position, and the kind of tag: custom place, place
 * result or geofence. Every helper treats a null tag as absent and then gives null, false, -1 or
 * no change, so callers such as MarkerStyler need no null checks for untagged markers.
 */
package com.talvenia.basetna.map.controls;

import com.google.android.gms.maps.model.Marker;
import com.talvenia.basetna.tnamap.models.MarkerTag;
import com.talvenia.basetna.tnamap.models.gpsalarm.GeofenceMarkerTag;
import com.talvenia.basetna.tnamap.models.place.CustomPlaceMarkerTag;
import com.talvenia.basetna.tnamap.models.place.Place;
import com.talvenia.basetna.tnamap.models.placeresult.PlaceResult;
import com.talvenia.basetna.tnamap.models.placeresult.PlaceResultMarkerTag;

/**
 * The helpers through getMarkerTag cast the marker's getTag() value to MarkerTag, so a non-null value
 * of another type throws. getCustomPlace and getPlaceResult use instanceof and return null
 * instead.
 */
public final class MarkerTagsKt {
    /**
     * Returns the custom place only when the tag is a CustomPlaceMarkerTag, and null for any other
     * tag or none.
     */
    public static final Place getCustomPlace(Marker marker) {
        Object tag = marker.getTag();
        if (tag != null && tag instanceof CustomPlaceMarkerTag)
            return ((CustomPlaceMarkerTag) tag).getCustomPlace();
        return null;
    }

    public static final int getNavigationPosition(Marker marker) {
        MarkerTag tag = getMarkerTag(marker);
        // -1 is the no-position value that hasNavigationPosition and the marker styling code test
        // against.
        return tag != null ? tag.getNavigationPosition() : -1;
    }

    public static final PlaceResult getPlaceResult(Marker marker) {
        Object tag = marker.getTag();
        if (tag != null && tag instanceof PlaceResultMarkerTag)
            return ((PlaceResultMarkerTag) tag).getPlaceResult();
        return null;
    }

    public static final MarkerTag getMarkerTag(Marker marker) {
        return (MarkerTag) marker.getTag();
    }

    public static final boolean isCustomPlace(Marker marker) {
        MarkerTag tag = getMarkerTag(marker);
        return tag != null ? tag instanceof CustomPlaceMarkerTag : false;
    }

    public static final boolean isGeofence(Marker marker) {
        MarkerTag markerTag = getMarkerTag(marker);
        return markerTag != null ? markerTag instanceof GeofenceMarkerTag : false;
    }

    public static final boolean hasNavigationPosition(Marker marker) {
        return getNavigationPosition(marker) != -1;
    }

    public static final boolean isPinned(Marker marker) {
        MarkerTag tag = getMarkerTag(marker);
        return tag != null ? tag.isPinned() : false;
    }

    public static final boolean isPlaceResult(Marker marker) {
        MarkerTag tag = getMarkerTag(marker);
        return tag != null ? tag instanceof PlaceResultMarkerTag : false;
    }

    public static final boolean isSelected(Marker marker) {
        MarkerTag tag = getMarkerTag(marker);
        return tag != null ? tag.isSelected() : false;
    }

    public static final void setPinned(Marker marker, boolean pinned) {
        MarkerTag tag = getMarkerTag(marker);
        if (tag != null) {
            // Changes only the tag object and does not redraw the icon.
            // MarkerStyler.applyMarkerIcon reads this flag the next time it runs.
            tag.setPinned(pinned);
        }
    }
}
