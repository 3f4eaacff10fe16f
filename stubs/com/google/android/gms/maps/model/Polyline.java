/* Stand-in for the Google Maps SDK's Polyline (can't run here): a line on a stand-in MapView, made
 * by GoogleMap.addPolyline from its options. */
package com.google.android.gms.maps.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final PolylineOptions options;
    private final List<Polyline> owner;
    private final View view;
    private boolean clickable;

    public Polyline(PolylineOptions options, List<Polyline> owner, View view) {
        this.options = options;
        this.owner = owner;
        this.view = view;
    }

    public void remove() {
        owner.remove(this);
        view.invalidate();
    }

    public void setColor(int color) {
        options.color = color;
        view.invalidate();
    }


    public List<LatLng> getPoints() {
        return new ArrayList<>(options.points);
    }

    public int getColor() {
        return options.color;
    }

    public float getWidth() {
        return options.width;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
