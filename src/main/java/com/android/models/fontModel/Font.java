/*
 * Holds one font entry as Gson reads and writes it, with each field bound to the JSON key in its
 * @SerializedName. FontData keeps a list of these under "font_list". Every value, including the
 * entry date, stays a string, and each getter and setter only reads or writes its public field.
 */
package com.android.models.fontModel;

import com.google.gson.annotations.SerializedName;

public class Font {

    /**
     * The key is "Id" with a capital I, separate from the "fontId" key further down. Gson matches
     * key names case-sensitively, so a lowercase "id" in the JSON would not fill this field.
     */
    @SerializedName("Id")
    public String id;
    @SerializedName("fontName")
    public String fontName;

    public String getFontId() {
        return fontId;
    }

    public void setFontId(String fontId) {
        this.fontId = fontId;
    }

    @SerializedName("fontId")
    public String fontId;
    @SerializedName("fonts")
    public String fonts;
    @SerializedName("entryDate")
    public String entryDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public String getFonts() {
        return fonts;
    }

    public void setFonts(String fonts) {
        this.fonts = fonts;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

}
