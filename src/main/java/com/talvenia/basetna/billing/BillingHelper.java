package com.talvenia.basetna.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.BillingService;

import org.json.JSONException;

import java.util.List;

/**
 * Talks to the store's billing service for in-app items. Results reach the listeners on the main
 * thread. Purchases count only when signed with the app's public key.
 */
public class BillingHelper {

    public static class BillingException extends Exception {
        public BillingException(String message) {
            super(message);
        }
    }

    public interface SetupListener {
        void onSetupFinished(BillingResult result);
    }

    public interface PurchaseListener {
        void onInventoryLoaded(BillingResult result, ProductInventory inv);
    }

    public interface QueryListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    public interface ConsumeListener {
        void onConsumeFinished(Purchase purchase, BillingResult result);
    }

    static final String ITEM_TYPE_INAPP = "inapp";
    /** Helper's own code: the store sold an item whose purchase fails the signature check. */
    static final int VERIFICATION_FAILED = -1003;
    private static final String[] RESPONSES = ("OK/User canceled/Service unavailable/Billing unavailable/"
            + "Item unavailable/Developer error/Error/Item already owned/Item not owned").split("/");

    private final String publicKey;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Null until setup succeeds and after dispose. */
    private BillingService store;
    private ProductInventory inventory;

    public BillingHelper(Activity activity, String base64PublicKey) {
        this.publicKey = base64PublicKey;
    }

    /** e.g. 1 gives "1:User canceled". */
    public static String getResponseDesc(int code) {
        if (code >= 0 && code < RESPONSES.length) return code + ":" + RESPONSES[code];
        return code + (code == VERIFICATION_FAILED ? ":Signature verification failed" : ":Unknown");
    }

    private void checkReady() throws BillingException {
        if (store == null) throw new BillingException("Billing is not set up");
    }

    public void startSetup(final SetupListener listener) {
        BillingService service = BillingService.connect();
        final int response = service.isBillingSupported(ITEM_TYPE_INAPP);
        if (response == 0) store = service;
        handler.post(() -> listener.onSetupFinished(new BillingResult(response, null)));
    }

    /** Adds the store's purchases that pass the signature check. */
    private void addPurchases(ProductInventory inv) {
        for (String[] p : store.getPurchases(ITEM_TYPE_INAPP)) {
            try {
                if (SignatureVerifier.verifyPurchase(publicKey, p[0], p[1])) {
                    inv.addPurchase(new Purchase(ITEM_TYPE_INAPP, p[0]));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Purchases, plus the listings of moreItemSkus when querySkuDetails is set. No subscriptions
     * are sold, so moreSubsSkus is not asked for.
     */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus,
                                    final PurchaseListener listener) throws BillingException {
        checkReady();
        final ProductInventory inv = new ProductInventory();
        addPurchases(inv);
        if (querySkuDetails && moreItemSkus != null) {
            for (String sku : moreItemSkus) {
                String details = store.getSkuDetails(ITEM_TYPE_INAPP, sku);
                try {
                    if (details != null) inv.addSkuDetails(new ProductDetails(sku, details));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        inventory = inv;
        handler.post(() -> listener.onInventoryLoaded(new BillingResult(0, null), inv));
    }

    /** Re-reads the store's purchases into the inventory last handed out. */
    public void refreshPurchases() {
        if (store != null && inventory != null) {
            inventory.purchaseMap.clear();
            addPurchases(inventory);
        }
    }

    public void consumeAsync(final Purchase purchase, final ConsumeListener listener) throws BillingException {
        checkReady();
        final int response = store.consume(purchase.getItemType(), purchase.getToken());
        handler.post(() -> listener.onConsumeFinished(purchase,
                new BillingResult(response, "Consuming " + purchase.getSku())));
    }

    /**
     * The store answers without a screen of its own, so the flow ends here. A sold item is read
     * back from the store and must pass the signature check.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, final QueryListener listener,
                                   String extraData) throws BillingException {
        checkReady();
        int response = store.buy(sku, ITEM_TYPE_INAPP, extraData);
        ProductInventory inv = new ProductInventory();
        if (response == 0) addPurchases(inv);
        final Purchase purchase = inv.getPurchase(sku);
        if (response == 0 && purchase == null) response = VERIFICATION_FAILED;
        final BillingResult result = new BillingResult(response, purchase == null ? "Unable to buy " + sku : null);
        handler.post(() -> listener.onPurchaseFinished(result, purchase));
    }

    /**
     * Purchase flows end inside launchPurchaseFlow, so no activity result is this helper's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() throws BillingException {
        checkReady();
        store = null;
    }
}
