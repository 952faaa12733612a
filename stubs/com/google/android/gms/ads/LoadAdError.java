// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served by Maven): LoadAdError.
// The other ads stand-ins end every load with one of these (code 3 = no fill).
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
