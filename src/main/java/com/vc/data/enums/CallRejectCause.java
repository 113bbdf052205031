/*
 * Static aliases and a code lookup over JniRejectCause, with no state of its own.
 */
package com.vc.data.enums;

import com.vc.jnilib.callbacks.ConferenceCallback.JniRejectCause;

/**
 * The reject causes of ConferenceCallback.JniRejectCause under the name the call code uses; the
 * constants are that enum's, so both names stand for one set of causes.
 */
public final class CallRejectCause {

    public static final JniRejectCause REJECTED_BY_PARTICIPANT = JniRejectCause.REJECTED_BY_PARTICIPANT;
    public static final JniRejectCause JOIN_OK = JniRejectCause.JOIN_OK;
    public static final JniRejectCause REJECTED_BY_TIMEOUT = JniRejectCause.REJECTED_BY_TIMEOUT;

    private CallRejectCause() {
    }

    /**
     * Maps a native code to its cause; a code outside the enum gives defaultCause.
     */
    public static JniRejectCause fromInt(int value, JniRejectCause defaultCause) {
        // Linear search by native code; if two causes share a code, the first one declared wins.
        for (JniRejectCause cause : JniRejectCause.values()) {
            if (cause.toInt() == value) {
                return cause;
            }
        }
        // Returned as given, even when null. For example, fromInt with an unmatched code and
        // REJECTED_BY_TIMEOUT returns REJECTED_BY_TIMEOUT.
        return defaultCause;
    }
}
