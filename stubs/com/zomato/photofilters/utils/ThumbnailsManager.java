// Stand-in for the photo filters library (info.androidhive:imagefilters, package com.zomato.photofilters,
// not served by Maven): ThumbnailsManager.
package com.zomato.photofilters.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailsManager {
    private static List<ThumbnailItem> filterThumbs = new ArrayList<>();
    private static List<ThumbnailItem> processedThumbs = new ArrayList<>();

    public static void addThumb(ThumbnailItem thumbnailItem) {
        filterThumbs.add(thumbnailItem);
    }

    /**
     * Scales each added item's image to a square of the thumbnail_size dimen (the library ships that
     * dimen; here the app's resources hold it), runs its filter on the scaled copy and returns all
     * processed items.
     */
    public static List<ThumbnailItem> processThumbs(Context context) {
        int size = (int) context.getResources().getDimension(
                context.getResources().getIdentifier("thumbnail_size", "dimen", context.getPackageName()));
        for (ThumbnailItem thumb : filterThumbs) {
            thumb.image = Bitmap.createScaledBitmap(thumb.image, size, size, false);
            thumb.image = thumb.filter.processFilter(thumb.image);
            processedThumbs.add(thumb);
        }
        return processedThumbs;
    }

    public static void clearThumbs() {
        filterThumbs = new ArrayList<>();
        processedThumbs = new ArrayList<>();
    }
}
