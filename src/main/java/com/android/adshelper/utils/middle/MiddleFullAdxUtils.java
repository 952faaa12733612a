/*
 * Loads and shows a full-screen interstitial through the Google Mobile Ads SDK, keeping the loaded
 * ad in a static field so it can be shown now or later. checkNShowMiddleInterstitialAd shows a
 * held ad at once, or else opens a loading dialog and starts a load whose callback shows the ad
 * when it arrives. Most outcomes end in onAdclosed on the last stored listener, through
 * onMiddleAdFailedToLoad or the dismiss callback; a missing network reports onAdFailedToLoad
 * instead. AppOpenManager.isAnyOtherFullAdShowing is raised before a show attempt and lowered on
 * close or failure.
 */
package com.android.adshelper.utils.middle;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.android.adshelper.AdsHelper;
import com.android.adshelper.AdsIDPrefManager;
import com.android.adshelper.utils.AppOpenManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class MiddleFullAdxUtils {

    /**
     * The single instance's mContext and mAdsListner are overwritten by each public call and read
     * by the shared callback, so results go to the listener passed most recently.
     */
    public static MiddleFullAdxUtils sharedInstance;
    public MiddleHelper.MyMiddleAdsListner mAdsListner;
    public Context mContext;
    /**
     * Nulled when the ad is shown, dismissed or fails to show, so a loaded ad is shown at most
     * once.
     */
    public static InterstitialAd m_InterstitialAd;
    /**
     * Set when checkNShowMiddleInterstitialAd starts a load behind the loading dialog; onAdLoaded
     * clears it and closes that dialog.
     */
    public static boolean isFromDialogLoad = false;
    /**
     * Stays true until an ad is shown from onAdLoaded or from a held ad, so a load that finishes
     * while it is still true is shown immediately.
     */
    public static boolean isFirstLoad = true;
    private static final String TAG = "Middle";
    public static boolean directShow = false;

    public static boolean isExitAd = false;

    public static MiddleFullAdxUtils getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new MiddleFullAdxUtils();
        }
        return sharedInstance;
    }


    /**
     * Starts an asynchronous load with the stored ADX unit ID, and the result arrives in
     * interstitialAdLoadCallback. With an empty ID nothing is requested and no callback fires; its
     * only caller checks for that case first.
     */
    private void loadAdsAgain(final Context mContext, final MiddleHelper.MyMiddleAdsListner adsListner) {
        this.mContext = mContext;
        this.mAdsListner = adsListner;

        String adID = AdsIDPrefManager.getMiddleFullAdxId(mContext);

        if (!AdsHelper.isEmptyStr(adID)) {
            InterstitialAd.load(mContext,
                    adID,
                    AdsHelper.getAdxAdsRequest(),
                    interstitialAdLoadCallback);

        }

    }


    /**
     * Shared by every load, so it reads mContext and mAdsListner as they stand when the result
     * arrives, not as they were when the load began.
     */
    public InterstitialAdLoadCallback interstitialAdLoadCallback = new InterstitialAdLoadCallback() {

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            super.onAdFailedToLoad(error);
            AdsHelper.printAdsLog(TAG + ">> callback_ ADX", "onAdFailedToLoad");
            onMiddleAdFailedToLoad();
        }


        @Override
        public void onAdLoaded(InterstitialAd interstitialAdForMiddle) {
            super.onAdLoaded(interstitialAdForMiddle);
            try {
                // The ad is stored before any show decision, so if it is not shown now it stays
                // available to the next checkNShowMiddleInterstitialAd call.
                m_InterstitialAd = interstitialAdForMiddle;
                AdsHelper.printAdsLog(TAG + ">> callback_ ADX", "onAdLoaded interstitialAdForMiddle>> " + interstitialAdForMiddle);

                if (interstitialAdForMiddle != null) {
                    // Example: a load started behind the loading dialog has isFromDialogLoad true,
                    // so this branch clears it, closes the dialog and tries to show the ad. A load
                    // with all three flags false only stores the ad.
                    if (directShow || isFirstLoad || isFromDialogLoad) {
                        directShow = false;
                        isFirstLoad = false;
                        if (isFromDialogLoad) {
                            isFromDialogLoad = false;
                            AdsHelper.dismissLoading();
                        }


                        AdsHelper.printAdsLog(TAG + ">> callback_ ADX", "onAdLoaded isFinishing>> " + ((Activity) mContext).isFinishing());

                        // Raised before the checks below; each failing branch calls
                        // onMiddleAdFailedToLoad, which lowers it again.
                        AppOpenManager.isAnyOtherFullAdShowing = true;
                        // Shows only when the Activity is not finishing, the helper does not
                        // report the app as in the background, and the process lifecycle is at
                        // least STARTED. Any failed check takes the failure path.
                        if (mContext != null && !((Activity) mContext).isFinishing() && !AdsHelper.isAppIsInBackground(mContext)) {

                            boolean isInForeground = ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
                            if (isInForeground) {
                                interstitialAdForMiddle.show((Activity) mContext);
                            } else {
                                onMiddleAdFailedToLoad();
                            }


                        } else {
                            onMiddleAdFailedToLoad();
                        }
                    }


                    // Dismissal clears the held ad, lowers isAnyOtherFullAdShowing and reports
                    // onAdclosed. A show failure clears the ad and takes the failure path, which
                    // also ends in onAdclosed.
                    interstitialAdForMiddle.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            AdsHelper.printAdsLog(TAG + ">> callback_ ADX", "The ad was dismissed.");

                            m_InterstitialAd = null;
                            AppOpenManager.isAnyOtherFullAdShowing = false;

                            if (mAdsListner != null)
                                mAdsListner.onAdclosed();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.

                            m_InterstitialAd = null;
                            onMiddleAdFailedToLoad();
                            AdsHelper.printAdsLog(TAG + ">> callback_ ADX", "The ad failed to show.");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            // Make sure to set your reference to null so you don't
                            // show it a second time.
                            m_InterstitialAd = null;
                            AdsHelper.printAdsLog(TAG + ">> callback_ ADX", "The ad was shown.");
                        }
                    });
                } else {
                    onMiddleAdFailedToLoad();
                }

            } catch (Exception e) {
                // Exceptions here, such as from the Activity casts, are only printed, and no
                // listener call is made.
                e.printStackTrace();
            }

        }
    };

    /**
     * Shared exit for failed or skipped shows. It resets the splash flag and the full-ad flag,
     * closes any loading dialog and reports onAdclosed rather than onAdFailedToLoad, so callers
     * carry on as if an ad had closed.
     */
    private void onMiddleAdFailedToLoad() {
        AdsHelper.printAdsLog(TAG + ">> onMiddleAdFailedToLoad", "");
        AdsHelper.isFromSplash = false;
        AppOpenManager.isAnyOtherFullAdShowing = false;
        AdsHelper.dismissLoading();
        if (mAdsListner != null)
            mAdsListner.onAdclosed();
    }

    /**
     * Needs the network: without it, the loading dialog is closed and onAdFailedToLoad is
     * reported. An empty ADX ID takes the failure path. With no held ad, it opens a loading dialog
     * and loads, and the callback shows the ad. With a held ad, it shows that ad now, under the
     * same Activity and foreground checks the callback uses.
     */
    public void checkNShowMiddleInterstitialAd(final Context mContext, final MiddleHelper.MyMiddleAdsListner adsListner) {

        this.mContext = mContext;
        this.mAdsListner = adsListner;

        if (AdsHelper.isNetworkAvailable(mContext)) {

            String adID = AdsIDPrefManager.getMiddleFullAdxId(mContext);
            if (AdsHelper.isEmptyStr(adID)) {
                onMiddleAdFailedToLoad();
            } else {
                if (m_InterstitialAd == null) {
                    AdsHelper.loadingDialog(mContext);
                    isFromDialogLoad = true;
                    loadAdsAgain(this.mContext, this.mAdsListner);
                } else {

                    // Marks that an ad has been shown, so a later load finishing without
                    // isFromDialogLoad or directShow is only stored.
                    isFirstLoad = false;
                    AdsHelper.dismissLoading();

                    AppOpenManager.isAnyOtherFullAdShowing = true;
                    if (mContext != null && !((Activity) mContext).isFinishing() && !AdsHelper.isAppIsInBackground(mContext)) {
                        boolean isInForeground = ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
                        if (isInForeground) {
                            m_InterstitialAd.show((Activity) mContext);
                        } else {
                            onMiddleAdFailedToLoad();
                        }

                    } else {
                        onMiddleAdFailedToLoad();
                    }

                }

            }

        } else {
            AdsHelper.dismissLoading();
            adsListner.onAdFailedToLoad();
        }

    }


    public InterstitialAd getM_InterstitialAd() {
        return m_InterstitialAd;
    }


    /**
     * Used by the exit flow's native choice. It shows nothing itself; it only stores the context
     * and listener and runs the failure path, so the listener receives onAdclosed.
     */
    public void showNativeOnFail(Context mContext, MiddleHelper.MyMiddleAdsListner adsListner) {
        this.mContext = mContext;
        this.mAdsListner = adsListner;
        onMiddleAdFailedToLoad();
    }
}
