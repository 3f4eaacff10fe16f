/*
 * Draws a closed shape or an open line on map 1, taps it, and checks the info window's subtitle
 * against values computed from the shape's own points. Lengths come from SphericalMath distances,
 * and areas from SphericalMath.polygonArea. Each is divided by the metres, or square metres, per
 * unit and matched within .006. The helpers share the flow: units writes the two unit preferences,
 * draw traces DrawingTest.triangle with a chosen tool and leaves draw mode, tapInside taps at 70%
 * width and 35% height, and number pulls the value out of a line with a regex.
 */
package com.talvenia.twomaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.talvenia.basetna.ViewResIds;
import com.talvenia.basetna.geo.SphericalMath;
import com.talvenia.twomaps.map.overlay.DrawingController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class ShapeInfoTest {

    /**
     * A12: with miles and acres set, a tap on a drawn shape shows its title, outline length and
     * area; its colour button recolours it, delete takes it off the map and the lists.
     */
    @Test
    public void tappedShapeShowsInfoRecoloursAndDeletes() {
        // Distance "1" and area "2" are the miles and acres pair. They are set before the screen
        // starts.
        units("1", "2");
        MainScreen screen = MainScreen.start();
        View frame = screen.view(R.id.map_frame_1);
        DrawingController shapes = draw(screen, R.id.imageview_draw_tool_freeshape);
        Polygon shape = shapes.getPolygons().get(0);
        View info = screen.view(R.id.info_window_container);

        // Tapping inside the closed shape opens its info window.
        tapInside(screen, frame);
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals("Shape", this.<TextView>view(info, ViewResIds.title).getText().toString());
        String[] text = this.<TextView>view(info, ViewResIds.subtitle).getText().toString().split("\n");
        // A polygon's outline includes the closing edge from the last point back to the first.
        // There are 1609.344 m to a mile.
        assertEquals(length(shape.getPoints(), true) / 1609.344, number(text[0], "Length: (.+) mi"), .006);
        // There are 4046.86 square metres to an acre.
        assertEquals(SphericalMath.polygonArea(shape.getPoints()) / 4046.86, number(text[1], "Area: (.+) ac"), .006);

        screen.tap(view(info, ViewResIds.poly_color));
        // Picks swatch 5 in the colour dialog and returns that colour.
        int color = DrawingTest.pickColor(screen, 5);
        assertEquals(color, shape.getStrokeColor());
        // The fill keeps the picked RGB with alpha 50. For example, 0xFF2196F3 becomes 0x322196F3.
        // Since & binds tighter than |, the alpha is OR-ed in after the old alpha is masked off.
        assertEquals(color & 0xFFFFFF | 50 << 24, shape.getFillColor());
        assertEquals(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP), this.<ImageView>view(info, ViewResIds.poly_color).getColorFilter());

        screen.tap(view(info, ViewResIds.poly_delete));
        // Delete hides the info window and empties the polygon list.
        assertEquals(View.GONE, info.getVisibility());
        assertTrue(shapes.getPolygons().isEmpty());
        // Tapping the same spot again finds no shape, so the window stays hidden.
        tapInside(screen, frame);
        assertEquals(View.GONE, info.getVisibility());
    }

    /** A line shows its length alone; the length and area text follow the unit settings. */
    @Test
    public void lengthAndAreaFollowTheUnits() {
        MainScreen screen = MainScreen.start();
        View frame = screen.view(R.id.map_frame_1);
        Polyline line = draw(screen, R.id.imageview_draw_tool_freeline).getPolylines().get(0);
        TextView subtitle = screen.view(R.id.info_window_container, ViewResIds.subtitle);
        // A one-step drag that starts and ends at the same point acts as a tap, here at half width
        // and a fifth of the height.
        screen.drag(frame, frame.getWidth() * .5f, frame.getHeight() * .2f, frame.getWidth() * .5f, frame.getHeight() * .2f, 1);
        // An open line has no closing edge, and the default units give kilometres (1000 m).
        assertEquals(length(line.getPoints(), false) / 1000,
                number(subtitle.getText().toString(), "Length: (.+) km"), .006);

        Polygon shape = draw(screen, R.id.imageview_draw_tool_freeshape).getPolygons().get(0);
        double area = SphericalMath.polygonArea(shape.getPoints());
        // Each row holds the distance preference, the area preference, the length unit, the area
        // unit, metres per length unit and square metres per area unit. For example,
        // 2589988.110336 is 1609.344 squared.
        String[][] cases = {{"0", "0", "km", "km²", "1000", "1e6"}, {"1", "0", "mi", "mi²", "1609.344", "2589988.110336"},
                {"0", "1", "km", "ha", "1000", "1e4"}};
        for (String[] c : cases) {
            units(c[0], c[1]);
            // The shape is tapped again after each unit change, so the subtitle is rebuilt with
            // the new preferences.
            tapInside(screen, frame);
            String[] text = subtitle.getText().toString().split("\n");
            assertEquals(length(shape.getPoints(), true) / Double.parseDouble(c[4]), number(text[0], "Length: (.+) " + c[2]), .006);
            assertEquals(area / Double.parseDouble(c[5]), number(text[1], "Area: (.+) " + c[3]), .006);
        }
    }

    /**
     * commit() writes synchronously, so the new units are stored before the next tap reads them.
     */
    private static void units(String distance, String area) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putString("pref_key_map_distance_units", distance).putString("pref_key_map_area_units", area).commit();
    }

    /** Draws the right-then-down stroke on map 1 with the given tool; draw mode ends off. */
    private static DrawingController draw(MainScreen screen, int tool) {
        View draw = screen.view(R.id.side_tools, R.id.map_view_draw_control);
        screen.tap(draw.findViewById(R.id.imageview_draw));
        screen.tap(draw.findViewById(R.id.imageview_draw_polymode));
        screen.tap(draw.findViewById(tool));
        DrawingTest.triangle(screen.view(R.id.map_frame_1));
        screen.tap(draw.findViewById(R.id.imageview_draw));
        return screen.maps().getMapView(1).getDrawingController();
    }

    /** A short tap (80 ms) inside the stroke's corner. */
    private static void tapInside(MainScreen screen, View frame) {
        screen.drag(frame, frame.getWidth() * .7f, frame.getHeight() * .35f, frame.getWidth() * .7f, frame.getHeight() * .35f, 1);
    }

    /** Metres along the points, and back to the first one when closed. */
    private static double length(List<LatLng> points, boolean closed) {
        // When closed, the sum starts with the last-to-first edge. For points A, B and C it adds
        // CA, then AB, then BC.
        double sum = closed ? SphericalMath.distance(points.get(points.size() - 1), points.get(0)) : 0;
        for (int i = 1; i < points.size(); i++) {
            sum += SphericalMath.distance(points.get(i - 1), points.get(i));
        }
        return sum;
    }

    private static double number(String text, String pattern) {
        Matcher m = Pattern.compile(pattern).matcher(text);
        // matches() needs the whole string to fit the pattern. The text is the failure message, so
        // a mismatch shows the actual subtitle.
        assertTrue(text, m.matches());
        return Double.parseDouble(m.group(1));
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(View parent, int id) {
        return (T) parent.findViewById(id);
    }
}
