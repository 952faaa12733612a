/*
 * Holds the link strings of one JSON links object as read by Gson, with each public field bound to
 * its key by SerializedName and each accessor a plain read or write of that field.
 */
package com.android.models.unsplash;

import com.google.gson.annotations.SerializedName;

/**
 * No field has an initializer, so every key absent from the JSON leaves its field null; this type
 * is distinct from UnsplashLinks, which UnsplashMainModel uses.
 */
public class UnsplashLinks_ {

    @SerializedName("self")
    public String self;
    @SerializedName("html")
    public String html;
    @SerializedName("photos")
    public String photos;
    @SerializedName("likes")
    public String likes;
    @SerializedName("portfolio")
    public String portfolio;
    @SerializedName("following")
    public String following;
    @SerializedName("followers")
    public String followers;

    /**
     * Returns the string exactly as received; nothing here checks that it is a well-formed link.
     */
    public String getSelf() {
        return self;
    }

    public void setSelf(String self) {
        this.self = self;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getPhotos() {
        return photos;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getPortfolio() {
        return portfolio;
    }

    public void setPortfolio(String portfolio) {
        this.portfolio = portfolio;
    }

    public String getFollowing() {
        return following;
    }

    public void setFollowing(String following) {
        this.following = following;
    }

    public String getFollowers() {
        return followers;
    }

    public void setFollowers(String followers) {
        this.followers = followers;
    }

}
