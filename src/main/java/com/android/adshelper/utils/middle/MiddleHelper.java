/*
 * Decides whether a middle ad should appear and which kind, then hands off to the interstitial or
 * full-native helper. checkNShowInterstitialAd checks the network, the global show-ads switch and
 * the remote "ads_counter" against a static click count, while showQuickMiddleAd skips the
 * counter. Both entry points store the context, listener and a fresh AdsIDPrefManager on the
 * shared singleton before checkMiddleAdType reads them. The private methods therefore run only
 * after one of the entry points. Results reach the caller through MyMiddleAdsListner, either
 * directly or later from the chosen helper.
 */
package com.android.adshelper.utils.middle;

import android.content.Context;

import com.android.adshelper.AdsHelper;
import com.android.adshelper.AdsIDPrefManager;

//show middle ad as interstitial or full native depending on remote ad type
public class MiddleHelper {

    /**
     * Counts calls to checkNShowInterstitialAd across all callers, since it is static. It is reset
     * to 0 only when it reaches or exceeds the remote counter and an ad is about to be shown.
     */
    public static int mUserClickCounter = 0;
    public static  boolean isFromAdapterClick;
    public Context mContext;
    public static MiddleHelper sharedInstance;
    /**
     * Overwritten by each entry call, so callbacks from a helper go to the listener of the latest
     * request on the shared instance.
     */
    public MyMiddleAdsListner mMiddleAdsListner;
    public AdsIDPrefManager prefManager;

    public static MiddleHelper getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new MiddleHelper();
        }
        return sharedInstance;
    }

    public void checkNShowInterstitialAd(Context context, MyMiddleAdsListner sMiddleAdsListner) {
        mContext = context;
        mMiddleAdsListner = sMiddleAdsListner;
        prefManager = new AdsIDPrefManager(context);

        // Incremented before the network and show-ads checks, so calls made offline or with ads
        // disabled still count toward the next ad.
        mUserClickCounter++;
        if (AdsHelper.isNetworkAvailable(context)) {
            if (AdsHelper.isShowAds()) {
                String mMiddleCounter = AdsIDPrefManager.getAdId(context, "ads_counter");
                if (AdsHelper.isEmptyStr(mMiddleCounter)) {
                    mMiddleCounter = "1";
                }
                AdsHelper.printAdsLog("MDL mMiddleCounter ", " " + mMiddleCounter);
                AdsHelper.printAdsLog("MDL mUserClickCounter ", " " + mUserClickCounter);
                if (!AdsHelper.isEmptyStr(mMiddleCounter)) {
                    // A non-numeric counter makes parseInt throw NumberFormatException out of this
                    // method before any listener is called.
                    int mAdCounter = Integer.parseInt(mMiddleCounter);
                    AdsHelper.printAdsLog("MDL mAdCnter ", " " + mAdCounter);
                    if (mAdCounter == 0) {
                        sMiddleAdsListner.onNoNeedToShow();
                    } else if (mAdCounter == 1) {
                        checkMiddleAdType();
                    } else if (mUserClickCounter >= mAdCounter) {
                        mUserClickCounter = 0;
                        checkMiddleAdType();
                    } else {
                        sMiddleAdsListner.onNoNeedToShow();
                    }
                } else sMiddleAdsListner.onAdFailedToLoad();
            } else {
                sMiddleAdsListner.onNoNeedToShow();
            }
        } else {
            sMiddleAdsListner.onAdFailedToLoad();
        }
    }

    /**
     * Shows a middle ad at once, ignoring the remote counter and leaving mUserClickCounter
     * unchanged.
     */
    public void showQuickMiddleAd(Context context, MyMiddleAdsListner sMiddleAdsListner) {
        mContext = context;
        mMiddleAdsListner = sMiddleAdsListner;
        prefManager = new AdsIDPrefManager(context);

        if (AdsHelper.isNetworkAvailable(context)) {
            if (AdsHelper.isShowAds()) {
                checkMiddleAdType();
            } else {
                sMiddleAdsListner.onNoNeedToShow();
            }
        } else {
            sMiddleAdsListner.onAdFailedToLoad();
        }
    }

    //show middle interstitial ad
    private void loadShowIntrestitialAd() {
        MiddleFullAdUtils.getSharedInstance().checkNShowMiddleInterstitialAd(mContext, mMiddleAdsListner);
    }

    //show ADX full native ad
    private void loadShowFullNativeAd() {
        MiddleFullAdxUtils.getSharedInstance().showNativeOnFail(mContext, mMiddleAdsListner);
    }

    private void checkMiddleAdType() {
        // Lowercase and uppercase letters are treated alike. An empty value defaults to
        // interstitial, and any other value is reported as a load failure.
        String middleType = prefManager.getString("ad_middle");
        if (AdsHelper.isEmptyStr(middleType)) {
            middleType = "I";
        }

        switch (middleType) {
            case "n":
            case "N":
                loadShowFullNativeAd();
                break;

            case "I":
            case "i":
                loadShowIntrestitialAd();
                break;

            default:
                mMiddleAdsListner.onAdFailedToLoad();
                break;
        }
    }

    public interface MyMiddleAdsListner {
        void onAdFailedToLoad();
        void onAdclosed();
        void onNoNeedToShow();
    }
}
