package com.android.basehelper;

import android.content.Context;

import com.android.utils.Global;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.Arrays;

/**
 * Fetches Remote Config and copies the app's settings into PrefManager: the server endpoints
 * (KEY_DATA_DETAILS holds the BaseData JSON for saveDataDetails), the Unsplash base URL, the font
 * path segment, the remove.bg key and the Unsplash collection ids (comma-separated). Global reads
 * them from there. A failed fetch keeps the values stored by an earlier one.
 */
public final class RemoteHelper {

    public static final String KEY_DATA_DETAILS = "data_details";
    public static final String KEY_UNSPLASH_URL = "unsplash_url";
    public static final String KEY_FONT_PATH = "font_path";
    public static final String KEY_REMOVEBG_KEY = "removebg_key";
    public static final String KEY_COLLECTION_IDS = "collection_ids";

    public static final Companion Companion = new Companion();

    public static final class Companion {

        /**
         * Calls onLoad once fresh settings are stored, and onFail when offline, when the fetch
         * fails or when it brings no endpoint JSON.
         */
        public final void loadConfig(final Context context, final configListner configListner) {
            if (!Global.isNetworkAvailable(context)) {
                configListner.onFail();
                return;
            }
            final PrefManager prefManager = new PrefManager(context);
            final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            mFirebaseRemoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(1L)
                    .setFetchTimeoutInSeconds(5L)
                    .build());
            mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(TaskExecutors.MAIN_THREAD, new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(Task<Boolean> task) {
                    String dataDetails = task.isSuccessful() ? mFirebaseRemoteConfig.getString(KEY_DATA_DETAILS) : "";
                    boolean loaded = !Global.isEmptyStr(dataDetails);
                    if (loaded) {
                        prefManager.saveDataDetails(dataDetails);
                        prefManager.setString(KEY_UNSPLASH_URL, mFirebaseRemoteConfig.getString(KEY_UNSPLASH_URL));
                        prefManager.setString(KEY_FONT_PATH, mFirebaseRemoteConfig.getString(KEY_FONT_PATH));
                        prefManager.setString(KEY_REMOVEBG_KEY, mFirebaseRemoteConfig.getString(KEY_REMOVEBG_KEY));
                        prefManager.setString(KEY_COLLECTION_IDS, mFirebaseRemoteConfig.getString(KEY_COLLECTION_IDS));
                    }
                    Global.UNSPLASH_URL = prefManager.getString(KEY_UNSPLASH_URL);
                    Global.mCollectionAPI.clear();
                    String collectionIds = prefManager.getString(KEY_COLLECTION_IDS);
                    if (!Global.isEmptyStr(collectionIds)) {
                        Global.mCollectionAPI.addAll(Arrays.asList(collectionIds.split(",")));
                    }
                    if (loaded) {
                        configListner.onLoad();
                    } else {
                        configListner.onFail();
                    }
                }
            });
        }
    }

    public interface configListner {
        void onLoad();

        void onFail();
    }
}
