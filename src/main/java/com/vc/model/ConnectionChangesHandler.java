/*
 * Answers connection and login questions by asking the native library on every call and mapping
 * its login state code through AppLoginState.fromInt. It also starts a connection to the server
 * address stored in preferences.
 */
package com.vc.model;

import com.vc.app.App;
import com.vc.data.enums.AppLoginState;
import com.vc.data.preference.PreferencesManager;
import com.vc.interfaces.IConnectionChangesHandler;
import com.vc.jnilib.convention.JniMethodConvention;

/**
 * Connection of the client to the server, as the native library holds it.
 */
public class ConnectionChangesHandler implements IConnectionChangesHandler {

    /**
     * Looked up on every call rather than stored, so it always uses the single instance that
     * ManagersStorage holds.
     */
    private JniMethodConvention getJniManager() {
        return App.getManagers().getAppLogic().getJniManager();
    }

    @Override
    public AppLoginState getLoginState() {
        return AppLoginState.fromInt(getJniManager().GetLoginState());
    }

    @Override
    public boolean isLoggedInOnlineMode() {
        return getLoginState() == AppLoginState.LOGGED_IN;
    }

    /**
     * True while the connection with the server is kept up.
     */
    @Override
    public boolean isKeepAlive() {
        return getLoginState() != AppLoginState.NOT_CONNECTED;
    }

    @Override
    public void updateServerConnection() {
        String server = new PreferencesManager(App.getAppContext()).getServerIp();
        // With no stored server address nothing is sent to the native side; this method makes its
        // own PreferencesManager rather than using the storage's shared one.
        if (!server.isEmpty()) {
            getJniManager().ConnectToServer(server);
        }
    }
}
