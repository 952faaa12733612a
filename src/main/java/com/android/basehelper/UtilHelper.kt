/*
 * Extension helpers for blank-string checks and network connectivity, grouped in a nested object.
 */
package com.android.basehelper

import android.content.Context
import android.net.ConnectivityManager

class UtilHelper {
    object useThis {

        /**
         * A null, blank or "null" string, ignoring case and surrounding spaces, counts as empty;
         * e.g. " NULL " returns true.
         */
        fun String?.isEmptyStr(): Boolean =
            this == null || this.trim().isEmpty() || this.trim().equals("null", true)

        fun printAdsLog(key: String, value: String) {
        }

        fun Context?.isNetworkAvailable(): Boolean {
            var isNetworkAvailable = false
            try {
                if (this == null) return false
                val cm = this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // The network counts as available only when active network info exists and reports
                // connected.
                isNetworkAvailable = cm.activeNetworkInfo != null && cm.activeNetworkInfo!!.isConnected
                if (!isNetworkAvailable) printAdsLog("isNetworkAvailable", "No Internet!")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return isNetworkAvailable
        }

    }

    companion object {
        @JvmStatic
        var TAG = "UtilHelper "
    }
}
