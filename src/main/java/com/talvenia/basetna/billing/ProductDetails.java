/*
 * Holds one product listing as its raw JSON text and pulls the productId field out of it, which
 * ProductInventory uses as its map key; toString returns the raw JSON.
 */
package com.talvenia.basetna.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app product's listing details.
 */
public class ProductDetails {
    private final String productId;
    private final String json;

    public ProductDetails(String productId, String jsonSkuDetails) throws JSONException {
        json = jsonSkuDetails;
        // Malformed JSON makes this constructor throw JSONException, while the opt getters return
        // defaults instead of throwing when a key is absent.
        JSONObject o = new JSONObject(json);
        String sku = o.optString("productId");
        String type = o.optString("type");
        String price = o.optString("price");
        long priceAmountMicros = o.optLong("price_amount_micros");
        String priceCurrencyCode = o.optString("price_currency_code");
        String title = o.optString("title");
        String description = o.optString("description");


        this.productId = sku;
    }

    public String getProductId() {
	return productId;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + json;
    }
}
