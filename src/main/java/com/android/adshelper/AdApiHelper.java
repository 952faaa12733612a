/*
 * Fetches ad configuration from a remote REST endpoint and stores it on the device, then reports
 * the outcome to an optional listener. The request is sent only when the network is available and
 * RemoteHElper.getPrefix returns a non-empty value. The base address and endpoint path come from
 * PrefManager. A body whose status is 1 is saved through AdsIDPrefManager.setAdsData and updates
 * AdsHelper.ads_status. Every other outcome reaches ApiListner.onFailure.
 */
package com.android.adshelper;

import android.content.Context;

import com.android.adshelper.model.RestResponse;
import com.android.adshelper.retrofit.APIInterface;
import com.android.basehelper.PrefManager;
import com.android.basehelper.retrofit.APIClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdApiHelper {
    /**
     * Callback for fetchLatestData; either method may be called on whatever thread Retrofit
     * delivers its callbacks on, and a null listener is allowed everywhere.
     */
    public interface ApiListner {
        public void onResponse();

        public void onFailure();
    }

    public static void fetchLatestData(Context context, ApiListner apiListner) {
        if (AdsHelper.isNetworkAvailable(context) && !AdsHelper.isEmptyStr(RemoteHElper.getPrefix(context))) {
            PrefManager manager = new PrefManager(context);
            // The app's package name is sent with the request, so the server answers per
            // application; enqueue makes the call asynchronous, and this method returns before any
            // callback runs.
            APIClient.Companion.getClient(context, manager.getAdBase()).create(APIInterface.class).getAdsData(manager.getAdsAPI(), context.getPackageName()).enqueue(new Callback<RestResponse>() {
                @Override
                public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            // Only status 1 counts as success; any other status in a successful
                            // HTTP response is treated as a failure after logging the server
                            // message.
                            if (response.body().getStatus() == 1) {
                                AdsIDPrefManager adsIDPrefManager = new AdsIDPrefManager(context);
                                AdsHelper.ads_status = response.body().getAds_status();
                                adsIDPrefManager.setAdsData(response.body().getData());
                                // Returning here keeps the failure path below from also firing for
                                // a saved response.
                                if (apiListner != null) apiListner.onResponse();
                                return;
                            }
                            AdsHelper.printAdsLog("fetchLatestData", "getMessage ::  " + response.body().getMessage());
                            if (apiListner == null) return;
                            apiListner.onFailure();
                        } else {
                            // An unsuccessful HTTP response usually has a null body in Retrofit,
                            // so the message is logged only when both body and message exist.
                            if (response.body() != null && !AdsHelper.isEmptyStr(response.body().getMessage())) {
                                AdsHelper.printAdsLog("fetchLatestData", "getMessage ::  " + response.body().getMessage());
                            }
                            if (apiListner == null) return;
                            apiListner.onFailure();
                        }
                    } catch (Exception e) {
                        // Also catches a NumberFormatException from setAdsData when ads_counter is
                        // not numeric; keys written before that point stay stored.
                        e.printStackTrace();
                        if (apiListner != null) apiListner.onFailure();
                    }
                }

                @Override
                public void onFailure(Call<RestResponse> call, Throwable th) {
                    // Transport-level failure such as no connection or a timeout.
                    call.cancel();
                    th.printStackTrace();
                    if (apiListner != null) apiListner.onFailure();
                }
            });
        } else if (apiListner != null) {
            apiListner.onFailure();
        }
    }
}
