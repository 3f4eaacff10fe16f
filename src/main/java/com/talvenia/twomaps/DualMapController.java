package com.talvenia.twomaps;

import androidx.appcompat.app.AppCompatActivity;

import com.github.pengrad.mapscaleview.MapScaleView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.talvenia.basetna.TnaApp;
import com.talvenia.basetna.map.controls.MapManager;
import com.talvenia.basetna.map.controls.MarkerTagsKt;
import com.talvenia.basetna.geo.MapUtils;
import com.talvenia.basetna.geo.SphericalMath;
import com.talvenia.basetna.tnamap.models.MarkerTag;
import com.talvenia.twomaps.map.MapController;
import com.talvenia.twomaps.map.gesture.CameraSyncListener;
import com.talvenia.twomaps.map.gesture.TouchHandler;
import com.talvenia.twomaps.map.overlay.DrawingController;
import com.talvenia.twomaps.maps.views.MapControlsBinder;
import com.talvenia.twomaps.prefs.Prefs;

/**
 * Owns both {@link MapController} instances and the {@link CameraSyncListener} /
 * {@link TouchHandler} pairs that keep their cameras in step.
 */
public class DualMapController implements CameraSyncListener.SyncCallback, TouchHandler.TouchCallback {

    /** Notified with a map index when a sync gesture starts. */
    public interface VisibleMapListener {
        void onVisibleMapChanged(int syncMode);
    }

    /**
     * Edge padding in pixels for the width measurements; zoomToBounds passes twice this value (50)
     * as its width and height.
     */
    int padding = 25;
    private MapController mapView1;
    private MapController mapView2;
    private CameraSyncListener map1Listener;
    private CameraSyncListener map2Listener;
    private TouchHandler map1Handler;
    private TouchHandler map2Handler;
    private int syncMode;
    private MapControlsBinder.LockToggleListener mapStateListener;
    private VisibleMapListener visibleMapListener;
    private MapScaleView scaleView1, scaleView2;

    public DualMapController(AppCompatActivity ctx, DrawingController.TapListener tapListener) {
        // Both controllers report taps to the same listener.
        mapView1 = new MapController(ctx, tapListener);
        mapView2 = new MapController(ctx, tapListener);
        // The activity implements both listener interfaces.
        mapStateListener = (MapControlsBinder.LockToggleListener) ctx;
        visibleMapListener = (VisibleMapListener) ctx;
    }

    /**
     * A value of 0 resumes both camera listeners and any other value pauses both. Callers pass a
     * sync mode or a visible index, so mirroring stays live only while both maps are shown.
     */
    private void setListenersEnabled(int visible) {
        if (visible != 0) {
            map1Listener.pause();
            map2Listener.pause();
        } else {
            map1Listener.resume();
            map2Listener.resume();
        }
    }

    /**
     * The same listener is registered through three of the map's callbacks, so one object sees
     * every camera event of its map.
     */
    private void attachListeners(GoogleMap map, CameraSyncListener listener) {
        map.setOnCameraMoveStartedListener(listener);
        map.setOnCameraMoveListener(listener);
        map.setOnCameraIdleListener(listener);
    }

    /** Gives each map its touch handler when both maps are visible (0), none otherwise. */
    private void applySyncTarget(int visible) {
        if (visible != 0) {
            applyPartner(mapView1, null);
            applyPartner(mapView2, null);
        } else {
            applyPartner(mapView1, map1Handler);
            applyPartner(mapView2, map2Handler);
        }
    }

    private void applyPartner(MapController map, TouchHandler partnerHandler) {
        map.setGestureHandler(partnerHandler);
    }

    /**
     * Every enabled map gets the mean of the two zoom values; with 10 and 14, both get 12.
     */
    private float syncZoomLevel() {
        float averageZoom = getAverageZoom();
        if (mapView1.isEnabled()) {
            mapView1.zoomTo(averageZoom);
        }
        if (mapView2.isEnabled()) {
            mapView2.zoomTo(averageZoom);
        }
        return averageZoom;
    }

    private void resetSync() {
        animateSync(null, false);
    }

    /**
     * @param dominant how the result is imposed after the animation:
     *                 <ul>
     *                 <li>{@code null} means that the scale of each map is adjusted to level of the map that has the highest zoom.</li>
     *                 <li>non-{@code null} means that the other map's zoom level will adjust to this one</li>
     *                 </ul>
     * @param dontSyncBearing when set, the current bearings are captured and passed on to {@link #fitDominantMap}
     */
    private void animateSync(MapManager dominant, boolean dontSyncBearing) {
        // Each callback sets its own slot, and fitDominantMap runs from whichever finishes second.
        // The fit therefore happens once, after both animations, whatever their order.
        boolean[] finished = new boolean[2];
        // A value of -1 marks a bearing that was not captured.
        final float start1 = dontSyncBearing ? mapView1.getMap().getCameraPosition().bearing : -1f;
        final float start2 = dontSyncBearing ? mapView2.getMap().getCameraPosition().bearing : -1f;

        // Keeps the current target and zoom but animates tilt and bearing to 0, so the widths are measured
        // on flat, north-up maps.
        CameraUpdate cu1 = CameraUpdateFactory.newCameraPosition(new CameraPosition(mapView1.getMap().getCameraPosition().target,
                mapView1.getMap().getCameraPosition().zoom, 0f, 0f));
        CameraUpdate cu2 = CameraUpdateFactory.newCameraPosition(new CameraPosition(mapView2.getMap().getCameraPosition().target,
                mapView2.getMap().getCameraPosition().zoom, 0f, 0f));

        mapView1.getMap().animateCamera(cu1, new GoogleMap.CancelableCallback() {
            @Override
            public void onCancel() {}

            @Override
            public void onFinish() {
                finished[0] = true;
                if (finished[1]) {
                    fitDominantMap(dominant, start1, start2);
                }
            }
        });
        mapView2.getMap().animateCamera(cu2, new GoogleMap.CancelableCallback() {
            @Override
            public void onCancel() {}

            @Override
            public void onFinish() {
                finished[1] = true;
                if (finished[0]) {
                    fitDominantMap(dominant, start1, start2);
                }
            }
        });
    }

    private void fitDominantMap(MapManager dominant, float start1, float start2) {
        double m1Width = MapUtils.widthInMeters(mapView1.getMap(), padding);
        double m2Width = MapUtils.widthInMeters(mapView2.getMap(), padding);
        // With no dominant map, the narrower map (the more zoomed-in one) is the reference. Widths
        // of 500 m and 2000 m make map 2 refit to 500 m. Any dominant other than mapView1 makes
        // map 1 follow map 2.
        if (dominant != null ? dominant == mapView1 : m1Width < m2Width) {
            zoomToBounds(mapView2, m1Width, start1, start2);
        } else {
            zoomToBounds(mapView1, m2Width, start1, start2);
        }
    }

    private void zoomToBounds(MapController map, double width, float start1, float start2) {
        // The bounds are taken from the map being changed, sized to the reference map's width.
        LatLngBounds bounds = MapUtils.boundsOfWidth(map.getMap(), width);
        // With padding 25, the width and height arguments are 50 and the edge padding is 0. Bearings
        // captured before the fit (not -1) are given back once it is done.
        map.getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding * 2, padding * 2, 0), new GoogleMap.CancelableCallback() {
            @Override
            public void onCancel() {}

            @Override
            public void onFinish() {
                if (start1 != -1f) mapView1.animateCamera(null, -1f, start1, -1f);
                if (start2 != -1f) mapView2.animateCamera(null, -1f, start2, -1f);
            }
        });
    }

    private float getAverageTilt() {
        return (mapView1.getMap().getCameraPosition().tilt + mapView2.getMap().getCameraPosition().tilt) / 2f;
    }

    private float getAverageZoom() {
        return (mapView1.getMap().getCameraPosition().zoom + mapView2.getMap().getCameraPosition().zoom) / 2f;
    }

    protected void updateScaleViews() {
        // setScaleViews must have been called first.
        CameraPosition cp = getMapView(1).getMap().getCameraPosition();
        scaleView1.update(cp.zoom, cp.target.latitude);
        CameraPosition cp2 = getMapView(2).getMap().getCameraPosition();
        scaleView2.update(cp2.zoom, cp2.target.latitude);
    }

    @Override
    public void onGestureStart(MapController map, MapController other) {
        // The partner loses its touch handler for the length of the gesture; onGestureEnd gives it
        // back through applySyncTarget.
        applyPartner(other, null);
    }

    @Override
    public void onCameraChanged() {
        updateScaleViews();
    }

    @Override
    public void onSyncEnded(GoogleMap googleMap, GoogleMap partnerMap) {
        // In mode 0 this resumes both listeners, undoing the pause made in onSyncStarted. In
        // single-map modes they stay paused.
        setListenersEnabled(syncMode);
    }

    @Override
    public void onSyncStarted(GoogleMap googleMap, GoogleMap partnerMap) {
        // The maps are compared by identity, and visible becomes the index of the map that is not
        // the partner. It is 2 when the partner is map 1, 1 when it is map 2, and 0 if neither
        // matches.
        int visible = 0;
        // Pausing the partner's listener keeps the camera moves it receives from being reported
        // back as a new sync.
        if (partnerMap == mapView1.getMap()) {
            map1Listener.pause();
            visible = 2;
        } else if (partnerMap == mapView2.getMap()) {
            map2Listener.pause();
            visible = 1;
        }
        visibleMapListener.onVisibleMapChanged(visible);
    }

    @Override
    public void onSyncIdle(GoogleMap googleMap, GoogleMap partnerMap) {
    }

    @Override
    public void onGestureEnd(MapController map, MapController other) {
        // Touch handlers come back only when both maps are visible.
        applySyncTarget(getVisibleIndex());
    }

    public void syncBearing(int mode) {
        // A non-zero mode sends 0 to every enabled map. Mode 0 with both maps visible uses
        // meanBearing of the two bearing values. With one map visible, the hidden map copies the visible
        // one.
        if (mode != 0) {
            if (mapView1.isEnabled()) {
                mapView1.rotateTo(0);
            }
            if (mapView2.isEnabled()) {
                mapView2.rotateTo(0);
            }
        } else if (mapView1.isEnabled() && mapView2.isEnabled()) {
            float b1 = mapView1.getMap().getCameraPosition().bearing;
            float b2 = mapView2.getMap().getCameraPosition().bearing;
            float mean = (float) MapUtils.meanBearing(b1, b2);
            if (mapView1.isEnabled()) {
                mapView1.rotateTo(mean);
            }
            if (mapView2.isEnabled()) {
                mapView2.rotateTo(mean);
            }
        } else if (mapView1.isEnabled()) {
            mapView2.rotateTo(mapView1.getMap().getCameraPosition().bearing);
        } else if (mapView2.isEnabled()) {
            mapView1.rotateTo(mapView2.getMap().getCameraPosition().bearing);
        }
    }

    public void syncTarget(int mode) {
        // Only mode 0 acts. With both maps visible, both pan to the point halfway between their target
        // values; otherwise the hidden map pans to the visible one.
        if (mode == 0) {
            if (mapView1.isEnabled() && mapView2.isEnabled()) {
                LatLng mid = SphericalMath.interpolate(mapView1.getMap().getCameraPosition().target,
                        mapView2.getMap().getCameraPosition().target, 0.5);
                if (mapView1.isEnabled()) {
                    mapView1.panTo(mid);
                }
                if (mapView2.isEnabled()) {
                    mapView2.panTo(mid);
                }
            } else if (mapView1.isEnabled()) {
                mapView2.panTo(mapView1.getMap().getCameraPosition().target);
            } else if (mapView2.isEnabled()) {
                mapView1.panTo(mapView2.getMap().getCameraPosition().target);
            }
        }
    }

    protected void applyMapType(MapController map, int mapType) {
        setMapTypeAndColor(map, mapType);
    }

    public void applyMapTypeToVisible(int mapType) {
        if (mapView1.isEnabled()) {
            applyMapType(mapView1, mapType);
        }
        if (mapView2.isEnabled()) {
            applyMapType(mapView2, mapType);
        }
    }

    /**
     * Applies the general sync options. When both maps are visible the same target is used for
     * each (midpoint / shared zoom / shared bearing / shared tilt); when only one map is visible,
     * the other map follows it.
     */
    public void applySyncState(boolean syncTarget, boolean syncZoom, boolean syncBearing, boolean syncTilt) {
        Prefs prefs = Prefs.getInstance();
        boolean trueZoom = prefs.isUseTrueZoom();
        if (mapView1.isEnabled() && mapView2.isEnabled()) {
            // A value of -1, or null for the target, marks a value left out of the sync.
            LatLng target = !syncTarget ? null
                    : SphericalMath.interpolate(mapView1.getMap().getCameraPosition().target, mapView2.getMap().getCameraPosition().target, 0.5);
            float zoom = !syncZoom ? -1f : getAverageZoom();
            float bearing = !syncBearing ? -1f : (float) MapUtils.meanBearing(
                    mapView1.getMap().getCameraPosition().bearing, mapView2.getMap().getCameraPosition().bearing);
            float tilt = !syncTilt ? -1f : getAverageTilt();
            // With true zoom on and zoom synced but the target not synced, scales are matched by
            // ground width through animateSync rather than by averaging zoom levels. Bearings are
            // captured, and kept, when they are not synced.
            if (syncZoom && trueZoom && !syncTarget) {
                animateSync(null, !syncBearing);
            } else {
                mapView1.animateCamera(target, zoom, bearing, tilt);
                mapView2.animateCamera(target, zoom, bearing, tilt);
            }
        } else {
            if (syncZoom && trueZoom && !syncTarget) {
                // The sole visible map is dominant, and any index other than 1 selects map 2. This
                // branch returns before the check for no visible map.
                animateSync(getVisibleIndex() == 1 ? mapView1 : mapView2, !syncBearing);
                return;
            }
            MapController src, dst;
            if (mapView1.isEnabled()) {
                src = mapView1;
                dst = mapView2;
            } else if (mapView2.isEnabled()) {
                src = mapView2;
                dst = mapView1;
            } else {
                return;
            }
            // The hidden map takes each selected value from the visible one.
            dst.animateCamera(!syncTarget ? null : src.getMap().getCameraPosition().target,
                    !syncZoom ? -1f : src.getMap().getCameraPosition().zoom,
                    !syncBearing ? -1f : src.getMap().getCameraPosition().bearing,
                    !syncTilt ? -1f : src.getMap().getCameraPosition().tilt);
        }
    }

    public void setZoomMode(int mode) {
        // A non-zero mode steps each enabled map by that amount.
        if (mode != 0) {
            if (mapView1.isEnabled()) {
                mapView1.zoomStep(mode);
            }
            if (mapView2.isEnabled()) {
                mapView2.zoomStep(mode);
            }
        } else if (mapView1.isEnabled() && mapView2.isEnabled()) {
            // True zoom matches ground widths to the more zoomed-in map; otherwise both maps take
            // the mean zoom level.
            if (Prefs.getInstance().isUseTrueZoom()) {
                resetSync();
            } else {
                syncZoomLevel();
            }
        } else if (mapView1.isEnabled()) {
            mapView2.zoomTo(mapView1.getMap().getCameraPosition().zoom);
        } else if (mapView2.isEnabled()) {
            mapView1.zoomTo(mapView2.getMap().getCameraPosition().zoom);
        }
    }

    /**
     * Passes the sync flag to each visible map and re-routes the touch handlers; when sync is off,
     * all touch handlers are removed.
     */
    public void setSyncEnabled(boolean syncEnabled) {
        mapView1.setDrawingEnabled(syncEnabled && mapView1.isEnabled());
        mapView2.setDrawingEnabled(syncEnabled && mapView2.isEnabled());
        // Passing -1 (sync off) or 1 or 2 (one map shown) removes the handlers; only 0 restores
        // them.
        applySyncTarget(syncEnabled ? getVisibleIndex() : -1);
    }

    /**
     * @return The map at the given index (1/2), or null.
     */
    public MapController getMapView(int index) {
        if (index == 1) {
            return mapView1;
        } else if (index == 2) {
            return mapView2;
        } else {
            return null;
        }
    }

    /**
     * @return All visible map controllers
     */
    public MapController[] getVisibleMaps() {
        if (mapView1.isEnabled() && mapView2.isEnabled()) {
            return new MapController[]{mapView1, mapView2};
        } else if (mapView1.isEnabled()) {
            return new MapController[]{mapView1};
        } else if (mapView2.isEnabled()) {
            return new MapController[]{mapView2};
        } else {
            return new MapController[0];
        }
    }

    /** @return The index (1/2) of the sole visible map, 0 when both are visible, -1 when none is. */
    public int getVisibleIndex() {
        if (mapView1.isEnabled() && mapView2.isEnabled()) return 0;
        if (mapView1.isEnabled()) return 1;
        if (mapView2.isEnabled()) return 2;
        return -1;
    }

    /**
     * @return The map that is not visible,
     * or null if both maps are visible.
     */
    public MapController getOtherMap() {
        // At least one map must be visible; with none, indexing the empty array throws.
        MapController[] visibleMaps = getVisibleMaps();
        if (visibleMaps.length == 2) {
            return null;
        }
        return visibleMaps[0] == mapView1 ? mapView2 : mapView1;
    }

    public void initMaps() {
        // Each listener watches its own map with the other as partner, and the touch handlers are
        // paired the same way.
        map1Listener = new CameraSyncListener(this, mapView1.getMap(), mapView2.getMap());
        map2Listener = new CameraSyncListener(this, mapView2.getMap(), mapView1.getMap());
        map1Handler = new TouchHandler(this, mapView1, mapView2);
        map2Handler = new TouchHandler(this, mapView2, mapView1);
        // setSyncMode reaches setListenersEnabled, so the listeners must exist before this call.
        setSyncMode(0);
        attachListeners(mapView1.getMap(), map1Listener);
        attachListeners(mapView2.getMap(), map2Listener);
        // Resumes both listeners once they are attached.
        setListenersEnabled(0);
    }

    public void removeMarker(Marker marker) {
        MarkerTag tag = MarkerTagsKt.getMarkerTag(marker);
        // The copies on both maps are keyed by the same tag id, and either may be missing.
        Marker m1 = (Marker) mapView1.getMarkerMap().get(tag.getId());
        Marker m2 = (Marker) mapView2.getMarkerMap().get(tag.getId());
        mapView1.removeTag(tag);
        mapView2.removeTag(tag);
        if (m1 != null) {
            m1.remove();
        }
        if (m2 != null) {
            m2.remove();
        }
    }

    public void setSyncMode(int syncMode) {
        // If either GoogleMap is null, the call is ignored and syncMode keeps its old value.
        if (mapView1.getMap() != null && mapView2.getMap() != null) {
            this.syncMode = syncMode;
            // Mode 0 enables both maps, 1 only map 1 and 2 only map 2; any other value disables
            // both.
            mapView1.setEnabled(syncMode == 1 || syncMode == 0);
            mapView2.setEnabled(syncMode == 2 || syncMode == 0);
            if (syncMode == 0) {
                setListenersEnabled(0);
            } else {
                setListenersEnabled(-1);
            }
        }
    }

    public void setMapTypeAndColor(MapController map, int mapType) {
        map.getMap().setMapType(mapType);
        // The scale bar is white over hybrid and satellite and black on other types. Any map other
        // than mapView1 retints scaleView2.
        int color = mapType == GoogleMap.MAP_TYPE_HYBRID || mapType == GoogleMap.MAP_TYPE_SATELLITE
                ? TnaApp.getAppContext().getResources().getColor(android.R.color.white)
                : TnaApp.getAppContext().getResources().getColor(android.R.color.black);
        (map == mapView1 ? scaleView1 : scaleView2).setColor(color);
    }

    public void setDrawingViews(com.talvenia.twomaps.drawing.DrawableView v1,
            com.talvenia.twomaps.drawing.DrawableView v2) {
        mapView1.setDrawableView(v1);
        mapView2.setDrawableView(v2);
    }

    /**
     * Keeps references so the controller can retint the bars to match the base map and
     * {@link #updateScaleViews()} can refresh them.
     */
    public void setScaleViews(MapScaleView scaleView1, MapScaleView scaleView2) {
        this.scaleView1 = scaleView1;
        this.scaleView2 = scaleView2;
    }
}
