/*
 * Retrofit service with two form-encoded POST calls. One goes to a full URL given by the caller
 * and sends a type field. The other goes to a path built from two segments and sends a pkg_name
 * field. Each decodes into a different RestResponse type.
 */
package com.android.basehelper.retrofit;

import com.android.basehelper.model.RestResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface APIInterface {

    @POST
    @FormUrlEncoded
    Call<RestResponse> getData(
            @Url String url,
            @Field("type") String type
    );

    /**
     * Path values are URL-encoded because encoded is not set, so a slash inside either argument is
     * escaped rather than adding a path level.
     */
    @POST("{addMe1}/{addMe2}")
    @FormUrlEncoded
    Call<com.android.adshelper.model.RestResponse> getData(
            @Path("addMe1") String apRoute,
            @Path("addMe2") String space,
            @Field("pkg_name") String activity
    );
}
