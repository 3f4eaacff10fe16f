/*
 * Extends MapManager to drive a GoogleMap camera and to hold the drawing pieces: the DrawableView,
 * a gesture handler and a DrawingController created on first use. Camera helpers build a full
 * camera position from the current camera and change only the requested values. Every camera
 * helper except moveCamera then goes through applyUpdate, which animates. setMap must run before
 * any camera call, because it stores the map and applies the location and UI settings.
 * setDrawableView should come before the first getDrawingController call, since the controller
 * reads the view when it is built.
 */
package com.talvenia.twomaps.map;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.talvenia.basetna.TnaApp;
import com.talvenia.basetna.map.controls.MapManager;
import com.talvenia.basetna.tnamap.models.saved.SavedMap;
import com.talvenia.twomaps.drawing.DrawableView;
import com.talvenia.twomaps.map.gesture.TouchHandler;
import com.talvenia.twomaps.map.overlay.DrawingController;

/**
 * Wrapper around the {@link GoogleMap} with convenience functions.
 */
public class MapController extends MapManager {

    private TouchHandler gestureHandler;
    private boolean enabled;
    private DrawableView drawableView;

    private DrawingController drawingController;
    private final DrawingController.TapListener tapListener;

    /**
     * Constructor.
     */
    public MapController(Context context, DrawingController.TapListener tapListener) {
        super(context);
        this.tapListener = tapListener;
    }

    /**
     * The my-location layer is enabled if either the fine or the coarse location permission is
     * granted.
     */
    private void enableLocation(GoogleMap m) {
        if (m == null) {
            return;
        }
        if (
                androidx.core.content.ContextCompat.checkSelfPermission(TnaApp.getAppContext(),
                android.Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED
                || androidx.core.content.ContextCompat.checkSelfPermission(TnaApp.getAppContext(),
                android.Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {
            m.setMyLocationEnabled(true);
        }
        // These UI controls are switched off whether or not a permission was granted.
        m.getUiSettings().setMyLocationButtonEnabled(false);
        m.getUiSettings().setMapToolbarEnabled(false);
        m.getUiSettings().setZoomControlsEnabled(false);
        m.getUiSettings().setIndoorLevelPickerEnabled(false);
        m.getUiSettings().setCompassEnabled(false);
    }

    public TouchHandler getGestureHandler() {
        return gestureHandler;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Jumps straight to the new camera, unlike the animated helpers that go through applyUpdate.
     */
    public void moveCamera(CameraUpdate update) {
        this.map.moveCamera(update);
    }

    public void rotateTo(float bearing) {

        // Only the bearing changes; target, zoom and tilt are copied from the current camera.
        CameraPosition.Builder builder = new CameraPosition.Builder();
        builder.bearing(bearing);
        builder.target(getMap().getCameraPosition().target);
        builder.zoom(getMap().getCameraPosition().zoom);
        builder.tilt(getMap().getCameraPosition().tilt);

        applyUpdate(CameraUpdateFactory.newCameraPosition(builder.build()));
    }

    public void setDrawableView(DrawableView drawableView) {
        this.drawableView = drawableView;
    }

    /**
     * Arguments equal to null or -1 keep the current value.
     */
    public void animateCamera(LatLng position, float zoom, float bearing, float tilt) {
        // -1 is matched exactly, so -1 can never be requested as a real value. For example,
        // animateCamera(null, 15, -1, -1) changes only the zoom, to 15.
        CameraPosition.Builder builder = new CameraPosition.Builder();

        if (position == null)
            position = getCenter();
        builder.target(position);

        if (zoom == -1)
            zoom = getMap().getCameraPosition().zoom;
        builder.zoom(zoom);

        if (bearing == -1)
            bearing = getMap().getCameraPosition().bearing;

        builder.bearing(bearing);
        if (tilt == -1)
            tilt = getMap().getCameraPosition().tilt;

        builder.tilt(tilt);

        applyUpdate(CameraUpdateFactory.newCameraPosition(builder.build()));
    }

    /**
     * Sets the handler notified of drawing touch events.
     *
     * @param gestureHandler
     */
    public void setGestureHandler(TouchHandler gestureHandler) {
        this.gestureHandler = gestureHandler;
    }

    public void moveToState(SavedMap state) {
        // The map type changes at once, while the camera animates to the saved bearing, target,
        // zoom and tilt.
        map.setMapType(state.getMapType());

        CameraPosition.Builder builder = new CameraPosition.Builder();

        builder.bearing(state.getBearing());
        builder.target(state.getLatLng());
        builder.zoom(state.getZoom());
        builder.tilt(state.getTilt());

        applyUpdate(CameraUpdateFactory.newCameraPosition(builder.build()));
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void panTo(LatLng coords) {
        CameraPosition.Builder builder = new CameraPosition.Builder();
        builder.bearing(getMap().getCameraPosition().bearing);
        builder.target(coords);

        builder.zoom(getMap().getCameraPosition().zoom);
        builder.tilt(getMap().getCameraPosition().tilt);

        applyUpdate(CameraUpdateFactory.newCameraPosition(builder.build()));
    }

    /**
     * Only 1 and -1 do anything; any other step, such as 2 or 0, leaves update null and the camera
     * stays put.
     */
    public void zoomStep(int step) {
        CameraUpdate update = null;
        switch (step) {
            case 1:
                update = CameraUpdateFactory.zoomIn();
                break;
            case -1:
                update = CameraUpdateFactory.zoomOut();
                break;
        }
        if (update != null)
            applyUpdate(update);
    }

    public void zoomTo(float zoom) {
        applyUpdate(CameraUpdateFactory.zoomTo(zoom));
    }

    @Override
    public GoogleMap getMap() {
        return map;
    }

    @Override
    public void setMap(GoogleMap map) {
        this.map = map;
        enableLocation(map);
    }

    /**
     * Animates rather than jumps, so consecutive calls each start a new animation from wherever
     * the camera is.
     */
    public void applyUpdate(CameraUpdate update) {
        map.animateCamera(update);
    }

    /**
     * Creates the DrawingController first if it does not exist yet.
     */
    public void setDrawingEnabled(boolean enabled) {
        getDrawingController().setEnabled(enabled);
    }

    public DrawableView getDrawableView() {
        return drawableView;
    }

    /**
     * Built on first call with the tap listener given to the constructor; the controller reads the
     * drawable view only at that moment for attaching its touch listener.
     */
    public DrawingController getDrawingController() {
        if (drawingController == null) {
            drawingController = new DrawingController(this, tapListener);
        }
        return drawingController;
    }
}
