/*
 * Declares the APIClient class in this package; it has no members.
 */
package com.android.adshelper.retrofit;

public class APIClient {
}
