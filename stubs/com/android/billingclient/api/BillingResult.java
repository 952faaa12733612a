// Stand-in for Google Play Billing (com.android.billingclient:billing, not served by Maven): BillingResult.
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;

    /** Codes as the real BillingResponseCode: 0 = OK, 1 = USER_CANCELED. */
    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
