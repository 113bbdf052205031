/*
 * Turns the native conference type code into a constant, asking the native manager on every call.
 */
package com.vc.data.enums;

import com.vc.app.App;

/**
 * Native conference types; the ordinal is the native code.
 */
public enum JniConferenceType {
    CT_PRIVATE,
    CT_PRIVATE_DIRECTLY,
    CT_PUBLIC,
    CT_HALF_PRIVATE,
    CT_BROADCAST,
    CT_MULTISTREAM,
    CT_INTERCOM,
    CT_VIPPUBLIC;

    /**
     * The type of the current conference, or null when the native code is unknown (no
     * conference).
     */
    public static JniConferenceType getCurrentType() {
        int value = App.getManagers().getAppLogic().getJniManager().GetConferenceType();
        // Range check first: 5 gives CT_MULTISTREAM, and 8 or -1 gives null, so callers must
        // handle null.
        return value >= 0 && value < values().length ? values()[value] : null;
    }
}
