package com.android.retrofit;

import com.android.models.Example;
import com.android.models.collection.CollectionModel;
import com.android.models.collection.CollectionSearch;
import com.android.models.collection.CoverPhoto__1;
import com.android.models.fontModel.MainFont;
import com.android.models.stickers.StickerData;
import com.android.models.subcat.SubCatMain;
import com.android.models.unsplash.UnsplashMainModel;
import com.android.models.unsplash.UnsplashSearchMainModel;

import java.util.List;

import m.n0.b;
import m.n0.d_2;
import m.n0.e_2;
import m.n0.l_2;
import m.n0.p;
import m.n0.q;
import m.n0.u;

public interface APIInterface {

    /**
     * These four calls share the same annotations and differ only in the named fields sent
     * alongside serviceName.
     */
    @l_2
    @d_2
    m.d_2<MainFont> getFontData(@u String key, @b("serviceName") String serviceName);

    @l_2
    @d_2
    m.d_2<StickerData> getStickerData(@u String key, @b("serviceName") String serviceName, @b("catId") String catId, @b("type") String type);

    @l_2
    @d_2
    m.d_2<Example> getCatData(@u String key, @b("serviceName") String serviceName, @b("type") int type);

    @l_2
    @d_2
    m.d_2<SubCatMain> getSubCatData(@u String key, @b("serviceName") String serviceName, @b("poster_id") int posterId, @b("cat_id") int catId);

    /**
     * Every Unsplash call here fixes per_page=30, so page 2 begins at the 31st item.
     */
    @e_2("photos?client_id=YOUR_UNSPLASH_ACCESS_KEY&per_page=30")
    m.d_2<List<UnsplashMainModel>> getUnsplashData(@q("page") int pageNo);

    @e_2("search/photos?client_id=YOUR_UNSPLASH_ACCESS_KEY&per_page=30")
    m.d_2<UnsplashSearchMainModel> getUnsplashSearchData(@q("page") int pageNo, @q("query") String searchQuery);

    /**
     * The {api_key} segment and the parameter name "api_key" must match; rename both together.
     */
    @e_2("collections/{api_key}?client_id=YOUR_UNSPLASH_ACCESS_KEY")
    m.d_2<CollectionModel> getCollectionData(@p("api_key") String apiKey);

    @e_2("collections/{api_key}/photos?client_id=YOUR_UNSPLASH_ACCESS_KEY&per_page=30")
    m.d_2<List<CoverPhoto__1>> getCollectionImages(@p("api_key") String apiKey, @q("page") int pageno);

    /**
     * Search calls add query text; page numbering follows the same 30-per-page rule.
     */
    @e_2("search/collections?client_id=YOUR_UNSPLASH_ACCESS_KEY&per_page=30")
    m.d_2<CollectionSearch> getCollectionSearchData(@q("page") int pageNo, @q("query") String searchQuery);
}
