package com.android.permissionhelper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own flags: the subscription flag, the first-run tooltip flags and the poster counter.
 * It shares the package-named preferences file with PrefManager and AdsIDPrefManager. Each setter
 * commits synchronously.
 */
public class Prefmanager {

    public static final String KEY_SUBSCRIBE = "isSubscribe";

    public SharedPreferences pref;
    public SharedPreferences.Editor editor;

    public Prefmanager(Context context) {
        pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    /**
     * False until a purchase sets it.
     */
    public boolean getSubscribe() {
        return pref.getBoolean(KEY_SUBSCRIBE, false);
    }

    public void setSubscribe(boolean value) {
        editor.putBoolean(KEY_SUBSCRIBE, value);
        editor.commit();
    }

    /**
     * True until the tooltip has been shown once and its flag cleared with setBoolean.
     */
    public boolean getTootlipBoolean(String key) {
        return pref.getBoolean(key, true);
    }

    public void setBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public int getIntZero(String key) {
        return pref.getInt(key, 0);
    }

    public void setInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }
}
