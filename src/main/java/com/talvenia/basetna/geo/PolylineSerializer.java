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

/**
 * Shapes are stored as a JSON array of {"points": [...], "color": int} objects, each point a
 * "lat_lng" string; the decode methods read the same layout.
 */
public final class PolylineSerializer {
    public static final PolylineSerializer instance = new PolylineSerializer();

    private final PolylineOptions toPolygonOptions(JSONArray jSONArray) {
        PolylineOptions options = new PolylineOptions();
        int length = jSONArray.length();
        // An element that can't be read as a string is skipped. A malformed coordinate string
        // throws out of this method, since only JSONException is caught.
        for (int i = 0; i < length; i++) {
            try {
                options.add(MapUtils.parseLatLng(jSONArray.getString(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return options;
    }

    private final PolygonOptions toPolylineOptions(JSONArray jSONArray) {
        PolygonOptions options = new PolygonOptions();
        int length = jSONArray.length();
        // Same skipping and throwing rules as toPolygonOptions.
        for (int i = 0; i < length; i++) {
            try {
                options.add(MapUtils.parseLatLng(jSONArray.getString(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return options;
    }

    private PolylineSerializer() {
    }

    public static final String encodePolylines(List<Polygon> list) {
        // Null or empty input returns null rather than "[]".
        if (list == null || list.size() == 0) {
            return null;
        }
        JSONArray jSONArray = new JSONArray();
        for (Polygon polyline : list) {
            JSONObject jSONObject = new JSONObject();
            JSONArray latLngListToJson = MapUtils.latLngListToJson(polyline.getPoints());
            try {
                // A shape whose put fails is left out and encoding continues.
                jSONObject.put("points", latLngListToJson);
                jSONObject.put("color", polyline.getStrokeColor());
                jSONArray.put(jSONObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jSONArray.toString();
    }

    /**
     * Same format and null rule as encodePolylines.
     */
    public static final String encodePolygons(List<Polyline> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        JSONArray jSONArray = new JSONArray();
        for (Polyline polygon : list) {
            JSONObject jSONObject = new JSONObject();
            JSONArray latLngListToJson = MapUtils.latLngListToJson(polygon.getPoints());
            try {
                jSONObject.put("points", latLngListToJson);
                jSONObject.put("color", polygon.getColor());
                jSONArray.put(jSONObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jSONArray.toString();
    }

    public static final List<PolygonOptions> decodePolylines(String str) {
        List<PolygonOptions> arrayList = new ArrayList<>();
        // A null string yields an empty list. The first JSONException ends decoding and keeps the
        // shapes read so far.
        if (str != null) {
            try {
                JSONArray jSONArray = new JSONArray(str);
                int length = jSONArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    JSONArray pointsArray = jSONObject.getJSONArray("points");
                    PolylineSerializer polylineSerializer = instance;
                    PolygonOptions polylineOptions = polylineSerializer.toPolylineOptions(pointsArray);
                    // A missing "color" and a stored 0 are treated alike: the options keep their
                    // default.
                    int color = jSONObject.has("color") ? jSONObject.getInt("color") : 0;
                    if (color != 0) {
                        polylineOptions.strokeColor(color);
                    }
                    arrayList.add(polylineOptions);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }

    public static final List<PolylineOptions> decodePolygons(String str) {
        List<PolylineOptions> arrayList = new ArrayList<>();
        if (str != null) {
            try {
                JSONArray jSONArray = new JSONArray(str);
                int length = jSONArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    JSONArray pointsArray = jSONObject.getJSONArray("points");
                    PolylineSerializer polylineSerializer = instance;
                    PolylineOptions polygonOptions = polylineSerializer.toPolygonOptions(pointsArray);
                    // Same colour rule as decodePolylines: absent or 0 keeps the default.
                    int color = jSONObject.has("color") ? jSONObject.getInt("color") : 0;
                    if (color != 0) {
                        polygonOptions.color(color);
                    }
                    arrayList.add(polygonOptions);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }
}
