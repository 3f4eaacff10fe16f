/*
 * Tests drawing on the two maps by tapping the draw controls and then dispatching raw MotionEvent
 * strokes to the map frames. A stroke is DOWN, eight 40 ms MOVEs and an UP at 360 ms, which is
 * long enough to count as a stroke. Shapes are read from each map's DrawingController, and the
 * cameras show whether a stroke drew or panned the map. pickColor taps a swatch in the colour
 * dialog and returns the Integer stored in the swatch's tag.
 */
package com.talvenia.twomaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.talvenia.basetna.map.colorpicker.ColorGridView;
import com.talvenia.twomaps.drawing.DrawStyle;
import com.talvenia.twomaps.map.overlay.DrawingController;
import com.talvenia.twomaps.maps.views.DrawControlView;
import com.talvenia.twomaps.prefs.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrawingTest {

    /**
     * A11: draw on (the map stops panning), free shape, a picked colour; a stroke on map 1 becomes
     * a filled polygon of that colour on both maps; the full-screen set's draw button turns it off.
     */
    @Test
    public void strokeBecomesShapeOnBothMaps() {
        MainScreen screen = MainScreen.start();
        // The draw control inside the side tools set; a second set sits in overlay_controls.
        DrawControlView draw = screen.view(R.id.side_tools, R.id.map_view_draw_control);
        screen.tap(draw.findViewById(R.id.imageview_draw));
        assertTrue(draw.isDrawing());
        screen.tap(draw.findViewById(R.id.imageview_draw_polymode));
        screen.tap(draw.findViewById(R.id.imageview_draw_tool_freeshape));
        // The free-shape tool stores drawer type 1; the free-line tool stores 0.
        assertEquals(1, Prefs.getInstance().getDrawerType());
        screen.tap(draw.findViewById(R.id.imageview_draw_color));
        int color = pickColor(screen, 3);
        // The colour button takes the picked colour as an SRC_ATOP filter.
        assertEquals(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) draw.findViewById(R.id.imageview_draw_color)).getColorFilter());

        CameraPosition camera = screen.googleMap(1).getCameraPosition();
        triangle(screen.view(R.id.map_frame_1));
        // The same CameraPosition object shows the map didn't move, because drawing took the
        // stroke.
        assertSame(camera, screen.googleMap(1).getCameraPosition());
        for (int i = 1; i <= 2; i++) {
            List<Polygon> shapes = screen.maps().getMapView(i).getDrawingController().getPolygons();
            assertEquals(1, shapes.size());
            assertEquals(color, shapes.get(0).getStrokeColor());
            // The fill keeps the colour's RGB and sets alpha to 50. << binds tighter than &, and &
            // tighter than |, so for 0xFF112233 the fill is 0x32112233.
            assertEquals(color & 0xFFFFFF | 50 << 24, shapes.get(0).getFillColor());
            // A free shape keeps more points than the stroke's four corners.
            assertTrue(shapes.get(0).getPoints().size() > 4);
        }

        screen.tap(screen.view(R.id.side_tools, R.id.imageview_fullscreen));
        DrawControlView fullDraw = screen.view(R.id.overlay_controls, R.id.map_view_draw_control);
        screen.tap(fullDraw.findViewById(R.id.imageview_draw));
        // The overlay set's draw button also ends drawing in the side tools set.
        assertFalse(fullDraw.isDrawing() || draw.isDrawing());
        camera = screen.googleMap(2).getCameraPosition();
        triangle(screen.view(R.id.maps_area));
        // With drawing off, the same stroke pans map 2.
        assertNotSame(camera, screen.googleMap(2).getCameraPosition());
        assertEquals(1, screen.maps().getMapView(2).getDrawingController().getPolygons().size());
    }

    /**
     * A short touch (80 ms, even with a move) is a tap, no stroke, yet ends the gesture replayed on
     * the other map; a free line is a Polyline; only the selected maps draw, and strokes are
     * replayed only while both are.
     */
    @Test
    public void tapLineAndSelectionRules() {
        MainScreen screen = MainScreen.start();
        View frame1 = screen.view(R.id.map_frame_1);
        View frame2 = screen.view(R.id.map_frame_2);
        DrawControlView draw = screen.view(R.id.side_tools, R.id.map_view_draw_control);
        DrawingController lines1 = screen.maps().getMapView(1).getDrawingController();
        DrawingController lines2 = screen.maps().getMapView(2).getDrawingController();
        screen.tap(draw.findViewById(R.id.imageview_draw));
        screen.tap(draw.findViewById(R.id.imageview_draw_polymode));
        screen.tap(draw.findViewById(R.id.imageview_draw_tool_freeline));
        assertEquals(0, Prefs.getInstance().getDrawerType());

        // One step is DOWN, a MOVE at 40 ms and an UP at 80 ms: that counts as a tap, even though
        // it moves 100 px.
        screen.drag(frame1, 60, 60, 160, 100, 1);
        assertEquals(0, lines1.getPolylines().size() + lines2.getPolylines().size());

        triangle(frame2);
        // Map 2 drew the line and map 1 got the replay, because both maps are selected.
        assertEquals(1, lines2.getPolylines().size());
        assertEquals(1, lines1.getPolylines().size());
        Polyline line = lines1.getPolylines().get(0);
        assertEquals(DrawStyle.getInstance().getStrokeColor(), line.getColor());
        assertEquals(0, lines1.getPolygons().size());

        // Selecting only map 1 makes a stroke on it draw on map 1 alone.
        screen.tap(screen.view(R.id.side_tools, R.id.imageview_select_1));
        triangle(frame1);
        assertEquals(2, lines1.getPolylines().size());
        assertEquals(1, lines2.getPolylines().size());
        CameraPosition camera = screen.googleMap(2).getCameraPosition();
        triangle(frame2);
        // A stroke on the unselected map 2 pans it instead of drawing.
        assertNotEquals(camera.target.longitude, screen.googleMap(2).getCameraPosition().target.longitude, 1e-6);
        assertEquals(1, lines2.getPolylines().size());
    }

    /** Taps a swatch of the open colour picker; returns its colour. */
    static int pickColor(MainScreen screen, int index) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Searches the dialog's view tree for the colour grid and takes the swatch at the given
        // child index.
        View swatch = find(dialog.getWindow().getDecorView(), ColorGridView.class).getChildAt(index);
        screen.tap(swatch);
        // Picking a swatch closes the dialog.
        assertFalse(dialog.isShowing());
        return (Integer) swatch.getTag();
    }

    /**
     * Depth-first search that returns the first match in pre-order, or null when no view of the
     * type exists.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger stroke right, then down: corners at 20 % and 80 % of the view's width and height. */
    static void triangle(View view) {
        // Corners of the stroke: on a 100×100 view, l = t = 20 and r = b = 80.
        float l = view.getWidth() * .2f, r = view.getWidth() * .8f, t = view.getHeight() * .2f, b = view.getHeight() * .8f;
        long down = SystemClock.uptimeMillis();
        send(view, down, 0, MotionEvent.ACTION_DOWN, l, t);
        for (int i = 1; i <= 8; i++) {
            // Steps 1 to 4 cross the top edge from l to r, and steps 5 to 8 go down the right
            // edge. For example, step 2 is at x = l + (r − l)·2/4 = 50 on a 100-px view.
            send(view, down, 40 * i, MotionEvent.ACTION_MOVE, i <= 4 ? l + (r - l) * i / 4 : r, i <= 4 ? t : t + (b - t) * (i - 4) / 4);
        }
        send(view, down, 360, MotionEvent.ACTION_UP, r, b);
    }

    private static void send(View view, long down, long after, int action, float x, float y) {
        // after is an offset from down, so event times stay relative to the stroke's start.
        MotionEvent event = MotionEvent.obtain(down, down + after, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        if (action == MotionEvent.ACTION_UP) {
            // After the UP, 500 ms of looper time let the stroke's posted handling run before
            // checks.
            MainScreen.idle(500);
        }
    }
}
