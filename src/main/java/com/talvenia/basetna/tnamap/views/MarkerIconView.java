/*
 * Builds a marker image from one of two layouts. A marker that is neither searched nor lettered
 * gets a plain circle; any other gets a lettered layout with a tinted shape and a border. A tint
 * of 0 keeps the layout's own color, and a markerLetter of -1 means no letter. isSelected picks
 * the selected circle layout in the first case and a white rather than transparent border in the
 * second.
 */
package com.talvenia.basetna.tnamap.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.VectorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvenia.basetna.LayoutResIds;
import com.talvenia.basetna.ViewResIds;
import com.talvenia.basetna.geo.PlaceSerializer;

/**
 * Map Marker BitmapImage drawn programmatically. Colored circle pin with letter/search icon.
 */
public class MarkerIconView extends RelativeLayout {

    public MarkerIconView(Context context, int tint, boolean isSearched, int markerLetter, boolean isSelected) {
        super(context);

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (!isSearched && markerLetter == -1) {
            inflater.inflate(isSelected ? LayoutResIds.marker_icon_selected : LayoutResIds.marker_icon, this);
            GradientDrawable drawable = (GradientDrawable) findViewById(ViewResIds.marker_background).getBackground(); /* layer-one (tinted) */
            drawable.mutate(); // its own state, so the tint reaches no other marker

            if (tint != 0) drawable.setColor(tint);

        } else {

            inflater.inflate(LayoutResIds.marker_icon_lettered, this);
            final TextView tv = findViewById(ViewResIds.title);
            tv.setVisibility(markerLetter != -1 ? VISIBLE : GONE);
            if (markerLetter != -1) {
                // markerLetter indexes PlaceSerializer.alphabet, so it must lie within that
                // array's bounds.
                tv.setText(String.valueOf(PlaceSerializer.alphabet[markerLetter]));
            }

            /* layer-one (tinted) */
            VectorDrawable layerTint = (VectorDrawable) findViewById(ViewResIds.marker_tint).getBackground();
            // As in the plain branch, mutate gives this view its own drawable state, so the tint
            // stays on this marker.
            layerTint.mutate();
            if (tint != 0) layerTint.setTint(tint);

            /* layer-two (border) */
            final View border = findViewById(ViewResIds.marker_border);
            border.setBackgroundTintList(ColorStateList.valueOf(
                    context.getColor(isSelected ?
                            android.R.color.white : android.R.color.transparent)));
        }
    }
}
