package com.android.models;

import com.google.gson.annotations.SerializedName;

/**
 * One poster template in a category. The ids are numeric text; isPremium is "" for a free
 * poster. postThumb is a path relative to the space base.
 */
public class Poster {

    @SerializedName("post_id")
    public String postId;
    @SerializedName("cat_id")
    public String catId;
    @SerializedName("post_thumb")
    public String postThumb;
    @SerializedName("isPremium")
    public String isPremium;
    @SerializedName("edit_ratio")
    public String editRatio;
    @SerializedName("poster_wh")
    public String posterWh;

    public String getPostId() {
        return postId;
    }

    public String getCatId() {
        return catId;
    }

    public String getPostThumb() {
        return postThumb;
    }

    public String getIsPremium() {
        return isPremium;
    }

    public String getEditRatio() {
        return editRatio;
    }

    public String getPosterWh() {
        return posterWh;
    }
}
