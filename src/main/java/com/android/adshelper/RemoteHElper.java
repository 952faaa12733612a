/*
 * Fetches the Firebase Remote Config value under "mpath" and copies it into AdsIDPrefManager under
 * the same key. RemoteHElper.getPrefix reads it back from there, and AdApiHelper.fetchLatestData
 * checks that result before it contacts the ad server. An empty fetched value triggers one more
 * full loadConfig run, guarded by the static refreshAgain flag. The listener then gets onLoad or
 * onFail.
 */
package com.android.adshelper;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;

public class RemoteHElper {

    /**
     * Set only to true in this class, so after the first retry any later empty result goes
     * straight to onFail for the rest of the process.
     */
    public static boolean refreshAgain = false;
    /**
     * Shared across calls and replaced on each loadConfig with network; the completion handler
     * recreates it if it is null.
     */
    public static AdsIDPrefManager adsIDManager;
    /**
     * Used both as the Remote Config parameter name and as the preference key.
     */
    public final static String mKEY = "mpath";

    public static void loadConfig(final Context context, final configListner configListner) {
        if (AdsHelper.isNetworkAvailable(context)) {
            adsIDManager = new AdsIDPrefManager(context);
            final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

            HashMap<String, Object> firebaseDefaultMap = new HashMap<>();
            // The default of "" makes getString return empty when the server has no value, which
            // leads into the retry path below.
            firebaseDefaultMap.put(mKEY, "");

            FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
            // A 1-second minimum interval means nearly every call reaches the server instead of
            // the cache; each fetch gives up after 5 seconds.
            builder.setMinimumFetchIntervalInSeconds(1L);
            builder.setFetchTimeoutInSeconds(5L);
            FirebaseRemoteConfigSettings settings = builder.build();

            mFirebaseRemoteConfig.setConfigSettingsAsync(settings);

            mFirebaseRemoteConfig.setDefaultsAsync(firebaseDefaultMap);

            Task<Boolean> task = mFirebaseRemoteConfig.fetchAndActivate();
            OnCompleteListener<Boolean> completeListener = new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(Task<Boolean> completedTask) {
                    // A failed fetch skips storing and still reaches onLoad, so the listener
                    // receives the instance with its previously active or default values.
                    if (completedTask.isSuccessful()) {
                        if (adsIDManager == null) adsIDManager = new AdsIDPrefManager(context);
                        String mPath = mFirebaseRemoteConfig.getString(mKEY);
                        AdsHelper.printAdsLog("loadConfig mPath ", " " + mPath);
                        // Saved before the empty check, so an empty result also overwrites any
                        // earlier stored value; getPrefix then falls back to its default.
                        adsIDManager.setString(mKEY, mPath);

                        if (AdsHelper.isEmptyStr(mPath)) {
                            if (!refreshAgain) {
                                refreshAgain = true;
                                // Repeats the whole setup and fetch; this run returns without
                                // notifying the listener, leaving that to the repeated run.
                                loadConfig(context, configListner);
                                return;
                            }
                            if (configListner != null)
                                configListner.onFail();
                            return;
                        }

                    }
                    if (configListner != null)
                        configListner.onLoad(mFirebaseRemoteConfig);
                }
            };

            // Register the listener on the task's main-thread executor
            task.addOnCompleteListener(TaskExecutors.MAIN_THREAD, completeListener);
        } else {
            AdsHelper.printAdsLog("loadConfig onFail ", "No Internet!");
            if (configListner != null)
                configListner.onFail();
        }

    }

    /**
     * Reads the stored "mpath" value, or the filtered default when it is absent or empty.
     */
    public static String getPrefix(Context context) {
        return new AdsIDPrefManager(context).getPrefix(mKEY);
    }

    /**
     * Exactly one of these methods is called per completed loadConfig chain. The retry path defers
     * the call to its repeated run.
     */
    public interface configListner {
        public void onLoad(FirebaseRemoteConfig firebaseRemoteConfig);

        public void onFail();
    }

}
