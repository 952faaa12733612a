package com.android.basehelper.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.utils.Global;

/**
 * MyApp registers it for CONNECTIVITY_ACTION when the splash screen starts offline. It only logs
 * whether the network is back; the screens check the network themselves before each request.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    public NetworkChangeReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Global.printLog("NetworkChangeReceiver", "isNetworkAvailable " + Global.isNetworkAvailable(context));
    }
}
