// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served by Maven): AdLoadCallback,
// the base of the app-open and interstitial load callbacks.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
