/*
 * Declares one callback method for success and one for failure.
 */
package com.android.utils;

public interface Callback {
    void onSuccess();
    void onFailed();
}
