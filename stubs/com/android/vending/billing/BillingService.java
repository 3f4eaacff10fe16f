/*
 * Stand-in for the Play Store billing service (can't run here): the store BillingHelper buys from.
 * It answers unpaid: it holds no purchase, a purchase flow it is asked to run ends as not bought
 * (cancelled by the user), and consume acts on what it holds. Only a test's own call to
 * recordPurchase can put a purchase in it.
 */
package com.android.vending.billing;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BillingService {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ITEM_ALREADY_OWNED = 7;
    public static final int ITEM_NOT_OWNED = 8;

    private static final BillingService store = new BillingService();
    /** Held purchases: {item type, purchase JSON with productId and purchaseToken, signature}. */
    private final List<String[]> purchases = new ArrayList<>();

    public static BillingService connect() {
        return store;
    }

    /** Items of any type may be asked for; paying is another matter. */
    public int isBillingSupported(String itemType) {
        return OK;
    }

    /** {purchase JSON, signature} of each held purchase of the type. */
    public List<String[]> getPurchases(String itemType) {
        List<String[]> result = new ArrayList<>();
        for (String[] p : purchases) {
            if (p[0].equals(itemType)) result.add(new String[]{p[1], p[2]});
        }
        return result;
    }

    /** The listing of a held item as JSON, or null: the store lists only what it holds. */
    public String getSkuDetails(String itemType, String sku) {
        return find(itemType, "productId", sku) == null ? null
                : "{\"productId\":" + JSONObject.quote(sku) + ",\"type\":" + JSONObject.quote(itemType) + "}";
    }

    /** No one can pay here: the flow ends cancelled, or as already owned for a held item. */
    public int buy(String sku, String itemType, String extraData) {
        return find(itemType, "productId", sku) != null ? ITEM_ALREADY_OWNED : USER_CANCELED;
    }

    /** Takes the held purchase with this token out of the store. */
    public int consume(String itemType, String token) {
        String[] p = find(itemType, "purchaseToken", token);
        return p != null && purchases.remove(p) ? OK : ITEM_NOT_OWNED;
    }

    /** For tests only; nothing in the app calls it. Records a paid purchase. */
    public static void recordPurchase(String itemType, String purchaseJson, String signature) {
        store.purchases.add(new String[]{itemType, purchaseJson, signature});
    }

    private String[] find(String itemType, String key, String value) {
        for (String[] p : purchases) {
            try {
                if (p[0].equals(itemType) && new JSONObject(p[1]).optString(key).equals(value)) return p;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
