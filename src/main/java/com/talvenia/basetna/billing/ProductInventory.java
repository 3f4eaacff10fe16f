package com.talvenia.basetna.billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents a block of information about in-app items.
 */
public class ProductInventory {
    /**
     * Both maps are keyed by product ID, so adding a second purchase or details entry for the same
     * ID replaces the earlier one.
     */
    Map<String,ProductDetails> skuDetailsMap = new HashMap<>();
    Map<String,Purchase> purchaseMap = new HashMap<>();

    ProductInventory() {
    }

    void addPurchase(Purchase p) {
        purchaseMap.put(p.getSku(), p);
    }

    void addSkuDetails(ProductDetails d) {
        skuDetailsMap.put(d.getProductId(), d);
    }

    /**
     * Removes the given purchase from results.
     */
    public void removePurchase(String sku) {
	// Removing a SKU that has no purchase does nothing.
	if (purchaseMap.containsKey(sku)) {
	    purchaseMap.remove(sku);
	}
    }
    
    List<String> getSkusByType(String type) {
        // Order of the returned SKUs follows HashMap iteration and is unspecified.
        List<String> result = new ArrayList<String>();
        for (Purchase p : purchaseMap.values()) {
            if (p.getItemType().equals(type)) result.add(p.getSku());
        }
        return result;
    }
    /**
     * Returns the purchase information for a given product, or null if there is no purchase.
     * @param sku The product ID to query.
     * @return The purchase information for the product, or null if there is none.
     */
    public Purchase getPurchase(String sku) {
        return purchaseMap.get(sku);
    }

    /**
     * Returns whether there exists purchase information for a given product.
     * @param sku The product ID to query.
     * @return True if there is a purchase information for the product ID.
     */
    public boolean hasPurchase(String sku) {
        return purchaseMap.containsKey(sku);
    }

}
