/* Stand-in for the Google Maps SDK's Polygon (can't run here): a polygon on a stand-in MapView,
 * made by GoogleMap.addPolygon from its options; a polygon is closed, so its points come back closed. */
package com.google.android.gms.maps.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {
    private final PolygonOptions options;
    private final List<Polygon> owner;
    private final View view;
    private boolean clickable;

    public Polygon(PolygonOptions options, List<Polygon> owner, View view) {
        this.options = options;
        this.owner = owner;
        this.view = view;
    }

    public void remove() {
        owner.remove(this);
        view.invalidate();
    }

    public void setStrokeColor(int color) {
        options.strokeColor = color;
        view.invalidate();
    }

    public void setFillColor(int color) {
        options.fillColor = color;
        view.invalidate();
    }


    /** The outline, closed: the first point again at the end unless it is there already. */
    public List<LatLng> getPoints() {
        List<LatLng> points = new ArrayList<>(options.points);
        if (points.size() > 1 && !points.get(0).equals(points.get(points.size() - 1))) {
            points.add(points.get(0));
        }
        return points;
    }

    public int getStrokeColor() {
        return options.strokeColor;
    }

    public int getFillColor() {
        return options.fillColor;
    }

    public float getStrokeWidth() {
        return options.strokeWidth;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
}
