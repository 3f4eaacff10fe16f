/*
 * Extends the shared info-window controller to remember the map figure the window refers to and to
 * pass that figure and its color to the info-window view. After the base class renders a marker, a
 * marker tagged as a custom place is bound again with its place data.
 */
package com.talvenia.twomaps.map;

import android.content.Context;
import android.view.View;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.talvenia.basetna.map.controls.InfoWindowController;
import com.talvenia.basetna.map.controls.MarkerTagsKt;

public class FigureInfoWindow extends InfoWindowController {
    private Object figure;

    public FigureInfoWindow(Context context, View attachedView, InfoWindowController.InfoWindowListener listener) {
        super(context, attachedView, listener);
    }

    @Override
    public View renderInfoWindow(Marker marker, boolean myPlace) {
        super.renderInfoWindow(marker, myPlace);
        if (MarkerTagsKt.isCustomPlace(marker)) {
            // Runs after the base rendering, so for custom places this binding is applied last.
            this.infoWindowView.bindPlace(MarkerTagsKt.getCustomPlace(marker), marker, 2);
        }

        return infoWindowView;
    }

    /**
     * Holds whichever Polygon or Polyline was set last, or null before any setFigure call.
     */
    public Object getFigure() {
        return figure;
    }

    public void setColor(int color) {
        this.infoWindowView.setPolyColor(color);
    }

    public void setFigure(Polygon polygon) {
        this.figure = polygon;
        infoWindowView.setPolyFigure(polygon);
    }

    public void setFigure(Polyline polyline) {
        this.figure = polyline;

        infoWindowView.setPolyFigure(polyline);
    }
}
