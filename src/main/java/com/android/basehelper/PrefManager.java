/*
 * Wraps the app's private SharedPreferences file, which is named after the package. It offers
 * typed getters with fixed defaults and setters that commit at once. saveDataDetails parses a JSON
 * string into BaseData and stores its five endpoint parts under the AppConstants keys. getAdsAPI
 * and getAppAPI then rebuild full addresses by joining each stored base with its route. One
 * editor, created in the constructor, is shared by every write method.
 */
package com.android.basehelper;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.basehelper.model.BaseData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.jetbrains.annotations.NotNull;

public final class PrefManager {
    public final Context context;
    public SharedPreferences pref;
    public SharedPreferences.Editor editor;


    public PrefManager(Context mContext) {
        this.context = mContext;
        // The field is always null in a fresh instance, so this branch always runs.
        if (pref == null) {
            pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        }

        editor = pref.edit();
    }

    public final void setString(@NotNull String key, @NotNull String value) {
        editor.putString(key, value);
        editor.commit();
    }

    @NotNull
    public final String getString(@NotNull String key) {
        // A missing key yields an empty string, never null.
        return pref.getString(key, "");
    }

    public final int getInt(@NotNull String key) {
        // A missing key yields -1. getIntOne below differs only in returning 1 instead.
        return pref.getInt(key, -1);
    }

    public final int getIntOne(@NotNull String key) {
        return pref.getInt(key, 1);
    }

    public final void setInt(@NotNull String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Removes every key in this file, endpoint parts included, so getAdsAPI and getAppAPI then
     * return "".
     */
    public final void clearData() {
        try {
            editor.clear();
            editor.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @NotNull
    public final String getAdBase() {
        return pref.getString(AppConstants.Keys.INSTANCE.getAD_BASE(), "");
    }

    @NotNull
    public final String getAdRoute() {
        return pref.getString(AppConstants.Keys.INSTANCE.getAD_ROUTE(), "");
    }

    @NotNull
    public final String getApiBase() {
        return pref.getString(AppConstants.Keys.INSTANCE.getAPI_BASE(), "");
    }

    @NotNull
    public final String getApiRoute() {
        return pref.getString(AppConstants.Keys.INSTANCE.getAPI_ROUTE(), "");
    }

    @NotNull
    public final String getSpaceBase() {
        return pref.getString(AppConstants.Keys.INSTANCE.getSPACE_BASE(), "");
    }

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    public final SharedPreferences getPref() {
        return this.pref;
    }

    public final void setPref(SharedPreferences pref) {
        this.pref = pref;
    }

    public final SharedPreferences.Editor getEditor() {
        return this.editor;
    }

    public final void setEditor(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    /**
     * Joins base and route directly, with no separator added: "base/" and "ads" give "base/ads".
     * When nothing has been saved, the result is "".
     */
    public final String getAdsAPI() {
        return this.getAdBase() + this.getAdRoute();
    }

    public final String getAppAPI() {
        return this.getApiBase() + this.getApiRoute();
    }

    /**
     * Gson returns null for empty input, so data.getAdBase throws a NullPointerException.
     * Malformed JSON throws during parsing. Either way the catch prints the error and nothing is
     * stored.
     */
    public final void saveDataDetails(@NotNull String baseData) {
        try {
            // Parses the JSON with Gson and stores each endpoint part
            Gson gson = new Gson();

            // The TypeToken supplies BaseData as the target type for gson.fromJson.
            final Type type = new TypeToken<BaseData>() {
            }.getType();
            BaseData data = gson.fromJson(baseData, type);
            // SharedPreferences treats putString with a null value as removing the key, so a field
            // absent from the JSON reads back as "".
            editor.putString(AppConstants.Keys.INSTANCE.getAD_BASE(), data.getAdBase());
            editor.putString(AppConstants.Keys.INSTANCE.getAD_ROUTE(), data.getAdRoute());
            editor.putString(AppConstants.Keys.INSTANCE.getAPI_BASE(), data.getApiBase());
            editor.putString(AppConstants.Keys.INSTANCE.getAPI_ROUTE(), data.getApiRoute());
            editor.putString(AppConstants.Keys.INSTANCE.getSPACE_BASE(), data.getSpaceBase());
            // A single commit writes all five values together.
            editor.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
