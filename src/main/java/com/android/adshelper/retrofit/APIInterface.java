package com.android.adshelper.retrofit;

import com.android.adshelper.model.RestResponse;

import m.n0.b;
import m.n0.d_2;
import m.n0.l_2;
import m.n0.u;

public interface APIInterface {

    /**
     * The caller supplies the request address and package name on every call.
     */
    @d_2
    @l_2
    m.d_2<RestResponse> getAdsData(@u String url,
                                   @b("pkg_name") String p_package);
}
