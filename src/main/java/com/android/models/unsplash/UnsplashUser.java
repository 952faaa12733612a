package com.android.models.unsplash;

import com.google.gson.annotations.SerializedName;

/**
 * The Unsplash user who took a photo, with the user's own links.
 */
public class UnsplashUser {

    @SerializedName("id")
    public String id;
    @SerializedName("username")
    public String username;
    @SerializedName("name")
    public String name;
    @SerializedName("links")
    public UnsplashLinks_ links;

    public String getName() {
        return name;
    }
}
