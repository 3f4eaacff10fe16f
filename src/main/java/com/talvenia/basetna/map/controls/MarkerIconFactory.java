/*
 * Turns a place's state into Google Maps MarkerOptions. It picks and inflates a marker layout,
 * converts the view to the icon bitmap, and applies the anchor rules inherited through
 * PlaceSerializer. MarkerStyler reuses inflateMarkerView when it restyles existing markers.
 */
package com.talvenia.basetna.map.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.talvenia.basetna.LayoutResIds;
import com.talvenia.basetna.TnaApp;
import com.talvenia.basetna.ViewResIds;
import com.talvenia.basetna.geo.PlaceSerializer;

public class MarkerIconFactory extends PlaceSerializer {

    /**
     * The icon is rendered from inflateMarkerView with navigationPosition as the label index.
     * PlaceSerializer then sets the anchor from the pin state and navigationPosition.
     */
    public static MarkerOptions createMarkerOptions(Context context, LatLng position, int color, boolean isPinned, int navigationPosition, boolean isCustomPlace) {

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(position);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rendered = inflateMarkerView(inflater, isPinned, navigationPosition, isCustomPlace);

        Bitmap output = c.d.a.e.a_2.a(context, rendered);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(output));


        PlaceSerializer.applyMarkerOptions(isPinned, markerOptions, navigationPosition);
        return markerOptions;
    }

    protected static View inflateMarkerView(LayoutInflater inflater, boolean isPinned, int index, boolean isCustomPlace) {
        View rendered = null;
        // The numbered layout is used only when index is not -1 and the app is MSM, and index must
        // then be a valid position in PlaceSerializer.alphabet. Otherwise a pinned marker gets the
        // pinned layout, and an unpinned, unnumbered one yields null. For example, index 2 under
        // MSM shows alphabet[2], while index -1 and unpinned returns null.
        if (index != -1 && TnaApp.getTnaApp() == TnaApp.TNA_APP.MSM) {
            int layout = isCustomPlace ? LayoutResIds.customNumberedMarker : LayoutResIds.numberedMarker;
            // Inflated with no parent, so the view is not attached to any hierarchy.
            rendered = inflater.inflate(layout, null);
            TextView label = rendered.findViewById(ViewResIds.markerLabel);
            label.setText(String.valueOf(PlaceSerializer.alphabet[index]));
        } else if (isPinned) {
            int layout = isCustomPlace ? LayoutResIds.customPinnedMarker : LayoutResIds.pinnedMarker;
            rendered = inflater.inflate(layout, null);
        }
        return rendered;
    }
}
