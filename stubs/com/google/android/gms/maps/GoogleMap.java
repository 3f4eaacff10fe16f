/* Stand-in for the Google Maps SDK's GoogleMap (play-services-maps needs Google Play services and
 * can't run here): the map of a stand-in MapView. It keeps the camera, map type, UI settings,
 * markers and shapes, and one listener per setter like the SDK. Every camera change calls
 * onCameraMoveStarted(reason), onCameraMove and onCameraIdle; a drag on the view gives reason
 * REASON_GESTURE (one start, a move per step, idle when the finger lifts), API calls give
 * REASON_DEVELOPER_ANIMATION. Animations finish at once and then call CancelableCallback.onFinish.
 * Zoom is kept within 2..21 as on the SDK's maps. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    /**
     * The SDK also defines MAP_TYPE_NONE and MAP_TYPE_TERRAIN, which this stub does not declare.
     */
    public static final int MAP_TYPE_HYBRID = 4;

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolygonClickListener {
        void onPolygonClick(Polygon polygon);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline);
    }

    final MapView view;
    final UiSettings uiSettings = new UiSettings();
    final List<Marker> markers = new ArrayList<>();
    final List<Polygon> polygons = new ArrayList<>();
    final List<Polyline> polylines = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private OnCameraMoveStartedListener moveStartedListener;
    private OnCameraMoveListener moveListener;
    private OnCameraIdleListener idleListener;
    OnMapClickListener clickListener;
    OnMapLongClickListener longClickListener;
    OnMarkerClickListener markerClickListener;
    OnPolygonClickListener polygonClickListener;
    OnPolylineClickListener polylineClickListener;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight());
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
        view.invalidate();
    }

    /**
     * This only stores the flag: no location dot or button appears and no permission is checked.
     * The SDK, by contrast, throws SecurityException when location permission is missing.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void moveCamera(CameraUpdate update) {
        animateCamera(update, null);
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, null);
    }

    /**
     * durationMs is ignored here: the camera jumps at once and onFinish runs before this returns,
     * and onCancel is never called. The SDK animates over the given time and calls back
     * afterwards.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        animateCamera(update, callback);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        CameraPosition next = update.next.apply(this);
        startMove(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
        setCamera(next);
        endMove();
        if (callback != null) {
            callback.onFinish();
        }
    }

    void startMove(int reason) {
        if (moveStartedListener != null) {
            moveStartedListener.onCameraMoveStarted(reason);
        }
    }

    void setCamera(CameraPosition c) {
        float zoom = c.zoom >= 2 ? Math.min(c.zoom, 21) : 2;
        camera = new CameraPosition(c.target, zoom, c.tilt, c.bearing);
        view.invalidate();
        if (moveListener != null) {
            moveListener.onCameraMove();
        }
    }

    void endMove() {
        if (idleListener != null) {
            idleListener.onCameraIdle();
        }
    }

    public Marker addMarker(MarkerOptions options) {
        return add(markers, new Marker(options, markers, view));
    }

    public Polygon addPolygon(PolygonOptions options) {
        return add(polygons, new Polygon(options, polygons, view));
    }

    public Polyline addPolyline(PolylineOptions options) {
        return add(polylines, new Polyline(options, polylines, view));
    }

    public void clear() {
        markers.clear();
        polygons.clear();
        polylines.clear();
        view.invalidate();
    }

    private <T> T add(List<T> list, T item) {
        list.add(item);
        view.invalidate();
        return item;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        moveStartedListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        moveListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        longClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnPolygonClickListener(OnPolygonClickListener listener) {
        polygonClickListener = listener;
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        polylineClickListener = listener;
    }
}
