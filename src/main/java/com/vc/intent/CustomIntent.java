/*
 * Holds the string constants used as intent actions and extra keys. Each value is the shared
 * prefix plus the constant's own name, so every value stays unique to this layer.
 */
package com.vc.intent;

/**
 * Actions and extras of the intents the video-call layer sends.
 */
public final class CustomIntent {

    /**
     * Every action and extra below is built from this prefix. Senders and receivers must both use
     * these constants rather than literals, or they stop matching.
     */
    private static final String PREFIX = "com.vc.intent.";

    public static final String ACTION_START_SERVICE_FOREGROUND = PREFIX + "ACTION_START_SERVICE_FOREGROUND";
    public static final String ACTION_START_SERVICE_BACKGROUND = PREFIX + "ACTION_START_SERVICE_BACKGROUND";
    public static final String ACTION_CLEAR_CHAT_NOTIFICATION_ROW = PREFIX + "ACTION_CLEAR_CHAT_NOTIFICATION_ROW";
    public static final String ACTION_CLEAR_NEW_CONTACT_NOTIFICATION_ROW = PREFIX + "ACTION_CLEAR_NEW_CONTACT_NOTIFICATION_ROW";
    public static final String ACTION_OPEN_CONTACT_TAB = PREFIX + "ACTION_OPEN_CONTACT_TAB";

    public static final String CALL_TYPE_EXTRA = PREFIX + "CALL_TYPE_EXTRA";
    public static final String IS_CAMERA_AVAILABLE_TYPE_EXTRA = PREFIX + "IS_CAMERA_AVAILABLE_TYPE_EXTRA";
    public static final String EXTRA_PEER_ID = PREFIX + "EXTRA_PEER_ID";
    public static final String EXTRA_CHAT_ID = PREFIX + "EXTRA_CHAT_ID";
    public static final String EXTRA_NOTIFICATION = PREFIX + "EXTRA_NOTIFICATION";

    /**
     * The class only holds constants and is never instantiated.
     */
    private CustomIntent() {
    }
}
