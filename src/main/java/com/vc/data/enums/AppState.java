/*
 * Plain constants with no codes attached; only their identity matters.
 */
package com.vc.data.enums;

/**
 * Life stage of the SDK inside the process.
 */
public enum AppState {
    INIT,
    NORMAL,
    CRASH_REPORT
}
