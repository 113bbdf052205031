/*
 * Turns native role indexes back into constants.
 */
package com.vc.data.enums;

/**
 * Roles of a conference participant; the ordinal is the native role index.
 */
public enum ParticipantRole {
    PR_COMMON,
    PR_LEADER,
    PR_PODIUM,
    PR_REPORTER,
    PR_REMARK;

    /**
     * An index outside the enum gives PR_COMMON.
     */
    public static ParticipantRole getRoleByIndex(int index) {
        // Out-of-range indexes fall back: 2 gives PR_PODIUM, and 5 or -1 gives PR_COMMON.
        return index >= 0 && index < values().length ? values()[index] : PR_COMMON;
    }
}
