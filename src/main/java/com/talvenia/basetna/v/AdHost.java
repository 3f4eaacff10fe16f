/*
 * Exposes an activity's ad view, pro state and product id to the billing and ad code.
 */
package com.talvenia.basetna.v;

import com.google.android.gms.ads.AdView;

public interface AdHost {
    AdView getAdView();

    boolean isAdsEnabled();

    boolean isPro();

    String getProductId();

    void setProState(boolean pro);

    void refreshPurchaseState();
}
