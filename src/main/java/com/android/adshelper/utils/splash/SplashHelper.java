package com.android.adshelper.utils.splash;

import android.content.Context;

import com.android.MyApp;
import com.android.adshelper.AdsHelper;
import com.android.adshelper.AdsIDPrefManager;
import com.android.adshelper.utils.AppOpenManager;
import com.android.adshelper.utils.fullnative.NativeAdListener;

/*
    Decides whether a splash ad is shown, based on the remote splash counter and ad type.

    Open Ad flow>> checkNShowInterstitialAd()>>checkSplashAdType()>>loadShowOpenAd()

    On failure>>onSplashAdFailedToLoad() closes the splash flow
 */
public class SplashHelper {

    public static SplashHelper sharedInstance;
    public Context mContext;
    public AdsIDPrefManager prefManager;
    public MySplashAdsListner mSplashAdsListner;

    public static SplashHelper getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new SplashHelper();
        }
        return sharedInstance;
    }

    /**
     * Remote "splash_counter" gate on the app visit count: 0 never shows, 1 shows on every launch,
     * and N > 1 shows only when the count equals N exactly. For example, with "3" the ad appears
     * only on the third visit, not on the sixth.
     */
    public void checkNShowInterstitialAd(Context context, MySplashAdsListner sSplashAdsListner) {
        mContext = context;
        mSplashAdsListner = sSplashAdsListner;
        prefManager = new AdsIDPrefManager(context);//initialize prefManager of ads IDs
        if (AdsHelper.isNetworkAvailable(context)) {//check network availability
            if (AdsHelper.isShowAds()) {//check ads is allowed to show or not
                String mSplashCounter = AdsIDPrefManager.getAdId(context, "splash_counter");//fetch remote splash counter
                if (AdsHelper.isEmptyStr(mSplashCounter)) {//check splash counter has value or not
                    mSplashCounter = "1";//by default the splash ad shows every time
                }
                // fetch the app visit count
                int visitCnt = prefManager.getIntOne("appSeenCount");
                AdsHelper.printAdsLog("SH mSplashCounter ", " " + mSplashCounter);
                AdsHelper.printAdsLog("SH visitCnt ", " " + visitCnt);
                if (!AdsHelper.isEmptyStr(mSplashCounter)) {
                    // The remote value must be an integer string, or parseInt throws
                    // NumberFormatException.
                    int mAdCounter = Integer.parseInt(mSplashCounter);
                    AdsHelper.printAdsLog("SH mAdCnter ", " " + mAdCounter);
                    // Skips when the counter is 0, or when it is above 1 and the visit count
                    // differs from it.
                    if ((mAdCounter == 0) || (mAdCounter != 1 && visitCnt != mAdCounter)) {
                        sSplashAdsListner.onNoNeedToShow();
                    } else {
                        checkSplashAdType();
                    }
                } else sSplashAdsListner.onAdFailedToLoad();
            } else {
                sSplashAdsListner.onNoNeedToShow();
            }
        } else {
            sSplashAdsListner.onAdFailedToLoad();
        }
    }

    //determines which splash ad type to show
    private void checkSplashAdType() {
        String splashType = prefManager.getString("ad_splash");//get splash ad type
        if (AdsHelper.isEmptyStr(splashType)) {//check splash ad type has some value or not
            splashType = "O";//when it is empty then considering switch to open
        }
        // Only "O" or "o" is accepted. Any other value reports onAdFailedToLoad with no fallback.
        switch (splashType) {
            case "O":
            case "o":
                loadShowOpenAd();//call for open ad splash
                break;

            default:
                mSplashAdsListner.onAdFailedToLoad();//failed listener
                break;
        }
    }

    //for full native ad splash
    private void loadShowFullNativeAd() {
        SplashFullAdxUtils.getSharedInstance().showNativeOnFail(mContext, mSplashAdsListner);
    }

    //for interstitial ad splash
    private void loadShowIntrestitialAd() {
        SplashFullAdUtils.getSharedInstance().checkNShowInterstitialAd(mContext, mSplashAdsListner);
    }

    //for open ad splash
    private void loadShowOpenAd() {
        // With no AdMob open-ad id the ADX open ad is used. Otherwise the AdMob open ad is used.
        if (AdsHelper.isEmptyStr(AdsIDPrefManager.getOpenAdmobId(mContext))) {//no AdMob open ad id, use ADX open ad
            // A missing appOpenManager ends the flow the same way a failed ad does.
            if (MyApp.appOpenManager != null) {
                AppOpenManager.isFromApp = false;
                AppOpenManager.isFromSplashCall = true;
                // Only onAdClosed and onAdFailedToLoad are acted on. Clicks are ignored.
                MyApp.appOpenManager.showAdIfAvailableADXForSplash(new NativeAdListener() {
                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdClosed() {
                        if (mSplashAdsListner != null) {
                            mSplashAdsListner.onAdclosed();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad() {
                        onSplashAdFailedToLoad();
                    }
                });
            } else {
                onSplashAdFailedToLoad();
            }
        } else {
            if (MyApp.appOpenManager != null) {
                AppOpenManager.isFromApp = false;
                AppOpenManager.isFromSplashCall = true;
                // Only onAdClosed and onAdFailedToLoad are acted on. Clicks are ignored.
                MyApp.appOpenManager.showAdIfAvailableForSplash(new NativeAdListener() {
                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onAdClosed() {
                        if (mSplashAdsListner != null) {
                            mSplashAdsListner.onAdclosed();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad() {
                        onSplashAdFailedToLoad();
                    }
                });
            } else {
                onSplashAdFailedToLoad();
            }
        }
    }

    //on splash failed
    private void onSplashAdFailedToLoad() {
        // Every open-ad failure ends here. The caller receives onAdclosed, not onAdFailedToLoad.
        SplashFullAdxUtils.getSharedInstance().showNativeOnFail(mContext, mSplashAdsListner);
    }


    //splash ad result callbacks
    public interface MySplashAdsListner {
        void onAdFailedToLoad();

        void onAdclosed();

        void onNoNeedToShow();//when no splash ad needs to be shown
    }
}
