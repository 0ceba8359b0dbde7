package com.quavatro.cyvozo.mechanism.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import lib.app.common.env.context.GlobalContext;

/** The device's current network, as the connectivity service reports it. */
public class Network {

    public enum NetworkMode {
        NO_AVAILABLE_NETWORK, WIFI, MOBILE
    }

    public static NetworkMode getNetworkMode() {
        ConnectivityManager cm = (ConnectivityManager) GlobalContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkMode.NO_AVAILABLE_NETWORK;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkMode.WIFI : NetworkMode.MOBILE;
    }
}
