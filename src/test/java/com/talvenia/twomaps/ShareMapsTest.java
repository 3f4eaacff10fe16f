/*
 * Covers sharing in both directions. A plain themed Activity calls ShareIntents.shareMap, the
 * intent it starts is parcelled through crossProcess, and the app is started with it. Both maps
 * must then show the camera and the place. installSibling registers a package with an activity and
 * filter for the share action, so the app's Share chooser treats that app as installed. The
 * outgoing intent's action, package, camera and place bundle are then read back. The second test
 * unchecks export and shares to an app with no registered package, expecting the not-installed
 * dialog and a launch intent.
 */
package com.talvenia.twomaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcel;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.talvenia.basetna.TnaApp;
import com.talvenia.basetna.geo.MapUtils;
import com.talvenia.basetna.share.ShareIntents;
import com.talvenia.basetna.tnamap.models.MarkerTag;
import com.talvenia.basetna.tnamap.models.place.CustomPlaceMarkerTag;
import com.talvenia.basetna.tnamap.models.place.Place;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** A18: sharing the maps to the sibling apps and opening a map they share. */
@RunWith(RobolectricTestRunner.class)
public class ShareMapsTest {
    /**
     * This is the action of the outgoing share intent and the action of the filter that
     * installSibling registers.
     */
    private static final String SHARE = "com.talvenia.action.TNA_SHARE_v3";

    /**
     * A sibling app shares a camera and a place through the library; the app, started by that
     * intent, shows them on both maps. Its Share menu then offers the siblings and sends them the
     * camera and the places.
     */
    @Test
    public void sharedMapOpensAndIsSharedOn() {
        // The sending activity gets AppTheme before setup.
        ActivityController<Activity> sender = Robolectric.buildActivity(Activity.class);
        sender.get().setTheme(R.style.AppTheme);
        Activity sibling = sender.setup().get();
        // The assertions below expect zoom 12 and target 48.85, 2.35 from this camera string.
        String camera = "12.0___0.0___0.0___48.85___2.35";
        Place louvre = new Place(7, "Louvre", null, new LatLng(48.861, 2.336), 7);
        CustomPlaceMarkerTag tag = new CustomPlaceMarkerTag(louvre, 7);
        // The place is marked as coming from MSM before it is packed into the list shareMap sends.
        tag.setAppOrigin(TnaApp.TNA_APP.MSM);
        ArrayList<MarkerTag> tags = new ArrayList<>();
        tags.add(tag);
        // shareMap starts a chooser intent whose EXTRA_INTENT holds the actual share. A null
        // result means nothing took the share.
        ShareIntents.shareMap(sibling, TnaApp.TNA_APP.TM, TnaApp.TNA_APP.MSM, camera, null, tags, null, null);
        Intent chooserIntent = shadowOf(sibling).getNextStartedActivity();
        assertNotNull("this app takes the share", chooserIntent);

        // The inner intent goes through a parcel, so the app reads its extras as it would from
        // another process.
        MainScreen screen = MainScreen.start(crossProcess(chooserIntent.getParcelableExtra(Intent.EXTRA_INTENT)));
        for (int i = 1; i <= 2; i++) {
            CameraPosition position = screen.googleMap(i).getCameraPosition();
            assertEquals(12f, position.zoom, 1e-6);
            assertEquals(48.85, position.target.latitude, 1e-6);
            assertEquals(2.35, position.target.longitude, 1e-6);
            // Markers are keyed by the place id as a string, so place 7 is found under "7".
            Marker marker = screen.maps().getMapView(i).getMarkerMap().get("7");
            assertEquals(48.861, marker.getPosition().latitude, 1e-9);
        }

        // Only MSM is registered, yet the chooser hides tm_button and shows gpsa_button.
        installSibling(TnaApp.TNA_APP.MSM);
        shadowOf(screen.activity).clickMenuItem(R.id.action_share);
        View chooser = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(View.GONE, chooser.findViewById(R.id.tm_button).getVisibility());
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.gpsa_button).getVisibility());
        // Export of places is checked by default.
        assertTrue(((CheckBox) chooser.findViewById(R.id.export_markers_check_box)).isChecked());
        screen.tap(chooser.findViewById(R.id.msm_button));
        // The started intent is again a chooser, and the share itself is its EXTRA_INTENT.
        Intent out = shadowOf(screen.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(SHARE, out.getAction());
        assertEquals("com.talvenia.multisearchmap", out.getPackage());
        // The camera extra must equal map 1's camera in serialized form.
        assertEquals(MapUtils.serializeCamera(screen.googleMap(1).getCameraPosition()), out.getStringExtra("extra_camera_position"));
        // Places travel inside a bundle under "parcelable_custom_markers", and the shared place
        // keeps id "7".
        ArrayList<MarkerTag> outTags = out.getBundleExtra("extra_custom_markers").getParcelableArrayList("parcelable_custom_markers");
        assertEquals("7", outTags.get(0).getId());
    }

    /**
     * With export off no places go; the icons of an unselected app show it unselected; with no
     * app to take the share, the "not installed" dialog opens the launch intent.
     */
    @Test
    public void exportOffAndAppNotInstalled() {
        MainScreen screen = MainScreen.start();
        // Showing a place on map 1 gives the share something that export could include.
        screen.maps().getMapView(1).showPlace(new Place(3, "Here", null, new LatLng(1, 2), 3), TnaApp.TNA_APP.TM, false, 3);
        installSibling(TnaApp.TNA_APP.MSM);
        shadowOf(screen.activity).clickMenuItem(R.id.action_share);
        View chooser = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // MSM is not selected, so its unselected icon shows.
        assertEquals(View.GONE, chooser.findViewById(R.id.msm_selected_icon).getVisibility());
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.msm_unselected_icon).getVisibility());
        // Unchecks export before sharing to MSM.
        screen.tap(chooser.findViewById(R.id.export_markers_check_box));
        screen.tap(chooser.findViewById(R.id.msm_button));
        Intent out = shadowOf(screen.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(out.getStringExtra("extra_camera_position"));
        // With export off, the places bundle is absent altogether, not sent empty.
        assertNull(out.getBundleExtra("extra_custom_markers"));

        // Reopening the chooser must keep export unchecked.
        shadowOf(screen.activity).clickMenuItem(R.id.action_share);
        chooser = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertFalse("export stays off", ((CheckBox) chooser.findViewById(R.id.export_markers_check_box)).isChecked());
        // No package is registered for gpsa, so this tap opens the not-installed dialog instead of
        // sharing.
        screen.tap(chooser.findViewById(R.id.gpsa_button));
        AlertDialog notInstalled = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(notInstalled.isShowing());
        notInstalled.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling for 500 ms lets work posted by the click run before the started intent is read.
        MainScreen.idle(500);
        Intent launch = shadowOf(screen.activity).getNextStartedActivity();
        // The intent started from the dialog is ACTION_MAIN for this activity's own package.
        assertEquals(Intent.ACTION_MAIN, launch.getAction());
        assertEquals(screen.activity.getPackageName(), launch.getPackage());
    }

    /** The sibling app's package takes the share action with a camera-position type. */
    private static void installSibling(TnaApp.TNA_APP sibling) {
        // Builds the component as the sibling's package plus ".SplashAppActivity".
        String pkg = ShareIntents.packageFor(sibling, true);
        ComponentName component = new ComponentName(pkg, pkg + ".SplashAppActivity");
        IntentFilter filter = new IntentFilter(SHARE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            // addDataType throws a checked exception on a malformed type. It is rethrown as an
            // AssertionError, so the test fails instead of going on without the filter.
            filter.addDataType("tna_camera_position/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        // The activity must be known to the package manager before a filter can be attached to it.
        // Both steps are needed for the share to resolve.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /** The intent as another app's process hands it over: written to a parcel and read back. */
    private static Intent crossProcess(Intent intent) {
        // The parcel is rewound to position 0 before reading, then recycled once the copy is
        // built.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }
}
