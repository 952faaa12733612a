package com.android.models.fontModel;

import g.f.e.b0.b;

import java.util.ArrayList;

public class MainFont {

    /**
     * Null, not empty, until set. Check before iterating.
     */
    @b("data")
    public ArrayList<FontData> data = null;

    public ArrayList<FontData> getData() {
        return data;
    }

    public void setData(ArrayList<FontData> data) {
        this.data = data;
    }

}
