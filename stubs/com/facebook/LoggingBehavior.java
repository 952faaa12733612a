// Stand-in for the Facebook SDK (com.facebook.android:facebook-core): LoggingBehavior, the one value MyApp uses.
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
