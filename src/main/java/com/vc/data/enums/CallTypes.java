/*
 * Plain constants with no codes attached; only their identity matters.
 */
package com.vc.data.enums;

/**
 * How a finished call goes into the call history.
 */
public enum CallTypes {
    UNKNOWN,
    DEFAULT_INCOMING_CALL,
    DEFAULT_OUTGOING_CALL,
    DEFAULT_MISSED_CALL
}
