/*
 * Holds one volatile flag, true until set otherwise, for whether the server still has to be chosen
 * on the login screens.
 */
package com.vc.model;

/**
 * State of the login screens: whether the user is still to choose the server.
 */
public class LoginFormsStateHelper {

    private volatile boolean mSelectServer = true;

    public void setSelectServer(boolean selectServer) {
        mSelectServer = selectServer;
    }
}
