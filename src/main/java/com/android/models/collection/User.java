package com.android.models.collection;

import com.google.gson.annotations.SerializedName;

/**
 * The Unsplash user who owns a collection or took a photo.
 */
public class User {

    @SerializedName("id")
    public String id;
    @SerializedName("username")
    public String username;
    @SerializedName("name")
    public String name;

    public String getName() {
        return name;
    }
}
