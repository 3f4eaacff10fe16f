package com.talvenia.basetna.map.controls;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import app.common.lib.ui.ScreenUtils;

import com.github.pengrad.mapscaleview.MapScaleView;
import com.google.android.gms.maps.a_2;
import com.google.android.gms.maps.b_2;
import com.google.android.gms.maps.c_2;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.e_2;
import com.google.android.gms.maps.model.f_2;
import com.google.android.gms.maps.model.h;
import com.google.android.gms.maps.model.j;
import com.talvenia.basetna.ColorRes;
import com.talvenia.basetna.TnaApp;
import com.talvenia.basetna.geo.MapPrefs;
import com.talvenia.basetna.geo.MapUtils;
import com.talvenia.basetna.tnamap.models.MarkerTag;
import com.talvenia.basetna.tnamap.models.place.CustomPlaceMarkerTag;
import com.talvenia.basetna.tnamap.models.place.Place;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps the markers list and the markersById map in step. removeTag also records the id in
 * removedIds, and clearMarkers leaves removedIds untouched.
 */
public class MapManager implements c_2.c_3, c_2.b_2 {
    /**
     * Fraction of screen height used as padding when framing a radius; 0.25 on a 2000 px tall
     * screen gives 500 px.
     */
    protected static double SCREEN_FRACTION = .25;

    protected Context context;
    protected c_2 map;

    protected MapEventListener listener;
    /**
     * Keyed by MarkerTag.getId(); entries are added and removed together with the markers list.
     */
    private HashMap<String, e_2> markersById = new HashMap<>();
    private ArrayList<MarkerTag> markers = new ArrayList<>();
    /**
     * Ids of tags taken out through removeTag; this list survives clearMarkers.
     */
    private ArrayList<String> removedIds = new ArrayList<>();
    private MapScaleView scaleView;

    public MapManager(Context context) {
        this.context = context;
    }

    /**
     * Both camera callbacks refresh the scale view.
     */
    @Override
    public void M0() {
        updateScaleView();
    }

    @Override
    public void o1() {
        updateScaleView();
    }


    /**
     * Only a CustomPlaceMarkerTag gets a marker; any other tag returns null and is neither listed
     * nor mapped. A non-null appOrigin overwrites the tag's own origin before it is stored.
     */
    private e_2 addMarker(final MarkerTag tag, TnaApp.TNA_APP appOrigin, boolean isSec) {
        if (appOrigin != null) {
            tag.setAppOrigin(appOrigin);
        }

        if (tag instanceof CustomPlaceMarkerTag) {
            LatLng position = ((CustomPlaceMarkerTag) tag).getCustomPlace().latLng;
            int primaryColor = context.getColor(ColorRes.colorPrimary);
            f_2 options = MarkerIconFactory.createMarkerOptions(context, position, primaryColor, true, -1, isSec);
            e_2 marker = map.a(options);
            marker.g(tag);
            MarkerTagsKt.setPinned(marker, true);
            // Both collections are updated together so that removeTag and getMarker stay
            // consistent.
            this.markers.add(tag);
            markersById.put(tag.getId(), marker);
            return marker;
        }
        return null;
    }


    /**
     * A timestamp of zero or less falls back to the current time. If an equal tag is already
     * listed, its existing marker is returned and nothing new is added.
     */
    public e_2 showPlace(Place place, TnaApp.TNA_APP appOrigin, boolean isSec, long timestamp) {
        long ts = timestamp > 0 ? timestamp : System.currentTimeMillis();
        CustomPlaceMarkerTag tag = new CustomPlaceMarkerTag(place, ts);
        if (!this.markers.contains(tag)) {
            return addMarker(tag, appOrigin, isSec);
        }

        // The lookup uses the listed tag's id, since the new tag was built only for the
        // comparison.
        MarkerTag existing = markers.get(markers.indexOf(tag));
        e_2 marker = markersById.get(existing.getId());
        return marker;
    }


    /**
     * Nothing is added unless withPlaces is true. Tags already listed, and tags whose origin is
     * the current app, are skipped.
     */
    public <T extends MarkerTag> void addMarkers(ArrayList<T> tags, TnaApp.TNA_APP appOrigin, boolean withPlaces) {
        for (MarkerTag tag : tags) {
            if (!this.markers.contains(tag)) {
                if (withPlaces && tag.getAppOrigin() != TnaApp.getTnaApp()) {
                    addMarker(tag, appOrigin, false);
                }
            }
        }
    }

    /**
     * With neither location nor bounds there is nothing to frame, so the call does nothing.
     */
    public void moveCamera(LatLng location, LatLngBounds bounds, double zoomLevel, boolean posChanged, boolean animate, c_2.a_2 callback) {
        if (location != null || bounds != null) {
            applyCameraUpdate(location, bounds, zoomLevel, posChanged, animate, false, callback);
        }
    }

    protected void applyCameraUpdate(LatLng location, LatLngBounds bounds, double radius, boolean posChanged, boolean animate, boolean instant, c_2.a_2 callback) {
        if (location == null && bounds == null) {
            return;
        }
        a_2 update = null;
        // A radius of -1 means no radius, and then bounds are tried before location. Any other
        // radius frames around location, even when bounds are given.
        if (radius != -1) {
            update = buildCameraUpdate(location, radius);
        } else if (bounds != null) {
            update = b_2.c(bounds, 0);
        } else if (location != null) {
            update = b_2.b(location);
        }

        // posChanged selects the paths that receive the callback; without it the update is applied
        // and the callback goes unused.
        if (posChanged) {
            if (animate) {
                map.e(update, 500, callback);
            } else {
                map.f(update, callback);
            }
        } else {
            map.l(update);
        }
    }

    public void clearMarkers() {
        this.markersById.clear();
        this.markers.clear();
    }

    /**
     * Padding is a quarter of the screen height, less 1.5 action-bar heights in landscape. For a
     * 1080 px height and a 168 px bar: 270 - 252 = 18 px. When the radius yields no bounds, the
     * same location-only update as the no-radius case is used.
     */
    protected a_2 buildCameraUpdate(LatLng location, double radius) {
        int radiusInt = (int) (ScreenUtils.getScreenHeight((Activity) context) * SCREEN_FRACTION);
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            radiusInt = (int) (radiusInt - (1.5 * ScreenUtils.getActionBarHeight((Activity) context)));
        }
        LatLngBounds bounds = MapUtils.boundsOfRadius(location, radius);
        if (bounds != null) {
            return b_2.d(bounds, radiusInt, radiusInt, 0);
        } else {
            return b_2.b(location);
        }
    }

    /**
     * Returns the live map rather than a copy; changes made through it bypass the markers list.
     */
    public HashMap<String, e_2> getMarkerMap() {
        return markersById;
    }

    public ArrayList<String> getRemovedIds() {
        return removedIds;
    }

    public ArrayList<MarkerTag> getMarkerTags() {
        return markers;
    }

    public c_2 getMap() {
        // Not supported in the base class
        throw null;
    }

    public LatLng getCenter() {
        LatLng center = map != null ? map.h().b : null;
        return center;
    }

    public boolean isLocationUnset() {
        return (getCenter().b == 0d || getCenter().c == 0d);
    }

    /**
     * The tag bookkeeping is updated whether or not dispose is set.
     */
    public void removeMarker(final e_2 marker, boolean dispose) {
        removeTag(MarkerTagsKt.getMarkerTag(marker));
        if (dispose) marker.d();
    }

    /**
     * A null or unlisted tag is ignored, so a repeated removal adds no second entry to removedIds.
     */
    public void removeTag(MarkerTag tag) {
        if (tag != null && markers.contains(tag)) {
            markers.remove(tag);
            markersById.remove(tag.getId());
            removedIds.add(tag.getId());
        }
    }

    public e_2 getMarker(String id) {
        return getMarkerMap().get(id);
    }


    public void setMap(c_2 map) {
        // Not supported in the base class
        throw null;
    }

    public void setScaleViewColor(int mapMode) {
        if (scaleView != null) {
            // Satellite (2) and hybrid (4) map types get a white scale
            int color = TnaApp.getAppContext().getResources().getColor(mapMode == 2 || mapMode == 4 ?
                    android.R.color.white :
                    android.R.color.black);

            scaleView.setColor(color);
        }
    }

    /**
     * map must already be set. Click and long-click are forwarded only while a listener is
     * present.
     */
    public void setListener(final MapEventListener listener) {
        this.listener = listener;
        map.s(new c_2.f_2() {
            @Override
            public void c1(LatLng point) {
                if (MapManager.this.listener != null) {
                    MapManager.this.listener.onMapClick(point, MapManager.this);
                }
            }
        });
        map.r(new c_2.e_2() {
            @Override
            public void g1(LatLng point) {
                if (MapManager.this.listener != null) {
                    MapManager.this.listener.onMapLongClick(point, MapManager.this);
                }
            }
        });
        map.p(this);
        map.o(this);
        // These settings apply only when fine or coarse location permission is granted; the four
        // below apply either way.
        if (b.g.d.a_2.a(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || b.g.d.a_2.a(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map.n(true);
            map.k().d(false);
        }
        map.k().c(false);
        map.k().f(false);
        map.k().b(false);
        map.k().a(false);
        this.map.t(new c_2.g() {
            @Override
            public boolean a(e_2 marker) {
                if (marker.b() != null && marker.b().equals("center_marker")) {
                    // Handle the center marker click
                    MapManager.this.listener.onMapLongClick(marker.a(), MapManager.this);
                    return true; // Return true to prevent default behavior
                }
                // Call the listener if not the center marker
                MapManager.this.listener.onMarkerClick(marker, MapPrefs.shouldShowHints());
                return true; // Return true to signify handled click
            }
        });
        this.map.p(this);
        this.map.o(this);
        this.map.u(new c_2.h() {
            @Override
            public void b(h polyline) {
                if (MapManager.this.listener != null) {
                    MapManager.this.listener.onPolylineClick(polyline);
                }
            }
        });

        this.map.v(new c_2.i() {
            @Override
            public void a(j polygon) {
                if (MapManager.this.listener != null) {
                    MapManager.this.listener.onPolygonClick(polygon);
                }
            }
        });
    }

    /**
     * Does nothing while scaleView is null.
     */
    protected void updateScaleView() {
        if (scaleView != null) {
            CameraPosition cameraPosition = getMap().h();
            scaleView.d(cameraPosition.c, cameraPosition.b.b);
        }
    }

    public void zoomIn() {
        a_2 zoomIn = b_2.e();
        map.d(zoomIn);
    }

    public void zoomOut() {
        a_2 zoomOut = b_2.f();
        map.d(zoomOut);
    }

}
