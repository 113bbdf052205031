/*
 * Holder class with no instances; all the logic is in the nested enum.
 */
package com.vc.data.enums;

/**
 * Result the native side reports when a conference has been created or joined.
 */
public final class JniConferenceCreatedResult {

    private JniConferenceCreatedResult() {
    }

    /**
     * The ordinal is the native code; any other code is CONFERENCE_CREATED_FAILED.
     */
    public enum Values {
        CONFERENCE_CREATED_OK,
        CONFERENCE_CREATED_FAILED;

        public static Values getType(int value) {
            // 0 gives OK and 1 gives FAILED, so getType(v.toInt()) returns v for both constants.
            return value >= 0 && value < values().length ? values()[value] : CONFERENCE_CREATED_FAILED;
        }

        public int toInt() {
            return ordinal();
        }
    }
}
