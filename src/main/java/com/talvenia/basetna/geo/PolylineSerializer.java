/*
 * Stores polygons and polylines as a JSON array string and rebuilds options objects from it. Each
 * shape becomes an object with "points", an array of "lat_lng" strings from
 * MapUtils.latLngListToJson, and "color", a polygon's stroke colour or a polyline's colour.
 * Decoding reads the same layout back and turns each point with MapUtils.parseLatLng, so encode
 * and decode must keep the point format and key names in step. The single private instance lets
 * the static decoders call the private point helpers.
 */
package com.talvenia.basetna.geo;

import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PolylineSerializer {
    public static final PolylineSerializer instance = new PolylineSerializer();

    /**
     * Points are added in array order. A JSONException on one element skips that point and keeps
     * the rest, while exceptions thrown by parseLatLng itself are not caught here and leave the
     * method.
     */
    private final PolylineOptions toPolylineOptions(JSONArray jsonArray) {
        PolylineOptions options = new PolylineOptions();
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            try {
                options.add(MapUtils.parseLatLng(jsonArray.getString(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return options;
    }

    private final PolygonOptions toPolygonOptions(JSONArray jsonArray) {
        PolygonOptions options = new PolygonOptions();
        int length = jsonArray.length();
        // Same skipping and throwing rules as toPolylineOptions.
        for (int i = 0; i < length; i++) {
            try {
                options.add(MapUtils.parseLatLng(jsonArray.getString(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return options;
    }

    private PolylineSerializer() {
    }

    public static final String encodePolygons(List<Polygon> list) {
        // A null or empty list gives null rather than "[]", and the decoders turn null back into
        // an empty list.
        if (list == null || list.size() == 0) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        // Only the points and one colour are saved per shape; width, fill and other styling are
        // not written.
        for (Polygon polygon : list) {
            JSONObject jsonObject = new JSONObject();
            JSONArray pointsArray = MapUtils.latLngListToJson(polygon.getPoints());
            try {
                jsonObject.put("points", pointsArray);
                jsonObject.put("color", polygon.getStrokeColor());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                // A failing put drops only this shape, and the loop goes on with the next one.
                e.printStackTrace();
            }
        }
        return jsonArray.toString();
    }

    /**
     * Same format and null rule as encodePolygons.
     */
    public static final String encodePolylines(List<Polyline> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        for (Polyline polyline : list) {
            JSONObject jsonObject = new JSONObject();
            JSONArray pointsArray = MapUtils.latLngListToJson(polyline.getPoints());
            try {
                jsonObject.put("points", pointsArray);
                jsonObject.put("color", polyline.getColor());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.toString();
    }

    public static final List<PolygonOptions> decodePolygons(String str) {
        List<PolygonOptions> arrayList = new ArrayList<>();
        if (str != null) {
            try {
                JSONArray jsonArray = new JSONArray(str);
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    // Any JSONException, from unparsable text, a non-object element or a missing
                    // "points" array, ends the loop, keeping the shapes already decoded.
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    JSONArray pointsArray = jsonObject.getJSONArray("points");
                    PolygonOptions polygonOptions = instance.toPolygonOptions(pointsArray);
                    // A stored colour of 0 is treated like an absent one, so the options keep
                    // their default stroke colour.
                    int color = jsonObject.has("color") ? jsonObject.getInt("color") : 0;
                    if (color != 0) {
                        polygonOptions.strokeColor(color);
                    }
                    arrayList.add(polygonOptions);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }

    public static final List<PolylineOptions> decodePolylines(String str) {
        List<PolylineOptions> arrayList = new ArrayList<>();
        if (str != null) {
            try {
                JSONArray jsonArray = new JSONArray(str);
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    JSONArray pointsArray = jsonObject.getJSONArray("points");
                    PolylineOptions polylineOptions = instance.toPolylineOptions(pointsArray);
                    // Same colour rule as decodePolygons: absent or 0 keeps the default.
                    int color = jsonObject.has("color") ? jsonObject.getInt("color") : 0;
                    if (color != 0) {
                        polylineOptions.color(color);
                    }
                    arrayList.add(polylineOptions);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }
}
