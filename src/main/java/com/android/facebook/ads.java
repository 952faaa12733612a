package com.android.facebook;

import android.app.Activity;

/**
 * HomeActivity calls ads.get(activity) first thing in initView. Nothing in the app says what the
 * call did, and no caller uses a result, so it is a no-op here.
 */
public class ads {

    public static void get(Activity activity) {
    }
}
