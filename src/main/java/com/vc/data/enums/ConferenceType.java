/*
 * The codes are explicit, so reordering the constants keeps them.
 */
package com.vc.data.enums;

/**
 * Conference types with their native codes; getType matches the code, and any other code is
 * UNKNOWN.
 */
public enum ConferenceType {
    UNKNOWN(-1),
    P2P(0),
    SYMMETRIC(1),
    ASYMMETRIC(2),
    ROLE(3);

    private final int value;

    ConferenceType(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }

    /**
     * Linear search: getType(2) gives ASYMMETRIC, and both -1 and 7 give UNKNOWN.
     */
    public static ConferenceType getType(int value) {
        for (ConferenceType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
