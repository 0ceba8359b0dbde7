/*
 * Asks the system connectivity service for the active network and maps the answer onto a two-value
 * mode, so callers never handle NetworkInfo themselves.
 */
package com.quavatro.cyvozo.mechanism.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import lib.app.common.env.context.GlobalContext;

/**
 * Whether the device is online now.
 */
public class Network {

    public enum NetworkMode { NO_AVAILABLE_NETWORK, NET_WORK_OK }

    public static NetworkMode getNetworkMode() {
        ConnectivityManager cm = (ConnectivityManager) GlobalContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts the same as having no active network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? NetworkMode.NET_WORK_OK : NetworkMode.NO_AVAILABLE_NETWORK;
    }
}
