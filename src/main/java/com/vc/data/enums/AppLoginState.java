/*
 * Reordering the constants would change which native value maps to which state.
 */
package com.vc.data.enums;

/**
 * Connection and login state of the client; the native side reports it as the ordinal.
 */
public enum AppLoginState {
    NOT_CONNECTED,
    CONNECTED,
    LOGGED_IN;

    /**
     * An unknown value counts as not connected.
     */
    public static AppLoginState fromInt(int value) {
        // Bounds check before indexing: 2 gives LOGGED_IN, while 3 or -1 gives NOT_CONNECTED.
        return value >= 0 && value < values().length ? values()[value] : NOT_CONNECTED;
    }
}
