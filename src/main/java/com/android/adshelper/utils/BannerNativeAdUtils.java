/*
 * Puts banner and native ads into FrameLayouts supplied by the caller. Each entry point checks the
 * network and AdsHelper.isShowAds, then uses the AdMob unit ID stored through AdsIDPrefManager
 * when it is non-empty, and the ADX ID otherwise. When an AdMob load fails, the same frame moves
 * to the ADX path. The native paths inflate a layout, register its asset views, and either bind
 * the cached NativeAd in mNative_Ad or request a new one and bind it on arrival. A click on any ad
 * sets AppOpenManager.isFromApp; a native click also clears the shared cache and rebuilds the
 * clicked frame with a fresh request.
 */
package com.android.adshelper.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.adshelper.AdsHelper;
import com.android.adshelper.AdsIDPrefManager;
import com.android.productcut.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Every member is static, so the fields below are shared across all frames and screens that call
 * into this class in the process.
 */
public class BannerNativeAdUtils {

    /**
     * Holds only the loader from the latest native request; each show method that issues a request
     * overwrites it.
     */
    public static AdLoader adLoader;
    /**
     * Set by any native onAdClicked. The next show call sees it, skips the cache, and resets it to
     * false before issuing its own request.
     */
    public static boolean isNativeClicked;
    /**
     * One cached native ad for all four native show methods, whatever the layout size or network.
     * An ad loaded for a big frame can therefore be bound into a small one. Every onNativeAdLoaded
     * writes it and every native click clears it.
     */
    public static NativeAd mNative_Ad;

    /**
     * If offline, the frame is hidden. If ads are switched off, the method returns and leaves the
     * frame as it is. Otherwise a non-empty AdMob banner ID wins over ADX.
     */
    public static void loadBannerAd(Context context, FrameLayout flBanner) {
        if (AdsHelper.isNetworkAvailable(context)) {
            // Unlike the offline branch, this early return does not set the frame to GONE.
            if (!AdsHelper.isShowAds()) {
                return;
            }
            String adMobId = AdsIDPrefManager.getBnrAdmobId(context);
            if (!AdsHelper.isEmptyStr(adMobId)) {
                showAdMobBanner(context, flBanner, adMobId);
            } else {
                showADXBanner(context, flBanner);
            }
        } else {
            flBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a standard-size banner from the ADX ID using getAdxAdsRequest rather than
     * getAdsRequest. No listener is attached, so a failure here is not followed by any further
     * fallback. An empty ADX ID hides the frame.
     */
    public static void showADXBanner(Context context, FrameLayout flBanner) {
        String adxID = AdsIDPrefManager.getBnrAdxId(context);
        if (!AdsHelper.isEmptyStr(adxID)) {
            AdView adView = new AdView(context);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(adxID);
            adView.loadAd(AdsHelper.getAdxAdsRequest());
            // Clearing the frame first keeps it to one AdView, even when this runs as the fallback
            // after the AdMob banner was already added to the same frame.
            flBanner.removeAllViews();
            flBanner.addView(adView);
        } else {
            flBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Checks the network again because it is public and can be reached without going through
     * loadBannerAd.
     */
    public static void showAdMobBanner(Context context, FrameLayout mFlBanner, String adMobId) {
        if (AdsHelper.isNetworkAvailable(context)) {
            {
                AdView adView = new AdView(context);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(adMobId);
                adView.loadAd(AdsHelper.getAdsRequest());

                mFlBanner.removeAllViews();

                mFlBanner.addView(adView);
                // A click only marks AppOpenManager.isFromApp. A failed load hands the frame to
                // showADXBanner, whose removeAllViews replaces this AdMob view.
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        AppOpenManager.isFromApp = true;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // If the ADX banner ID is also empty, the frame ends up hidden rather than
                        // showing an empty view.
                        BannerNativeAdUtils.showADXBanner(context, mFlBanner);
                    }
                });
            }
        } else {
            mFlBanner.setVisibility(View.GONE);
        }
    }


    /**
     * Same gating as the banner: offline hides the frame and disabled ads return without change.
     * The native AdMob ID decides between the AdMob and ADX paths for the big media layout.
     */
    public static void loadBgNativeAd(Context context, FrameLayout adFrame) {
        if (AdsHelper.isNetworkAvailable(context)) {
            if (!AdsHelper.isShowAds()) {
                return;
            }
            String mID = AdsIDPrefManager.getNativeAdmobId(context);
            if (!AdsHelper.isEmptyStr(mID)) {
                showAdmobBgNative(context, adFrame, mID);
            } else {
                showAdxBgNative(context, adFrame);

            }
        } else {
            adFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Identical gating to loadBgNativeAd and the same ID keys. Both layouts therefore draw from
     * one AdMob unit and one ADX unit and differ only in which layout and populate method are
     * used.
     */
    public static void loadSmallNativeAd(Context context, FrameLayout adFrame) {
        if (AdsHelper.isNetworkAvailable(context)) {
            if (!AdsHelper.isShowAds()) {
                return;
            }
            String mID = AdsIDPrefManager.getNativeAdmobId(context);
            if (!AdsHelper.isEmptyStr(mID)) {
                showAdmobSmallNative(context, adFrame, mID);
            } else {
                showAdxSmallNative(context, adFrame);

            }
        } else {
            adFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the frame before the network check, so when offline the frame ends up both empty and
     * hidden. Inflating with attachToRoot false means the view joins the frame only once it has an
     * ad bound to it.
     */
    public static void showAdmobBgNative(Context context, FrameLayout adFrame, String mID) {

        adFrame.removeAllViews();

        if (AdsHelper.isNetworkAvailable(context)) {
            NativeAdView adView = (NativeAdView) LayoutInflater.from(context).inflate(R.layout.ad_unified_bg_native, adFrame, false);
            // Returning here leaves the frame empty, because it was already cleared above.
            if (null == adView) return;

            NativeAdView nativeAdView = adView;

            // The populate methods read these views back through the getters and cast them. Every
            // asset view must be registered here, or those casts and setText calls would have
            // nothing to work on.
            nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
            nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
            nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
            nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon));
            nativeAdView.setPriceView(nativeAdView.findViewById(R.id.ad_price));
            nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars));
            nativeAdView.setStoreView(nativeAdView.findViewById(R.id.ad_store));
            nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_advertiser));

            // Example: the first call with an empty cache takes the else branch and requests an
            // ad, which onNativeAdLoaded stores. A second call for another frame then finds
            // mNative_Ad set and the flag false, and binds that same ad immediately with no
            // network request.
            if (mNative_Ad != null && !isNativeClicked) {
                populateBgNativeAdView(mNative_Ad, nativeAdView);
                adFrame.addView(adView);
            } else {
                // The flag is reset before the request so that the ad loaded next counts as
                // reusable by later calls.
                isNativeClicked = false;
                NativeAd.OnNativeAdLoadedListener nativeAdListener = new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        mNative_Ad = nativeAd;

                        populateBgNativeAdView(nativeAd, nativeAdView);
                        // The view is added only after binding, so the frame stays empty while the
                        // request is pending.
                        adFrame.addView(adView);

                    }
                };
                // After a click, the cache is cleared and this same method runs again. Because
                // mNative_Ad is now null, that run always takes the request branch and fills the
                // frame with a fresh ad.
                AdListener adListener = new AdListener() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        isNativeClicked = true;
                        AppOpenManager.isFromApp = true;
                        mNative_Ad = null;
                        showAdmobBgNative(context, adFrame, mID);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // A failed AdMob load falls back to the ADX big-layout path. That path
                        // looks up the ADX native ID and hides the frame if the ID is empty or the
                        // device is offline.
                        showAdxBgNative(context, adFrame);
                    }
                };

                // The loader is built with the AdMob ID passed in, and the request comes from
                // getAdsRequest. The ADX variants use getAdxAdsRequest instead.
                adLoader = new AdLoader.Builder(context, mID).forNativeAd(nativeAdListener).withAdListener(adListener).build();
                adLoader.loadAd(AdsHelper.getAdsRequest());
            }
        } else {
            adFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors showAdmobBgNative step for step, but inflates ad_unified_small and binds with
     * populateNativeAdView, which does not touch a media view.
     */
    public static void showAdmobSmallNative(Context context, FrameLayout adFrame, String mID) {

        adFrame.removeAllViews();

        if (AdsHelper.isNetworkAvailable(context)) {
            NativeAdView adView = (NativeAdView) LayoutInflater.from(context).inflate(R.layout.ad_unified_small, adFrame, false);
            if (null == adView) return;

            NativeAdView nativeAdView = adView;

            nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
            nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
            nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
            nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon));
            nativeAdView.setPriceView(nativeAdView.findViewById(R.id.ad_price));
            nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars));
            nativeAdView.setStoreView(nativeAdView.findViewById(R.id.ad_store));
            nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_advertiser));

            if (mNative_Ad != null && !isNativeClicked) {
                // adView and nativeAdView refer to the same inflated object, so binding either one
                // is equivalent.
                populateNativeAdView(mNative_Ad, adView);
                adFrame.addView(adView);
            } else {
                isNativeClicked = false;
                NativeAd.OnNativeAdLoadedListener nativeAdListener = new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        mNative_Ad = nativeAd;

                        populateNativeAdView(nativeAd, adView);
                        adFrame.addView(adView);
                    }
                };
                AdListener adListener = new AdListener() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        isNativeClicked = true;
                        AppOpenManager.isFromApp = true;
                        mNative_Ad = null;
                        // The recursive call sees a null cache, so it always issues a new AdMob
                        // request for this small frame.
                        showAdmobSmallNative(context, adFrame, mID);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // A failed AdMob load falls back to the ADX small-layout path in the same
                        // frame.
                        showAdxSmallNative(context, adFrame);
                    }
                };

                adLoader = new AdLoader.Builder(context, mID).forNativeAd(nativeAdListener).withAdListener(adListener).build();
                adLoader.loadAd(AdsHelper.getAdsRequest());
            }
        } else {
            adFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Resolves the ADX native ID and forwards to the three-argument overload of the same name.
     * When offline or when the ID is empty, the frame is hidden without inflating anything.
     */
    public static void showAdxBgNative(Context context, FrameLayout adFrame) {
        if (AdsHelper.isNetworkAvailable(context)) {
            String adxID = AdsIDPrefManager.getNativeAdxId(context);
            if (!AdsHelper.isEmptyStr(adxID)) {
                showAdxBgNative(context, adFrame, adxID);
            } else {
                adFrame.setVisibility(View.GONE);

            }
        } else {
            adFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Same ID resolution as showAdxBgNative, but it forwards to the small-layout ADX overload.
     */
    public static void showAdxSmallNative(Context context, FrameLayout adFrame) {
        if (AdsHelper.isNetworkAvailable(context)) {

            String adxID = AdsIDPrefManager.getNativeAdxId(context);
            if (!AdsHelper.isEmptyStr(adxID)) {
                showAdxSmallNative(context, adFrame, adxID);
            } else {
                adFrame.setVisibility(View.GONE);

            }
        } else {
            adFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Same flow as showAdmobBgNative, except that mID is an ADX unit ID and the request uses
     * getAdxAdsRequest. A click therefore reloads through this ADX method, not the AdMob one.
     */
    public static void showAdxBgNative(Context context, FrameLayout adFrame, String mID) {

        adFrame.removeAllViews();

        if (AdsHelper.isNetworkAvailable(context)) {
            NativeAdView adView = (NativeAdView) LayoutInflater.from(context).inflate(R.layout.ad_unified_bg_native, adFrame, false);
            if (null == adView) return;

            NativeAdView nativeAdView = adView;

            nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
            nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
            nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
            nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon));
            nativeAdView.setPriceView(nativeAdView.findViewById(R.id.ad_price));
            nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars));
            nativeAdView.setStoreView(nativeAdView.findViewById(R.id.ad_store));
            nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_advertiser));

            // The cache is shared with the AdMob paths, so an ad cached by an AdMob load is bound
            // here without any ADX request.
            if (mNative_Ad != null && !isNativeClicked) {
                populateBgNativeAdView(mNative_Ad, nativeAdView);
                adFrame.addView(adView);
            } else {
                isNativeClicked = false;
                NativeAd.OnNativeAdLoadedListener nativeAdListener = new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        mNative_Ad = nativeAd;

                        populateBgNativeAdView(nativeAd, nativeAdView);
                        adFrame.addView(adView);
                    }
                };
                AdListener adListener = new AdListener() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        isNativeClicked = true;
                        AppOpenManager.isFromApp = true;
                        mNative_Ad = null;
                        showAdxBgNative(context, adFrame, mID);
                    }

                    // A failed ADX load only calls the superclass, so the fallback chain stops
                    // here. The frame stays as cleared at the top of this method.
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                    }
                };

                adLoader = new AdLoader.Builder(context, mID).forNativeAd(nativeAdListener).withAdListener(adListener).build();
                adLoader.loadAd(AdsHelper.getAdxAdsRequest());
            }
        } else {
            adFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Small-layout counterpart of the three-argument showAdxBgNative, with the same cache, click
     * and request handling.
     */
    public static void showAdxSmallNative(Context context, FrameLayout adFrame, String mID) {

        adFrame.removeAllViews();

        if (AdsHelper.isNetworkAvailable(context)) {
            NativeAdView adView = (NativeAdView) LayoutInflater.from(context).inflate(R.layout.ad_unified_small, adFrame, false);
            if (null == adView) return;

            NativeAdView nativeAdView = adView;

            nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
            nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
            nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
            nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon));
            nativeAdView.setPriceView(nativeAdView.findViewById(R.id.ad_price));
            nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars));
            nativeAdView.setStoreView(nativeAdView.findViewById(R.id.ad_store));
            nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_advertiser));

            if (mNative_Ad != null && !isNativeClicked) {
                populateNativeAdView(mNative_Ad, adView);
                adFrame.addView(adView);
            } else {
                isNativeClicked = false;
                NativeAd.OnNativeAdLoadedListener nativeAdListener = new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        mNative_Ad = nativeAd;

                        populateNativeAdView(nativeAd, adView);
                        adFrame.addView(adView);
                    }
                };
                AdListener adListener = new AdListener() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        isNativeClicked = true;
                        AppOpenManager.isFromApp = true;
                        mNative_Ad = null;
                        showAdxSmallNative(context, adFrame, mID);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // As in the big ADX variant, a failure here triggers nothing further.
                        super.onAdFailedToLoad(loadAdError);
                    }
                };

                adLoader = new AdLoader.Builder(context, mID).forNativeAd(nativeAdListener).withAdListener(adListener).build();
                adLoader.loadAd(AdsHelper.getAdxAdsRequest());
            }
        } else {
            adFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Headline, body and call-to-action text are set unconditionally. Each optional asset is shown
     * or hidden depending on whether the ad supplies it. setNativeAd comes last so the ad is
     * attached only after every asset view holds its content.
     */
    public static void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {

        TextView headlineView = (TextView) adView.getHeadlineView();
        headlineView.setText(nativeAd.getHeadline());

        TextView bodyView = (TextView) adView.getBodyView();
        bodyView.setText(nativeAd.getBody());


        Button callToActionView = (Button) adView.getCallToActionView();
        callToActionView.setText(nativeAd.getCallToAction());

        NativeAd.Image icon = nativeAd.getIcon();

        // INVISIBLE rather than GONE keeps the slot's space, so the layout does not shift between
        // ads that do and do not have an icon.
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // The price view is made visible before its text is set. Order does not matter here
        // because both happen before setNativeAd.
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        // The rating arrives as a Double and RatingBar takes a float; for example 4.5 becomes
        // 4.5f.
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // The ad is attached to its view only after all asset views have been filled.
        adView.setNativeAd(nativeAd);

    }

    /**
     * Does everything populateNativeAdView does, and also binds the ad's media content into a
     * MediaView. The inflated layout must therefore contain a MediaView with id ad_media; only the
     * ad_unified_bg_native layout is passed here.
     */
    public static void populateBgNativeAdView(NativeAd nativeAd, NativeAdView adView) {


        MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
        // The media view has to be registered before getMediaView is used further down to receive
        // the media content.
        adView.setMediaView(mediaView);

        TextView headlineView = (TextView) adView.getHeadlineView();
        headlineView.setText(nativeAd.getHeadline());

        TextView bodyView = (TextView) adView.getBodyView();
        bodyView.setText(nativeAd.getBody());


        Button callToActionView = (Button) adView.getCallToActionView();
        callToActionView.setText(nativeAd.getCallToAction());

        TextView headline = (TextView) adView.getHeadlineView();
        headline.setText(nativeAd.getHeadline());

        // Media content is set before setNativeAd, matching the rule that all assets are filled
        // before the ad is attached.
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        NativeAd.Image icon = nativeAd.getIcon();

        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // The ad is attached before the video controller is read. The controller comes from the
        // same media content that was set into the MediaView.
        adView.setNativeAd(nativeAd);

        // The controller is taken from getMediaContent, which is dereferenced directly here, as it
        // already was when set into the MediaView.
        VideoController videoController = nativeAd.getMediaContent().getVideoController();

        // Only attach lifecycle callbacks when the media content carries a video
        if (videoController.hasVideoContent()) {

            videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }
}
