/*
 * Plain constants; the enum holds no layout or fragment classes itself.
 */
package com.vc.data.enums;

/**
 * Fragments the call screen swaps in and out.
 */
public enum CallFragmentType {
    PLACE_CALL,
    RECEIVE_CALL,
    CONFERENCE_GL_VIEW,
    VOICE_CALL,
    CARDBOARD_VIEW,
    USERS_GRID,
    USERS_ADD_LIST
}
