package com.android.models.collection;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Paged reply of the collection search. The list is null until set.
 */
public class CollectionSearch {

    @SerializedName("total")
    public Integer total;
    @SerializedName("total_pages")
    public Integer totalPages;
    @SerializedName("results")
    public List<CollectionModel> results = null;

    public List<CollectionModel> getResults() {
        return results;
    }
}
