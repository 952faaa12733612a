// Stand-in for Google Play Billing (com.android.billingclient:billing, not served by Maven): BillingClient.
// It answers UNPAID: no purchases are owned and every purchase flow ends as cancelled by the user. The store
// offers one subscription, "sub_one", with monthly, six-monthly and yearly offers. Only a test, through
// setTestPurchase, can make it report a purchase. All answers are posted to the main looper, as the real
// client answers asynchronously.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    private static final String SUB_ONE = "sub_one";
    private static boolean testPurchased = false;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * For tests only; the app never calls it. While true, queryPurchasesAsync("subs") lists a PURCHASED
     * "sub_one" and launchBillingFlow ends with that purchase instead of USER_CANCELED. It stays set until a
     * test sets it back to false (Robolectric keeps statics between tests).
     */
    public static void setTestPurchase(boolean purchased) {
        testPurchased = purchased;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static List<Purchase> ownedPurchases() {
        List<Purchase> purchases = new ArrayList<>();
        if (testPurchased) {
            purchases.add(new Purchase(Collections.singletonList(SUB_ONE), "test-purchase-token-sub_one"));
        }
        return purchases;
    }

    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        post(() -> listener.onBillingSetupFinished(new BillingResult(0)));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public BillingResult isFeatureSupported(String feature) {
        return new BillingResult(0);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> purchases = ProductType.SUBS.equals(params.productType) ? ownedPurchases() : new ArrayList<>();
        post(() -> listener.onQueryPurchasesResponse(new BillingResult(0), purchases));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            if (SUB_ONE.equals(product.productId) && ProductType.SUBS.equals(product.productType)) {
                found.add(new ProductDetails(SUB_ONE, Arrays.asList(
                        new ProductDetails.SubscriptionOfferDetails("sub_one-monthly", "P1M", "$2.99"),
                        new ProductDetails.SubscriptionOfferDetails("sub_one-six-monthly", "P6M", "$9.99"),
                        new ProductDetails.SubscriptionOfferDetails("sub_one-yearly", "P1Y", "$14.99"))));
            }
        }
        post(() -> listener.onProductDetailsResponse(new BillingResult(0), found));
    }

    /** The flow "opens" (OK); its outcome reaches the PurchasesUpdatedListener: USER_CANCELED (1) with no purchase. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        List<Purchase> purchases = ownedPurchases();
        post(() -> {
            if (purchasesUpdatedListener == null) return;
            if (purchases.isEmpty()) {
                purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(1), null);
            } else {
                purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(0), purchases);
            }
        });
        return new BillingResult(0);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        if (listener != null) {
            post(() -> listener.onAcknowledgePurchaseResponse(new BillingResult(0)));
        }
    }

    public @interface ProductType {
        String SUBS = "subs";
    }

    public @interface SkuType {
        String SUBS = "subs";
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
