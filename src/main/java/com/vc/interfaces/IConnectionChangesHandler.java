/*
 * Exposes the login state and whether the client is online or kept alive, plus one call that
 * reconnects using stored settings.
 */
package com.vc.interfaces;

import com.vc.data.enums.AppLoginState;

/**
 * Connection of the client to the conferencing server.
 */
public interface IConnectionChangesHandler {

    AppLoginState getLoginState();

    boolean isLoggedInOnlineMode();

    boolean isKeepAlive();

    /**
     * Connects to the server stored in the preferences.
     */
    void updateServerConnection();
}
