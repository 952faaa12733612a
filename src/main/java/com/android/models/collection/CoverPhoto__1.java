package com.android.models.collection;

import com.google.gson.annotations.SerializedName;

/**
 * One Unsplash photo in a collection. width and height are boxed Integers, null until set.
 */
public class CoverPhoto__1 {

    @SerializedName("id")
    public String id;
    @SerializedName("width")
    public Integer width;
    @SerializedName("height")
    public Integer height;
    @SerializedName("urls")
    public Urls urls;
    @SerializedName("user")
    public User user;

    public Integer getWidth() {
        return width;
    }

    public Integer getHeight() {
        return height;
    }

    public Urls getUrls() {
        return urls;
    }

    public User getUser() {
        return user;
    }
}
