package com.android.adshelper;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.android.MyApp;
import com.android.permissionhelper.Prefmanager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import java.util.List;

/**
 * Static helpers shared by the ads code: the ads switch, ad requests, checks and the "loading ad" dialog.
 */
public class AdsHelper {

    /**
     * The ads server's switch (RestResponse.ads_status), set by AdApiHelper. Null until the server
     * has answered, so ads stay off until then.
     */
    public static String ads_status;
    public static boolean isFromSplash = false;
    public static ProgressDialog loadingDialog;

    public static void printAdsLog(String key, String value) {
        Log.d(key, value);
    }

    /**
     * Null, whitespace-only text and the word "null" in any case, after trimming, all count as empty.
     */
    public static boolean isEmptyStr(String str) {
        return str == null || str.trim().isEmpty() || str.trim().equalsIgnoreCase("null");
    }

    /**
     * Returns false for a null context, no active network, or any exception thrown while querying
     * connectivity.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean isNetworkAvailable = false;
        try {
            if (context == null) return false;
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
            isNetworkAvailable = activeNetworkInfo != null && activeNetworkInfo.isConnected();
            if (!isNetworkAvailable) printAdsLog("isNetworkAvailable", "No Internet!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isNetworkAvailable;
    }

    /**
     * A subscriber never sees ads. Otherwise ads show only when the ads server switched them on
     * (ads_status "1" or "true").
     */
    public static boolean isShowAds() {
        if (new Prefmanager(MyApp.getContext()).getSubscribe()) {
            return false;
        }
        return "1".equals(ads_status) || "true".equalsIgnoreCase(ads_status);
    }

    public static AdRequest getAdsRequest() {
        return new AdRequest.Builder().build();
    }

    public static AdManagerAdRequest getAdxAdsRequest() {
        return new AdManagerAdRequest.Builder().build();
    }

    /**
     * True unless one of this app's processes runs with foreground importance.
     */
    public static boolean isAppIsInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        if (runningProcesses == null) return true;
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    || processInfo.pkgList == null) continue;
            for (String activeProcess : processInfo.pkgList) {
                if (activeProcess.equals(context.getPackageName())) return false;
            }
        }
        return true;
    }

    /**
     * Shows the "loading ad" dialog while a full-screen ad loads. A dialog already showing is
     * replaced.
     */
    public static void loadingDialog(Context context) {
        dismissLoading();
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage("Loading Ad...");
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public static void dismissLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingDialog = null;
    }

    /**
     * Decodes nothing and returns its argument unchanged. The app keeps a few values (the default
     * ads-server prefix, two postfixes) as encoded number lists; this build holds no decoder for
     * them. The prefix is only checked for being non-empty (AdApiHelper), and a "mpath" value stored
     * from Remote Config (RemoteHElper) replaces the default in AdsIDPrefManager.getPrefix.
     */
    public static String filterThis(String str) {
        return str;
    }
}
