/*
 * Builds info window views inside a Robolectric activity and checks the texts, colours and
 * visibility they show. texts reads several TextViews by id, in the order given, so a single
 * assertEquals can compare a whole section. The tests cover the geofence section's wording, the
 * place section's type line and clearing, the zoom control's listener calls, and InfoWindowView
 * with a marker that has no place.
 */
package com.talvenia.basetna.tnamap.views;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.talvenia.basetna.R;
import com.talvenia.basetna.ViewResIds;
import com.talvenia.basetna.distance.DistanceFormatter;
import com.talvenia.basetna.tnamap.models.gpsalarm.MyGeofence;
import com.talvenia.basetna.tnamap.views.alarm.InfowindowGeofenceSection;
import com.talvenia.basetna.tnamap.views.place.InfowindowPlaceSection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InfoWindowSectionsTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own activity.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    private static List<String> texts(View section, int... ids) {
        String[] texts = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            texts[i] = ((TextView) section.findViewById(ids[i])).getText().toString();
        }
        return Arrays.asList(texts);
    }

    /** L14: a geofence's section tells its state, radius, transition and repetition. */
    @Test
    public void geofenceSectionDescribesTheAlarm() {
        InfowindowGeofenceSection section = new InfowindowGeofenceSection(activity, null);
        MyGeofence fence = new MyGeofence();
        fence.enabled = true;
        fence.radius = 250;
        // Mode 2 shows "Exit". The loop below goes on to map 1 to Enter, 3 to Enter and 4 to Stay.
        fence.mode = 2;
        fence.repeating = true;
        section.setGeofence(fence);
        int[] ids = {ViewResIds.geofence_status, ViewResIds.geofence_radius, ViewResIds.geofence_transition,
                ViewResIds.geofence_repeating};
        // The radius is formatted through DistanceFormatter, so the expected text follows whatever
        // that formatter returns for 250.
        assertEquals(Arrays.asList("Alarm on", DistanceFormatter.formatDistance(250), "Exit", "Repeats"), texts(section, ids));
        // The same TextView is kept across rebinding, and its colour switches between
        // status_enabled and status_disabled.
        TextView status = section.findViewById(ViewResIds.geofence_status);
        assertEquals(activity.getColor(R.color.status_enabled), status.getCurrentTextColor());

        String[] transitions = {"Enter", "Exit", "Enter", "Stay"};
        for (int mode = 1; mode <= 4; mode++) {
            fence.mode = mode;
            section.setGeofence(fence);
            assertEquals(transitions[mode - 1], texts(section, ViewResIds.geofence_transition).get(0));
        }
        fence.enabled = false;
        fence.repeating = false;
        section.setGeofence(fence);
        assertEquals(Arrays.asList("Alarm off", "Once"), texts(section, ViewResIds.geofence_status, ViewResIds.geofence_repeating));
        assertEquals(activity.getColor(R.color.status_disabled), status.getCurrentTextColor());
        section.clearTexts();
        // clearTexts empties all four fields.
        assertEquals(Arrays.asList("", "", "", ""), texts(section, ids));
    }

    @Test
    public void placeSectionAndZoomControl() {
        InfowindowPlaceSection place = new InfowindowPlaceSection(activity, null);
        // The type line shows when given a non-null type and is set to GONE for null.
        TextView type = place.findViewById(ViewResIds.place_type);
        place.setType("Cafe");
        assertEquals(View.VISIBLE, type.getVisibility());
        assertEquals("Cafe", type.getText().toString());
        place.clearTexts();
        // clearTexts empties the type, info and extra fields.
        assertEquals(Arrays.asList("", "", ""), texts(place, ViewResIds.place_type, ViewResIds.place_info, ViewResIds.place_extra));
        place.setType(null);
        assertEquals(View.GONE, type.getVisibility());

        ZoomControlView zoom = new ZoomControlView(activity, null);
        StringBuilder calls = new StringBuilder();
        zoom.setOnZoomButtonListener(new ZoomControlView.ZoomButtonListener() {
            @Override
            public void onZoomIn() {
                calls.append("in ");
            }

            @Override
            public void onZoomOut() {
                calls.append("out ");
            }
        });
        zoom.findViewById(ViewResIds.zoom_in).performClick();
        zoom.findViewById(ViewResIds.zoom_out).performClick();
        // Each button calls only its own listener method, in the order clicked.
        assertEquals("in out ", calls.toString());
    }

    /** A marker without a place shows its coordinates; a rating set after binding shows. */
    @Test
    public void placelessMarkerAndLaterRating() {
        InfoWindowView window = new InfoWindowView(activity, null);
        // With no place, the subtitle falls back to the marker's position, shown as "1.5, 2.0" for
        // the given latitude and longitude.
        window.bindPlace(null, new Marker(new MarkerOptions().position(new LatLng(1.5, 2)), null, null), 1);
        assertEquals(Arrays.asList("1.5, 2.0"), texts(window, ViewResIds.subtitle));
        window.setRating(4.26);
        // A rating given after binding still makes the rating text visible.
        assertEquals(View.VISIBLE, window.findViewById(ViewResIds.rating_text).getVisibility());
    }
}
