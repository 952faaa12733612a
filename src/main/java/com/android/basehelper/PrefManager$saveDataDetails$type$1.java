package com.android.basehelper;

import com.android.basehelper.model.BaseData;

import g.f.e.d0.a;

/**
 * Gson type token for {@link BaseData}.
 */

public final class PrefManager$saveDataDetails$type$1 extends a<BaseData> {
}
