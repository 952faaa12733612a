// Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served by Maven): Error.
package com.downloader;

/** A failed download. The app reads nothing from it, so it carries no details. */
public class Error {
}
