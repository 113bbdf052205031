/*
 * Reads the current sub type from the native manager on every call.
 */
package com.vc.data.enums;

import com.vc.app.App;

/**
 * Sub type of a multistream conference; the ordinal is the native code.
 */
public enum GroupConferenceSubType {
    GCST_FULL,
    GCST_ALL_TO_OWNER,
    GCST_ROLE;

    /**
     * The sub type of the current conference, or null when the native code is unknown.
     */
    public static GroupConferenceSubType getCurrentType() {
        int value = App.getManagers().getAppLogic().getJniManager().GetConferenceSubType();
        // Unknown codes give null, not a default: 1 gives GCST_ALL_TO_OWNER and 3 gives null.
        return value >= 0 && value < values().length ? values()[value] : null;
    }
}
