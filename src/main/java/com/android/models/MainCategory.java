package com.android.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One poster category with its posters. The list is null until set.
 */
public class MainCategory {

    @SerializedName("cat_id")
    public String catId;
    @SerializedName("cat_name")
    public String catName;
    @SerializedName("poster_list")
    public ArrayList<Poster> posterList = null;

    public String getCatName() {
        return catName;
    }

    public ArrayList<Poster> getPosterList() {
        return posterList;
    }
}
