// Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served by Maven): OnPauseListener.
package com.downloader;

public interface OnPauseListener {
    void onPause();
}
