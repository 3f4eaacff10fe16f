/*
 * Tests the launch path: the Application's onCreate run again, SplashAppActivity built with a
 * launch intent, its location permission request answered, and the activity it starts next
 * checked. The splash helper builds the activity and then runs 2000 ms of main-looper time so that
 * posted splash steps finish. Each getNextStartedActivity call takes one intent off the shadow's
 * queue, so the order of those calls matters. A permission granted in rationaleRefusalAndGrant
 * stays granted for the rest of that test, which is why the granted case comes last.
 */
package com.talvenia.twomaps;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;

import app.launchcount.LaunchCounter;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.talvenia.basetna.database.MapDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * A custom action the splash is expected to pass unchanged to the main screen.
     */
    private static final String SHARE = "com.talvenia.action.TNA_SHARE_v3";

    private static SplashAppActivity splash(Intent launch) {
        SplashAppActivity splash = Robolectric.buildActivity(SplashAppActivity.class, launch).setup().get();
        // Lets the splash's posted work run before any assertion reads its state.
        MainScreen.idle(2000);
        return splash;
    }

    private static void assertMainScreen(Intent next) {
        assertEquals(MainTwoMapsDrawerActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The system's permission request is the only screen started so far. */
    private static void assertAskedOnly(SplashAppActivity splash) {
        // The first call takes the permission-request intent off the queue; the second must then
        // find nothing.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /**
     * A1: App sets up the preferences, counts the launch and seeds the four sample sets once; the
     * splash fetches the remote-config defaults, asks for location and opens the main screen with
     * a share's action and extras once, after a refusal's toast.
     */
    @Test
    public void appAndSplashOpenTheMainScreen() {
        // The runner has already created the Application once before the test body, so the count
        // starts at 1.
        assertEquals(1, LaunchCounter.get().getCount());
        assertEquals(4, MapDatabase.getInstance().querySavedMaps().getCount());
        // Running onCreate again acts as a second process start. MainScreen.FreshApp.onCreate
        // closes and drops the store instances first, yet the four sample sets are still counted
        // only once.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(2, LaunchCounter.get().getCount());
        assertEquals(4, MapDatabase.getInstance().querySavedMaps().getCount());

        // Empties the remote config's private values map, so the "restrict" check below sees only
        // what the splash itself sets.
        Map<String, String> config = MainScreen.field(FirebaseRemoteConfig.getInstance(), "values");
        config.clear();
        // The camera-position extra is treated as opaque: it is only checked to arrive unchanged.
        SplashAppActivity splash = splash(new Intent(SHARE).putExtra("extra_camera_position", "1.0_2.0___3.0___0.0___0.0"));
        assertTrue(FirebaseRemoteConfig.getInstance().getString("tna_conditions").contains("restrict"));
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertEquals(ACCESS_FINE_LOCATION, asked[0]);
        assertAskedOnly(splash);
        // The refusal uses request code 0, with both grant results set to denied.
        splash.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(splash.getString(R.string.permission_denied_message), ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertMainScreen(next);
        // A single main-screen start: the refusal doesn't open it twice.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(SHARE, next.getAction());
        assertEquals("1.0_2.0___3.0___0.0___0.0", next.getStringExtra("extra_camera_position"));
        assertTrue(splash.isFinishing());
    }

    /**
     * The rationale dialog's button asks again (the answer goes on as above); its cancel goes on; a granted permission goes on without asking.
     */
    @Test
    public void rationaleRefusalAndGrant() {
        // With the rationale flag set, the splash first shows a dialog instead of requesting the
        // permission.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, true);
        SplashAppActivity splash = splash(new Intent(Intent.ACTION_MAIN));
        // Nothing is started while the dialog is still up.
        assertNull(shadowOf(splash).getNextStartedActivity());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainScreen.idle(500);
        // The dialog's button makes the same request, with code 0, as a direct one.
        assertEquals(0, shadowOf(splash).getLastRequestedPermission().requestCode);
        assertAskedOnly(splash);

        SplashAppActivity cancelled = splash(new Intent(Intent.ACTION_MAIN));
        // Cancelling the dialog skips the request and goes straight on to the main screen.
        ShadowDialog.getLatestDialog().cancel();
        MainScreen.idle(500);
        assertMainScreen(shadowOf(cancelled).getNextStartedActivity());

        // The grant applies to the whole Application, so this splash finds the permission already
        // held and asks for nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        SplashAppActivity granted = splash(new Intent(Intent.ACTION_MAIN));
        assertNull(shadowOf(granted).getLastRequestedPermission());
        assertMainScreen(shadowOf(granted).getNextStartedActivity());
    }
}
