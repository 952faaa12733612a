// Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served by Maven): OnCancelListener.
package com.downloader;

public interface OnCancelListener {
    void onCancel();
}
