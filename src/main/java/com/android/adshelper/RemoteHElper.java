package com.android.adshelper;

import android.content.Context;

import g.f.b.b.c.p.g_2;
import g.f.b.b.i.d_2;
import g.f.b.b.i.g0;
import g.f.b.b.i.i_2;
import g.f.b.b.i.v;
import g.f.d.y.k_2;
import g.f.d.y.p;

import java.util.HashMap;
import java.util.concurrent.Executor;

public class RemoteHElper {

    /**
     * Never reset to false, so the empty-path retry below happens at most once per process.
     */
    public static boolean refreshAgain = false;
    public static AdsIDPrefManager adsIDManager;
    public final static String mKEY = "mpath";

    public static void loadConfig(final Context context, final configListner configListner) {
        if (AdsHelper.isNetworkAvailable(context)) {
            adsIDManager = new AdsIDPrefManager(context);
            final k_2 mFirebaseRemoteConfig = k_2.c();

            HashMap<String, Object> firebaseDefaultMap = new HashMap<>();
            // Defaults mpath to "", so a missing remote key reads as empty and takes the retry
            // path.
            firebaseDefaultMap.put(mKEY, "");

            p.b builder = new p.b();
            builder.b(1L);
            builder.a(5L);
            p settings = new p(builder, null);

            g_2.b(mFirebaseRemoteConfig.b, () -> mFirebaseRemoteConfig.h(settings));

            mFirebaseRemoteConfig.k(firebaseDefaultMap);

            i_2<Boolean> task = mFirebaseRemoteConfig.b();
            d_2<Boolean> completeListener = new d_2<Boolean>() {
                @Override
                public void onComplete(i_2<Boolean> completedTask) {
                    if (completedTask.j()) {
                        if (adsIDManager == null) adsIDManager = new AdsIDPrefManager(context);
                        String mPath = mFirebaseRemoteConfig.d(mKEY);
                        AdsHelper.printAdsLog("loadConfig mPath ", " " + mPath);
                        // Saved even when empty, overwriting any earlier path. getPrefix then
                        // returns its default.
                        adsIDManager.setString(mKEY, mPath);

                        // The first empty result reruns loadConfig once. A second empty result
                        // ends in onFail.
                        if (AdsHelper.isEmptyStr(mPath)) {
                            if (!refreshAgain) {
                                refreshAgain = true;
                                loadConfig(context, configListner);
                                return;
                            }
                            if (configListner != null)
                                configListner.onFail();
                            return;
                        }

                    }
                    // A task that did not succeed skips the checks above and still reaches onLoad.
                    if (configListner != null)
                        configListner.onLoad(mFirebaseRemoteConfig);
                }
            };

            // Register the listener on the task's main-thread executor
            g0 taskImpl = (g0) task;
            Executor executor = g.f.b.b.i.k_2.a;
            taskImpl.b_3.a(new v<>(executor, completeListener));
            taskImpl.p();
        } else {
            // When offline, Remote Config is not touched and the stored mpath is kept.
            AdsHelper.printAdsLog("loadConfig onFail ", "No Internet!");
            if (configListner != null)
                configListner.onFail();
        }

    }

    public static String getPrefix(Context context) {
        return new AdsIDPrefManager(context).getPrefix(mKEY);
    }

    public interface configListner {
        public void onLoad(k_2 firebaseRemoteConfig);

        public void onFail();
    }

}
