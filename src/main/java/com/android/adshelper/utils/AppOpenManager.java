/*
 * Keeps at most one app-open ad cached and shows it when the process comes back to the foreground,
 * or when a splash screen asks and waits for a result through a NativeAdListener. The constructor
 * registers for activity callbacks, which track the activity a show targets, and for process
 * lifecycle events, which drive onStart. fetchAd loads with the AdMob id first, and with the ADX
 * id once any load has failed. The load callback stores the ad and, while a splash waits, tries to
 * show it. Static flags shared by all instances coordinate this with other full-screen ads and
 * limit splash retries.
 */
package com.android.adshelper.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.android.MyApp;
import com.android.adshelper.AdsHelper;
import com.android.adshelper.AdsIDPrefManager;
import com.android.adshelper.utils.fullnative.NativeAdListener;
import com.android.permissionhelper.Prefmanager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

/**
 * Loads app-open ads and shows them when the app comes to the foreground or from the splash screen.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    public static final String LOG_TAG = "AppOpenManager";
    /**
     * True from the moment an ad reports it is on screen until it is dismissed; while true, every
     * show method refuses to show.
     */
    public static boolean isShowingAd = false;
    /**
     * Set by any failed load, an ADX one included; nothing in this class clears it, so from then
     * on fetchAd loads with the ADX id.
     */
    public static boolean failedWithAdmobID = false;

    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public Activity currentActivity;
    public final MyApp myApplication;
    public AppOpenAd appOpenAd = null;
    /**
     * Epoch milliseconds of the last successful load; 0 until the first one.
     */
    public long loadTime = 0;


    /**
     * When true, the next show attempt is skipped and the flag is cleared, so it suppresses
     * exactly one show.
     */
    public static boolean isFromApp = false;
    /**
     * True while a splash screen waits on this class; onStart then does not show, and the load
     * callback shows for the splash instead.
     */
    public static boolean isFromSplashCall = false;
    /**
     * Set while an app-open ad is on screen and read by onStart, so a foreground event does not
     * show over another full-screen ad.
     */
    public static boolean isAnyOtherFullAdShowing = false;
    /**
     * Allows one extra fetch per splash request; once set, a further miss reports failure or hands
     * off to the ADX splash method. Nothing in this class sets it back to false.
     */
    public static boolean isFromSplashCallTwice = false;


    /**
     * Listener of the splash request in progress; the load callback and goToNextOnFailed use it,
     * and it is cleared when the splash request ends.
     */
    public NativeAdListener adListenerForSplash = null;
    public Prefmanager prefmanager;


    /**
     * Registers with the application for activity callbacks and with the process lifecycle for
     * onStart; each new instance registers itself again.
     */
    public AppOpenManager(MyApp myApplication) {
        this.myApplication = myApplication;

        this.myApplication.registerActivityLifecycleCallbacks(this);
        prefmanager = new Prefmanager(myApplication);

        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Ends a splash request as failed: clears the splash and full-ad flags so onStart can show
     * again, tells the listener, and drops the stored one. A cached ad is kept.
     */
    private void goToNextOnFailed(NativeAdListener adListener) {
        isFromSplashCall = false;
        isAnyOtherFullAdShowing = false;
        if (adListener != null) {
            adListener.onAdFailedToLoad();
        }
        adListenerForSplash = null;
    }

    private void loadAdmobOpenAd() {

        String adm = AdsIDPrefManager.getOpenAdmobId(myApplication.getApplicationContext());

        if (!AdsHelper.isEmptyStr(adm)) {
            // Loads a portrait app-open ad with the AdMob request. loadCallback is read here, when
            // the request is made. fetchAd assigns it just before calling this method; without that
            // it may be null.
            AppOpenAd.load(myApplication, adm, AdsHelper.getAdsRequest(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
        } else {
            // No AdMob id is stored, so the ADX id is tried with the same callback.
            loadAdxOpenAd();
        }
    }

    private void loadAdxOpenAd() {
        String adx = AdsIDPrefManager.getOpenAdxId(myApplication.getApplicationContext());
        if (!AdsHelper.isEmptyStr(adx)) {
            // Loads a portrait app-open ad with the ADX request and the same load callback.
            AppOpenAd.load(myApplication, adx, AdsHelper.getAdxAdsRequest(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
        } else if (isFromSplashCall) {
            // With no ADX id either, only a waiting splash is told of the failure; otherwise the
            // request ends without any callback.
            if (adListenerForSplash != null)
                adListenerForSplash.onAdFailedToLoad();
        }
    }

    /**
     * Compares elapsed milliseconds with a limit in hours; for 4 hours the limit is 4 × 3,600,000
     * = 14,400,000 ms, so an ad loaded 14,400,001 ms ago counts as stale.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }


    public boolean isAdAvailable() {
        // An ad counts as available only while it is cached and under four hours old; a stale ad
        // stays referenced until the next load replaces it.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    public void fetchAd() {
        // A fresh ad is reused instead of reloaded; a splash request gets one immediate show
        // attempt, guarded by isFromSplashCallTwice.
        if (isAdAvailable()) {
            AdsHelper.printAdsLog("showOpenAds", "isAdAvailable TRUE >>> isFromSplashCall " + isFromSplashCall);
            if (isFromSplashCall && !isFromSplashCallTwice) {
                isFromSplashCallTwice = true;
                showAdIfAvailableForSplash(adListenerForSplash);
            }
            return;
        }
        // A new callback is built for each load and stored in the field that both load methods
        // pass to the SDK, so it has to be assigned before either of them runs.
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        super.onAdLoaded(ad);
                        AdsHelper.printAdsLog(LOG_TAG, "Open Ad onLoaded");
                        appOpenAd = ad;
                        // Starts the four-hour freshness window that isAdAvailable checks.
                        loadTime = (new Date()).getTime();
                        // A waiting splash screen gets the ad as soon as it arrives.
                        if (isFromSplashCall)
                            showAdIfAvailableForSplash(adListenerForSplash);

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        AdsHelper.printAdsLog(LOG_TAG, "Open Ad onFailed");
                        failedWithAdmobID = true;
                        if (isFromSplashCall)
                            if (adListenerForSplash != null)
                                adListenerForSplash.onAdFailedToLoad();
                    }
                };


        if (!failedWithAdmobID) {
            loadAdmobOpenAd();
        } else {
            loadAdxOpenAd();
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        AdsHelper.printAdsLog(LOG_TAG, "onStart");

        // Shows only with network, ads enabled, no subscription, no splash request in progress and
        // no other full-screen ad up; if any check fails, the event neither shows nor fetches.
        if (AdsHelper.isNetworkAvailable(myApplication)) {
            if (AdsHelper.isShowAds()) {
                if (!prefmanager.getSubscribe()) {
                    if (!isFromSplashCall) {
                        if (!isAnyOtherFullAdShowing) {
                            showAdIfAvailable();
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    public void showAdIfAvailable() {
        // Three guards: the one-shot skip in isFromApp, an ad already on screen, and no fresh
        // cached ad.
        if (!isFromApp && !isShowingAd && isAdAvailable()) {
            AdsHelper.printAdsLog(LOG_TAG, "Will show ad.");

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Drops the shown ad, and fetchAd preloads the next one for a later
                            // foreground event.
                            appOpenAd = null;
                            isShowingAd = false;
                            isFromApp = false;
                            isAnyOtherFullAdShowing = false;

                            fetchAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // isShowingAd is left as it is, since only a shown ad sets it.
                            appOpenAd = null;
                            isAnyOtherFullAdShowing = false;
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isAnyOtherFullAdShowing = true;
                            isShowingAd = true;
                        }
                    };

            // Shows only into a live foreground activity while the process is at least STARTED;
            // otherwise the ad stays cached for a later attempt.
            if (currentActivity != null && !currentActivity.isFinishing() && !AdsHelper.isAppIsInBackground(currentActivity)
                    && ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                appOpenAd.show(currentActivity);
            }

            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
        } else {
            // A skipped attempt uses up isFromApp, so the next foreground event can show.
            if (isFromApp) {
                isFromApp = false;
            }
            AdsHelper.printAdsLog(LOG_TAG, "Can_not show open ad.");

            // Loads when no fresh ad exists; if the skip came from isFromApp or isShowingAd,
            // fetchAd finds the fresh ad and returns without loading.
            fetchAd();
        }
    }

    /**
     * Last splash attempt, with the same checks as showAdIfAvailableForSplash; a failure to show
     * here ends the splash through goToNextOnFailed instead of trying again.
     */
    public void showAdIfAvailableADXForSplash(NativeAdListener adListener) {
        adListenerForSplash = adListener;
        AdsHelper.printAdsLog(LOG_TAG, "ADXForSplash > isFromApp > " + isFromApp);
        AdsHelper.printAdsLog(LOG_TAG, "ADXForSplash > isShowingAd > " + isShowingAd);
        AdsHelper.printAdsLog(LOG_TAG, "ADXForSplash > isAdAvailable > " + isAdAvailable());
        if (!isFromApp && !isShowingAd && isAdAvailable()) {
            AdsHelper.printAdsLog(LOG_TAG, "ADXForSplash Will show ad.");

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            appOpenAd = null;
                            isShowingAd = false;
                            isAnyOtherFullAdShowing = false;
                            isFromSplashCall = false;

                            fetchAd();

                            if (adListener != null)
                                adListener.onAdClosed();

                            adListenerForSplash = null;
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Ends the splash request as failed so the caller can move on.
                            goToNextOnFailed(adListener);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Clearing isFromSplashCall here lets onStart show normally again once
                            // this ad is dismissed.
                            isFromSplashCall = false;
                            isShowingAd = true;
                            isAnyOtherFullAdShowing = true;
                            AdsHelper.printAdsLog(LOG_TAG, "onAdShowedFullScreenContent splash ");

                        }
                    };

            // When the activity or process check fails, nothing is shown and the listener gets no
            // call on this path.
            if (currentActivity != null && !currentActivity.isFinishing() &&
                    !AdsHelper.isAppIsInBackground(currentActivity) && ProcessLifecycleOwner.get().getLifecycle()
                    .getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                appOpenAd.show(currentActivity);
            }

            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
        } else {
            AdsHelper.printAdsLog(LOG_TAG, "showAdIfAvailableForSplash Can not show ad.");
            if (isFromApp) {
                isFromApp = false;
            }

            AdsHelper.printAdsLog("showOpenAds", "showAdIfAvailableForSplash ===========================");
            AdsHelper.printAdsLog("showOpenAds", "isFromSplashCall " + isFromSplashCall + " ==isFromSplashCallTwice== " + isFromSplashCallTwice);
            AdsHelper.printAdsLog("showOpenAds", "======================================================");
            // A first miss during a splash starts a load whose callback shows the ad; a second
            // miss reports failure to the listener and ends the splash request.
            if (isFromSplashCall) {
                AdsHelper.printAdsLog("showOpenAds", "showAdIfAvailableForSplash ELSE");
                if (!isFromSplashCallTwice) {
                    fetchAd();
                    isFromSplashCallTwice = true;
                } else {
                    if (adListener != null)
                        adListener.onAdFailedToLoad();
                    isFromSplashCall = false;
                }
            } else {
                // Outside a splash request it only loads for later.
                fetchAd();
            }
        }
    }

    /**
     * First splash attempt: stores the listener so the load callback can come back here, then
     * shows a fresh ad or starts a load. A failed show falls back to
     * showAdIfAvailableADXForSplash.
     */
    public void showAdIfAvailableForSplash(NativeAdListener adListener) {
        adListenerForSplash = adListener;
        AdsHelper.printAdsLog(LOG_TAG, "showAdIfAvailableForSplash > isFromApp > " + isFromApp);
        AdsHelper.printAdsLog(LOG_TAG, "showAdIfAvailableForSplash > isShowingAd > " + isShowingAd);
        AdsHelper.printAdsLog(LOG_TAG, "showAdIfAvailableForSplash > isAdAvailable > " + isAdAvailable());
        if (!isFromApp && !isShowingAd && isAdAvailable()) {
            AdsHelper.printAdsLog(LOG_TAG, "showAdIfAvailableForSplash Will show ad.");
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            appOpenAd = null;
                            isShowingAd = false;
                            isAnyOtherFullAdShowing = false;
                            isFromSplashCall = false;

                            fetchAd();

                            if (adListener != null)
                                adListener.onAdClosed();

                            adListenerForSplash = null;
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {

                            // With the ad dropped, the ADX splash method finds nothing fresh;
                            // while the splash is still pending it fetches once, or reports
                            // failure if the retry was already used.
                            isAnyOtherFullAdShowing = false;
                            adListenerForSplash = null;
                            appOpenAd = null;
                            showAdIfAvailableADXForSplash(adListener);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isFromSplashCall = false;
                            isShowingAd = true;
                            isAnyOtherFullAdShowing = true;
                            AdsHelper.printAdsLog(LOG_TAG, "onAdShowedFullScreenContent splash ");
                        }
                    };
            // With no usable activity the splash is ended as failed at once, while the fresh ad
            // stays cached for a later foreground event.
            if (currentActivity == null || currentActivity.isFinishing() || AdsHelper.isAppIsInBackground(currentActivity)) {

                this.goToNextOnFailed(adListenerForSplash);

            } else {

                // If the process is not yet STARTED, nothing is shown and the listener is not
                // called here.
                if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    appOpenAd.show(currentActivity);
                }
            }

            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
        } else {
            AdsHelper.printAdsLog(LOG_TAG, "showAdIfAvailableForSplash Can not show ad.");
            if (isFromApp) {
                isFromApp = false;
            }

            AdsHelper.printAdsLog("showOpenAds", "showAdIfAvailableForSplash ===========================");
            AdsHelper.printAdsLog("showOpenAds", "isFromSplashCall " + isFromSplashCall + " ==isFromSplashCallTwice== " + isFromSplashCallTwice);
            AdsHelper.printAdsLog("showOpenAds", "======================================================");
            if (isFromSplashCall) {
                AdsHelper.printAdsLog("showOpenAds", "showAdIfAvailableForSplash ELSE");
                // Example: a splash asks before any ad has loaded. The first miss calls fetchAd
                // and sets isFromSplashCallTwice, and the load callback then calls this method
                // again. If that still misses, the ADX method runs and reports failure.
                if (!isFromSplashCallTwice) {
                    fetchAd();
                    isFromSplashCallTwice = true;
                } else {
                    showAdIfAvailableADXForSplash(adListener);
                    // Cleared only after the hand-off, so the ADX method still takes its splash
                    // branch.
                    isFromSplashCall = false;
                }
            } else {
                fetchAd();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Start and resume both record the activity, so a show targets the one in front.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {

        AdsHelper.printAdsLog(LOG_TAG, "onActivityPaused");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The reference is cleared only when the activity it holds is destroyed, so a show then
        // needs a later start or resume to set it again.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

}
