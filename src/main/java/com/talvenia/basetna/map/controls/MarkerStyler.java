/*
 * Restyles an existing Google Maps marker from the state kept in its tag. applyMarkerIcon reads
 * the navigation position, colour, and pinned, custom-place and selected flags through
 * MarkerTagsKt, builds an icon, and then sets the anchor. Geofence markers are left untouched.
 */
package com.talvenia.basetna.map.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.talvenia.basetna.ColorRes;
import com.talvenia.basetna.TnaApp;
import com.talvenia.basetna.geo.PlaceSerializer;
import com.talvenia.basetna.tnamap.models.placeresult.Keyword;
import com.talvenia.basetna.tnamap.models.placeresult.PlaceResult;
import com.talvenia.basetna.tnamap.views.MarkerIconView;

public class MarkerStyler extends PlaceSerializer {


    public static int getMarkerColor(Marker marker)
    {
        // Custom places get a fixed colour resource, place results use their keyword's rank field
        // as the colour value, and any other marker gets 0.
        if(MarkerTagsKt.isCustomPlace(marker))
            return TnaApp.getAppContext().getColor(ColorRes.customPlaceColor);
        if(MarkerTagsKt.isPlaceResult(marker)) {
            Keyword keyword = getPlaceKeyword(marker);
            return keyword.rank;
        }
        return 0;
    }

    public static Keyword getPlaceKeyword(Marker marker)
    {
        PlaceResult place = MarkerTagsKt.getPlaceResult(marker);
        if(place!=null)
            return place.getKeyword();
        return null;
    }
    private static BitmapDescriptor createIcon(Context context, int markerColor, boolean pinned, int index, boolean isCustomPlace, boolean isSelected ) {

        View view = null;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (isCustomPlace) {
            view = MarkerIconFactory.inflateMarkerView(inflater, pinned, index, isCustomPlace);
        } else if(TnaApp.getTnaApp() == TnaApp.TNA_APP.MSM) {
            view = new MarkerIconView(context, markerColor, pinned, index, isSelected);
        }

        // When neither branch produced a view the result is null, and applyMarkerIcon then keeps
        // the marker's current icon.
        return view != null? BitmapDescriptorFactory.fromBitmap(c.d.a.e.a_2.a(context,view)): null;
    }

    public static void applyMarkerIcon(Context context, Marker marker) {
        if (MarkerTagsKt.isGeofence(marker)) {
            return;
        }
        // Outside MSM these defaults remain, so index -1 means no numbered layout and the colour
        // is 0.
        int index = -1;
        int color = 0;
        if (TnaApp.getTnaApp() == TnaApp.TNA_APP.MSM) {
            index = MarkerTagsKt.getNavigationPosition(marker);
            color = getMarkerColor(marker);
        }
        BitmapDescriptor icon = createIcon(context, color, MarkerTagsKt.isPinned(marker), index, MarkerTagsKt.isCustomPlace(marker), MarkerTagsKt.isSelected(marker));
        if (icon != null)
            marker.setIcon(icon);
        applyIconState(marker, index);
    }

    private static void applyIconState(Marker marker, int index) {
        // Because && binds tighter than ||, the argument is 1 for a numbered MSM marker or for any
        // pinned marker, and 0 otherwise. For example, index 3 under MSM gives 1, and index -1 on
        // an unpinned marker gives 0.
        PlaceSerializer.applyMarkerAnchor(marker, index != -1 && TnaApp.getTnaApp() == TnaApp.TNA_APP.MSM || MarkerTagsKt.isPinned(marker) ? 1 : 0);
    }
}
