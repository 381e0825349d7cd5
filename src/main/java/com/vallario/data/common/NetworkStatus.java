/*
 * Reports whether the device has a connected active network, as the ConnectivityManager sees it.
 */
package com.vallario.data.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device is online.
 */
public class NetworkStatus {
    private final Context context;

    public NetworkStatus(Context context) {
        // The application context is kept when there is one, so an Activity passed in is not held.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        // A missing service or no active network counts as offline.
        return info != null && info.isConnected();
    }
}
