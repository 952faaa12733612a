/*
 * Declares one Retrofit call that POSTs a form-encoded pkg_name field to a URL given per call and
 * parses the reply into RestResponse.
 */
package com.android.adshelper.retrofit;

import com.android.adshelper.model.RestResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface APIInterface {

    @FormUrlEncoded
    @POST
    Call<RestResponse> getAdsData(@Url String url,
                                  @Field("pkg_name") String p_package);
}
