// Stand-in for the Facebook SDK (com.facebook.android:facebook-core): FacebookSdk, with only the setters
// MyApp calls, all no-ops. The real SDK's initialisation would contact Facebook's servers.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void setIsDebugEnabled(boolean enabled) {
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
    }

    public static void sdkInitialize(Context applicationContext) {
    }

    public static void setAutoInitEnabled(boolean flag) {
    }

    public static void fullyInitialize() {
    }

    public static void setAutoLogAppEventsEnabled(boolean flag) {
    }

    public static void setAdvertiserIDCollectionEnabled(boolean flag) {
    }
}
