package com.android.models.unsplash;

import com.google.gson.annotations.SerializedName;

/**
 * The links of an Unsplash photo. The user's links are UnsplashLinks_, a different model.
 */
public class UnsplashLinks {

    @SerializedName("self")
    public String self;
    @SerializedName("html")
    public String html;
    @SerializedName("download")
    public String download;
    @SerializedName("download_location")
    public String downloadLocation;
}
