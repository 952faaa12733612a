package com.android.basehelper;

import com.android.basehelper.model.BaseData;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type token for {@link BaseData}.
 */

public final class PrefManager$saveDataDetails$type$1 extends TypeToken<BaseData> {
}
