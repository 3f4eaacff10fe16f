/* Stand-in for the Google Maps SDK's MapView (can't run here): a view that hosts a stand-in
 * GoogleMap and hands it out through getMapAsync, posted on the main looper like the SDK. It draws
 * plainly, no tiles: a background colour per map type, then polygons, lines and markers. A drag
 * pans the map (the point under the finger stays under it) while scroll gestures are on; a tap
 * goes to the marker, line (within a few px), polygon (inside) or map click listener, in that
 * order; a long press to the long-click listener. */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;

import java.util.List;

public class MapView extends FrameLayout {
    /** Backgrounds for map types none, normal, satellite, terrain, hybrid. */
    private static final int[] COLORS = {0xFFDDDDDD, 0xFFF1ECE1, 0xFF2E4A2A, 0xFFCFE0B8, 0xFF3C3A52};
    private final GoogleMap map = new GoogleMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private float downX, downY, lastX, lastY;
    private boolean dragging, panning, longPressed;
    private final Runnable longPress = () -> {
        longPressed = true;
        if (map.longClickListener != null) {
            map.longClickListener.onMapLongClick(map.getProjection().at(downX, downY));
        }
    };

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(COLORS[Math.max(0, Math.min(4, map.mapType))]);
        Projection projection = map.getProjection();
        for (Polygon polygon : map.polygons) {
            Path path = path(screen(projection, polygon.getPoints()));
            path.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(polygon.getFillColor());
            canvas.drawPath(path, paint);
            stroke(canvas, path, polygon.getStrokeColor(), polygon.getStrokeWidth());
        }
        for (Polyline line : map.polylines) {
            stroke(canvas, path(screen(projection, line.getPoints())), line.getColor(), line.getWidth());
        }
        for (Marker marker : map.markers) {
            marker.draw(canvas, projection, paint);
        }
    }

    private void stroke(Canvas canvas, Path path, int color, float width) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        canvas.drawPath(path, paint);
    }

    /** Screen points as x0, y0, x1, y1, ... */
    private static float[] screen(Projection projection, List<LatLng> points) {
        float[] xy = new float[points.size() * 2];
        for (int i = 0; i < points.size(); i++) {
            Point p = projection.toScreenLocation(points.get(i));
            xy[2 * i] = p.x;
            xy[2 * i + 1] = p.y;
        }
        return xy;
    }

    private static Path path(float[] xy) {
        Path path = new Path();
        for (int i = 0; i < xy.length; i += 2) {
            if (i == 0) {
                path.moveTo(xy[0], xy[1]);
            } else {
                path.lineTo(xy[i], xy[i + 1]);
            }
        }
        return path;
    }

    private static boolean near(float[] xy, float x, float y, float tolerance) {
        for (int i = 2; i < xy.length; i += 2) {
            float ax = xy[i - 2], ay = xy[i - 1], dx = xy[i] - ax, dy = xy[i + 1] - ay;
            float len = dx * dx + dy * dy;
            float t = len == 0 ? 0 : Math.max(0, Math.min(1, ((x - ax) * dx + (y - ay) * dy) / len));
            if (Math.hypot(ax + t * dx - x, ay + t * dy - y) <= tolerance) {
                return true;
            }
        }
        return false;
    }

    private static boolean inside(float[] xy, float x, float y) {
        boolean in = false;
        for (int i = 0, j = xy.length - 2; i < xy.length; j = i, i += 2) {
            if ((xy[i + 1] > y) != (xy[j + 1] > y)
                    && x < (xy[j] - xy[i]) * (y - xy[i + 1]) / (xy[j + 1] - xy[i + 1]) + xy[i]) {
                in = !in;
            }
        }
        return in;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        int action = event.getActionMasked();
        // Only single-finger panning, taps and long presses are handled. Pinch zoom, rotation and
        // tilt gestures, which the SDK's map supports, do nothing in this stub.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                dragging = longPressed = false;
                postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop) {
                    dragging = true;
                    removeCallbacks(longPress);
                    panning = map.uiSettings.scrollGestures;
                    if (panning) {
                        map.startMove(GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE);
                    }
                }
                if (dragging && panning) {
                    CameraPosition c = map.getCameraPosition();
                    LatLng target = map.getProjection().at(getWidth() / 2f + lastX - x, getHeight() / 2f + lastY - y);
                    map.setCamera(new CameraPosition(target, c.zoom, c.tilt, c.bearing));
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPress);
                if (dragging) {
                    if (panning) {
                        map.endMove();
                    }
                } else if (!longPressed && action == MotionEvent.ACTION_UP) {
                    tap(x, y);
                }
                break;
        }
        return true;
    }

    private void tap(float x, float y) {
        Projection projection = map.getProjection();
        for (int i = map.markers.size() - 1; i >= 0; i--) {
            Marker marker = map.markers.get(i);
            if (marker.bounds(projection).contains(x, y)) {
                if (map.markerClickListener != null) {
                    // The listener's return value is ignored. In the SDK, a false return lets the
                    // default action run, centring the camera on the marker and opening its info
                    // window; this stub does neither.
                    map.markerClickListener.onMarkerClick(marker);
                }
                return;
            }
        }
        for (Polyline line : map.polylines) {
            if (line.isClickable() && near(screen(projection, line.getPoints()), x, y, line.getWidth() / 2 + 10)) {
                if (map.polylineClickListener != null) {
                    map.polylineClickListener.onPolylineClick(line);
                }
                return;
            }
        }
        for (Polygon polygon : map.polygons) {
            if (polygon.isClickable() && inside(screen(projection, polygon.getPoints()), x, y)) {
                if (map.polygonClickListener != null) {
                    map.polygonClickListener.onPolygonClick(polygon);
                }
                return;
            }
        }
        if (map.clickListener != null) {
            map.clickListener.onMapClick(projection.at(x, y));
        }
    }
}
