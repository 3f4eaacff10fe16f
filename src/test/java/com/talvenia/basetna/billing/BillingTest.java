/*
 * Drives the billing helper against the fake BillingService under Robolectric. Purchases are
 * signed with a throwaway RSA key pair whose public half goes to the helper, so the inventory
 * should hold only correctly signed purchases. Asynchronous calls post to the paused main looper,
 * so each one is followed by idle() before its callback's value is read from last. Other tests
 * cover signature verification on bad input, and how results and product listings render their
 * codes and JSON.
 */
package com.talvenia.basetna.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Base64;

import com.android.vending.billing.BillingService;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /**
     * Each test instance gets a new key pair, so no signature carries over between tests.
     */
    private final KeyPair keys = newKeys();
    private final String publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
    /**
     * Lambdas cannot assign locals, so callbacks write here: slot 0 takes a BillingResult and slot
     * 1 the inventory.
     */
    private final Object[] last = new Object[2];

    private static KeyPair newKeys() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            // Any generator failure becomes an AssertionError, which lets the field initializer
            // above call this without a throws clause.
            generator.initialize(1024);
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String sign(PrivateKey key, String data) throws Exception {
        // The test signs with SHA1withRSA over the string's default-charset bytes; verification
        // passes only if SignatureVerifier checks the same algorithm and bytes.
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(key);
        signature.update(data.getBytes());
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }

    private static String purchase(String sku, String token) {
        // The SKU and token are concatenated unescaped, so callers pass values without quotes.
        return "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + token + "\"}";
    }

    private static void idle() {
        // Runs every task queued on the main looper, so the posted callbacks have filled last by
        // the time this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** L9: a signed purchase in the store shows in the inventory; consuming it takes it out. */
    @Test
    public void signedPurchaseIsOwnedUntilConsumed() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BillingHelper helper = new BillingHelper(activity, publicKey);
        helper.startSetup(result -> last[0] = result);
        idle();
        // Setup must report success before the helper accepts queries.
        assertTrue(((BillingResult) last[0]).isSuccess());

        BillingService.recordPurchase("inapp", purchase("pro", "t1"), sign(keys.getPrivate(), purchase("pro", "t1")));
        // This purchase is signed with a second, unrelated key, so the helper should drop it from
        // the inventory.
        BillingService.recordPurchase("inapp", purchase("forged", "t2"), sign(newKeys().getPrivate(), purchase("forged", "t2")));
        helper.queryInventoryAsync(true, Arrays.asList("pro", "forged"), null, (result, inv) -> last[1] = inv);
        idle();
        ProductInventory inv = (ProductInventory) last[1];
        assertTrue(inv.hasPurchase("pro"));
        assertEquals("t1", inv.getPurchase("pro").getToken());
        assertFalse(inv.hasPurchase("forged"));

        // The store sells nothing here: an owned item is refused, another ends cancelled.
        helper.launchPurchaseFlow(activity, "pro", 2901, (result, p) -> last[0] = result, null);
        idle();
        // The fake store answers an already-owned SKU with response 7, and the message embeds the
        // SKU.
        assertEquals("Unable to buy pro (response: 7:Item already owned)", ((BillingResult) last[0]).getMessage());
        // The result is kept only when no purchase comes back; a returned purchase leaves null,
        // which makes the next assertion throw.
        helper.launchPurchaseFlow(activity, "other", 2901, (result, p) -> last[0] = p == null ? result : null, null);
        idle();
        assertTrue(((BillingResult) last[0]).isFailure());

        // Removing an unknown SKU does nothing, and removing "pro" changes only this inventory
        // object; refreshPurchases is expected to refill that same object from the store.
        inv.removePurchase("none");
        inv.removePurchase("pro");
        assertFalse(inv.hasPurchase("pro"));
        helper.refreshPurchases();
        assertTrue(inv.hasPurchase("pro"));
        helper.consumeAsync(inv.getPurchase("pro"), (p, result) -> last[0] = result);
        idle();
        assertTrue(((BillingResult) last[0]).isSuccess());
        helper.refreshPurchases();
        assertFalse(inv.hasPurchase("pro"));
        // The forged purchase never reached the inventory, yet the store still holds it, so
        // consuming it succeeds.
        helper.consumeAsync(new Purchase("inapp", purchase("forged", "t2")), (p, result) -> last[0] = result);
        idle();
        assertTrue(((BillingResult) last[0]).isSuccess());
        helper.consumeAsync(new Purchase("inapp", purchase("pro", "t1")), (p, result) -> last[0] = result);
        idle();
        // "pro" was consumed above, so the store now answers 8, "Item not owned".
        assertEquals("Consuming pro (response: 8:Item not owned)", ((BillingResult) last[0]).getMessage());

        helper.dispose();
        try {
            // After dispose the helper throws BillingException synchronously, so neither this
            // callback nor the following fail line is reached.
            helper.queryInventoryAsync(false, null, null, (result, i) -> fail());
            fail("query after dispose");
        } catch (BillingHelper.BillingException expected) {
        }
    }

    @Test
    public void signatureChecksRejectTamperedOrMalformedInput() throws Exception {
        String data = purchase("pro", "t1");
        String signature = sign(keys.getPrivate(), data);
        // A matching signature passes; changed data, a non-Base64 signature, an empty key or an
        // empty signature each give false.
        assertTrue(SignatureVerifier.verifyPurchase(publicKey, data, signature));
        assertFalse(SignatureVerifier.verifyPurchase(publicKey, purchase("pro", "t9"), signature));
        assertFalse(SignatureVerifier.verifyPurchase(publicKey, data, "not base64 !"));
        assertFalse(SignatureVerifier.verifyPurchase("", data, signature));
        assertFalse(SignatureVerifier.verifyPurchase(publicKey, data, ""));
        try {
            // A key string that decodes but is not an RSA key throws IllegalArgumentException
            // rather than returning false.
            SignatureVerifier.verifyPurchase("AAAA", data, signature);
            fail("a key that is no RSA key");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void resultsAndListingsReadTheirCodesAndJson() throws Exception {
        // A blank or null message renders as "code:description"; toString adds an "IabResult:"
        // prefix; an unlisted code reads "Unknown"; a negative code counts as a failure.
        assertEquals("0:OK", new BillingResult(0, " ").getMessage());
        assertEquals("IabResult: x (response: 1:User canceled)", new BillingResult(1, "x").toString());
        assertEquals("-1003:Signature verification failed", new BillingResult(-1003, null).getMessage());
        assertEquals("99:Unknown", new BillingResult(99, null).getMessage());
        assertTrue(new BillingResult(-1, null).isFailure());

        String json = "{\"productId\":\"pro\",\"price\":\"1 EUR\"}";
        // The product id comes from the JSON, not from the first argument, and malformed JSON
        // throws JSONException from the constructor.
        ProductDetails details = new ProductDetails("ignored", json);
        assertEquals("pro", details.getProductId());
        assertEquals("SkuDetails:" + json, details.toString());
        try {
            new ProductDetails("pro", "{");
            fail("malformed listing");
        } catch (JSONException expected) {
        }
    }
}
