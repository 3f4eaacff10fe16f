/*
 * Turns finger drawing over the map into map shapes. When it is enabled, map scrolling is turned
 * off and a touch listener is attached to the drawing view. Each touch point is projected to a
 * LatLng and collected, and the event is passed to the DrawableView for live ink and to the
 * gesture handler. On finger-up, a short touch counts as a tap. A longer one becomes a polyline or
 * a polygon according to the stored draw type, is kept in a list, and the ink bitmap is cleared.
 * Every touch-down starts fresh: the points are cleared, a new paint is made and the gesture
 * handler is read again.
 */
package com.talvenia.twomaps.map.overlay;

import android.graphics.Color;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.talvenia.basetna.map.colorpicker.ColorPalette;
import com.talvenia.twomaps.drawing.DrawStyle;
import com.talvenia.twomaps.map.MapController;
import com.talvenia.twomaps.map.gesture.TouchHandler;

import java.util.ArrayList;
import java.util.List;

public class DrawingController {

    /**
     * Overwritten by each polygon added, so it describes only the most recent polygon.
     */
    private PolygonOptions polygonOptions;
    private DrawStyle style;
    private List<Polyline> polylines;
    private List<Polygon> polygons;
    private MapController mapController;
    private TapListener tapListener;

    private View view;
    private View.OnTouchListener touchListener;

    private TouchHandler gestureHandler;
    private ArrayList<LatLng> points;
    private long downTime;

    public DrawingController(MapController mapController, TapListener tapListener) {
        this.points = new ArrayList<>();
        this.style = DrawStyle.getInstance();
        this.polylines = new ArrayList<>();
        this.polygons = new ArrayList<>();
        this.mapController = mapController;
        view = mapController.getDrawableView();
        // Created once, so setEnabled attaches and detaches the same listener instance.
        touchListener = (v, event) -> onTouch(v, event);
        this.tapListener = tapListener;
    }

    private void prepareDrawing() {
        points.clear();
        // A fresh paint on every touch-down, so color changes made since the last stroke apply to
        // the new one.
        mapController.getDrawableView().setPaint(style.createPaint());
        gestureHandler = mapController.getGestureHandler();
    }

    private boolean onTouch(View v, MotionEvent event) {
        return handleTouch(event);
    }

    private void notifyGesture(MotionEvent event) {
        if (gestureHandler != null)
            gestureHandler.onTouch(event);
    }

    /**
     * Only the lists and the collected points are emptied; nothing here removes the shapes from
     * the map.
     */
    public void clear() {
        polylines.clear();
        polygons.clear();
        points.clear();
    }

    /**
     * Type 0 adds to the polylines list, type 1 to the polygons list; color 0 uses the stroke color.
     *
     * @param points
     */
    public void addShape(List<LatLng> points, int type, int color) {
        // Falls back to the current stroke color when 0 is passed.
        if (color == 0) {
            color = style.getStrokeColor();
        }

        Object featureOfMap = null;
        List list;
        switch (type) {
            case 0:
                PolylineOptions polylineOptions = new PolylineOptions();
                polylineOptions.geodesic(true);
                polylineOptions.addAll(points);
                polylineOptions.color(color);

                polylineOptions.width(style.getStrokeWidth());

                Polyline polyline = mapController.getMap().addPolyline(polylineOptions);
                // Made clickable so the map reports clicks on the shape.
                polyline.setClickable(true);

                featureOfMap = polyline;
                list = polylines;
                break;
            case 1:
                // The alpha is ColorPalette.fillAlpha, while red, green and blue come from color.
                int fill = Color.argb(ColorPalette.fillAlpha, Color.red(color), Color.green(color), Color.blue(color));
                polygonOptions = new PolygonOptions();
                polygonOptions.geodesic(true);
                polygonOptions.addAll(points);
                polygonOptions.strokeColor(color);
                polygonOptions.strokeWidth(style.getStrokeWidth());
                polygonOptions.fillColor(fill);

                Polygon polygon = mapController.getMap().addPolygon(polygonOptions);
                polygon.setClickable(true);
                featureOfMap = polygon;
                list = polygons;
                break;
            default:
                // An unknown type returns before list.add, so nothing is recorded.
                return;

        }

        // Adds to the polyline or polygon list chosen in the switch above.
        list.add(featureOfMap);
    }

    public void setEnabled(boolean enabled) {
        // While drawing, scrolling is off so a finger drag draws instead of panning; disabling
        // turns scrolling back on and removes the listener.
        mapController.getMap().getUiSettings().setScrollGesturesEnabled(!enabled);

        view.setOnTouchListener(enabled ? touchListener : null);
    }

    public List<Polygon> getPolygons() {
        return polygons;
    }

    public List<Polyline> getPolylines() {
        return polylines;
    }

    public boolean handleTouch(MotionEvent event) {
        float sx = event.getX();
        float sy = event.getY();

        // Rounds to whole pixels before projecting, e.g. (10.6, 3.2) becomes (11, 3).
        Point point = new Point(Math.round(sx), Math.round(sy));

        LatLng latLng = mapController.getMap().getProjection().fromScreenLocation(point);
        double lat;
        double lng;
        lat = latLng.latitude;
        lng = latLng.longitude;
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                prepareDrawing();
                mapController.getDrawableView().handleTouch(event);
                // A point is added for every down and move event, including moves under the
                // 4-pixel threshold that DrawableView ignores, so the shape can have more points
                // than the ink shows.
                points.add(new LatLng(lat, lng));
                notifyGesture(event);
                downTime = event.getDownTime();
                break;
            case MotionEvent.ACTION_MOVE:
                mapController.getDrawableView().handleTouch(event);
                points.add(new LatLng(lat, lng));
                notifyGesture(event);
                break;
            case MotionEvent.ACTION_UP:
                // a touch shorter than 200 ms counts as a tap, not a drawing
                if (event.getEventTime() - downTime < 200) {

                    // On a tap the DrawableView never gets the up event, and the collected points
                    // stay until the next touch-down clears them.
                    tapListener.onTap();
                    // The partner map still gets the finger-up, so the gesture ends and its handler comes back.
                    notifyGesture(event);

                    break;
                }
                // The ink is painted into the bitmap first, and the bitmap is wiped after the
                // shape is added to the map, which then shows it.
                mapController.getDrawableView().handleTouch(event);
                notifyGesture(event);
                // The stored draw type acts as the shape type: 0 gives a polyline, 1 a polygon,
                // and anything else adds nothing.
                addShape(points, style.getDrawType(), style.getStrokeColor());

                mapController.getDrawableView().clear();
                break;
            default:
                break;
        }
        // Every event is reported as consumed, including actions that are ignored.
        return true;
    }

    public interface TapListener {
        void onTap();
    }
}
