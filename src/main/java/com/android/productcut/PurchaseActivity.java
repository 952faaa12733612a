/*
 * Shows a subscription screen with two auto-scrolling feature carousels and three plan cards, and
 * starts a Play Billing subscription purchase for the chosen plan. initView fills the carousels
 * and creates a PurchaseHelper, whose listener then chains the queries. A connected service
 * fetches owned subscriptions, that result triggers the product-details query, and the details
 * fill the plan prices and indexMap. Tapping a card stores the plan in mPlano and reveals the
 * purchase button, which looks up that plan's offer index in indexMap and launches the billing
 * flow. A completed sub_one purchase sets the subscribed flag in prefmanager and selects the first
 * tab of HomeActivity.
 */
package com.android.productcut;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.adapter.AnimationAdapter;
import com.android.base.BaseActivity;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.purchase.PurchaseHelper;
import com.android.utils.Global;
import com.android.view.AutoPollRecyclerView;
import com.android.view.AutoPollRecyclerViewTwo;
import com.android.view.OffsetItemDecoration;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PurchaseActivity extends BaseActivity {

    public static final String TAG = "Premium";
    /**
     * Assigned in setUpBillingInfo and used by the listener callbacks to issue each follow-up
     * query.
     */
    public PurchaseHelper purchaseHelper;
    /**
     * Holds the latest product details, replaced as a whole on each onSkuQueryResponse.
     */
    public List<ProductDetails> listSkuDetails = new ArrayList<>();
    public List<Purchase> purchaseHistory;
    /**
     * Set when the helper is not yet connected at setup, so that onServiceConnected runs the
     * owned-subscription query once and then clears it.
     */
    public boolean isPurchaseQueryPending;

    public ArrayList<Drawable> mDraList1, mDraList;
    /**
     * Captions shared by both carousels, matched to images by position; each \n breaks a caption
     * over two lines.
     */
    public ArrayList<String> mDraStrList = new ArrayList<String>() {
        {
            add("USE ALL \nTEMPLATE");
            add("NO AD");
            add("HD \nEXPORT");
            add("UNLIMITED \nBG REMOVE");
            add("NO \nWATERMARK");
        }
    };
    @BindView(R.id.pro_exhibition_rv1)
    public AutoPollRecyclerViewTwo mExhibitionRv1;
    @BindView(R.id.pro_exhibition_rv)
    public AutoPollRecyclerView mExhibitionRv;
    @BindView(R.id.mTxt1Plan)
    public TextView mTxt1Plan;
    @BindView(R.id.mTxt2Plan)
    public TextView mTxt2Plan;
    @BindView(R.id.mTxt3Plan)
    public TextView mTxt3Plan;
    @BindView(R.id.mMcv1Plan)
    public MaterialCardView mMcv1Plan;
    @BindView(R.id.mMcv2Plan)
    public MaterialCardView mMcv2Plan;
    @BindView(R.id.mMcv3Plan)
    public MaterialCardView mMcv3Plan;
    @BindView(R.id.mTxt1P)
    public TextView mTxt1P;
    @BindView(R.id.mTxt2P)
    public TextView mTxt2P;
    @BindView(R.id.mTxt3P)
    public TextView mTxt3P;
    @BindView(R.id.mMbtnPurchase)
    public MaterialButton mMbtnPurchase;
    @BindView(R.id.mTxt1CutAI)
    public TextView mTxt1CutAI;
    @BindView(R.id.mTxt2CutAI)
    public TextView mTxt2CutAI;
    @BindView(R.id.mTxt3CutAI)
    public TextView mTxt3CutAI;
    /**
     * Selected plan: 1, 2 or 3 after a card tap, and -1 before any tap, in which case mPurchsePlan
     * matches no case and launches nothing.
     */
    public int mPlano = -1;
    /**
     * Maps a billing period key (P1M, P6M, P1Y) to the position of its offer in the sub_one offer
     * list; only onSkuQueryResponse fills it, so a key is absent until its price has arrived.
     */
    public HashMap<String, Integer> indexMap = new HashMap<>();
    public Context mContext;

    @Override
    public int getLayoutId() {
        return R.layout.activity_purchase;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mContext = this;
        // The purchase button stays hidden until mOpenPlans runs, so it can only be pressed once
        // some plan has been chosen.
        mMbtnPurchase.setVisibility(View.GONE);

        // Five images per carousel, the same count as the captions in mDraStrList.
        mDraList1 = new ArrayList<Drawable>() {
            {
                add(getResources().getDrawable(R.drawable.cut_1));
                add(getResources().getDrawable(R.drawable.cut_2));
                add(getResources().getDrawable(R.drawable.cut_3));
                add(getResources().getDrawable(R.drawable.cut_4));
                add(getResources().getDrawable(R.drawable.cut_5));
            }
        };

        mDraList = new ArrayList<Drawable>() {
            {
                add(getResources().getDrawable(R.drawable.img_1));
                add(getResources().getDrawable(R.drawable.img_2));
                add(getResources().getDrawable(R.drawable.img_3));
                add(getResources().getDrawable(R.drawable.img_4));
                add(getResources().getDrawable(R.drawable.img_5));
            }
        };

        // Both carousels scroll horizontally, left to right, not reversed.
        mExhibitionRv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        mExhibitionRv.setAdapter(new AnimationAdapter(mContext, mDraList, mDraStrList));

        mExhibitionRv1.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        mExhibitionRv1.setAdapter(new AnimationAdapter(mContext, mDraList1, mDraStrList));
        // Only the second carousel gets the offset decoration.
        mExhibitionRv1.addItemDecoration(new OffsetItemDecoration(this));

        // Billing setup runs last, after the price TextViews it later writes to are bound.
        setUpBillingInfo();
    }

    @OnClick({
            R.id.mIVBack,
            R.id.mMbtnClose,
            R.id.mMbtnPurchase,
            R.id.mMbtnRestore,
            R.id.mMcv1Plan,
            R.id.mMcv2Plan,
            R.id.mMcv3Plan
    })
    public void onViewClicked(View view) {
        // Back and close both finish the activity; a card tap logs an analytics event and then
        // selects plan 1, 2 or 3.
        switch (view.getId()) {
            case R.id.mIVBack:
            case R.id.mMbtnClose:
                finish();
                break;
            case R.id.mMbtnPurchase:
                mPurchsePlan();
                break;
            case R.id.mMcv1Plan:
                mSetAnlystics("mMcvFirstPlan");
                mOpenPlans(1);
                break;
            case R.id.mMcv2Plan:
                mSetAnlystics("mMcvSecondPlan");
                mOpenPlans(2);
                break;
            case R.id.mMcv3Plan:
                mSetAnlystics("mMcvThirdPlan");
                mOpenPlans(3);
                break;
        }
    }

    /**
     * The parameter shadows the field of the same name, which is why the final line writes through
     * this.mPlano.
     */
    private void mOpenPlans(int mPlano) {
        if (!(mMbtnPurchase.getVisibility() == View.VISIBLE)) {
            mMbtnPurchase.setVisibility(View.VISIBLE);
        }
        // Every card is first reset to the unselected look (black stroke and label background,
        // colorText caption), so after the switch exactly the chosen card shows colorPrimary,
        // whichever card was selected before.
        mMcv1Plan.setStrokeColor(getResources().getColor(R.color.colorBlack));
        mMcv1Plan.invalidate();
        mMcv2Plan.setStrokeColor(getResources().getColor(R.color.colorBlack));
        mMcv2Plan.invalidate();
        mMcv3Plan.setStrokeColor(getResources().getColor(R.color.colorBlack));
        mMcv3Plan.invalidate();
        mTxt1P.setBackgroundColor(getResources().getColor(R.color.colorBlack));
        mTxt2P.setBackgroundColor(getResources().getColor(R.color.colorBlack));
        mTxt3P.setBackgroundColor(getResources().getColor(R.color.colorBlack));
        mTxt1CutAI.setTextColor(getResources().getColor(R.color.colorText));
        mTxt2CutAI.setTextColor(getResources().getColor(R.color.colorText));
        mTxt3CutAI.setTextColor(getResources().getColor(R.color.colorText));
        switch (mPlano) {
            case 1:
                mMcv1Plan.setStrokeColor(getResources().getColor(R.color.colorPrimary));
                mMcv1Plan.invalidate();
                mTxt1P.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                mTxt1CutAI.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case 2:
                mMcv2Plan.setStrokeColor(getResources().getColor(R.color.colorPrimary));
                mMcv2Plan.invalidate();
                mTxt2P.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                mTxt2CutAI.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case 3:
                mMcv3Plan.setStrokeColor(getResources().getColor(R.color.colorPrimary));
                mMcv3Plan.invalidate();
                mTxt3P.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                mTxt3CutAI.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            default:
                break;
        }
        this.mPlano = mPlano;
    }

    /**
     * Checks the network first, then the stored subscription flag, and only then launches billing
     * with the offer index that onSkuQueryResponse saved for the selected period.
     */
    private void mPurchsePlan() {
        Toast toast;
        if (Global.isNetworkAvailable(mContext)) {
            if (!prefmanager.getSubscribe()) {
                try {
                    switch (this.mPlano) {
                        case 1:
                            purchaseHelper.launchBillingFLow(indexMap.get("P1M"));
                            break;
                        case 2:
                            purchaseHelper.launchBillingFLow(indexMap.get("P6M"));
                            break;
                        case 3:
                            purchaseHelper.launchBillingFLow(indexMap.get("P1Y"));
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                toast = Toast.makeText(mContext, "Already Subscribed", Toast.LENGTH_SHORT);
                toast.show();
            }
        } else {
            toast = Toast.makeText(mContext, "No Internet..!!", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * If the helper reports a connection straight after construction, owned subscriptions are
     * queried at once; otherwise the query waits for onServiceConnected through
     * isPurchaseQueryPending.
     */
    private void setUpBillingInfo() {
        purchaseHelper = new PurchaseHelper(this,
                getPurchaseHelperListener(), getConsumeResponseListener(), getAcknowledgePurchaseResponseListener());

        if (purchaseHelper != null && purchaseHelper.isServiceConnected()) {
            purchaseHelper.getPurchasedItems("subs");

        } else {
            isPurchaseQueryPending = true;
        }

    }

    /**
     * Returns a listener that ignores consume results.
     */
    private ConsumeResponseListener getConsumeResponseListener() {
        return new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {

            }
        };
    }

    /**
     * Returns a listener that ignores acknowledgement results.
     */
    private AcknowledgePurchaseResponseListener getAcknowledgePurchaseResponseListener() {
        return new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

            }
        };
    }

    /**
     * The callbacks form a chain: onServiceConnected starts the owned-purchase query,
     * onPurchasehistoryResponse starts the product query, and onSkuQueryResponse fills prices and
     * indexMap that mPurchsePlan relies on.
     */
    public PurchaseHelper.PurchaseHelperListener getPurchaseHelperListener() {
        return new PurchaseHelper.PurchaseHelperListener() {
            @Override
            public void onServiceConnected(int resultCode) {
                // resultCode is not checked; only the pending flag decides whether to query.
                if (isPurchaseQueryPending) {
                    purchaseHelper.getPurchasedItems("subs");
                    isPurchaseQueryPending = false;
                }
            }

            @Override
            public void onSkuQueryResponse(List<ProductDetails> list) {
                // The list is replaced rather than merged, so products from an earlier response do
                // not linger.
                listSkuDetails.clear();
                listSkuDetails.addAll(list);
                try {
                    if (listSkuDetails != null && !listSkuDetails.isEmpty()) {
                        for (int i = 0; i < listSkuDetails.size(); i++) {
                            // Only the sub_one product is read; its offers carry all three plans,
                            // told apart by the billing period of each offer's first pricing
                            // phase.
                            if (listSkuDetails.get(i).getProductId().equals("sub_one")) {
                                List<ProductDetails.SubscriptionOfferDetails> list1 = listSkuDetails.get(i).getSubscriptionOfferDetails();
                                if (list1 != null && !list1.isEmpty()) {
                                    for (int j = 0; j < list1.size(); j++) {
                                        ProductDetails.SubscriptionOfferDetails details = list1.get(j);
                                        // Billing periods are ISO 8601 durations, such as P1M for
                                        // one month; only pricing phase 0 is read, for both period
                                        // and price.
                                        String skuType = details.getPricingPhases().getPricingPhaseList().get(0).getBillingPeriod();
                                        String mPrice = details.getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                                        // Drop the decimal part of the price, if there is one
                                        int dotIndex = mPrice.indexOf(".");
                                        // For example "$4.99" has its dot at index 2 and becomes
                                        // "$4"; a price with no dot, such as one written with a
                                        // comma separator, is shown unchanged.
                                        if (dotIndex >= 0) {
                                            mPrice = mPrice.substring(0, dotIndex);
                                        }
                                        // Offer index j is stored so mPurchsePlan can pass it to
                                        // launchBillingFLow; other periods are ignored, and a
                                        // later offer with the same period overwrites the earlier
                                        // label and index.
                                        switch (skuType) {
                                            case "P1M":
                                                mTxt1Plan.setText(mPrice);
                                                indexMap.put("P1M", j);
                                                break;
                                            case "P6M":
                                                mTxt2Plan.setText(mPrice);
                                                indexMap.put("P6M", j);
                                                break;
                                            case "P1Y":
                                                mTxt3Plan.setText(mPrice);
                                                indexMap.put("P1Y", j);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onPurchasehistoryResponse(List purchaseHistory) {
                PurchaseActivity.this.purchaseHistory = purchaseHistory;
                // A non-null list, even an empty one, starts the product-details query that fills
                // the prices; a null list leaves the prices unset.
                if (purchaseHistory != null) {
                    purchaseHelper.getSkuDetails();
                }
            }

            @Override
            public void onPurchasesUpdated(List<Purchase> purchases) {
                if (purchases != null) {
                    for (int i = 0; i < purchases.size(); i++) {
                        // Purchases in any state other than PURCHASED, such as pending ones, are
                        // skipped.
                        if (purchases.get(i).getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                            continue;
                        }
                        List<String> sku = purchases.get(i).getProducts();
                        for (int j = 0; j < sku.size(); j++) {
                            // Each matching sub_one entry sets the flag, shows the toast and
                            // refreshes the home screen.
                            if (sku.get(j).equals("sub_one")) {
                                prefmanager.setSubscribe(true);
                                Toast.makeText(PurchaseActivity.this, "Subscribed successfully", Toast.LENGTH_SHORT).show();
                                mRefreshData();
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Does nothing when no HomeActivity instance is available.
     */
    private void mRefreshData() {
        if (HomeActivity.getInstance() != null) {
            HomeActivity.getInstance().mTabLayout.getTabAt(0).select();
        }
    }

}
