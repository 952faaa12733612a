package com.android.models.collection;

import com.android.models.unsplash.UnsplashUser;
import com.google.gson.annotations.SerializedName;

/**
 * One Unsplash collection: its id, title, cover photo and owner. Nested models are null until set.
 */
public class CollectionModel {

    @SerializedName("id")
    public String id;
    @SerializedName("title")
    public String title;
    /**
     * The cover is an Unsplash photo of the same shape as the photos listed in a collection.
     */
    @SerializedName("cover_photo")
    public CoverPhoto__1 coverPhoto;
    @SerializedName("user")
    public UnsplashUser user;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public CoverPhoto__1 getCoverPhoto() {
        return coverPhoto;
    }

    public UnsplashUser getUser() {
        return user;
    }
}
