/*
 * Describes one group of fonts: its id, name, index and premium flag, plus the Font entries Gson
 * reads from "font_list". MainFont collects these groups under "data".
 */
package com.android.models.fontModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FontData {

    @SerializedName("font_id")
    public String fontId;

    /**
     * index and isPremium are strings here, unlike the Integer index in StCategoryData, so any
     * ordering or flag check must compare text or parse it first.
     */
    @SerializedName("index")
    public String index;
    @SerializedName("isPremium")
    public String isPremium;
    @SerializedName("font_name")
    public String fontName;
    /**
     * Stays null when the JSON has no "font_list" key, so callers must check it before iterating.
     */
    @SerializedName("font_list")
    public List<Font> fontList = null;

    public String getFontId() {
        return fontId;
    }

    public void setFontId(String fontId) {
        this.fontId = fontId;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getIsPremium() {
        return isPremium;
    }

    public void setIsPremium(String isPremium) {
        this.isPremium = isPremium;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public List<Font> getFontList() {
        return fontList;
    }

    public void setFontList(List<Font> fontList) {
        this.fontList = fontList;
    }

}
