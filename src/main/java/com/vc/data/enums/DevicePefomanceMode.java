/*
 * Ordered from lowest to highest; getDefault always returns NORMAL.
 */
package com.vc.data.enums;

/**
 * Video performance level the device runs at.
 */
public enum DevicePefomanceMode {
    LOW,
    NORMAL,
    HIGH;

    public static DevicePefomanceMode getDefault() {
        return NORMAL;
    }
}
