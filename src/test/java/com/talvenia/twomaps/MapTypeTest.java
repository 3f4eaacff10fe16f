/*
 * Checks that the map type dialog sets the type of only the chosen maps, and that each scale bar's
 * colour follows that type. pickType opens the dialog from the side tools and clicks one of its
 * rows. barColour reads the private paint field of a scale view through MainScreen.field.
 */
package com.talvenia.twomaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MapTypeTest {

    /** Opens the map type dialog, floating over the screen, and picks the type at this place in its list. */
    private static void pickType(MainScreen screen, int position) {
        screen.tap(screen.view(R.id.side_tools, R.id.imageview_maptype));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog must float over the screen rather than fill it.
        assertTrue(dialog.getWindow().isFloating());
        ListView list = dialog.getListView();
        // performItemClick needs the row view, so the adapter builds the row for that position;
        // the position is passed as the id too.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Lets 500 ms of queued work run before the caller checks the maps.
        MainScreen.idle(500);
    }

    private static int barColour(MainScreen screen, int map) {
        // Map 1 reads scale_view_1; any other number reads scale_view_2.
        Paint paint = MainScreen.field(screen.view(map == 1 ? R.id.scale_view_1 : R.id.scale_view_2), "paint");
        return paint.getColor();
    }

    /** A7: the map type dialog sets the type of the chosen maps; their scale bars turn white over satellite and hybrid. */
    @Test
    public void mapTypeOfTheChosenMaps() {
        MainScreen screen = MainScreen.start();
        // As the asserts show, row 3 gives hybrid and row 0 gives normal; with both maps chosen,
        // both change.
        pickType(screen, 3);
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, screen.googleMap(1).getMapType());
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, screen.googleMap(2).getMapType());
        assertEquals(Color.WHITE, barColour(screen, 1));
        assertEquals(Color.WHITE, barColour(screen, 2));

        // With map 1 alone chosen, normal changes only map 1 and turns its bar black; map 2 stays
        // hybrid and white.
        screen.tap(screen.view(R.id.side_tools, R.id.imageview_select_1));
        pickType(screen, 0);
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, screen.googleMap(1).getMapType());
        assertEquals(Color.BLACK, barColour(screen, 1));
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, screen.googleMap(2).getMapType());
        assertEquals(Color.WHITE, barColour(screen, 2));
    }
}
