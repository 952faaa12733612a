package com.android.models.unsplash;

import g.f.e.b0.b;

import java.util.List;

/**
 * Paged search result. total, totalPages and the list are null until set. The annotation names the
 * list results, not unsplashSearchResults.
 */
public class UnsplashSearchMainModel {
    @b("total")
    public Integer total;
    @b("total_pages")
    public Integer totalPages;
    @b("results")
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
