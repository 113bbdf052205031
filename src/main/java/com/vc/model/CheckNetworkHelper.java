/*
 * Caches the type name of the active network, or "none" when there is no network, and refreshes it
 * on request or on the first read. A refresh with reconnect set also asks App to connect to the
 * server when a network is up.
 */
package com.vc.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.vc.app.App;

/**
 * The network the device is on.
 */
public class CheckNetworkHelper {

    private static final String NO_NETWORK = "none";

    private volatile String mNetworkName = NO_NETWORK;
    private volatile boolean mRefreshed;

    /**
     * Reads the active network again; with reconnect set, a client that lost the server tries
     * the next host when a network is there.
     */
    @SuppressWarnings("deprecation")
    public void refreshConnectionInfo(boolean reconnect) {
        ConnectivityManager manager = (ConnectivityManager) App.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        // getTypeName gives names such as WIFI or MOBILE; without a connected network the cached
        // name falls back to NO_NETWORK.
        mNetworkName = connected ? info.getTypeName() : NO_NETWORK;
        mRefreshed = true;
        if (reconnect && connected) {
            App.connectToServer();
        }
    }

    public String getAvailableNetworkName() {
        // The first read with no earlier refresh fills the cache without reconnecting; later reads
        // return the cached name even if the network has changed since.
        if (!mRefreshed) {
            refreshConnectionInfo(false);
        }
        return mNetworkName;
    }
}
