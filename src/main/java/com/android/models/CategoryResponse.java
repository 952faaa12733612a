package com.android.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the category request: the poster categories under "data", null until set.
 */
public class CategoryResponse {

    @SerializedName("data")
    public List<MainCategory> data = null;

    public List<MainCategory> getData() {
        return data;
    }
}
