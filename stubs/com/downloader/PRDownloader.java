// Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served by Maven): PRDownloader.
package com.downloader;

import android.content.Context;

import com.downloader.request.DownloadRequestBuilder;

public class PRDownloader {

    /** The app uses the default settings (20 s timeouts), which DownloadRequest holds; nothing to set up. */
    public static void initialize(Context context) {
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }
}
