package com.android.models.stickers;

import g.f.e.b0.b;

import java.util.ArrayList;

public class StickerData {

    /**
     * Null until set. Check before iterating.
     */
    @b("data")
    public ArrayList<StCategoryData> data = null;


    public ArrayList<StCategoryData> getData() {
        return data;
    }

    public void setData(ArrayList<StCategoryData> data) {
        this.data = data;
    }

}
