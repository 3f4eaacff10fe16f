/*
 * Converts custom places between marker tags and a JSON array string, and sets marker anchors. The
 * static methods forward to the single PlaceSerializerImpl held in impl, whose constructor is
 * private. Each place is written as an object with id, latlng in MapUtils "lat_lng" form, name,
 * address and time, which parsePlaces reads back into Place objects.
 */
package com.talvenia.basetna.geo;

import com.talvenia.basetna.TnaApp;
import com.talvenia.basetna.tnamap.models.MarkerTag;
import com.talvenia.basetna.tnamap.models.place.CustomPlaceMarkerTag;
import com.talvenia.basetna.tnamap.models.place.Place;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceSerializer {
  public static final PlaceSerializerImpl impl = new PlaceSerializerImpl();

  /**
   * The 26 capital letters A to Z, in order.
   */
  public static char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

  public static final String toJson(ArrayList<MarkerTag> customMarkerTags) {
    return impl.toJson(customMarkerTags);
  }

  public static final List<Place> parsePlaces(String placesJson) {
    return impl.parsePlaces(placesJson);
  }

  public static final void applyMarkerOptions(boolean isPinned,
                                              com.google.android.gms.maps.model.MarkerOptions markerOptions,
                                              int navigationPosition) {
    impl.applyMarkerOptions(isPinned, markerOptions, navigationPosition);
  }

  public static final void applyMarkerAnchor(com.google.android.gms.maps.model.Marker marker,
                                       int anchorType) {
    impl.applyMarkerAnchor(marker, anchorType);
  }

  public static final class PlaceSerializerImpl {
    private PlaceSerializerImpl() {
    }

    public final String toJson(ArrayList<MarkerTag> customMarkerTags) {
      // An empty list gives null rather than "[]", while a non-empty list with no
      // CustomPlaceMarkerTag entries gives "[]", because other tag types are skipped.
      if (customMarkerTags.size() == 0) {
        return null;
      }
      JSONArray array = new JSONArray();
      for (MarkerTag markerTag : customMarkerTags) {
        if (markerTag instanceof CustomPlaceMarkerTag) {
          JSONObject obj = new JSONObject();
          try {
            obj.put("id", ((CustomPlaceMarkerTag) markerTag).getCustomPlace().id);
            obj.put("latlng",
              MapUtils.latLngToString(((CustomPlaceMarkerTag) markerTag).getCustomPlace().latLng));
            obj.put("name", ((CustomPlaceMarkerTag) markerTag).getCustomPlace().name);
            obj.put("address", ((CustomPlaceMarkerTag) markerTag).getCustomPlace().address);
            obj.put("time", ((CustomPlaceMarkerTag) markerTag).getCustomPlace().time);
            array.put(obj);
          } catch (JSONException exception) {
            // A failing put drops only this place, and the loop goes on with the next tag.
            exception.printStackTrace();
          }
        }
      }
      return array.toString();
    }

    public final List<Place> parsePlaces(String placesJson) {
      List<Place> customPlaces = new ArrayList<>();
      // null input yields an empty list rather than null.
      if (placesJson == null)
        return customPlaces;
      try {
        JSONArray jsonArray = new JSONArray(placesJson);
        int jsonArrayLength = jsonArray.length();
        for (int i = 0; i < jsonArrayLength; i++) {
          JSONObject jsonObject = jsonArray.getJSONObject(i);
          // id, name, latlng and time are required; address is read only when the key is present
          // and is otherwise null.
          String latlng = jsonObject.getString("latlng");
          Place customPlace = new Place(jsonObject.getLong("id"),
            jsonObject.getString("name"),
            jsonObject.has("address") ? jsonObject.getString("address") : null,
            MapUtils.parseLatLng(latlng),
            jsonObject.getLong("time"));
          customPlaces.add(customPlace);
        }
      } catch (JSONException exception) {
        // A JSONException, from unparsable text or a missing required field, ends the loop, and
        // the places read before it are still returned.
        exception.printStackTrace();
      }
      return customPlaces;
    }

    /**
     * && binds tighter than ||, so the test is (navigationPosition != -1 && app is MSM) || isPinned.
     * A pinned marker always gets 1, and navigationPosition counts only by not being -1.
     */
    public final void applyMarkerOptions(boolean isPinned,
                                         com.google.android.gms.maps.model.MarkerOptions markerOptions,
                                         int navigationPosition) {
      // anchor type 1 = bottom centre, 0 = centre
      applyOptionsAnchor(markerOptions,
        navigationPosition != -1 &&
            TnaApp.getTnaApp() == TnaApp.TNA_APP.MSM || isPinned ?
          1 : 0);
    }

    public final void applyMarkerAnchor(com.google.android.gms.maps.model.Marker marker,
                                        int anchorType) {
      // Anchor values are fractions of the icon's width and height: 0 centres the icon on the
      // position and 1 puts its bottom centre there; any other anchorType leaves the anchor as it
      // was.
      switch (anchorType) {
        case 0:
          marker.setAnchor(.5f, .5f);
          break;
        case 1:
          marker.setAnchor(.5f, 1.0f);
          break;
      }
    }

    /**
     * Same two anchor types as applyMarkerAnchor, applied to MarkerOptions before the marker
     * exists.
     */
    public final void applyOptionsAnchor(com.google.android.gms.maps.model.MarkerOptions markerOptions,
                                                int anchorType) {
      switch (anchorType) {
        case 0:
          markerOptions.anchor(.5f, .5f);
          break;
        case 1:
          markerOptions.anchor(.5f, 1.0f);
          break;
      }
    }

  }
}
