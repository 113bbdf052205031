/*
 * Holds only the ActivityType enum that names each screen of the layer.
 */
package com.vc.model;

/**
 * Screens of the video-call layer; App.getActivity gives the class of each screen the app has.
 */
public class ActivitySwitcher {

    public enum ActivityType {
        CALL,
        TV_CALL,
        PERMISSIONS,
        CHAT,
        CONTACT_TABS,
        USER_PROFILE,
        LOGIN
    }
}
