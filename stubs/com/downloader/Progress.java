// Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served by Maven): Progress.
package com.downloader;

/** Passed to each progress report; the app reads none of its values. */
public class Progress {
}
