// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served by Maven):
// AdManagerInterstitialAd. No ad ever loads: every load ends in onAdFailedToLoad.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public abstract class AdManagerInterstitialAd extends InterstitialAd {

    public static void load(Context context, String adUnitId, AdManagerAdRequest adManagerAdRequest,
                            AdManagerInterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() ->
                loadCallback.onAdFailedToLoad(new LoadAdError(3, "No fill (ads stand-in).", "com.google.android.gms.ads")));
    }
}
