// Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served by Maven): Progress.
package com.downloader;

/** Bytes written so far and the total length the server announced (-1 if it gave none). */
public class Progress {
    public final long currentBytes;
    public final long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
