// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served by Maven): MediaContent.
package com.google.android.gms.ads;

public interface MediaContent {
    VideoController getVideoController();
}
