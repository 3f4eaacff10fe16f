/*
 * Parses the store's purchase JSON once and keeps its productId and purchaseToken, together with
 * the item type the caller passes in.
 */
package com.talvenia.basetna.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app billing purchase, read from the store's purchase JSON.
 */
public class Purchase {
    private final String itemType;
    private final String sku;
    private final String token;

    public Purchase(String itemType, String jsonPurchaseInfo) throws JSONException {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        this.itemType = itemType;
        // optString does not throw for a missing key, so only JSON that fails to parse throws
        // JSONException.
        this.sku = o.optString("productId");
        this.token = o.optString("purchaseToken");
    }

    public String getItemType() {
        return itemType;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }
}
