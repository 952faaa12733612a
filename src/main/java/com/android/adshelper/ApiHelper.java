/*
 * Fetches ad settings from a remote endpoint and reports the outcome through a two-method
 * listener. The call is made only when the network is available and the stored prefix is
 * non-empty. The request takes two stored postfix strings, each passed through
 * AdsHelper.filterThis, plus the package name, and runs asynchronously. A successful response
 * whose body status is 1 sets the static AdsHelper.ads_status and saves the data before
 * onResponse. Every other path ends in onFailure.
 */
package com.android.adshelper;

import android.content.Context;

import com.android.adshelper.model.RestResponse;
import com.android.adshelper.retrofit.APIClient;
import com.android.adshelper.retrofit.APIInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiHelper {

    /**
     * Callers may pass null for this listener; every call site checks for it first.
     */
    public interface ApiListner{
        void onResponse();
        void onFailure();
    }

    public static void fetchLatestData(final Context context , final ApiListner apiListner) {
        // When this check fails, onFailure runs synchronously, before fetchLatestData returns,
        // rather than from a network callback.
        if (!AdsHelper.isNetworkAvailable(context) || AdsHelper.isEmptyStr(RemoteHElper.getPrefix(context))) {
            if (apiListner != null) {
                apiListner.onFailure();
            }
            return;
        }

        AdsIDPrefManager sharedPrefManager = new AdsIDPrefManager(context);

        APIClient.getClient(context).create(APIInterface.class)
                .getData(AdsHelper.filterThis(sharedPrefManager.getPostFixString1()), AdsHelper.filterThis(sharedPrefManager.getPostFixString2()), context.getPackageName())
                .enqueue(new Callback<RestResponse>() {
            @Override
            public void onResponse(Call<RestResponse> call, Response<RestResponse> response) {
                try {
                    // A 2xx reply with a null body goes to the else branch below.
                    if (response.isSuccessful() && response.body() != null) {
                        // Status 1 is the only value treated as success.
                        if (response.body().getStatus() == 1) {
                            AdsIDPrefManager sharedPrefManager = new AdsIDPrefManager(context);
                            // ads_status is set and the data saved before onResponse, so the
                            // listener sees both.
                            AdsHelper.ads_status = response.body().getAds_status();
                            sharedPrefManager.setAdsData(response.body().getData());
                            if (apiListner != null){
                                apiListner.onResponse();
                            }

                        } else {
                            AdsHelper.printAdsLog("fetchLatestData","getMessage ::  " + response.body().getMessage());
                            if (apiListner != null){
                                apiListner.onFailure();
                            }
                        }
                    } else {
                        // Error replies often have no body, so the message is logged only when one
                        // is present.
                        if (response.body() != null && !AdsHelper.isEmptyStr(response.body().getMessage())) {
                            AdsHelper.printAdsLog("fetchLatestData","getMessage ::  " + response.body().getMessage());
                        }
                        if (apiListner != null){
                            apiListner.onFailure();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    if (apiListner != null){
                        apiListner.onFailure();
                    }
                }
            }

            @Override
            public void onFailure(Call<RestResponse> call, Throwable t) {
                // Runs on transport or conversion failure.
                call.cancel();
                t.printStackTrace();
                if (apiListner != null){
                    apiListner.onFailure();
                }
            }
        });
    }

}
