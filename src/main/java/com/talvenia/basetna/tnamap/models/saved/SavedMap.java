/*
 * Snapshot of a map view: camera target, zoom, bearing, tilt and map type, plus a draw string, a
 * save time and serialized polyline, polygon and place strings. It is built either from a live
 * GoogleMap, taking the camera and type at that moment, or from a database row through
 * Factory.fromCursor, which parses the latLng column with MapUtils. The id is the only field with
 * a setter.
 */
package com.talvenia.basetna.tnamap.models.saved;

import android.database.Cursor;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.talvenia.basetna.geo.MapUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SavedMap {
    public static final Factory FACTORY = new Factory();

    @NotNull
    public static final SavedMap fromCursor(@NotNull Cursor cursor) {
        return FACTORY.fromCursor(cursor);
    }

    private long id;
    public final long getId() {
        return this.id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    @NotNull
    private LatLng latLng;

    private float zoom;

    private float bearing;

    private float tilt;

    private int mapType;
    @Nullable
    private String draw;

    private long time;

    @NotNull
    private String polylines;

    @NotNull
    private String polygons;

    @NotNull
    private String places;

    @NotNull
    public final LatLng getLatLng() {
        return this.latLng;
    }

    public final float getZoom() {
        return this.zoom;
    }

    public final float getBearing() {
        return this.bearing;
    }

    public final float getTilt() {
        return this.tilt;
    }

    public final int getMapType() {
        return this.mapType;
    }

    @Nullable
    public final String getDraw() {
        return this.draw;
    }

    public final long getTime() {
        return this.time;
    }

    @NotNull
    public final String getPolylines() {
        return this.polylines;
    }

    @NotNull
    public final String getPolygons() {
        return this.polygons;
    }

    @NotNull
    public final String getPlaces() {
        return this.places;
    }

    @NotNull
    public final String getLatLngString() {
        // Formats the target with MapUtils.latLngToString; fromCursor reads the latLng column back
        // with MapUtils.parseLatLng.
        return MapUtils.latLngToString(this.latLng);
    }

    public SavedMap(long id, @NotNull LatLng latLng, float zoom, float bearing, float tilt, int mapType, @Nullable String draw, long time, @NotNull String polylines, @NotNull String polygons, @NotNull String places) {
        super();
        this.id = id;
        this.latLng = latLng;
        this.zoom = zoom;
        this.bearing = bearing;
        this.tilt = tilt;
        this.mapType = mapType;
        this.draw = draw;
        this.time = time;
        this.polylines = polylines;
        this.polygons = polygons;
        this.places = places;
    }
    public SavedMap(@NotNull GoogleMap googleMap, @NotNull String polylines, @NotNull String polygons, @NotNull String places) {
        // Uses -1 as the id, the current wall-clock time as the save time and null for draw. The
        // camera position is read four times, once for each camera value.
        this(-1L, googleMap.getCameraPosition().target, googleMap.getCameraPosition().zoom, googleMap.getCameraPosition().bearing, googleMap.getCameraPosition().tilt,  googleMap.getMapType(), null, System.currentTimeMillis(), polylines, polygons, places);
    }

    public String toString() {
        // Labels zoom as applyZoomMode, the name of the column it is loaded from. The shape and
        // place strings are left out.
        return "SavedMap{id=" + this.id + ", latLng=" + this.latLng + ", applyZoomMode=" + this.zoom + ", bearing=" + this.bearing + ", tilt=" + this.tilt + ", mapType=" + this.mapType + ", draw='" + this.draw + "', time=" + this.time + '}';
    }

    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (other != null && SavedMap.class == other.getClass()) {
            SavedMap that = (SavedMap)other;
            // Float.compare is used for the camera values, so NaN matches NaN but 0.0 and -0.0
            // count as different.
            if (this.id != that.id) {
                return false;
            } else if (Float.compare(that.zoom, this.zoom) != 0) {
                return false;
            } else if (Float.compare(that.bearing, this.bearing) != 0) {
                return false;
            } else if (Float.compare(that.tilt, this.tilt) != 0) {
                return false;
            } else if (this.mapType != that.mapType) {
                return false;
            } else if (this.time != that.time) {
                return false;
            } else {
                if (this.latLng != null) {
                    if (!this.latLng.equals(that.latLng)) {
                        return false;
                    }
                } else if (that.latLng != null) {
                    return false;
                }

                if (this.draw != null) {
                    if (!this.draw.equals(that.draw)) {
                        return false;
                    }
                } else if (that.draw != null) {
                    return false;
                }

                // the shape strings are only compared when set on this instance
                if (this.polylines != null && !this.polylines.equals(that.polylines)) {
                    return false;
                }

                if (this.polygons != null && !this.polygons.equals(that.polygons)) {
                    return false;
                }

                return this.places == null || this.places.equals(that.places);
            }
        } else {
            return false;
        }
    }

    public int hashCode() {
        long id = this.id;
        // Folds in the same order the fields are listed: ((((idBits*31 + latLngHash)*31 +
        // zoomBits)*31 + bearingBits)*31 + tiltBits)*31 + mapType. A zero float contributes 0.
        // Time, draw and the strings are not hashed, which is allowed because equals compares
        // every hashed field.
        int bits = (int)(id ^ id >>> 32);
        int result = (bits * 31 + (this.latLng != null ? this.latLng.hashCode() : 0)) * 31;
        bits = this.zoom != 0.0F ? Float.floatToIntBits(this.zoom) : 0;
        result = (result + bits) * 31;
        bits = this.bearing != 0.0F ? Float.floatToIntBits(this.bearing) : 0;

        result = (result + bits) * 31;
        bits = this.tilt != 0.0F ? Float.floatToIntBits(this.tilt) : 0;

        return (result + bits) * 31 + this.mapType;
    }

    /**
     * Its only constructor is private, so FACTORY is the single instance.
     */
    public static final class Factory {
        private Factory() {
            super();
        }

        @NotNull
        public final SavedMap fromCursor(@NotNull Cursor cu) {
            // The cursor must be positioned on a row that has every named column. Zoom comes from
            // the column "applyZoomMode", and the map type comes from "map_type".
            return new SavedMap(cu.getLong(cu.getColumnIndex("_id")), MapUtils.parseLatLng(cu.getString(cu.getColumnIndex("latLng"))), cu.getFloat(cu.getColumnIndex("applyZoomMode")), cu.getFloat(cu.getColumnIndex("bearing")), cu.getFloat(cu.getColumnIndex("tilt")), cu.getInt(cu.getColumnIndex("map_type")), cu.getString(cu.getColumnIndex("draw")), cu.getLong(cu.getColumnIndex("time")), cu.getString(cu.getColumnIndex("polylines")), cu.getString(cu.getColumnIndex("polygons")), cu.getString(cu.getColumnIndex("places")));
        }
    }


}
