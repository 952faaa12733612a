// Stand-in for the photo filters library (info.androidhive:imagefilters, package com.zomato.photofilters,
// not served by Maven): ThumbnailItem.
package com.zomato.photofilters.utils;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

public class ThumbnailItem {
    public String filterName;
    public Bitmap image;
    /** An item with no filter set (the "normal" one) keeps its pixels. */
    public Filter filter = new Filter();
}
