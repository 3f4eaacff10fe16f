/*
 * Tests saving, opening, renaming and deleting named map sets through the options menu, the name
 * dialog and the navigation drawer, checking results against MapDatabase. save opens Save maps,
 * types a name and presses OK. drawer reads every drawer row as text, item finds an item row by
 * title, and choose opens an item's more menu and picks an entry. The counts assume four sample
 * sets at the start and a limit of ten. Later assertions use state built earlier in the same test,
 * such as a place, drawn shapes, a sync box and the transparency.
 */
package com.talvenia.twomaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.talvenia.basetna.database.MapDatabase;
import com.talvenia.basetna.geo.PlaceSerializer;
import com.talvenia.basetna.geo.PolylineSerializer;
import com.talvenia.basetna.navdrawer.NavDrawerItemView;
import com.talvenia.basetna.tnamap.models.place.CustomPlaceMarkerTag;
import com.talvenia.basetna.tnamap.models.place.Place;
import com.talvenia.basetna.tnamap.models.saved.SavedMap;
import com.talvenia.basetna.tnamap.models.saved.SavedMaps;
import com.talvenia.twomaps.map.MapController;
import com.talvenia.twomaps.maps.views.MapsGeneralSyncControlView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SavedMapSetsTest {

    /**
     * A13: Save maps stores both maps with their shapes and places and the set's transparency and
     * sync boxes; an empty name is refused, an existing name replaced, and past the free limit the
     * save is refused.
     */
    @Test
    public void saveMapsAsNamedSet() {
        MainScreen screen = MainScreen.start();
        // The long press on map 1 adds a custom place, read back later from map 1's marker tags.
        screen.longPress(screen.mapView(1), 60, 50);
        screen.tap(screen.view(R.id.side_tools, R.id.imageview_draw));
        // In draw mode a drag on map 1's drawable view makes a line; then poly mode with the free
        // shape tool makes a polygon on map 2.
        screen.drag(screen.view(R.id.drawable_view_1), 40, 40, 200, 120, 6);
        screen.tap(screen.view(R.id.side_tools, R.id.imageview_draw_polymode));
        screen.tap(screen.view(R.id.side_tools, R.id.imageview_draw_tool_freeshape));
        screen.drag(screen.view(R.id.drawable_view_2), 40, 40, 200, 120, 6);
        screen.tap(screen.view(R.id.side_tools, R.id.imageview_draw_polymode));
        screen.tap(screen.view(R.id.side_tools, R.id.imageview_draw_tool_freeline)); // the style outlives the test
        screen.tap(screen.view(R.id.side_tools, R.id.imageview_draw));
        // Toggling the zoom box is what makes the second entry of the saved sync string false
        // below.
        screen.tap(screen.view(R.id.overlay_controls, R.id.sync_zoom_cb));
        ((SeekBar) screen.view(R.id.overlay_controls, R.id.scrollbar_transparency)).setProgress(30);

        // An empty name keeps the dialog open with an error on its input and saves nothing; the
        // four sets counted are the samples.
        AlertDialog dialog = save(screen, "");
        assertTrue(dialog.isShowing());
        assertEquals(screen.activity.getString(R.string.map_set_name_empty), ((EditText) dialog.findViewById(R.id.input)).getError());
        assertEquals(4, MapDatabase.getInstance().countSavedMapSets());

        // A valid name adds a fifth set and becomes the activity title.
        save(screen, "Trip");
        assertEquals(5, MapDatabase.getInstance().countSavedMapSets());
        assertEquals("Trip", screen.activity.getTitle());
        SavedMaps set = MapDatabase.getInstance().getSavedMapSetByName("Trip");
        assertEquals(30, set.transparency);
        // Sync boxes are stored as four comma-joined booleans.
        assertEquals("true,false,true,true", set.syncCheckboxes);
        MapController map1 = screen.maps().getMapView(1);
        SavedMap state1 = MapDatabase.getInstance().getSavedMapState(set.map1Id);
        SavedMap state2 = MapDatabase.getInstance().getSavedMapState(set.map2Id);
        // Each saved state is checked against the live maps: map 1's camera target, its first line
        // after PolylineSerializer decoding, map 2's first polygon, and map 1's first place after
        // PlaceSerializer parsing.
        assertEquals(map1.getMap().getCameraPosition().target, state1.getLatLng());
        assertEquals(map1.getDrawingController().getPolylines().get(0).getPoints(),
                PolylineSerializer.decodePolylines(state1.getPolylines()).get(0).getPoints());
        assertEquals(screen.maps().getMapView(2).getDrawingController().getPolygons().get(0).getPoints(),
                PolylineSerializer.decodePolygons(state2.getPolygons()).get(0).getPoints());
        assertEquals(((CustomPlaceMarkerTag) map1.getMarkerTags().get(0)).getCustomPlace(),
                PlaceSerializer.parsePlaces(state1.getPlaces()).get(0));

        // After map 1 is panned, saving under the same name replaces the set: the count stays 5
        // and the stored target follows the new camera.
        screen.drag(screen.mapView(1), 200, 100, 100, 100, 4);
        save(screen, "Trip");
        assertEquals(5, MapDatabase.getInstance().countSavedMapSets());
        set = MapDatabase.getInstance().getSavedMapSetByName("Trip");
        assertEquals(map1.getMap().getCameraPosition().target, MapDatabase.getInstance().getSavedMapState(set.map1Id).getLatLng());

        // Five more names fill the store to ten sets: 4 samples + Trip + 5.
        for (int i = 1; i <= 5; i++) {
            save(screen, "Set " + i);
        }
        assertEquals(10, MapDatabase.getInstance().countSavedMapSets());
        // The eleventh save is refused: nothing named Extra is stored, and a dialog with the limit
        // message is shown instead.
        save(screen, "Extra");
        assertEquals(10, MapDatabase.getInstance().countSavedMapSets());
        assertFalse(MapDatabase.getInstance().hasSavedMapNamed("Extra"));
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        assertEquals(screen.activity.getString(R.string.limit_message),
                ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
    }

    /**
     * A14: the drawer lists the saved sets; opening one moves both maps to its states with its
     * shapes, places, transparency, sync boxes and title, and records it as recently opened;
     * rename and delete work from the item's more button.
     */
    @Test
    public void drawerOpensRenamesAndDeletesSets() {
        MainScreen screen = MainScreen.start();
        // The drawer starts with the Saved maps header, the four samples in this order, and an
        // empty Recently opened section.
        assertEquals(Arrays.asList("Saved maps", "Australia street vs satellite", "Europe vs Australia",
                "Grand Canyon, Route 66 - Zoom in/out", "San Francisco vs New York", "Recently opened"), drawer(screen));
        screen.longPress(screen.mapView(1), 60, 50);
        screen.tap(screen.view(R.id.side_tools, R.id.imageview_draw));
        screen.drag(screen.view(R.id.drawable_view_2), 40, 40, 200, 120, 6);
        screen.tap(screen.view(R.id.side_tools, R.id.imageview_draw));
        // The camera, line and place are captured before Trip is saved, so that reopening it can
        // be compared with them.
        CameraPosition camera1 = screen.googleMap(1).getCameraPosition();
        List<LatLng> line = screen.maps().getMapView(2).getDrawingController().getPolylines().get(0).getPoints();
        Place place = ((CustomPlaceMarkerTag) screen.maps().getMapView(1).getMarkerTags().get(0)).getCustomPlace();
        save(screen, "Trip");

        // Opening a sample replaces the current state with the sample's cameras, zoom 2.6 on map
        // 2, map type 2 (satellite) on both maps, no places or lines, and its title, transparency
        // 50 and sync boxes.
        screen.tap(item(screen, "Europe vs Australia"));
        assertEquals(new LatLng(54.5259614, 15.2551187), screen.googleMap(1).getCameraPosition().target);
        assertEquals(new LatLng(-25.274398, 133.775136), screen.googleMap(2).getCameraPosition().target);
        assertEquals(2.6f, screen.googleMap(2).getCameraPosition().zoom, 0f);
        assertEquals(2, screen.googleMap(1).getMapType());
        assertEquals(2, screen.googleMap(2).getMapType());
        assertEquals(0, screen.maps().getMapView(1).getMarkerTags().size());
        assertEquals(0, screen.maps().getMapView(2).getDrawingController().getPolylines().size());
        assertEquals("Europe vs Australia", screen.activity.getTitle());
        assertEquals(50, ((SeekBar) screen.view(R.id.overlay_controls, R.id.scrollbar_transparency)).getProgress());
        assertEquals("false,true,true,true", ((MapsGeneralSyncControlView) screen.view(R.id.overlay_controls,
                R.id.general_maps_sync_control)).getCheckboxesAsString());

        // Reopening Trip restores the captured camera, map type 1 (normal), the place on map 1 and
        // the line on map 2.
        screen.tap(item(screen, "Trip"));
        assertEquals(camera1.target, screen.googleMap(1).getCameraPosition().target);
        assertEquals(camera1.zoom, screen.googleMap(1).getCameraPosition().zoom, 0f);
        assertEquals(1, screen.googleMap(1).getMapType());
        assertEquals(place, ((CustomPlaceMarkerTag) screen.maps().getMapView(1).getMarkerTags().get(0)).getCustomPlace());
        assertEquals(line, screen.maps().getMapView(2).getDrawingController().getPolylines().get(0).getPoints());
        assertEquals("Trip", screen.activity.getTitle());
        // Recently opened lists the last opened set first: Trip, then Europe vs Australia.
        List<String> names = drawer(screen);
        assertEquals(Arrays.asList("Recently opened", "Trip", "Europe vs Australia"), names.subList(names.size() - 3, names.size()));

        // Entry 0 of the more menu renames the set, and the new name shows in both the drawer and
        // the database.
        choose(screen, "Trip", 0);
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.input)).setText("Road trip");
        screen.tap(rename.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(drawer(screen).contains("Road trip"));
        assertTrue(MapDatabase.getInstance().hasSavedMapNamed("Road trip"));

        // Entry 1 deletes after the confirmation is accepted: 4 samples + Trip − 1 gives 4.
        choose(screen, "San Francisco vs New York", 1);
        screen.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(drawer(screen).contains("San Francisco vs New York"));
        assertEquals(4, MapDatabase.getInstance().countSavedMapSets());
    }

    /** Options menu Save maps, the name typed, OK; returns the name dialog. */
    private static AlertDialog save(MainScreen screen, String name) {
        // The menu item is clicked through the activity shadow, and 300 ms are idled so the name
        // dialog is up before it is fetched.
        shadowOf(screen.activity).clickMenuItem(R.id.action_save);
        MainScreen.idle(300);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText(name);
        screen.tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // The dialog is returned even if it stays open, so callers can check the error on its
        // input.
        return dialog;
    }

    /** The drawer's rows: headers and item titles. */
    private static List<String> drawer(MainScreen screen) {
        LinearLayout list = screen.view(R.id.drawer_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Header rows are plain TextViews; item rows are NavDrawerItemView, whose title comes
            // from their list item.
            names.add(row instanceof TextView ? ((TextView) row).getText().toString()
                    : ((NavDrawerItemView) row).getNavDrawerListItem().name);
        }
        return names;
    }

    private static NavDrawerItemView item(MainScreen screen, String name) {
        LinearLayout list = screen.view(R.id.drawer_list);
        // Scans rows in order and returns the first item row whose name matches exactly; the
        // instanceof test skips header rows.
        for (int i = 0; ; i++) {
            if (list.getChildAt(i) instanceof NavDrawerItemView
                    && ((NavDrawerItemView) list.getChildAt(i)).getNavDrawerListItem().name.equals(name)) {
                return (NavDrawerItemView) list.getChildAt(i);
            }
        }
    }

    /** The item's more button, then entry 0 (rename) or 1 (delete) of its menu. */
    private static void choose(MainScreen screen, String name, int entry) {
        screen.tap(item(screen, name).findViewById(R.id.moreButtonId));
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The adapter builds the row for the entry, which is clicked with the entry as both
        // position and id.
        menu.performItemClick(menu.getAdapter().getView(entry, null, menu), entry, entry);
        MainScreen.idle(500);
    }
}
