/*
 * Gson sets the five address fields from the JSON keys in the annotations; only regular and thumb
 * have getters, which return the stored strings.
 */
package com.android.models.unsplash;

import com.google.gson.annotations.SerializedName;

/**
 * The sized image addresses of an Unsplash photo.
 */
public class UnsplashUrls {

    @SerializedName("raw")
    public String raw;
    @SerializedName("full")
    public String full;
    @SerializedName("regular")
    public String regular;
    @SerializedName("small")
    public String small;
    @SerializedName("thumb")
    public String thumb;

    public String getRegular() {
        return regular;
    }

    public String getThumb() {
        return thumb;
    }
}
