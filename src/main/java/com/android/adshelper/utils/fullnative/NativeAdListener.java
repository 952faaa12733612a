package com.android.adshelper.utils.fullnative;

/**
 * Outcome of a full-screen ad shown for the splash flow (AppOpenManager → SplashHelper).
 */
public interface NativeAdListener {
    void onAdClicked();

    void onAdClosed();

    void onAdFailedToLoad();
}
