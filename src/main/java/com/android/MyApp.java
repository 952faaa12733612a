/*
 * Application subclass that, in onCreate, stores itself in the static context and singleton fields
 * and then starts the downloader, the Mobile Ads SDK, an AppOpenManager and the Facebook SDK, in
 * that order. Other code reaches the shared statics through getContext and getInstance once
 * onCreate has run. No network receiver is registered at startup. Callers pair
 * registerNetworkReceiver with unregisterNetworkChanges, which share the mNetworkReceiver field.
 */
package com.android;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.android.adshelper.utils.AppOpenManager;
import com.android.basehelper.receivers.NetworkChangeReceiver;

import com.downloader.PRDownloader;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MyApp extends Application {
    public static MyApp singleton;
    public static Context context;
    public static AppOpenManager appOpenManager;
    /**
     * Set by registerNetworkReceiver and read by unregisterNetworkChanges; it stays null until the
     * first registration.
     */
    public BroadcastReceiver mNetworkReceiver;



    @SuppressLint("PackageManagerGetSignatures")
    private void generatehashKeyFB() {

        try {
            // GET_SIGNATURES returns this package's signing certificates. Each one is hashed with
            // SHA-1, Base64-encoded and written to the error log with an extra "=" appended.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT) + "=");
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    public static Context getContext() {
        return context;
    }

    public static MyApp getInstance() {
        // Returns the instance stored by onCreate. Only a call made before onCreate constructs a
        // new MyApp here.
        if (singleton == null) {
            singleton = new MyApp();
        }
        return singleton;
    }

    private void registerNetworkBroadcastForNougat() {
        // Both branches register the same receiver for CONNECTIVITY_ACTION, so the effect is
        // identical from API 23 upward. Below API 23 nothing is registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static void setContext(Context context) {
        MyApp.context = context;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Stored before any SDK setup, so code reached from the initializers below can already use
        // getContext and getInstance.
        context = this;
        singleton = this;

        PRDownloader.initialize(getApplicationContext());


        OnInitializationCompleteListener initializationListener = new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus
                                                         initializationStatus) {
            }
        };
        // The completion listener is empty, so startup neither waits for nor reacts to the ads SDK
        // finishing.
        MobileAds.initialize(this, initializationListener);


        appOpenManager = new AppOpenManager(this);

        // Any exception from the Facebook SDK setup is printed and swallowed, and the app keeps
        // starting without it.
        try {
            // Debug mode and APP_EVENTS logging are set before sdkInitialize. Auto event logging
            // and advertiser ID collection are turned on only after fullyInitialize.
            FacebookSdk.setIsDebugEnabled(true);

            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
            FacebookSdk.sdkInitialize(this);
            FacebookSdk.setAutoInitEnabled(true);

            FacebookSdk.fullyInitialize();
            FacebookSdk.setAutoLogAppEventsEnabled(true);
            FacebookSdk.setAdvertiserIDCollectionEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void registerNetworkReceiver() {
        try {
            // Each call creates a new receiver and overwrites the field, so
            // unregisterNetworkChanges only reaches the receiver stored last.
            mNetworkReceiver = new NetworkChangeReceiver();
            registerNetworkBroadcastForNougat();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unregisterNetworkChanges() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, for example below API 23 or after an earlier unregister. That exception is
        // printed and ignored.
        try {
            if (mNetworkReceiver != null)
                unregisterReceiver(mNetworkReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

}
