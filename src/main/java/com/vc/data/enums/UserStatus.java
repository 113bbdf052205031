/*
 * The codes are explicit, so reordering the constants keeps them.
 */
package com.vc.data.enums;

/**
 * Presence statuses with their native codes; getType matches the code, and any other code is
 * UNDEFINED.
 */
public enum UserStatus {
    UNDEFINED(-2),
    INVALID(-1),
    LOGOFF(0),
    ONLINE(1),
    BUSY(2),
    PUBLIC(3),
    VIP_PUBLIC(4),
    MULTIHOST(5);

    private final int value;

    UserStatus(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }

    /**
     * Linear search: 3 gives PUBLIC, and an unknown code such as 9 gives UNDEFINED, the same
     * constant as code -2.
     */
    public static UserStatus getType(int value) {
        for (UserStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return UNDEFINED;
    }
}
