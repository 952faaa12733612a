/*
 * Top-level wrapper for a font response: Gson turns the "data" array into FontData groups, and
 * leaves the field null when the key is absent.
 */
package com.android.models.fontModel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MainFont {

    @SerializedName("data")
    public ArrayList<FontData> data = null;

    public ArrayList<FontData> getData() {
        return data;
    }

    public void setData(ArrayList<FontData> data) {
        this.data = data;
    }

}
