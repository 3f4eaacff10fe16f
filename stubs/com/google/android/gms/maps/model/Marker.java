/* Stand-in for the Google Maps SDK's Marker (can't run here): a marker on a stand-in MapView. It
 * draws its icon (a red dot without one) with its anchor on the marker's position; bounds() is
 * what a tap must hit. */
package com.google.android.gms.maps.model;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.View;

import com.google.android.gms.maps.Projection;

import java.util.List;

public final class Marker {
    private LatLng position;
    private final String title;
    private BitmapDescriptor icon;
    private float anchorU, anchorV;
    private Object tag;
    private final List<Marker> owner;
    private final View view;

    /** Made by GoogleMap.addMarker, which lists it in owner and draws it on view. */
    public Marker(MarkerOptions options, List<Marker> owner, View view) {
        position = options.position;
        title = options.title;
        icon = options.icon;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
        this.owner = owner;
        this.view = view;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        view.invalidate();
    }

    public String getTitle() {
        return title;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void remove() {
        owner.remove(this);
        view.invalidate();
    }

    public void setAnchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        view.invalidate();
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        view.invalidate();
    }

    /** Screen rectangle of the marker's image under the given projection. */
    public RectF bounds(Projection projection) {
        Point p = projection.toScreenLocation(position);
        float w = icon != null ? icon.bitmap.getWidth() : 32, h = icon != null ? icon.bitmap.getHeight() : 32;
        float left = p.x - anchorU * w, top = p.y - anchorV * h;
        return new RectF(left, top, left + w, top + h);
    }

    public void draw(Canvas canvas, Projection projection, Paint paint) {
        RectF r = bounds(projection);
        if (icon != null) {
            canvas.drawBitmap(icon.bitmap, r.left, r.top, null);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.RED);
            canvas.drawOval(r, paint);
        }
    }
}
