/*
 * Checks ShareIntents' static lookups: the package name of each sibling app, the camera-position
 * type named by a sender's package, and whether an intent counts as a share by its action.
 */
package com.talvenia.basetna.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.talvenia.basetna.TnaApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareIntentsTest {

    /** L10: each sibling app has its package, and a sender's package names its camera type. */
    @Test
    public void packagesAndTypesOfTheSiblingApps() {
        assertEquals("com.talvenia.twomaps", ShareIntents.packageFor(TnaApp.TNA_APP.TM, true));
        // The second argument doesn't change any of the three package names asserted here.
        assertEquals("com.talvenia.gpsalarm", ShareIntents.packageFor(TnaApp.TNA_APP.GPSA, false));
        assertEquals("com.talvenia.multisearchmap", ShareIntents.packageFor(TnaApp.TNA_APP.MSM, true));

        assertEquals("tna_camera_position/tm", ShareIntents.cameraPositionTypeFor("com.talvenia.twomaps"));
        // A ".debug" package still maps to its app's type, while an unrelated package gets the
        // empty string.
        assertEquals("tna_camera_position/gpsa", ShareIntents.cameraPositionTypeFor("com.talvenia.gpsalarm.debug"));
        assertEquals("tna_camera_position/msm", ShareIntents.cameraPositionTypeFor("com.talvenia.multisearchmap"));
        assertEquals("", ShareIntents.cameraPositionTypeFor("org.example.maps"));

        // Only the custom share action matches; a plain ACTION_SEND intent and an intent with no
        // action are both rejected.
        assertTrue(ShareIntents.isShareIntent(new Intent("com.talvenia.action.TNA_SHARE_v3")));
        assertFalse(ShareIntents.isShareIntent(new Intent(Intent.ACTION_SEND)));
        assertFalse(ShareIntents.isShareIntent(new Intent()));
    }
}
