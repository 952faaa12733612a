package com.android.models.subcat;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the poster detail request: the poster's layouts under "data", null until set.
 */
public class SubCatMain {

    @SerializedName("data")
    public List<SubCatData> data = null;

    public List<SubCatData> getData() {
        return data;
    }
}
