/*
 * Static helpers for map geometry, coordinate text and opening places in the Google Maps app.
 * Geometry helpers build bounds from points SphericalMath returns for an origin, distance and
 * bearing, or convert between pixels and coordinates through the map's screen projection. Two text
 * formats are kept in step: "lat_lng" from latLngToString, read by parseLatLng, and the five-part
 * camera string from serializeCamera, read by parseCameraPosition. The open methods wrap a geo:
 * URI in an ACTION_VIEW intent.
 */
package com.talvenia.basetna.geo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.talvenia.basetna.tnamap.models.place.Place;

import java.util.List;

import org.json.JSONArray;

import common.core.util.intents.IntentUtils;

public class MapUtils {

	/**
	 * The bounds are built from the points at radius on bearings 0, 90, 180 and 270 from origin,
	 * so they cover the box around that circle.
	 */
	public static LatLngBounds boundsOfRadius(LatLng origin, double radius) {
    LatLngBounds.Builder builder = new LatLngBounds.Builder();
		builder.include(SphericalMath.destination(origin, radius, 0.0));
    builder.include(SphericalMath.destination(origin, radius, 90.0));
    builder.include(SphericalMath.destination(origin, radius, 180.0));
    builder.include(SphericalMath.destination(origin, radius, 270.0));
    return builder.build();
	}

  /**
   * Fields are joined in the order zoom, tilt, bearing, latitude, longitude with "___";
   * parseCameraPosition reads them back by position in that order.
   */
  public static String serializeCamera(CameraPosition cameraPosition) {
    return cameraPosition!=null?(
      String.valueOf(cameraPosition.zoom) + "___" +
        String.valueOf(cameraPosition.tilt) + "___" +
        String.valueOf(cameraPosition.bearing) + "___" +
        String.valueOf(cameraPosition.target.latitude)+ "___" +
        String.valueOf(cameraPosition.target.longitude)):
      null;
  }

  public static LatLng parseLatLng(String llString) {
    // Expects the latLngToString form, such as "48.1_11.5", whose underscore split gives the
    // latitude and then the longitude.
    String[] splitByUnderscore = llString.split("_");
    return new LatLng(
      Double.valueOf(splitByUnderscore[0]),
      Double.valueOf(splitByUnderscore[1])
    );
  }

  /**
   * Each point becomes one "lat_lng" string, the point format PolylineSerializer stores and
   * decodes with parseLatLng.
   */
  static JSONArray latLngListToJson(List<LatLng> latLngs) {
    JSONArray jaPoints = new JSONArray();
    for (LatLng p : latLngs) {
      jaPoints.put(latLngToString(p));
    }
    return jaPoints;
  }

  public static LatLng locationToLatLng(Location location) {
    return location == null ? null : new LatLng(location.getLatitude(), location.getLongitude());
  }

  public static CameraPosition parseCameraPosition(String camString) {
    if (camString!=null && camString.split("___").length >= 5) {
      String[] camArray = camString.split("___");
      CameraPosition.Builder builder = new CameraPosition.Builder();
      return builder
        .zoom(Float.parseFloat(camArray[0]))
        .tilt(Float.parseFloat(camArray[1]))
        .bearing(Float.parseFloat(camArray[2]))
        .target(new LatLng(
          Double.parseDouble(camArray[3]),
          Double.parseDouble(camArray[4])
        )).build();
    }
    return null;
  }

  public static String latLngToString(LatLng latLng) {
    return latLng.latitude + "_" + latLng.longitude;
  }

  public static String formatLatLng(LatLng latLng) {
    // Rounds each coordinate to six decimals: 48.1234567 becomes 48123456.7, then 48123457, then
    // 48.123457.
    return Math.round(latLng.latitude * 1000000) / 1000000d + ", "
      + Math.round(latLng.longitude * 1000000) / 1000000d;
  }

  public static Uri geoUri(LatLng latLng, String placeName) {
    // Coordinates go in the q parameter of a geo:0,0 URI, with the name appended in parentheses
    // when given, as in "geo:0,0?q=48.1,11.5(Home)".
    return Uri.parse("geo:0,0?q=" + Location.convert(latLng.latitude, Location.FORMAT_DEGREES) + ","
      + Location.convert(latLng.longitude, Location.FORMAT_DEGREES)
      + (placeName!=null?("("+placeName+")"):""));
  }

  /**
   * Unlike geoUri, the coordinates go in the geo: path and the encoded name alone forms the query;
   * a place without a name gets no query.
   */
  private static Uri placeToGeoUri(Place place) {
    String uri = "geo:" + Location.convert(place.latLng.latitude, Location.FORMAT_DEGREES) + ","
      + Location.convert(place.latLng.longitude, Location.FORMAT_DEGREES)
      + (place.name != null ? "?q=" + Uri.encode(place.name) : "");
    return Uri.parse(uri);
  }

  public static LatLngBounds boundsOfWidth(GoogleMap map, double widthMeters) {
    // Only the longitudes of the west and east points are kept; placing them on the centre's
    // latitude gives bounds that are flat north to south, centred on the camera target, with an
    // east-west span set by widthMeters.
    final LatLng centerPos = map.getCameraPosition().target;
    final LatLng left = SphericalMath.destination(centerPos, widthMeters/2, 270);
    final LatLng right = SphericalMath.destination(centerPos, widthMeters/2, 90);
    final LatLng leftCenter = new LatLng(centerPos.latitude, left.longitude);
    final LatLng rightCenter = new LatLng(centerPos.latitude, right.longitude);
    final LatLngBounds.Builder bounds = new LatLngBounds.Builder();
    bounds.include(leftCenter);
    bounds.include(rightCenter);
    bounds.include(centerPos);
    return bounds.build();
  }

  public static double widthInMeters(GoogleMap map, int widthInPx) {
    // Each point is widthInPx pixels from the camera target, one on each side, so the distance
    // covers twice widthInPx on screen.
    LatLng left = latLngOffsetLeft(map, widthInPx);
    LatLng right = latLngOffsetRight(map, widthInPx);
    return SphericalMath.distance(left, right);
  }

  /**
   * Averages two bearings in degrees by adding their unit vectors rather than the numbers, so 350
   * and 10 average to 0, not 180.
   */
  public static double meanBearing(float a, float b) {
    double rad1 = Math.toRadians(a);
    double rad2 = Math.toRadians(b);

    double x = Math.cos(rad1) + Math.cos(rad2);
    double y = Math.sin(rad1) + Math.sin(rad2);

    x /= 2;
    y /= 2;

    // atan only covers -90 to 90 degrees, so the branches below move r into the quadrant given by
    // the signs of x and y: 30 and 60 give x = y = 0.683 and 45; 170 and 190 give x = -0.985, y =
    // 0 and 180; 300 and 340 give x = 0.72, y = -0.60, r = -40 and 320.
    double r = Math.atan(y/x);
    r = Math.toDegrees(r);

    if (y > 0 && x > 0) {
      return r;
    } else if (x < 0) {
      return 180 +r;
    } else if (y < 0 && x > 0) {
      return 360 +r;
    } else {
      // Reached when x is 0, or when y is 0 with x positive, as with 350 and 10.
      return 0d;
    }
  }

  public static LatLngBounds boundsAroundPoint(LatLng origin) {
    return boundsOfRadius(origin, 500);
  }

  /**
   * Projects the camera target to screen pixels, shifts it offsetPx to the left, or to the right
   * in latLngOffsetRight, and projects back, so the result depends on the current zoom, tilt and
   * bearing.
   */
  public static LatLng latLngOffsetLeft(GoogleMap map, int offsetPx) {
    Projection projection = map.getProjection();
    Point xyPointCenter = projection.toScreenLocation(map.getCameraPosition().target);
    xyPointCenter.offset(-offsetPx, 0);
    return projection.fromScreenLocation(xyPointCenter);
  }

  public static LatLng latLngOffsetRight(GoogleMap map, int offsetPx) {
    Projection projection = map.getProjection();
    Point xyPointCenter = projection.toScreenLocation(map.getCameraPosition().target);
    xyPointCenter.offset(offsetPx, 0);
    return projection.fromScreenLocation(xyPointCenter);
  }

  /**
   * Gets bounds centred on `circleCenter` whose extent is derived from `circleBounds` and
   * mapped through the map's screen projection.
   *
   * @param circleCenter the origin/position of `circleBounds`
   * @param circleBounds `LatLngBounds` whose extent from `circleCenter` is measured
   * @param map GoogleMap instance whose projection is used
   * @return the fitted bounds around `circleCenter`
   */
  public static LatLngBounds fitBoundsAround(LatLng circleCenter, LatLngBounds circleBounds,
                                             GoogleMap map) {
    double distN = SphericalMath.distance(circleCenter, circleBounds.northeast);
    double distE = SphericalMath.distance(circleCenter, circleBounds.southwest);

    double bearingN = Math.toRadians(SphericalMath.initialBearing(circleCenter, circleBounds.northeast));
    // The southwest bearing is turned by 90 degrees before its cosine and sine are taken; with
    // both corners 1000 away at bearings 45 and 225, xN = yN = 707, 225 + 90 = 315 gives xE = 707
    // and yE = -707, and the maxima below are 707 and 707.
    double bearingE = Math.toRadians(
        Math.abs(
          SphericalMath.initialBearing(circleCenter, circleBounds.southwest) + 90
        )
      );

    double xN = Math.sin(bearingN) * distN;
    double yN = Math.cos(bearingN) * distN;

    double xE = Math.cos(bearingE) * distE;
    double yE = Math.sin(bearingE) * distE;

    double bestX = Math.max(xN, xE);
    double bestY = Math.max(yN, yE);

    LatLng east = SphericalMath.destination(circleCenter, bestX, 90);
    LatLng north = SphericalMath.destination(circleCenter, bestY, 0);

    // Screen y grows downward, so verticalDifference is negative for the north point; adding the
    // differences to the centre gives the top-right pixel and subtracting them gives the
    // bottom-left, a box mirrored about circleCenter on screen.
    Point eastPxPoint = map.getProjection().toScreenLocation(east);
    Point northPxPoint = map.getProjection().toScreenLocation(north);
    Point centerPxPoint = map.getProjection().toScreenLocation(circleCenter);

    int horizontalDifference = eastPxPoint.x - centerPxPoint.x;
    int verticalDifference = northPxPoint.y - centerPxPoint.y;
    Point neFit = new Point(centerPxPoint.x + horizontalDifference, centerPxPoint.y
      + verticalDifference);
    Point swFit = new Point(centerPxPoint.x - horizontalDifference, centerPxPoint.y
      - verticalDifference);
    return new LatLngBounds(map.getProjection().fromScreenLocation(swFit),
      map.getProjection().fromScreenLocation(neFit));
  }

  public static String describeCamera(GoogleMap map){
    StringBuilder sb = new StringBuilder();
    sb.append("Zoom: ").append(map.getCameraPosition().zoom);
    sb.append("\nTilt: ").append(map.getCameraPosition().tilt);
    sb.append("\nBearing: ").append(map.getCameraPosition().bearing);
    sb.append("\n");
    return sb.toString();
  }

  public static void openPlaceInMaps(Activity activity, Place place, int flags) {
    Uri mapsUri = placeToGeoUri(place);
    if (mapsUri!=null) {
      MapUtils.openMapsUri(activity, String.valueOf(mapsUri), flags);
    }
  }

  public static void openMapsUri(Context context, String geoUri, int flags) {
    if (!TextUtils.isEmpty(geoUri)) {
      Intent intent = new Intent(Intent.ACTION_VIEW,
        Uri.parse(geoUri));
      intent.setPackage("com.google.android.apps.maps");
      // -1 keeps the intent's default flags; any other value replaces them through setFlags rather
      // than adding to them.
      if (flags != -1) {
        intent.setFlags(flags);
      }
      IntentUtils.startIntent(context, intent);
    }
  }

  public static void openLocationInMaps(final Activity activity, LatLng latLng, String name, int
    flags) {
    Uri mapsUri = geoUri(latLng, name);
    if (mapsUri!=null) {
      MapUtils.openMapsUri(activity, String.valueOf(mapsUri), flags);
    }
  }

  public static void setMapsIcon(Context context, ImageView imageView) {
    // If the Maps app is not installed, the lookup throws NameNotFoundException, which is printed
    // and leaves the image view unchanged.
    try {
      imageView.setImageDrawable(
        context.getPackageManager()
          .getApplicationIcon("com.google.android.apps.maps"));
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
  }

}
