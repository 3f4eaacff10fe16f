/* Stand-in for the Google Maps SDK's Projection (can't run here): Web Mercator, a world of
 * 256 * 2^zoom px, the camera target at the centre of the map view, turned by the camera bearing
 * (tilt is not drawn). Like the SDK's, it holds the camera it was taken with. */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    private final double[] centre;
    private final double scale, cos, sin, halfWidth, halfHeight;

    Projection(CameraPosition camera, int width, int height) {
        centre = world(camera.target);
        scale = Math.pow(2, camera.zoom);
        cos = Math.cos(Math.toRadians(camera.bearing));
        sin = Math.sin(Math.toRadians(camera.bearing));
        halfWidth = width / 2.0;
        halfHeight = height / 2.0;
    }

    /** World pixel coordinates at zoom 0 (a 256 px world). */
    static double[] world(LatLng p) {
        double s = Math.max(-.9999, Math.min(.9999, Math.sin(Math.toRadians(p.latitude))));
        return new double[]{(p.longitude / 360 + .5) * 256, (.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * 256};
    }

    static LatLng latLng(double x, double y) {
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - y / 128)))), (x / 256 - .5) * 360);
    }

    public Point toScreenLocation(LatLng location) {
        double[] w = world(location);
        double dx = w[0] - centre[0], dy = (w[1] - centre[1]) * scale;
        // The nearest copy of the world, east or west.
        dx = (dx - 256 * Math.rint(dx / 256)) * scale;
        return new Point((int) Math.round(halfWidth + dx * cos + dy * sin),
                (int) Math.round(halfHeight - dx * sin + dy * cos));
    }

    public LatLng fromScreenLocation(Point point) {
        return at(point.x, point.y);
    }

    LatLng at(double x, double y) {
        x -= halfWidth;
        y -= halfHeight;
        return latLng(centre[0] + (x * cos - y * sin) / scale, centre[1] + (x * sin + y * cos) / scale);
    }
}
