/*
 * Maps one photo item of an Unsplash JSON response onto public fields through Gson SerializedName
 * bindings, with getters and setters that only read or write the matching field. Nested objects
 * are read into UnsplashUrls, UnsplashLinks and UnsplashUser. Keys whose shape the model leaves
 * open are typed as Object, so Gson fills them with its generic values: a JSON string becomes a
 * String, an object becomes a map, a number becomes a Double. UnsplashSearchMainModel collects
 * these items for a search result page.
 */
package com.android.models.unsplash;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UnsplashMainModel {
    @SerializedName("id")
    public String id;
    /**
     * The timestamps are kept as the raw strings from the JSON; nothing here parses or checks
     * them.
     */
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("updated_at")
    public String updatedAt;
    @SerializedName("promoted_at")
    public String promotedAt;
    /**
     * Width, height and likes are boxed Integers, so they are null when the key is missing, and
     * unboxing them then throws NullPointerException.
     */
    @SerializedName("width")
    public Integer width;
    @SerializedName("height")
    public Integer height;
    /**
     * The color string is stored exactly as received, with no parsing.
     */
    @SerializedName("color")
    public String color;
    /**
     * Typed as Object, so its runtime class depends on the JSON: a String for text, or null for a
     * JSON null or a missing key.
     */
    @SerializedName("description")
    public Object description;
    @SerializedName("alt_description")
    public Object altDescription;
    /**
     * Null when the JSON has no urls object, so code building image requests has to check it
     * first.
     */
    @SerializedName("urls")
    public UnsplashUrls urls;
    @SerializedName("links")
    public UnsplashLinks links;
    /**
     * The explicit null is the same as the default; a missing key leaves this list null, not
     * empty, so loops over it must check for null first.
     */
    @SerializedName("categories")
    public List<Object> categories = null;
    @SerializedName("likes")
    public Integer likes;
    /**
     * Boxed, so it is null rather than false when the key is missing.
     */
    @SerializedName("liked_by_user")
    public Boolean likedByUser;
    @SerializedName("current_user_collections")
    public List<Object> currentUserCollections = null;
    @SerializedName("sponsorship")
    public Object sponsorship;
    /**
     * The nested user object, null when absent.
     */
    @SerializedName("user")
    public UnsplashUser user;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getPromotedAt() {
        return promotedAt;
    }

    public void setPromotedAt(String promotedAt) {
        this.promotedAt = promotedAt;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Object getDescription() {
        return description;
    }

    public void setDescription(Object description) {
        this.description = description;
    }

    public Object getAltDescription() {
        return altDescription;
    }

    public void setAltDescription(Object altDescription) {
        this.altDescription = altDescription;
    }

    public UnsplashUrls getUrls() {
        return urls;
    }

    public void setUrls(UnsplashUrls urls) {
        this.urls = urls;
    }

    public UnsplashLinks getLinks() {
        return links;
    }

    public void setLinks(UnsplashLinks links) {
        this.links = links;
    }

    /**
     * Returns the list reference itself; its elements are Gson's generic values rather than typed
     * models.
     */
    public List<Object> getCategories() {
        return categories;
    }

    public void setCategories(List<Object> categories) {
        this.categories = categories;
    }

    public Integer getLikes() {
        return likes;
    }

    public void setLikes(Integer likes) {
        this.likes = likes;
    }

    public Boolean getLikedByUser() {
        return likedByUser;
    }

    public void setLikedByUser(Boolean likedByUser) {
        this.likedByUser = likedByUser;
    }

    public List<Object> getCurrentUserCollections() {
        return currentUserCollections;
    }

    public void setCurrentUserCollections(List<Object> currentUserCollections) {
        this.currentUserCollections = currentUserCollections;
    }

    public Object getSponsorship() {
        return sponsorship;
    }

    public void setSponsorship(Object sponsorship) {
        this.sponsorship = sponsorship;
    }

    public UnsplashUser getUser() {
        return user;
    }

    public void setUser(UnsplashUser user) {
        this.user = user;
    }


}
