/*
 * Gson fills each field from the JSON key named in its annotation, and the getters return the
 * fields as stored.
 */
package com.android.models.collection;

import com.android.models.unsplash.UnsplashUrls;
import com.android.models.unsplash.UnsplashUser;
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
    public UnsplashUrls urls;
    @SerializedName("user")
    public UnsplashUser user;

    /**
     * Unboxing a null result into an int, as with getHeight, throws NullPointerException.
     */
    public Integer getWidth() {
        return width;
    }

    public Integer getHeight() {
        return height;
    }

    public UnsplashUrls getUrls() {
        return urls;
    }

    public UnsplashUser getUser() {
        return user;
    }
}
