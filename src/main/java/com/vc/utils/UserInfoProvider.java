/*
 * Answers from the connection handler's login state and the stored profile, without caching
 * anything.
 */
package com.vc.utils;

import com.vc.app.App;
import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.AppLoginState;

/**
 * Who the user is on the server and whether they are connected and logged in.
 */
public final class UserInfoProvider {

    private UserInfoProvider() {
    }

    private static AppLoginState getLoginState() {
        return App.getManagers().getAppLogic().getConnectionChangesHandler().getLoginState();
    }

    public static boolean isLoggedIn() {
        return getLoginState() == AppLoginState.LOGGED_IN;
    }

    public static boolean isConnectedToServer() {
        // Any state other than NOT_CONNECTED counts, so a logged-in user is connected too.
        return getLoginState() != AppLoginState.NOT_CONNECTED;
    }

    public static String getMyId() {
        return MyProfile.getMyId();
    }

    public static String getDisplayName() {
        // Falls back to the user's own id when the server has no name for it.
        return LibUtils.getInstance().getDisplayName(getMyId());
    }
}
