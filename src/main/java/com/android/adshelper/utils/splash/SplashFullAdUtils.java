/*
 * Loads an AdMob interstitial with the stored splash ID and shows it over the splash Activity,
 * handing failures on to the ADX helper as a backup. checkNShowInterstitialAd records the context
 * and listener on the shared singleton and starts the load. The single interstitialAdLoadCallback
 * reads those fields when the SDK answers, so a later call overwrites what an earlier load will
 * use. While the ad may be on screen, AppOpenManager.isAnyOtherFullAdShowing is held true; it is
 * cleared on dismissal or when showing is abandoned. The listener gets onAdclosed after the ad is
 * dismissed, and onAdFailedToLoad when there is no network or the app cannot show the ad.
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
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

//show ADMob full splash interstitial ad for SplashHelper
public class SplashFullAdUtils {

    public static String TAG = "SplashFullAdUtils";
    public static SplashFullAdUtils sharedInstance;
    public Context mContext;
    public SplashHelper.MySplashAdsListner mSplashAdsListner;

    public static SplashFullAdUtils getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new SplashFullAdUtils();
        }
        return sharedInstance;
    }

    public void checkNShowInterstitialAd(Context context, SplashHelper.MySplashAdsListner sSplashAdsListner) {
        mContext = context;
        mSplashAdsListner = sSplashAdsListner;

        if (AdsHelper.isNetworkAvailable(mContext)) {
            String mID = AdsIDPrefManager.getSplashAdmobId(mContext);
            if (AdsHelper.isEmptyStr(mID)) {
                // A missing AdMob ID skips straight to the ADX backup instead of reporting a
                // failure.
                onSplashAdFailedToLoad();
                return;
            }
            InterstitialAd.load(mContext, mID, AdsHelper.getAdsRequest(), interstitialAdLoadCallback);
        } else {
            // Without a network connection the backup is not tried, and the caller is told at
            // once.
            sSplashAdsListner.onAdFailedToLoad();
        }
    }

    /**
     * Built once per instance and reused by every load, so its callbacks act on whatever mContext
     * and listener were set last.
     */
    public InterstitialAdLoadCallback interstitialAdLoadCallback = new InterstitialAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            AdsHelper.printAdsLog("Splash>> callback_", "onAdFailedToLoad");
            onSplashAdFailedToLoad();
        }

        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {
            super.onAdLoaded(interstitialAd);
            try {
                AdsHelper.printAdsLog("Splash>> callback_", "onAdLoaded interstitialAdForSplash>> " + interstitialAd);
                if (interstitialAd != null) {
                    // Raised before the foreground checks, and each branch below that does not
                    // show the ad resets it.
                    AppOpenManager.isAnyOtherFullAdShowing = true;
                    // The context is cast to Activity here and for show, so the caller must pass
                    // an Activity context.
                    if (mContext != null && !((Activity) mContext).isFinishing() && !AdsHelper.isAppIsInBackground(mContext)) {//show only while the activity is alive and the app is in foreground
                        // The process lifecycle must be at least STARTED as a second foreground
                        // check. Otherwise the ad is dropped and the caller gets onAdFailedToLoad
                        // without ADX being tried.
                        if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                            interstitialAd.show((Activity) mContext);
                        } else {
                            AppOpenManager.isAnyOtherFullAdShowing = false;
                            if (mSplashAdsListner != null) {
                                mSplashAdsListner.onAdFailedToLoad();
                            }
                        }
                    } else {
                        AppOpenManager.isAnyOtherFullAdShowing = false;
                        if (mSplashAdsListner != null) {
                            mSplashAdsListner.onAdFailedToLoad();
                        }
                    }
                    // A show failure falls back to ADX rather than being reported. Dismissal
                    // clears the flag and tells the caller the splash ad closed.
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            AdsHelper.printAdsLog("Splash>> callback_", "The ad was dismissed.");
                            AppOpenManager.isAnyOtherFullAdShowing = false;
                            if (mSplashAdsListner != null) {
                                mSplashAdsListner.onAdclosed();
                            }
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            onSplashAdFailedToLoad();
                            AdsHelper.printAdsLog("Splash>> callback_", "The ad failed to show.");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            AdsHelper.printAdsLog("Splash>> callback_", "The ad was shown.");
                        }
                    });
                } else {
                    onSplashAdFailedToLoad();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    //fall back to the ADX splash interstitial ad
    private void onSplashAdFailedToLoad() {
        AdsHelper.printAdsLog("Splash>> callback_", "onSplashAdFailedToLoad");
        SplashFullAdxUtils.getSharedInstance().checkNShowInterstitialAd(mContext, mSplashAdsListner);
    }
}
