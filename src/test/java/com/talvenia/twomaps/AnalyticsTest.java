/*
 * Checks that screen starts, a billing check, a share and an unparsable remote condition set each
 * log an analytics event. It notes the event list's size first and then drives the main screen
 * through the share dialog and the settings screen. Only the events logged after that mark are
 * folded into a map from event name to the bundle's "name" parameter, and that map is checked.
 */
package com.talvenia.twomaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.util.Pair;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.talvenia.basetna.rules.TnaCondition;
import com.talvenia.twomaps.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A22: screens and events reach analytics. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /**
     * The main screen, its billing check, a share and the settings screen are logged,
     * and so is a remote condition set that can't be parsed.
     */
    @Test
    public void screensAndEventsAreLogged() {
        List<Pair<String, Bundle>> events = FirebaseAnalytics.getInstance(null).getEvents();
        // Marks where this test's events begin, so only events logged after this point are
        // checked; that includes the main screen's own start.
        int before = events.size();
        MainScreen screen = MainScreen.start();
        shadowOf(screen.activity).clickMenuItem(R.id.action_share);
        // Taps the GPSA button in the dialog that the share menu item opened.
        screen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.gpsa_button));
        shadowOf(screen.activity).clickMenuItem(R.id.action_settings);
        // Builds the settings activity from the intent the main screen started, so its start is
        // logged too.
        Robolectric.buildActivity(SettingsActivity.class, shadowOf(screen.activity).getNextStartedActivity()).setup();
        // An empty conditions object with "adv" gives no conditions, and logs a parse-exception
        // event.
        assertTrue(TnaCondition.parseConditions("{\"conditions\":{}}", "adv").isEmpty());

        Map<String, String> logged = new HashMap<>();
        for (Pair<String, Bundle> event : events.subList(before, events.size())) {
            // An event with no bundle counts as "". A bundle without "name" would give null, and
            // Map.merge throws NullPointerException on a null value.
            String name = event.second == null ? "" : event.second.getString("name");
            // Repeated event names are joined with "|" in logging order, as in the two activity
            // starts checked below.
            logged.merge(event.first, name, (a, b) -> a + "|" + b);
        }
        assertEquals("MainTwoMapsDrawerActivity|SettingsActivity", logged.get("tna_activity_started"));
        assertEquals("", logged.get("iab_wasNotPRO_and_hasNotPurchase"));
        assertEquals("GPSA", logged.get("share_map"));
        assertTrue(logged.get("tna_parse_conditions_exception").startsWith("{\"conditions\":{}}\n\norg.json.JSONException"));
    }
}
