/*
 * Wraps a Play Billing client for one subscription product. Each constructor builds the client,
 * registers a purchase-update listener and starts connecting; a successful setup is then reported
 * to the caller's PurchaseHelperListener. After that, callers query owned purchases or product
 * details. launchBillingFLow buys an offer of the product cached by the last details query, so
 * getSkuDetails must finish first. New purchases go to the listener, and each purchased but
 * unacknowledged one is acknowledged through the stored acknowledge listener.
 */
package com.android.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.android.adshelper.utils.AppOpenManager;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.Collections;
import java.util.List;

public class PurchaseHelper {
    /**
     * endConnection sets this to null after closing a client that was ready.
     */
    public BillingClient mBillingClient;
    /**
     * True after a successful setup and false after a disconnect; read through isServiceConnected.
     */
    public boolean mIsServiceConnected;
    public PurchaseHelper.PurchaseHelperListener purchaseHelperListener;
    /**
     * Written only when setup succeeds, so the value passed to onServiceConnected is always 0
     * (OK).
     */
    public int billingSetupResponseCode;
    public String TAG = "PurchaseHelper";
    public Context context;
    public ConsumeResponseListener listener;
    /**
     * Passed to acknowledgePurchase; only the four-argument constructor sets it, so it stays null
     * with the two-argument one.
     */
    public AcknowledgePurchaseResponseListener mlistener;
    /**
     * Product details from the last getSkuDetails reply, stored even when that reply failed;
     * launchBillingFLow reads the first entry.
     */
    public List<ProductDetails> listSkuDetails;

    public PurchaseHelper(Context context, PurchaseHelper.PurchaseHelperListener helperListener) {
        this.context = context;
        // Pending purchases are enabled, so updates can carry purchases still awaiting payment;
        // handlePurchase acknowledges only completed ones.
        this.mBillingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(this.getPurchaseUpdatedListener()).build();
        this.purchaseHelperListener = helperListener;
        // Connecting is asynchronous: the listener hears onServiceConnected later, and only if
        // setup succeeds.
        this.startConnection(this.getServiceConnectionRequest());
    }

    public PurchaseHelper(Context context, PurchaseHelper.PurchaseHelperListener helperListener, ConsumeResponseListener listener, AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener) {
        this.context = context;
        this.mBillingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(this.getPurchaseUpdatedListener()).build();
        this.purchaseHelperListener = helperListener;
        this.listener = listener;
        this.mlistener = acknowledgePurchaseResponseListener;
        this.startConnection(this.getServiceConnectionRequest());
    }

    private PurchasesUpdatedListener getPurchaseUpdatedListener() {
        return new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                // Code 0 is OK; a cancelled or failed flow, or a null list, notifies nobody and
                // acknowledges nothing.
                if (billingResult.getResponseCode() == 0 && purchases != null) {
                    if (PurchaseHelper.this.purchaseHelperListener != null) {
                        // The listener sees every purchase in the update before any
                        // acknowledgement is sent.
                        PurchaseHelper.this.purchaseHelperListener.onPurchasesUpdated(purchases);
                    }

                    for (Purchase purchase : purchases) {
                        PurchaseHelper.this.handlePurchase(purchase);
                    }
                } else {
                    billingResult.getResponseCode();
                }

            }
        };
    }

    private Runnable getServiceConnectionRequest() {
        return new Runnable() {
            @Override
            public void run() {
                if (PurchaseHelper.this.purchaseHelperListener != null) {
                    PurchaseHelper.this.purchaseHelperListener.onServiceConnected(PurchaseHelper.this.billingSetupResponseCode);
                }

            }
        };
    }

    /**
     * Response code 0 means the feature is supported; any other code is logged and reported as
     * false.
     */
    private boolean isInAppSupported() {
        int responseCode = this.mBillingClient.isFeatureSupported("inapp").getResponseCode();
        if (responseCode != 0) {
            Log.w(this.TAG, "isInAppSupported() got an error response: " + responseCode);
        }

        return responseCode == 0;
    }

    private boolean isSubscriptionSupported() {
        int responseCode = this.mBillingClient.isFeatureSupported("subs").getResponseCode();
        if (responseCode != 0) {
            Log.w(this.TAG, "isSubscriptionSupported() got an error response: " + responseCode);
        }

        return responseCode == 0;
    }

    private void startConnection(final Runnable onSuccessRequest) {
        this.mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // On a failed setup nothing is flagged or run and no retry is made, so
                // onServiceConnected never fires.
                if (billingResult.getResponseCode() == 0) {
                    PurchaseHelper.this.mIsServiceConnected = true;
                    PurchaseHelper.this.billingSetupResponseCode = billingResult.getResponseCode();
                    if (onSuccessRequest != null) {
                        onSuccessRequest.run();
                    }
                }

            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only clears the flag; nothing reconnects here.
                PurchaseHelper.this.mIsServiceConnected = false;
            }
        });
    }

    public void endConnection() {
        // A client that is not ready is neither closed nor cleared.
        if (this.mBillingClient != null && this.mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }

    }

    /**
     * skuType is the product type passed to the query, such as subs or inapp; the listener gets
     * the owned purchases only on a code-0 reply.
     */
    public void getPurchasedItems(String skuType) {
        this.mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(skuType).build(), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                if (billingResult.getResponseCode() == 0) {
                    if (PurchaseHelper.this.purchaseHelperListener != null) {
                        PurchaseHelper.this.purchaseHelperListener.onPurchasehistoryResponse(list);
                    }
                }

            }
        });
    }

    /**
     * Queries the single subscription product sub_one; the reply is cached in listSkuDetails
     * before the listener is told.
     */
    public void getSkuDetails() {
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(
                                Collections.singletonList(
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId("sub_one")
                                                .setProductType(BillingClient.ProductType.SUBS)
                                                .build()))
                        .build();

        this.mBillingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                PurchaseHelper.this.listSkuDetails = list;
                if (billingResult.getResponseCode() == 0) {
                    if (PurchaseHelper.this.purchaseHelperListener != null) {
                        PurchaseHelper.this.purchaseHelperListener.onSkuQueryResponse(list);
                    }
                }

            }
        });
    }

    public void gotoManageSubscription() {
        // Sets the shared AppOpenManager flag before the store page opens outside the app.
        AppOpenManager.isFromApp = true;
        String packageName = this.context.getPackageName();
        // Opens the store's subscription management page for this app's package.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/account/subscriptions?package=" + packageName));
        this.context.startActivity(intent);
    }

    public void handlePurchase(Purchase purchase) {
        // Example: a PURCHASED purchase that is not yet acknowledged is acknowledged by its token;
        // a PENDING purchase, or one already acknowledged, is left alone.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, mlistener);
        }
    }


    public boolean isServiceConnected() {
        return this.mIsServiceConnected;
    }

    /**
     * pos selects an offer of the first cached product; for example, pos 1 with two offers uses
     * the second offer's token. With no cached product or no offers it returns without launching.
     */
    public void launchBillingFLow(int pos) {

        try {
            if (listSkuDetails == null || listSkuDetails.size() == 0) {
                return;
            }
            List<ProductDetails.SubscriptionOfferDetails> offerDetailsList = listSkuDetails.get(0).getSubscriptionOfferDetails();
            if (offerDetailsList == null || offerDetailsList.size() == 0) {
                return;
            }

            String offerToken = offerDetailsList.get(pos).getOfferToken();
            Log.e("launchBillingFLow: ", offerToken);

            List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = Collections.singletonList(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(listSkuDetails.get(0))
                            .setOfferToken(offerToken)
                            .build()
            );

            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build();
            // context must be an Activity; a failed cast, or a pos outside the offer list, throws
            // inside the try and is only printed.
            mBillingClient.launchBillingFlow((Activity) context, billingFlowParams);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callbacks the helper makes; each call is skipped when no listener was given.
     */
    public interface PurchaseHelperListener {
        void onSkuQueryResponse(List<ProductDetails> response);

        void onPurchasesUpdated(List<Purchase> purchase);

        void onPurchasehistoryResponse(List purchase);

        void onServiceConnected(int resultCode);
    }

}
