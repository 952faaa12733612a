/*
 * Holds one sticker category entry from the "category_list" array of StCategoryData: its id,
 * thumbnail value and premium flag. All three are strings, exposed through plain getters and
 * setters.
 */
package com.android.models.stickers;

import com.google.gson.annotations.SerializedName;

public class Category {

    @SerializedName("id")
    public String id;
    @SerializedName("thumb")
    public String thumb;

    @SerializedName("isPremium")
    public String isPremium;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getIsPremium() {
        return isPremium;
    }

    public void setIsPremium(String isPremium) {
        this.isPremium = isPremium;
    }
}
