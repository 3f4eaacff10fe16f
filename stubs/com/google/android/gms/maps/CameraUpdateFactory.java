/* Stand-in for the Google Maps SDK's CameraUpdateFactory (can't run here). Bounds are fitted in
 * Web Mercator: the largest zoom that shows them inside the box less padding, north up, no tilt. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private static CameraUpdate zoom(float zoom, boolean by) {
        return new CameraUpdate(m -> {
            CameraPosition c = m.getCameraPosition();
            return new CameraPosition(c.target, by ? c.zoom + zoom : zoom, c.tilt, c.bearing);
        });
    }

    public static CameraUpdate zoomIn() {
        return zoom(1, true);
    }

    public static CameraUpdate zoomOut() {
        return zoom(-1, true);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return zoom(zoom, false);
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(m -> cameraPosition);
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(m -> {
            CameraPosition c = m.getCameraPosition();
            return new CameraPosition(latLng, c.zoom, c.tilt, c.bearing);
        });
    }

    /** Fits the bounds into the map view's size. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        // The view size is read only when the update is applied. The SDK throws
        // IllegalStateException for this update if the map has not been laid out yet, while this
        // stub goes ahead with whatever size the view has.
        return new CameraUpdate(m -> fit(bounds, m.view.getWidth(), m.view.getHeight(), padding));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate(m -> fit(bounds, width, height, padding));
    }

    private static CameraPosition fit(LatLngBounds b, int width, int height, int padding) {
        double[] sw = Projection.world(b.southwest), ne = Projection.world(b.northeast);
        double dx = (ne[0] - sw[0] + 256) % 256, dy = sw[1] - ne[1];
        double scale = Math.min((width - 2 * padding) / dx, (height - 2 * padding) / dy);
        return new CameraPosition(Projection.latLng(sw[0] + dx / 2, (sw[1] + ne[1]) / 2),
                (float) (Math.log(scale) / Math.log(2)), 0, 0);
    }
}
