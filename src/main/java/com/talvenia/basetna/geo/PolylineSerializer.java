package com.talvenia.basetna.geo;

import com.google.android.gms.maps.model.h;
import com.google.android.gms.maps.model.i;
import com.google.android.gms.maps.model.j;
import com.google.android.gms.maps.model.k;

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

    private final k toPolygonOptions(JSONArray jSONArray) {
        k options = new k();
        int length = jSONArray.length();
        // An element that can't be read as a string is skipped. A malformed coordinate string
        // throws out of this method, since only JSONException is caught.
        for (int i = 0; i < length; i++) {
            try {
                options.u(MapUtils.parseLatLng(jSONArray.getString(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return options;
    }

    private final i toPolylineOptions(JSONArray jSONArray) {
        i options = new i();
        int length = jSONArray.length();
        // Same skipping and throwing rules as toPolygonOptions.
        for (int i = 0; i < length; i++) {
            try {
                options.u(MapUtils.parseLatLng(jSONArray.getString(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return options;
    }

    private PolylineSerializer() {
    }

    public static final String encodePolylines(List<h> list) {
        // Null or empty input returns null rather than "[]".
        if (list == null || list.size() == 0) {
            return null;
        }
        JSONArray jSONArray = new JSONArray();
        for (h polyline : list) {
            JSONObject jSONObject = new JSONObject();
            JSONArray latLngListToJson = MapUtils.latLngListToJson(polyline.a());
            try {
                // A shape whose put fails is left out and encoding continues.
                jSONObject.put("points", latLngListToJson);
                jSONObject.put("color", polyline.b());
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
    public static final String encodePolygons(List<j> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        JSONArray jSONArray = new JSONArray();
        for (j polygon : list) {
            JSONObject jSONObject = new JSONObject();
            JSONArray latLngListToJson = MapUtils.latLngListToJson(polygon.b());
            try {
                jSONObject.put("points", latLngListToJson);
                jSONObject.put("color", polygon.a());
                jSONArray.put(jSONObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jSONArray.toString();
    }

    public static final List<i> decodePolylines(String str) {
        List<i> arrayList = new ArrayList<>();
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
                    i polylineOptions = polylineSerializer.toPolylineOptions(pointsArray);
                    // A missing "color" and a stored 0 are treated alike: the options keep their
                    // default.
                    int color = jSONObject.has("color") ? jSONObject.getInt("color") : 0;
                    if (color != 0) {
                        polylineOptions.I(color);
                    }
                    arrayList.add(polylineOptions);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }

    public static final List<k> decodePolygons(String str) {
        List<k> arrayList = new ArrayList<>();
        if (str != null) {
            try {
                JSONArray jSONArray = new JSONArray(str);
                int length = jSONArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    JSONArray pointsArray = jSONObject.getJSONArray("points");
                    PolylineSerializer polylineSerializer = instance;
                    k polygonOptions = polylineSerializer.toPolygonOptions(pointsArray);
                    // Same colour rule as decodePolylines: absent or 0 keeps the default.
                    int color = jSONObject.has("color") ? jSONObject.getInt("color") : 0;
                    if (color != 0) {
                        polygonOptions.w(color);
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
