/*
 * The values are explicit and not consecutive, and toInt returns them, so reordering the constants
 * changes no code.
 */
package com.vc.data.enums;

/**
 * Log levels of the native file log, with their native values.
 */
public enum LogType {
    JNILIB_LOG_DEFAULT(0),
    ANDROID_LOG_DEFAULT(1),
    ANDROID_LOG_DEBUG(3);

    private final int value;

    LogType(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }
}
