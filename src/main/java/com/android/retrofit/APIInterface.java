/*
 * Declares the Retrofit endpoints the app calls. The POST methods take their request URL through
 * @Url and send form-encoded fields, returning font, sticker, category or subcategory data. The
 * GET methods are resolved against the base URL and fetch paged photo lists, photo searches and
 * collections, 30 items per page.
 */
package com.android.retrofit;

import com.android.models.CategoryResponse;
import com.android.models.collection.CollectionModel;
import com.android.models.collection.CollectionSearch;
import com.android.models.collection.CoverPhoto__1;
import com.android.models.fontModel.MainFont;
import com.android.models.stickers.StickerData;
import com.android.models.subcat.SubCatMain;
import com.android.models.unsplash.UnsplashMainModel;
import com.android.models.unsplash.UnsplashSearchMainModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface APIInterface {

    @POST
    @FormUrlEncoded
    Call<MainFont> getFontData(@Url String key, @Field("serviceName") String serviceName);

    @POST
    @FormUrlEncoded
    Call<StickerData> getStickerData(@Url String key, @Field("serviceName") String serviceName, @Field("catId") String catId, @Field("type") String type);

    @POST
    @FormUrlEncoded
    Call<CategoryResponse> getCatData(@Url String key, @Field("serviceName") String serviceName, @Field("type") int type);

    @POST
    @FormUrlEncoded
    Call<SubCatMain> getSubCatData(@Url String key, @Field("serviceName") String serviceName, @Field("poster_id") int posterId, @Field("cat_id") int catId);

    /**
     * page selects which page of 30 results is returned; client_id and per_page are fixed in the
     * annotation.
     */
    @GET("photos?client_id=YOUR_UNSPLASH_ACCESS_KEY&per_page=30")
    Call<List<UnsplashMainModel>> getUnsplashData(@Query("page") int pageNo);

    @GET("search/photos?client_id=YOUR_UNSPLASH_ACCESS_KEY&per_page=30")
    Call<UnsplashSearchMainModel> getUnsplashSearchData(@Query("page") int pageNo, @Query("query") String searchQuery);

    /**
     * apiKey fills the {api_key} path segment, so it names the collection fetched.
     */
    @GET("collections/{api_key}?client_id=YOUR_UNSPLASH_ACCESS_KEY")
    Call<CollectionModel> getCollectionData(@Path("api_key") String apiKey);

    /**
     * Same collection path with /photos appended, paged by pageno at 30 photos per page.
     */
    @GET("collections/{api_key}/photos?client_id=YOUR_UNSPLASH_ACCESS_KEY&per_page=30")
    Call<List<CoverPhoto__1>> getCollectionImages(@Path("api_key") String apiKey, @Query("page") int pageno);

    @GET("search/collections?client_id=YOUR_UNSPLASH_ACCESS_KEY&per_page=30")
    Call<CollectionSearch> getCollectionSearchData(@Query("page") int pageNo, @Query("query") String searchQuery);
}
