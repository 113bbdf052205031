/*
 * Plain constants with no codes attached; only their identity matters.
 */
package com.vc.data.enums;

/**
 * State of the one call the conference manager tracks.
 */
public enum CallState {
    IDLE,
    PLACE_CALL,
    RECEIVE_CALL,
    CONFERENCE
}
