/*
 * Ties in-app billing to ad display for a host activity: it reconciles the host's pro flag with
 * the store's purchase record and shows or hides the banner to match. Construction starts billing
 * setup, and only a successful setup sets billingReady and queries the inventory. The inventory
 * listener corrects the pro flag and refreshes ads. setProStatus is the shared step that writes
 * the pro flag to ConditionGate and the host, then refreshes ads. Purchase, consume-check and
 * revoke actions are triggered through onActivityResult response codes, and destroy releases the
 * ad view and the billing helper.
 */
package com.talvenia.basetna.v;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.talvenia.basetna.StringIds;
import com.talvenia.basetna.TnaApp;
import com.talvenia.basetna.billing.BillingHelper;
import com.talvenia.basetna.billing.BillingResult;
import com.talvenia.basetna.billing.ProductInventory;
import com.talvenia.basetna.billing.Purchase;
import com.talvenia.basetna.rules.ConditionGate;

import common.ui.view.util.ViewUtils;

import java.util.ArrayList;

public class IabAdsManager {
    private AdHost host;
    private AdView adView;
    /**
     * This list is static and shared across instances; each construction appends the host's
     * product id to it.
     */
    private static ArrayList<String> skuList = new ArrayList<>();
    private BillingHelper billingClient;
    private Activity activity;
    private FirebaseAnalytics analytics;
    private boolean billingReady;

    /**
     * The host must also be an Activity, since billing, Firebase and snackbars use it as a
     * context; anything else is rejected at once.
     */
    public IabAdsManager(AdHost host, String iabKey) {
        if (!(host instanceof Activity)) {
            throw new IllegalArgumentException("iabTnaActivity must be an Activity");
        }

        this.host = host;
        this.activity = (Activity) host;

        setupBilling(iabKey);
    }

    private void setupBilling(String iabKey) {

        skuList.add(host.getProductId());

        analytics = FirebaseAnalytics.getInstance(activity);

        // With billing disabled no helper is created and billingReady stays false, so
        // launchPurchase and the result forwarding skip billing.
        if (TnaApp.isBillingEnabled()) {
            billingClient = new BillingHelper(activity, iabKey);
            billingClient.startSetup(new BillingHelper.SetupListener() {
                @Override
                public void onSetupFinished(BillingResult result) {
                    if (result.isSuccess()) {
                        billingReady = true;

                        try {
                            billingClient.queryInventoryAsync(false, skuList, null, purchaseListener);
                        } catch (BillingHelper.BillingException e) {
                            e.printStackTrace();
                        }
                    } else {
                        billingReady = false;
                    }
                }
            });
        }
    }

    /**
     * Four cases reconcile the stored flag with the store. For example, a host not marked pro that
     * owns the product is switched to pro, and a pro host without the purchase is switched back. A
     * failed query returns early and leaves the ads untouched.
     */
    private BillingHelper.PurchaseListener purchaseListener = new BillingHelper.PurchaseListener() {

        @Override
        public void onInventoryLoaded(BillingResult result, ProductInventory inv) {

            if (result.isFailure()) {
                return;
            }

            boolean hasPurchase = inv.hasPurchase(host.getProductId());

            boolean isPro = host.isPro();

            if (isPro && hasPurchase) {
                analytics.logEvent("iab_wasPRO_and_hasPurchase", null);
            } else if (!isPro && hasPurchase) {
                setProStatus(true);
                analytics.logEvent("iab_wasNotPRO_and_hasPurchase", null);
            } else if (!isPro && !hasPurchase) {
                analytics.logEvent("iab_wasNotPRO_and_hasNotPurchase", null);
            } else if (isPro && !hasPurchase) {
                setProStatus(false);
                analytics.logEvent("iab_wasPRO_and_hasNotPurchase", null);
            }

            // This runs in every non-failure case, including the two that did not call
            // setProStatus, so the ads match the current flag.
            refreshAds();

            if (billingClient != null) {
                billingClient.refreshPurchases();
            }
        }
    };

    /**
     * Queries only the given sku but checks the host's product id in the result. If that product
     * is owned, it is consumed through the stored helper, and only a successful consume clears pro
     * status. Nothing happens unless the stored helper exists and setup succeeded.
     */
    public void checkSku(BillingHelper billingClient, String sku) {
        try {

            ArrayList<String> skuList = new ArrayList<>();
            skuList.add(sku);

            billingClient.queryInventoryAsync(true, skuList, null, new BillingHelper.PurchaseListener() {

                @Override
                public void onInventoryLoaded(BillingResult result, ProductInventory inv) {
                    String itemSku = host.getProductId();
                    if (inv.hasPurchase(itemSku)) {
                        if (IabAdsManager.this.billingClient != null && billingReady) {
                            try {

                                // and call consume
                                IabAdsManager.this.billingClient.consumeAsync(inv.getPurchase(itemSku), new BillingHelper.ConsumeListener() {
                                    @Override
                                    public void onConsumeFinished(Purchase purchase, BillingResult result) {
                                        if (result.isSuccess()) {
                                            setProStatus(false);
                                        }
                                    }
                                });
                            } catch (BillingHelper.BillingException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }
            });
        } catch (BillingHelper.BillingException e) {
            e.printStackTrace();
        }

    }

    /**
     * When the query finds the host's product, it is removed from the returned inventory object
     * and pro status is cleared.
     */
    public void revokeSku(BillingHelper checker, String sku) {
        try {

            ArrayList<String> skuList = new ArrayList<>();
            skuList.add(sku);

            checker.queryInventoryAsync(true, skuList, null, new BillingHelper.PurchaseListener() {

                @Override
                public void onInventoryLoaded(BillingResult result, ProductInventory inv) {
                    if (inv.hasPurchase(host.getProductId())) {
                        inv.removePurchase(host.getProductId());
                        setProStatus(false);
                    }
                }
            });
        } catch (BillingHelper.BillingException error) {
            error.printStackTrace();
        }

    }

    /**
     * Order matters: the global gate and the host flag are updated before refreshAds, which reads
     * host.isPro to decide whether to show ads.
     */
    public void setProStatus(boolean b) {
        ConditionGate.setProVersion(b);
        host.setProState(b);
        refreshAds();
    }

    /**
     * A failed purchase forces pro off; a successful one turns pro on only when the bought sku
     * equals the host's product id.
     */
    private BillingHelper.QueryListener queryListener = new BillingHelper.QueryListener() {
        @Override
        public void onPurchaseFinished(BillingResult result, Purchase purchase) {

            if (result.isFailure()) {
                setProStatus(false);
                return;
            }

            boolean d = purchase.getSku().equals(host.getProductId());
            if (d) {
                setProStatus(true);
            }

            if (billingClient != null) {
                billingClient.refreshPurchases();
            }
        }
    };

    /**
     * Does nothing unless billing is enabled and setup succeeded; 2901 is passed as the request
     * code for the purchase flow.
     */
    public void launchPurchase(Activity activity, BillingHelper billingClient, BillingHelper.QueryListener queryListener) throws BillingHelper.BillingException {
        if (TnaApp.isBillingEnabled() && billingReady) {
            billingClient.launchPurchaseFlow(activity, host.getProductId(), 2901, queryListener, null);
        }
    }

    /**
     * Response codes 2901 to 2904 start a purchase, grant pro, revoke, or run the consume check,
     * in that order. The result is then forwarded to the billing helper when it is ready, and the
     * method always returns true.
     */
    public boolean onActivityResult(int requestCode, int responseCode, Intent data) {

        /**
         * My custom results defined.
         */
        if (responseCode == 2901) {
            startPurchase();
        } else if (responseCode == 2902) {
            setProStatus(true);
        } else if (responseCode == 2903) {
            revokeSku(billingClient, host.getProductId());
        } else if (responseCode == 2904) {
            checkSku(billingClient, host.getProductId());
        }

        if (billingReady) {
            billingClient.handleActivityResult(requestCode, responseCode, data);
        }

        return true;
    }

    /**
     * On destroy.
     * <p>
     * Clean up the data...like ad view if we have one.
     */
    public void destroy() {
        if (adView != null) {
            adView.destroy();
        }

        // dispose runs only after a successful setup, but the reference is cleared either way, so
        // later calls see no helper.
        if (billingClient != null) {
            try {
                if (billingReady)
                    billingClient.dispose();
            } catch (BillingHelper.BillingException e) {
                e.printStackTrace();
            }
            billingClient = null;
        }

    }

    /**
     * start the purchase.
     */
    public void startPurchase() {
        // A billing exception resets only the host flag, not ConditionGate, and asks the helper to
        // refresh purchases.
        try {

            launchPurchase(activity, billingClient, queryListener);
        } catch (BillingHelper.BillingException e) {
            e.printStackTrace();
            host.setProState(false);
            if (billingClient != null) {
                billingClient.refreshPurchases();
            }
        }
    }

    /**
     * pause add.
     */
    public void pauseAds() {
        if (host.getAdView() != null) {
            host.getAdView().pause();
        }
    }

    public void showSnackbar(boolean b) {
        Snackbar.make(ViewUtils.getRootView(activity), b ? StringIds.snackbar_message_on : StringIds.snackbar_message_off, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Resume ad
     */
    public void resumeAds() {
        if (host.getAdView() != null) {
            host.getAdView().resume();
        }
    }

    /**
     * Refresh advertising as needed...
     */
    public void refreshAds() {

        // Ads load only for a non-pro host with ads enabled, and MobileAds is initialized on every
        // such call. host.getAdView must not return null on either branch, since the view is used
        // without a check.
        if (!host.isPro() && host.isAdsEnabled()) {

            MobileAds.initialize(activity, activity.getString(StringIds.ads_app_id));
            adView = host.getAdView();
            adView.setVisibility(View.VISIBLE);

            AdRequest.Builder builder = new AdRequest.Builder();
            // The testAds boolean resource decides whether the configured test device is
            // registered on the request.
            if (activity.getResources().getBoolean(StringIds.testAds)) {
                builder.addTestDevice(activity.getString(StringIds.ads_test_device));
            }
            AdRequest adRequest = builder.build();
            adView.loadAd(adRequest);
        } else {
            adView = host.getAdView();
            adView.setVisibility(View.GONE);
        }
    }
}
