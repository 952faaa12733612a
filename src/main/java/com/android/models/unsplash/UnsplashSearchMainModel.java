/*
 * Wraps one page of a search response: the total count, the page count and the list of
 * UnsplashMainModel results, each bound to its JSON key by Gson with plain accessors.
 */
package com.android.models.unsplash;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UnsplashSearchMainModel {
    @SerializedName("total")
    public Integer total;
    @SerializedName("total_pages")
    public Integer totalPages;
    /**
     * Read from the JSON key "results"; it stays null, not empty, when that key is absent, so
     * check it before iterating.
     */
    @SerializedName("results")
    public List<UnsplashMainModel> unsplashSearchResults = null;

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public Integer getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(Integer totalPages) {
        this.totalPages = totalPages;
    }

    public List<UnsplashMainModel> getUnsplashSearchResults() {
        return unsplashSearchResults;
    }

    public void setUnsplashSearchResults(List<UnsplashMainModel> unsplashSearchResults) {
        this.unsplashSearchResults = unsplashSearchResults;
    }

}
