package com.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an image Uri at a reduced size, and guards against double taps.
 */
public class FileThumbUtils {
    /** The longest side a decoded image may keep. */
    private static final int THUMBNAIL_SIZE = 1024;
    private static final long MIN_CLICK_DELAY = 500;
    private static long lastClickTime;

    /**
     * Decodes the image behind uri, halving it (power-of-two sampling) until its longer side is
     * at most THUMBNAIL_SIZE. Returns null if the image cannot be decoded.
     */
    public static Bitmap getThumbnail(Context context, Uri uri) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream input = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(input, null, bounds);
        }
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        if (longest <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (longest / options.inSampleSize > THUMBNAIL_SIZE) {
            options.inSampleSize *= 2;
        }
        try (InputStream input = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(input, null, options);
        }
    }

    /**
     * True when called again within MIN_CLICK_DELAY ms of the previous call.
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < MIN_CLICK_DELAY;
        lastClickTime = now;
        return fast;
    }
}
