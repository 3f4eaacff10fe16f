/*
 * Wraps a GoogleMap. It keeps marker bookkeeping, adds custom place markers, moves the camera to a
 * radius, bounds or point, and forwards map events to a MapEventListener. Three collections share
 * marker state: the tag list, the id-to-marker map and the removed-id list. addMarker and
 * removeTag keep the first two in step. getMap and setMap throw in this class, so a subclass must
 * supply the map. The map field must be set before setListener, the camera methods or the zoom
 * methods are used.
 */
package com.talvenia.basetna.map.controls;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import app.common.lib.ui.ScreenUtils;

import com.github.pengrad.mapscaleview.MapScaleView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.talvenia.basetna.ColorRes;
import com.talvenia.basetna.TnaApp;
import com.talvenia.basetna.geo.MapPrefs;
import com.talvenia.basetna.geo.MapUtils;
import com.talvenia.basetna.tnamap.models.MarkerTag;
import com.talvenia.basetna.tnamap.models.place.CustomPlaceMarkerTag;
import com.talvenia.basetna.tnamap.models.place.Place;

import java.util.ArrayList;
import java.util.HashMap;

public class MapManager implements GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraIdleListener {
    /**
     * This fraction of the screen height gives the size of the box that a radius fit is framed in.
     */
    protected static double SCREEN_FRACTION = .25;

    protected Context context;
    protected GoogleMap map;

    protected MapEventListener listener;
    /**
     * Keyed by MarkerTag id; holds only markers that addMarker created.
     */
    private HashMap<String, Marker> markersById = new HashMap<>();
    /**
     * Lookups here use MarkerTag equality, so an equal tag counts as already shown.
     */
    private ArrayList<MarkerTag> markers = new ArrayList<>();
    /**
     * Grows with each removal through removeTag and is never cleared in this class.
     */
    private ArrayList<String> removedIds = new ArrayList<>();
    private MapScaleView scaleView;

    public MapManager(Context context) {
        this.context = context;
    }

    @Override
    public void onCameraIdle() {
        updateScaleView();
    }

    @Override
    public void onCameraMove() {
        updateScaleView();
    }


    /**
     * Only CustomPlaceMarkerTag gets a marker; any other tag returns null and is not recorded. A
     * null appOrigin leaves the tag's own origin unchanged.
     */
    private Marker addMarker(final MarkerTag tag, TnaApp.TNA_APP appOrigin, boolean isSec) {
        if (appOrigin != null) {
            tag.setAppOrigin(appOrigin);
        }

        if (tag instanceof CustomPlaceMarkerTag) {
            LatLng position = ((CustomPlaceMarkerTag) tag).getCustomPlace().latLng;
            int primaryColor = context.getColor(ColorRes.colorPrimary);
            MarkerOptions options = MarkerIconFactory.createMarkerOptions(context, position, primaryColor, true, -1, isSec);
            Marker marker = map.addMarker(options);
            marker.setTag(tag);
            // The new marker is pinned and recorded in both collections under the tag id.
            MarkerTagsKt.setPinned(marker, true);
            this.markers.add(tag);
            markersById.put(tag.getId(), marker);
            return marker;
        }
        return null;
    }


    public Marker showPlace(Place place, TnaApp.TNA_APP appOrigin, boolean isSec, long timestamp) {
        // A timestamp of zero or less is replaced by the current time.
        long ts = timestamp > 0 ? timestamp : System.currentTimeMillis();
        CustomPlaceMarkerTag tag = new CustomPlaceMarkerTag(place, ts);
        // If an equal tag is already shown, no marker is added and the new tag's timestamp is
        // dropped.
        if (!this.markers.contains(tag)) {
            return addMarker(tag, appOrigin, isSec);
        }

        // The stored tag is fetched to get its id, and the marker is looked up by that id.
        MarkerTag existing = markers.get(markers.indexOf(tag));
        return markersById.get(existing.getId());
    }


    public <T extends MarkerTag> void addMarkers(ArrayList<T> tags, TnaApp.TNA_APP appOrigin, boolean withPlaces) {
        for (MarkerTag tag : tags) {
            if (!this.markers.contains(tag)) {
                // Tags whose origin equals the current app are skipped, and so is everything when
                // withPlaces is false. The appOrigin given here then overwrites the origin of each
                // tag that is added.
                if (withPlaces && tag.getAppOrigin() != TnaApp.getTnaApp()) {
                    addMarker(tag, appOrigin, false);
                }
            }
        }
    }

    public void moveCamera(LatLng location, LatLngBounds bounds, double radius, boolean posChanged, boolean animate, GoogleMap.CancelableCallback callback) {
        if (location != null || bounds != null) {
            applyCameraUpdate(location, bounds, radius, posChanged, animate, false, callback);
        }
    }

    protected void applyCameraUpdate(LatLng location, LatLngBounds bounds, double radius, boolean posChanged, boolean animate, boolean instant, GoogleMap.CancelableCallback callback) {
        if (location == null && bounds == null) {
            return;
        }
        CameraUpdate update = null;
        // -1 means no radius; any other value, including 0, takes priority over bounds and
        // location. Without a radius, bounds win over a single point.
        if (radius != -1) {
            update = buildCameraUpdate(location, radius);
        } else if (bounds != null) {
            update = CameraUpdateFactory.newLatLngBounds(bounds, 0);
        } else if (location != null) {
            update = CameraUpdateFactory.newLatLng(location);
        }

        // When posChanged is false, the camera jumps. Otherwise it animates, over 500 ms when
        // animate is true or with the map's default duration when it is false.
        if (posChanged) {
            if (animate) {
                map.animateCamera(update, 500, callback);
            } else {
                map.animateCamera(update, callback);
            }
        } else {
            map.moveCamera(update);
        }
    }

    /**
     * Clears only the bookkeeping. Markers already on the map stay visible, and removedIds is
     * kept.
     */
    public void clearMarkers() {
        this.markersById.clear();
        this.markers.clear();
    }

    protected CameraUpdate buildCameraUpdate(LatLng location, double radius) {
        // The context must be an Activity. Example: a screen 2000 px tall gives 500. In landscape
        // with a 112 px action bar, that becomes 500 - 168 = 332.
        int padding = (int) (ScreenUtils.getScreenHeight((Activity) context) * SCREEN_FRACTION);
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            padding = (int) (padding - (1.5 * ScreenUtils.getActionBarHeight((Activity) context)));
        }
        LatLngBounds bounds = MapUtils.boundsOfRadius(location, radius);
        if (bounds != null) {
            // The computed value is used as the width and height of the area the bounds are fitted
            // into, with zero padding. So a 500 gives a 500x500 px box. When MapUtils returns no
            // bounds, the camera just centres on the location.
            return CameraUpdateFactory.newLatLngBounds(bounds, padding, padding, 0);
        } else {
            return CameraUpdateFactory.newLatLng(location);
        }
    }

    /**
     * Returns the live map rather than a copy, so changes made by the caller affect this manager.
     */
    public HashMap<String, Marker> getMarkerMap() {
        return markersById;
    }

    public ArrayList<String> getRemovedIds() {
        return removedIds;
    }

    public ArrayList<MarkerTag> getMarkerTags() {
        return markers;
    }

    /**
     * throw null raises a NullPointerException; a subclass must override this to return the map.
     */
    public GoogleMap getMap() {
        // Not supported in the base class
        throw null;
    }

    /**
     * Returns null while no map has been set.
     */
    public LatLng getCenter() {
        return map != null ? map.getCameraPosition().target : null;
    }

    /**
     * True when either coordinate is exactly zero. It calls getCenter without a null check, so a
     * map must be set.
     */
    public boolean isLocationUnset() {
        return (getCenter().latitude == 0d || getCenter().longitude == 0d);
    }

    /**
     * The tag always leaves the bookkeeping; the marker itself is removed from the map only when
     * dispose is true.
     */
    public void removeMarker(final Marker marker, boolean dispose) {
        removeTag(MarkerTagsKt.getMarkerTag(marker));
        if (dispose) marker.remove();
    }

    /**
     * A null tag or an unknown tag is ignored, so each id enters removedIds only on an actual
     * removal.
     */
    public void removeTag(MarkerTag tag) {
        if (tag != null && markers.contains(tag)) {
            markers.remove(tag);
            markersById.remove(tag.getId());
            removedIds.add(tag.getId());
        }
    }

    public Marker getMarker(String id) {
        return getMarkerMap().get(id);
    }


    public void setMap(GoogleMap map) {
        // Not supported in the base class
        throw null;
    }

    public void setScaleViewColor(int mapMode) {
        if (scaleView != null) {
            // Satellite (2) and hybrid (4) map types get a white scale
            int color = TnaApp.getAppContext().getResources().getColor(mapMode == GoogleMap.MAP_TYPE_SATELLITE || mapMode == GoogleMap.MAP_TYPE_HYBRID ?
                    android.R.color.white :
                    android.R.color.black);

            scaleView.setColor(color);
        }
    }

    /**
     * The map must be set first. Plain clicks, long clicks, polygon clicks and polyline clicks
     * check at event time whether a listener exists.
     */
    public void setListener(final MapEventListener listener) {
        this.listener = listener;
        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                if (MapManager.this.listener != null) {
                    MapManager.this.listener.onMapClick(point, MapManager.this);
                }
            }
        });
        map.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng point) {
                if (MapManager.this.listener != null) {
                    MapManager.this.listener.onMapLongClick(point, MapManager.this);
                }
            }
        });
        map.setOnCameraMoveListener(this);
        map.setOnCameraIdleListener(this);
        // The my-location layer is turned on only if permission was granted when this ran. Its
        // built-in button stays hidden.
        if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(true);
            map.getUiSettings().setMyLocationButtonEnabled(false);
        }
        // These four calls switch off the built-in toolbar, zoom buttons, indoor level picker and
        // compass.
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setIndoorLevelPickerEnabled(false);
        map.getUiSettings().setCompassEnabled(false);
        this.map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // A marker titled "center_marker" is treated as a long click at its position.
                if (marker.getTitle() != null && marker.getTitle().equals("center_marker")) {
                    // Handle the center marker click
                    MapManager.this.listener.onMapLongClick(marker.getPosition(), MapManager.this);
                    return true; // Return true to prevent default behavior
                }
                // Call the listener if not the center marker
                MapManager.this.listener.onMarkerClick(marker, MapPrefs.shouldShowHints());
                // Returning true consumes the click, so the map does not run its default centring
                // and info window display.
                return true; // Return true to signify handled click
            }
        });
        this.map.setOnCameraMoveListener(this);
        this.map.setOnCameraIdleListener(this);
        this.map.setOnPolygonClickListener(new GoogleMap.OnPolygonClickListener() {
            @Override
            public void onPolygonClick(Polygon polygon) {
                if (MapManager.this.listener != null) {
                    MapManager.this.listener.onPolygonClick(polygon);
                }
            }
        });

        this.map.setOnPolylineClickListener(new GoogleMap.OnPolylineClickListener() {
            @Override
            public void onPolylineClick(Polyline polyline) {
                if (MapManager.this.listener != null) {
                    MapManager.this.listener.onPolylineClick(polyline);
                }
            }
        });
    }

    /**
     * Reads the camera through getMap(), so it works with a subclass's override. Nothing happens
     * until a scale view exists.
     */
    protected void updateScaleView() {
        if (scaleView != null) {
            CameraPosition cameraPosition = getMap().getCameraPosition();
            // The scale depends on both the zoom and the latitude, because map scale changes with
            // latitude.
            scaleView.update(cameraPosition.zoom, cameraPosition.target.latitude);
        }
    }

    public void zoomIn() {
        // Animates the zoom one level in; zoomOut below goes one level out.
        map.animateCamera(CameraUpdateFactory.zoomIn());
    }

    public void zoomOut() {
        map.animateCamera(CameraUpdateFactory.zoomOut());
    }

}
