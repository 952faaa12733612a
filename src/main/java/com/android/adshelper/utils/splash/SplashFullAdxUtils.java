/*
 * Loads an Ad Manager interstitial with the stored splash ADX ID as the last step of the splash
 * chain, reached from the AdMob helper or through showNativeOnFail. Like the AdMob helper, it
 * keeps the context and listener on a shared singleton and reuses one load callback. An empty ID,
 * a load error, a null ad, a backgrounded app and a show error all end in onSplashAdxFailedToLoad,
 * which clears the splash and full-ad flags and reports onAdclosed so the splash screen moves on.
 * A missing network instead reports onAdFailedToLoad.
 */
package com.android.adshelper.utils.splash;

import android.app.Activity;
import android.content.Context;

import com.android.adshelper.AdsHelper;
import com.android.adshelper.AdsIDPrefManager;
import com.android.adshelper.utils.AppOpenManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

//show ADX backup full splash interstitial ad for SplashHelper
public class SplashFullAdxUtils {

    public static String TAG = "SplashFullAdX_Utils";
    public static SplashFullAdxUtils sharedInstance;
    public Context mContext;
    public SplashHelper.MySplashAdsListner mSplashAdsListner;

    public static SplashFullAdxUtils getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new SplashFullAdxUtils();
        }
        return sharedInstance;
    }

    public void checkNShowInterstitialAd(Context context, SplashHelper.MySplashAdsListner sSplashAdsListner) {
        mContext = context;
        mSplashAdsListner = sSplashAdsListner;

        if (AdsHelper.isNetworkAvailable(mContext)) {
            String mID = AdsIDPrefManager.getSplashAdxId(mContext);
            AdsHelper.printAdsLog("SplashXX>> ADX ", " mID " + mID);
            // An empty ADX ID ends the splash flow as closed, with no further backup.
            if (AdsHelper.isEmptyStr(mID)) {
                onSplashAdxFailedToLoad();
                return;
            }
            // Uses the ADX request from AdsHelper, separate from the AdMob request used by the
            // primary helper.
            AdManagerInterstitialAd.load(mContext, mID, AdsHelper.getAdxAdsRequest(), interstitialAdLoadCallback);
        } else {
            sSplashAdsListner.onAdFailedToLoad();
        }
    }

    public AdManagerInterstitialAdLoadCallback interstitialAdLoadCallback = new AdManagerInterstitialAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            AdsHelper.printAdsLog("SplashXX>> callback_", "onAdFailedToLoad");
            onSplashAdxFailedToLoad();
        }

        @Override
        public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
            super.onAdLoaded(interstitialAd);
            try {
                AdsHelper.printAdsLog("SplashXX>> callback_", "onAdLoaded interstitialAdXForSplashXX>> " + interstitialAd);
                if (interstitialAd != null) {
                    // Set before the foreground checks. The failure branches below reset it
                    // through onSplashAdxFailedToLoad.
                    AppOpenManager.isAnyOtherFullAdShowing = true;
                    if (mContext != null && !((Activity) mContext).isFinishing() && !AdsHelper.isAppIsInBackground(mContext)) {//show only while the activity is alive and the app is in foreground
                        // When the process is not at least STARTED, the ad is dropped and the flow
                        // closes. The AdMob helper reports a load failure in this case instead.
                        if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                            interstitialAd.show((Activity) mContext);
                        } else {
                            onSplashAdxFailedToLoad();
                        }
                    } else {
                        onSplashAdxFailedToLoad();
                    }
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            AdsHelper.printAdsLog("SplashXX>> callback_", "The ad was dismissed.");
                            AppOpenManager.isAnyOtherFullAdShowing = false;
                            if (mSplashAdsListner != null) {
                                mSplashAdsListner.onAdclosed();
                            }
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // A show failure also closes the flow, so the caller sees onAdclosed
                            // whether the ad was dismissed or never appeared.
                            onSplashAdxFailedToLoad();
                            AdsHelper.printAdsLog("SplashXX>> callback_", "The ad failed to show.");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            AdsHelper.printAdsLog("SplashXX>> callback_", "The ad was shown.");
                        }
                    });
                } else {
                    onSplashAdxFailedToLoad();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    //reset splash state and close the splash flow
    public void onSplashAdxFailedToLoad() {
        // Reports onAdclosed rather than a failure, so callers move past the splash just as they
        // do after a dismissed ad. Clearing isFromSplash ends the splash state.
        AdsHelper.printAdsLog("SplashXX>> callback_", "onSplashAdXFailedToLoad");
        AdsHelper.isFromSplash = false;
        AppOpenManager.isAnyOtherFullAdShowing = false;
        if (mSplashAdsListner != null) {
            mSplashAdsListner.onAdclosed();
        }
    }

    /**
     * Loads no ad. It only records the caller's context and listener and closes the splash flow,
     * which is how SplashHelper ends its flow on failure.
     */
    public void showNativeOnFail(Context context, SplashHelper.MySplashAdsListner sSplashAdsListner) {
        mContext = context;
        mSplashAdsListner = sSplashAdsListner;
        onSplashAdxFailedToLoad();
    }
}
