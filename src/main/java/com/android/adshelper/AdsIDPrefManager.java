/*
 * Stores ad unit IDs, counters and flags in the app's private SharedPreferences file, which is
 * named after the package, using the key constants below. setAdsData copies a server response into
 * that file and resets MiddleHelper.mUserClickCounter. The static getters build a fresh instance
 * on each call and return an empty string for any key that was never written. Every setter commits
 * synchronously through the editor that each instance creates once in its constructor. The same
 * file also holds the remote "mpath" value written by RemoteHElper, which getPrefix reads.
 */
package com.android.adshelper;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.adshelper.model.RestResponse;
import com.android.adshelper.utils.middle.MiddleHelper;

public class AdsIDPrefManager {

    public final static String ADS_COUNTER = "ads_counter";

    public final static String ADMOB_BANNER = "admob_banner";
    public final static String ADMOB_FULL_SPLASH = "admob_full_splash";
    public final static String ADMOB_FULL_MIDDLE = "admob_full_middle";
    public final static String ADMOB_NATIVE = "admob_native";
    public final static String ADMOB_REWARDED = "admob_rewarded";
    public final static String ADMOB_OPEN = "admob_open";

    public final static String ADX_BANNER = "adx_banner";
    public final static String ADX_FULL_SPLASH = "adx_full_splash";
    public final static String ADX_FULL_MIDDLE = "adx_full_middle";
    public final static String ADX_NATIVE = "adx_native";
    public final static String ADX_REWARDED = "adx_rewarded";
    public final static String ADX_OPEN = "adx_open";


    public final static String SPLASH_COUNTER = "splash_counter";
    public final static String AD_SPLASH = "ad_splash";
    public final static String AD_MIDDLE = "ad_middle";
    public final static String AD_EXIT = "ad_exit";

    public final static String KEY_SHOW_EXIT_DIALOG = "show_exit_dialog";
    public final static String KEY_APP_VISIT_COUNT = "appSeenCount";

    // When id is empty, falls back to the stored value for the known ad keys
    public static String getTestID(String key, AdsIDPrefManager prefManager, String id) {
        // A non-empty id is returned unchanged. ADMOB_OPEN falls through into the ADX group and
        // also reads the stored value. For ADX_OPEN or any unlisted key, an empty id is returned
        // as it is.
        if (AdsHelper.isEmptyStr(id)) {
            switch (key) {
                case ADMOB_BANNER:
                case ADMOB_FULL_MIDDLE:
                case ADMOB_FULL_SPLASH:
                case ADMOB_NATIVE:
                case ADMOB_REWARDED:
                case ADMOB_OPEN:

                case ADX_BANNER:
                case ADX_FULL_MIDDLE:
                case ADX_FULL_SPLASH:
                case ADX_NATIVE:
                case ADX_REWARDED:
                    id = prefManager.getString(key);
                    break;

            }
        }
        return id;
    }

    public static String getSplashAdmobId(Context context) {
        return getAdId(context, ADMOB_FULL_SPLASH);
    }

    public static String getMiddleFullAdmobId(Context context) {

        return getAdId(context, ADMOB_FULL_MIDDLE);
    }

    public static String getBnrAdmobId(Context context) {
        return getAdId(context, ADMOB_BANNER);
    }

    public static String getNativeAdmobId(Context context) {
        return getAdId(context, ADMOB_NATIVE);
    }

    public static String getRewardedAdmobId(Context context) {
        return getAdId(context, ADMOB_REWARDED);
    }

    public static String getOpenAdmobId(Context context) {
        return getAdId(context, ADMOB_OPEN);
    }


    public static String getSplashAdxId(Context context) {
        return getAdId(context, ADX_FULL_SPLASH);
    }

    public static String getMiddleFullAdxId(Context context) {
        return getAdId(context, ADX_FULL_MIDDLE);
    }

    public static String getBnrAdxId(Context context) {
        return getAdId(context, ADX_BANNER);
    }

    public static String getNativeAdxId(Context context) {
        return getAdId(context, ADX_NATIVE);
    }

    public static String getRewardedAdxId(Context context) {
        return getAdId(context, ADX_REWARDED);
    }

    public static String getOpenAdxId(Context context) {
        return getAdId(context, ADX_OPEN);
    }

    /**
     * Logs the context and key before and after the read; the result is "" when the key is absent,
     * never null, because getString supplies that default.
     */
    public static String getAdId(Context context, String key) {
        AdsHelper.printAdsLog("getAdId___ context " + context, "key " + key);
        AdsIDPrefManager prefManager = new AdsIDPrefManager(context);
        String id = prefManager.getString(key);
        AdsHelper.printAdsLog("getAdId___ " + key, "" + id);
        return id;
    }


    public Context context;
    public SharedPreferences pref;
    public SharedPreferences.Editor editor;


    /**
     * Several instances may exist at once. They all read and write the same file, and each commit
     * is visible to the others.
     */
    public AdsIDPrefManager(Context context) {
        this.context = context;
        // In a freshly built object pref is always null, so this check always opens the file.
        if (this.pref == null) this.pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        this.editor = pref.edit();
    }

    /**
     * Removes every key in the file, not only the ad IDs, including the stored "mpath" value and
     * counters.
     */
    public void clearData() {
        try {
            editor.clear();
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getDefPrifix() {
        return "[113, 125, 125, 121, 67, 56, 56, 117, 106, 125, 110, 124, 125, 114, 119, 111, 120, 55, 108, 117, 126, 107, 56]";
    }

    /**
     * The default is passed through AdsHelper.filterThis before use. An empty stored value also
     * falls back to that filtered default, so an empty string is returned only if filterThis
     * yields one.
     */
    public String getPrefix(String key) {
        String filterThis3 = AdsHelper.filterThis(getDefPrifix());
        String prefix = pref.getString(key, filterThis3);
        return AdsHelper.isEmptyStr(prefix) ? AdsHelper.filterThis(getDefPrifix()) : prefix;
    }

    /**
     * The stored value or the literal default is returned as-is, without the filterThis step that
     * getPrefix applies.
     */
    public String getPostFixString1() {
        return pref.getString("postfix1", "[111, 123, 120, 119, 125, 117, 114, 119, 116]");
    }

    public String getPostFixString2() {
        return pref.getString("postfix2", "[106, 121, 114, 55, 121, 113, 121]");
    }

    /**
     * Missing keys read as 1 rather than 0.
     */
    public int getIntOne(String key) {
        return pref.getInt(key, 1);
    }

    /**
     * commit writes synchronously on the calling thread; the same holds for setString.
     */
    public void setInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public void setString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public String getString(String key) {
        return pref.getString(key, "");
    }

    /**
     * A null data object writes nothing. Each field is stored as a string under its matching key.
     */
    public void setAdsData(RestResponse.Data data) {
        if (data != null) {
            AdsHelper.printAdsLog("setAdsData ", "data ::  " + data);
            setString(AD_EXIT, data.getAd_exit());
            setString(AD_MIDDLE, data.getAd_middle());
            setString(AD_SPLASH, data.getAd_splash());
            setString(ADMOB_BANNER, data.getAdmob_banner());
            setString(ADMOB_FULL_MIDDLE, data.getAdmob_full_middle());
            setString(ADMOB_FULL_SPLASH, data.getAdmob_full_splash());
            setString(ADMOB_NATIVE, data.getAdmob_native());
            setString(ADMOB_OPEN, data.getAdmob_open());
            setString(ADMOB_REWARDED, data.getAdmob_rewarded());
            setString(ADS_COUNTER, data.getAds_counter());

            // The counter is one less than the server value: "3" gives 2, and an empty value is
            // treated as "1", which gives 0. A non-numeric value throws here, after the fields
            // above have already been written.
            String ads_counter = data.getAds_counter();
            if (AdsHelper.isEmptyStr(ads_counter)) ads_counter = "1";
            MiddleHelper.mUserClickCounter = Integer.parseInt(ads_counter) - 1;

            setString(SPLASH_COUNTER, data.getSplash_counter());
            setString(ADX_BANNER, data.getAdx_banner());
            setString(ADX_FULL_MIDDLE, data.getAdx_full_middle());
            setString(ADX_FULL_SPLASH, data.getAdx_full_splash());
            setString(ADX_NATIVE, data.getAdx_native());
            setString(ADX_REWARDED, data.getAdx_rewarded());
            setString(ADX_OPEN, data.getAdx_open());

            // Stored as text, like the other fields, so callers must parse it themselves.
            setString(KEY_SHOW_EXIT_DIALOG, data.getShow_exit_dialog());
            AdsHelper.printAdsLog("getString ", "AD_EXIT ::  " + getString(AD_EXIT));
        }
    }

}
