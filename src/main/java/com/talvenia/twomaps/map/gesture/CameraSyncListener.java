/*
 * Mirrors user-driven camera movement of map1 onto map2. It adds map1's change since the previous
 * update, not its absolute position, so the maps keep the offset they had when the gesture began.
 * A gesture start records map1's camera as the baseline and map2's camera as the accumulated
 * position. Each move and the final idle add map1's delta and post a camera move for map2 on the
 * main thread.
 */
package com.talvenia.twomaps.map.gesture;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class CameraSyncListener implements GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraIdleListener {

    /**
     * onCameraChanged is called on every camera callback, paused or not. The other three always
     * receive map1 as target and map2 as other.
     */
    public interface SyncCallback {
        void onCameraChanged();
        void onSyncEnded(GoogleMap target, GoogleMap other);
        void onSyncStarted(GoogleMap target, GoogleMap other);
        void onSyncIdle(GoogleMap target, GoogleMap other);
    }

    // 1 means the camera movement was started by a user gesture
    private int cameraMoveReason;
    /**
     * The last* fields hold map1's camera from the previous propagation or gesture start. The
     * accumulated* fields hold the camera most recently computed for map2.
     */
    private double lastLat, accumulatedLat;
    private double lastLng, accumulatedLng;
    private float lastZoom, accumulatedZoom;
    private float lastBearing, accumulatedBearing;
    private float lastTilt, accumulatedTilt;
    private final GoogleMap map1;
    private final GoogleMap map2;
    private final SyncCallback callback;
    private boolean enabled = true;

    public CameraSyncListener(SyncCallback callback, GoogleMap map1, GoogleMap map2) {
        this.map1 = map1;
        this.map2 = map2;
        this.callback = callback;
    }

    // Applies the change of map1's camera since the last call to map2's camera
    private void propagateCamera() {
        CameraPosition cp = map1.getCameraPosition();
        double lat = cp.target.latitude;
        double lon = cp.target.longitude;
        float zoom = cp.zoom;
        float tilt = cp.tilt;
        float bearing = cp.bearing;

        // Example: if map1's latitude moved from 10.0 to 10.5 and map2 began the gesture at 40.0,
        // dLat is 0.5 and map2 is sent to 40.5.
        double dLat = lat - lastLat;
        double dLon = lon - lastLng;
        float dZoom = zoom - lastZoom;
        float dBearing = bearing - lastBearing;
        float dTilt = tilt - lastTilt;

        lastLat = lat;
        lastLng = lon;
        lastZoom = zoom;
        lastTilt = tilt;
        lastBearing = bearing;

        lat = accumulatedLat + dLat;
        lon = accumulatedLng + dLon;
        zoom = accumulatedZoom + dZoom;
        bearing = accumulatedBearing + dBearing;
        tilt = accumulatedTilt + dTilt;

        // Tilt alone is clamped to 0..90. An accumulated 85 plus a delta of 10 becomes 90, and
        // because the clamped value is stored, later deltas start from 90.
        if (tilt > 90f) {
            tilt = 90f;
        }
        if (tilt < 0) {
            tilt = 0;
        }

        accumulatedLat = lat;
        accumulatedLng = lon;
        accumulatedZoom = zoom;
        accumulatedBearing = bearing;
        accumulatedTilt = tilt;

        CameraPosition.Builder camPosB = new CameraPosition.Builder();
        camPosB.zoom(zoom);
        camPosB.tilt(tilt);
        camPosB.bearing(bearing);
        camPosB.target(new LatLng(lat, lon));
        CameraPosition cameraPosition = camPosB.build();
        // moveCamera runs in a later main-thread message, so map2 moves after this method returns.
        // The position is computed now and captured by the runnable.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                map2.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        });
    }

    @Override
    public void onCameraMove() {
        callback.onCameraChanged();
        if(!enabled) {
            return;
        }
        // Moves begun for any other reason, such as camera changes made by code, are not
        // forwarded.
        if(!(cameraMoveReason == REASON_GESTURE)) {
            return;
        }

        if (map2 != null) {
            propagateCamera();
        }
    }

    /**
     * While paused, onCameraMoveStarted leaves cameraMoveReason and the baselines unchanged, and
     * onCameraIdle does not reset the reason.
     */
    public void pause() {
        enabled = false;
    }

    public void resume() {
        enabled = true;
    }

    @Override
    public void onCameraMoveStarted(int reason) {
        // onCameraChanged fires on every callback before the enabled check, so it still runs while
        // syncing is paused.
        callback.onCameraChanged();
        if(reason == REASON_GESTURE) {
            callback.onSyncStarted(map1, map2);
        }
        if(!enabled) {
            return;
        }
        this.cameraMoveReason = reason;
        // Seeding both sets of fields here makes every later delta relative to the gesture start,
        // applied on top of map2's own starting camera.
        if (reason == REASON_GESTURE) {
            callback.onSyncIdle(map1, map2);
            CameraPosition cp = map1.getCameraPosition();
            lastLat = cp.target.latitude;
            lastLng = cp.target.longitude;
            lastZoom = cp.zoom;
            lastTilt = cp.tilt;
            lastBearing = cp.bearing;
            accumulatedLat = map2.getCameraPosition().target.latitude;
            accumulatedLng = map2.getCameraPosition().target.longitude;
            accumulatedZoom = map2.getCameraPosition().zoom;
            accumulatedTilt = map2.getCameraPosition().tilt;
            accumulatedBearing = map2.getCameraPosition().bearing;
        }
    }

    @Override
    public void onCameraIdle() {
        callback.onCameraChanged();
        if(!enabled) {
            return;
        }
        if(cameraMoveReason == REASON_GESTURE) {
            if (map2 != null) {
                propagateCamera();
            }
            callback.onSyncEnded(map1, map2);
        }
        // Resetting to -1 stops stray onCameraMove calls from propagating until the next gesture
        // start.
        cameraMoveReason = -1;
    }

}
