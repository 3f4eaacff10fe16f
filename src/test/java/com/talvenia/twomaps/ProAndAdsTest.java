package com.talvenia.twomaps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.launchcount.LaunchCounter;

import com.android.vending.billing.BillingService;
import com.talvenia.basetna.database.MapDatabase;
import com.talvenia.basetna.rules.ConditionGate;
import com.talvenia.basetna.tnamap.models.saved.SavedMaps;
import com.talvenia.basetna.v.IabAdsManager;
import com.talvenia.twomaps.billing.PurchaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;

/** A21: pro state from the billing store, ads, and the remote rules of the free version. */
@RunWith(RobolectricTestRunner.class)
public class ProAndAdsTest {

    /**
     * On the fifth launch an unpaid user sees ads and the rate dialog (no block), whose button
     * checks the purchase again; the eleventh map set is refused with the upgrade dialog; the
     * purchase flow, from that dialog or the settings result 2901, ends unpaid.
     */
    @Test
    public void unpaidUserOnFifthLaunch() {
        launches(4);
        MainScreen screen = MainScreen.start();
        assertFalse(screen.activity.isPro());
        assertEquals(View.VISIBLE, screen.view(R.id.ad_view).getVisibility());
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.activity.getString(R.string.rate_dialog_action), rate.getButton(DialogInterface.BUTTON_NEUTRAL).getText());
        Object billing = MainScreen.field(screen.activity, "adsManager");
        screen.tap(rate.getButton(DialogInterface.BUTTON_NEUTRAL));
        assertNotSame(billing, MainScreen.field(screen.activity, "adsManager"));

        while (MapDatabase.getInstance().countSavedMapSets() < 10) {
            MapDatabase.getInstance().saveMapSet(new SavedMaps(-1L, "set " + MapDatabase.getInstance().countSavedMapSets(), 1L, 1L, 2L, 0, "1,1,1,1"));
        }
        shadowOf(screen.activity).clickMenuItem(R.id.action_save);
        MainScreen.idle(500);
        AlertDialog save = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(R.id.input)).setText("Trip");
        screen.tap(save.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(10, MapDatabase.getInstance().countSavedMapSets());
        AlertDialog upgrade = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.activity.getString(R.string.upgrade), upgrade.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        ConditionGate.setProVersion(true);
        screen.tap(upgrade.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse("the store ends the purchase unpaid", screen.activity.isPro());

        shadowOf(screen.activity).clickMenuItem(R.id.action_settings);
        ConditionGate.setProVersion(true);
        shadowOf(screen.activity).receiveResult(shadowOf(screen.activity).getNextStartedActivity(), 2901, null);
        MainScreen.idle(500);
        assertFalse(screen.activity.isPro());
        assertEquals(View.VISIBLE, screen.view(R.id.ad_view).getVisibility());
    }

    /**
     * Only a purchase the store holds, signed with the key billing was set up with, makes the user
     * pro; revoke (2903) and check (2904) take it back. The app ships no key, and a stored pro
     * flag without a purchase is reset at start.
     */
    @Test
    public void proOnlyWithASignedStorePurchase() throws Exception {
        ConditionGate.setProVersion(true);
        MainScreen screen = MainScreen.start();
        assertFalse(screen.activity.isPro());
        assertEquals("no ads on the first launch", View.GONE, screen.view(R.id.ad_view).getVisibility());
        assertNull("no rate dialog on the first launch", ShadowDialog.getLatestDialog());
        launches(1);
        screen.activity.refreshPurchaseState();
        MainScreen.idle(500);
        assertEquals(View.VISIBLE, screen.view(R.id.ad_view).getVisibility());

        KeyPairGenerator keys = KeyPairGenerator.getInstance("RSA");
        keys.initialize(1024);
        KeyPair key = keys.generateKeyPair();
        String publicKey = Base64.encodeToString(key.getPublic().getEncoded(), Base64.NO_WRAP);
        record("t1", keys.generateKeyPair().getPrivate());
        new IabAdsManager(screen.activity, publicKey);
        MainScreen.idle(500);
        assertFalse("signed with another key", screen.activity.isPro());

        record("t2", key.getPrivate());
        screen.activity.refreshPurchaseState();
        MainScreen.idle(500);
        assertFalse("the app's own billing has no key", screen.activity.isPro());

        IabAdsManager billing = new IabAdsManager(screen.activity, publicKey);
        MainScreen.idle(500);
        assertTrue(screen.activity.isPro());
        assertEquals(View.GONE, screen.view(R.id.ad_view).getVisibility());
        billing.onActivityResult(1, 2903, null);
        MainScreen.idle(500);
        assertFalse("revoked", screen.activity.isPro());

        billing = new IabAdsManager(screen.activity, publicKey);
        MainScreen.idle(500);
        assertTrue(screen.activity.isPro());
        billing.onActivityResult(1, 2904, null);
        MainScreen.idle(500);
        assertFalse("consumed", screen.activity.isPro());
        assertEquals(1, BillingService.connect().getPurchases("inapp").size());
        assertEquals(View.VISIBLE, screen.view(R.id.ad_view).getVisibility());
    }

    /** Process starts after the one this test began with, counted as App.onCreate counts them. */
    private static void launches(int more) {
        for (int i = 0; i < more; i++) {
            LaunchCounter.init(RuntimeEnvironment.getApplication());
        }
    }

    /** A paid purchase of the full version recorded in the store, signed with the key. */
    private static void record(String token, PrivateKey key) throws Exception {
        String json = "{\"productId\":\"" + PurchaseManager.FULL_VERSION_SKU + "\",\"purchaseToken\":\"" + token + "\"}";
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(key);
        signature.update(json.getBytes());
        BillingService.recordPurchase("inapp", json, Base64.encodeToString(signature.sign(), Base64.NO_WRAP));
    }
}
