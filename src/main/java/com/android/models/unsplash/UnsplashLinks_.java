package com.android.models.unsplash;

import g.f.e.b0.b;

/**
 * Every field is a String with no default, so any link never assigned stays null and needs a check
 * before use.
 */
public class UnsplashLinks_ {

    @b("self")
    public String self;
    @b("html")
    public String html;
    @b("photos")
    public String photos;
    @b("likes")
    public String likes;
    @b("portfolio")
    public String portfolio;
    @b("following")
    public String following;
    @b("followers")
    public String followers;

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
