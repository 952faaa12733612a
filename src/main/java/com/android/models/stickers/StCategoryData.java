/*
 * Describes one sticker category group: its id, name and position index, plus the Category entries
 * Gson reads from "category_list". StickerData collects these groups under "data", and the list
 * stays null when its key is absent.
 */
package com.android.models.stickers;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StCategoryData {

    @SerializedName("cat_id")
    public String catId;
    @SerializedName("cat_name")
    public String catName;
    /**
     * This is an Integer rather than an int, so a missing "index" key leaves it null, and unboxing
     * that value into an int throws NullPointerException.
     */
    @SerializedName("index")
    public Integer index;
    @SerializedName("category_list")
    public ArrayList<Category> categoryList = null;

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public ArrayList<Category> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(ArrayList<Category> categoryList) {
        this.categoryList = categoryList;
    }

}
