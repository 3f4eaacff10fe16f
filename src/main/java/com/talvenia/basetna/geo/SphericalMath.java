package com.talvenia.basetna.geo;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import static java.lang.Math.*;

/**
 * Spherical geometry helpers for points and paths on the Earth.
 */
public class SphericalMath
{
    /**
     * Mean Earth radius in meters. Lengths scale linearly with it and areas with its square.
     */
    private static final double EARTH_RADIUS = 6371009.0;
    /**
     * Below this, sin of the angle between two points counts as zero in interpolate.
     */
    private static final double DEFAULT_TOLERANCE = 1e-12;

    /**
     * Returns the length of the given path, in meters, on Earth.
     */
    public static double pathLength(List<LatLng> path)
    {
        // Empty and single-point paths have no edges, so their length is 0.
        if (path.size() < 2)
            return 0;
        double length = 0;
        LatLng prevLatLng = path.get(0);
        double prevLat = toRadians(prevLatLng.latitude);
        double prevLng = toRadians(prevLatLng.longitude);
        // The first pass measures the first point against itself, which adds 0.
        for (LatLng point : path) {
            double lat = toRadians(point.latitude);
            double lng = toRadians(point.longitude);
            length += distanceRadians(prevLat, prevLng, lat, lng);
            prevLat = lat;
            prevLng = lng;
        }
        // The sum is an angle in radians on the unit sphere. For example, 1 degree (0.0174533 rad)
        // times 6371009 is about 111195 m.
        return length * EARTH_RADIUS;
    }

    /**
     * Returns the area of a closed path on Earth.
     * @param path A closed path.
     * @return The path's area in square meters.
     */
    public static double polygonArea(List<LatLng> path)
    {
        return abs(signedArea(path));
    }

    /**
     * Wraps an angle into the range [l, u), i.e. l (inclusive) and u (exclusive).
     */
    static double wrapRange(double angle, double l, double u)
    {
        // Values outside the range are shifted by whole periods. For example, 190 in [-180, 180)
        // gives mod(370, 360) - 180 = -170.
        return angle >= l && angle < u ? angle : (mod(angle - l,u - l) + l);
    }

    /**
     * Returns the initial heading from one point to another, in degrees within [-180, 180).
     */
    public static double initialBearing(LatLng from, LatLng to)
    {
        double lat1 = toRadians(from.latitude);
        double sinLat1 = sin(lat1);
        double cosLat1 = cos(lat1);
        double lat2 = toRadians(to.latitude);
        double sinLat2 = sin(lat2);
        double cosLat2 = cos(lat2);
        double lngDiff = toRadians(to.longitude) - toRadians(from.longitude);
        double y = sin(lngDiff) * cosLat2;
        double x = cosLat1 * sinLat2 - sinLat1 * cosLat2 * cos(lngDiff);
        // atan2 in degrees gives (-180, 180], and wrapping turns exactly 180 into -180.
        return wrapRange(toDegrees(atan2(y,x)),-180,180); }

    private static double distanceRadians(double lat1, double lng1, double lat2, double lng2)
    {
        // Latitudes come first, and the third argument is the longitude difference.
        return centralAngle(haversineSum(lat1,lat2,lng1 - lng2));
    }

    /**
     * Returns {@code hav(x1 - x2) + hav(dLng) * cos(x1) * cos(x2)}
     */
    static double haversineSum(double x1, double x2, double dLng)
    {
        return haversine(x1 - x2) + haversine(dLng) * cos(x1) * cos(x2);
    }

    /**
     * Returns {@code sin(x / 2)^2}.
     */
    static double haversine(double x)
    {
        double sin = sin(x * 0.5);
        return sin * sin;
    }

    /**
     * Returns {@code 2 * arcsin(sqrt(h))}
     * the inverse of {@link #haversine(double x)} that is defined on [0,1].
     */
    static double centralAngle(double h)
    {
        // h is expected in [0, 1], so the result is in [0, PI].
        return 2.0 * asin(sqrt(h));
    }

    /**
     * Returns the point reached by moving the given distance in meters from a point
     * along the given heading, in degrees clockwise from north.
     */
    public static LatLng destination(LatLng from, double distance, double heading)
    {
        // Converts meters to radians on the unit sphere. For example, 1000 m is about 1.57e-4 rad.
        double angularDistance = distance / EARTH_RADIUS;
        heading = toRadians(heading);
        double fromLat = toRadians(from.latitude);
        double fromLng = toRadians(from.longitude);
        double cosAngDst = cos(angularDistance);
        double sinAngDst = sin(angularDistance);
        double sinFromLat = sin(fromLat);
        double cosFromLat = cos(fromLat);
        double sinLat = cosAngDst * sinFromLat + sinAngDst * cosFromLat * cos(heading);
        double dLng = atan2(sinAngDst * cosFromLat * sin(heading),cosAngDst - sinFromLat * sinLat);
        // The longitude is fromLng + dLng and is not wrapped here.
        return new LatLng(toDegrees(asin(sinLat)),toDegrees(fromLng + dLng));
    }

    /**
     * Return the length of the arc between two points
     * @param from start point
     * @param to end point
     * @return length of the arc in meters
     */
    public static double distance(LatLng from, LatLng to)
    {
        return angularDistance(from, to) * EARTH_RADIUS;}

    /**
     * Returns the angle between two LatLngs, in radians. This is the same as the distance
     * on the unit sphere.
     */
    static double angularDistance(LatLng from, LatLng to)
    {
        return distanceRadians(toRadians(from.latitude), toRadians(from.longitude),
                toRadians(to.latitude), toRadians(to.longitude));
    }

    /**
     * Returns the signed area of a closed path on Earth, in square meters.
     */
    public static double signedArea(List<LatLng> path)
    {
        return signedAreaWithRadius(path,EARTH_RADIUS);
    }

    /**
     * Returns the signed area of a closed path on a sphere. The sign of the
     * area may be used to determine the orientation of the path.
     *
     * @param path       A closed path.
     * @param radius     The radius of the sphere.
     * @return The loop's area in square units of the radius.
     */
    static double signedAreaWithRadius(List<LatLng> path, double radius)
    {
        // Fewer than three vertices enclose no area.
        if (path.size() < 3)
        {
            return 0;
        }
        double total = 0;
        // Starting from the last vertex includes the closing edge, so the path need not repeat its
        // first point.
        LatLng prev = path.get(path.size() - 1);
        // Tangent of half the colatitude. It is 1 at the equator and 0 at the north pole.
        double prevTanLat = tan((PI / 2 - toRadians(prev.latitude)) / 2);
        double prevLng = toRadians(prev.longitude);
        // Sum the signed areas of the triangles formed by each edge and the pole.
        for (LatLng point : path) {
            double tanLat = tan((PI / 2 - toRadians(point.latitude)) / 2);
            double lng = toRadians(point.longitude);
            total += polarTriangleArea(tanLat, lng, prevTanLat, prevLng);
            prevTanLat = tanLat;
            prevLng = lng;
        }
        // The total is in steradians, so it is scaled by radius squared.
        return total * (radius * radius);
    }

    private static double polarTriangleArea(double tan1, double lng1, double tan2,
                                            double lng2) {
        double deltaLng = lng1 - lng2;
        double t = tan1* tan2;
        // The sign follows the direction of deltaLng, so reversing the path flips the sign of the
        // sum.
        return 2 * atan2(t * sin(deltaLng), 1 + t * cos(deltaLng));
    }

    static double mod(double x, double m) {
        // Java % keeps the sign of x, so adding m and taking % again gives [0, m). For example,
        // mod(-30, 360) = 330.
        return ((x % m) + m) % m;
    }

    /**
     * Returns the point at the given fraction of the way along the great circle between two points.
     *
     * @param from     The starting point.
     * @param to       The end point.
     * @param fraction The fraction of the way from {@code from} to {@code to}.
     * @return The interpolated point.
     */
    public static LatLng interpolate(LatLng from, LatLng to, double fraction)
    {
        double fromLat = toRadians(from.latitude);
        double fromLng = toRadians(from.longitude);
        double toLat = toRadians(to.latitude);
        double toLng = toRadians(to.longitude);
        double cosFromLat = cos(fromLat);
        double cosToLat = cos(toLat);
        // Computes Spherical Interpolation BETWEEN coordinates.
        double angle = angularDistance(from, to);
        double sinAngle = sin(angle);
        // For coincident or antipodal points sinAngle is near zero, and dividing by it would blow
        // up. The start point is returned instead.
        if (sinAngle < DEFAULT_TOLERANCE)
        {
            return from;
        }
        // Slerp weights: fraction 0 gives a=1, b=0 (from), and fraction 1 gives a=0, b=1 (to).
        double a = sin((1 - fraction) * angle) / sinAngle;
        double b = sin(fraction * angle) / sinAngle;
        double x = a * cosFromLat * cos(fromLng) + b * cosToLat * cos(toLng);
        double y = a * cosFromLat * sin(fromLng) + b * cosToLat * sin(toLng);
        double z = a * sin(fromLat) + b * sin(toLat);
        // Converts the weighted unit vector back to latitude and longitude.
        double lat = atan2(z, sqrt(x * x + y * y));
        double lng = atan2(y, x);
        return new LatLng(toDegrees(lat), toDegrees(lng));
    }
}
