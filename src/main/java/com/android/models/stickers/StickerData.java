/*
 * Top-level wrapper for a sticker response: Gson puts the "data" array into a list of
 * StCategoryData and leaves the field null when the key is absent.
 */
package com.android.models.stickers;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StickerData {

    @SerializedName("data")
    public ArrayList<StCategoryData> data = null;


    public ArrayList<StCategoryData> getData() {
        return data;
    }

    public void setData(ArrayList<StCategoryData> data) {
        this.data = data;
    }

}
