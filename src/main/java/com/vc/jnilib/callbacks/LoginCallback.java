/*
 * Static wrapper that hands login details straight to the JNI manager. Its boolean tells only
 * whether the request went out, not whether login succeeded.
 */
package com.vc.jnilib.callbacks;

import com.vc.app.App;

/**
 * Login on the conferencing server; the native library reports the result to
 * TrueConfSDK.onLogin.
 */
public final class LoginCallback {

    /**
     * Only static members, so the class is never instantiated.
     */
    private LoginCallback() {
    }

    /**
     * False when the request could not be sent, e.g. without a connection.
     */
    public static boolean loginUser(String login, String password, boolean rememberMe, boolean loginPressed) {
        return App.getManagers().getAppLogic().getJniManager().LoginUser(login, password, rememberMe, loginPressed);
    }
}
