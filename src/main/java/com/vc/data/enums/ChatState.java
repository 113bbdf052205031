/*
 * Plain constants with no codes attached; only their identity matters.
 */
package com.vc.data.enums;

/**
 * Whether the call screen shows the chat, and which part of it.
 */
public enum ChatState {
    IDLE,
    SELECT_CHAT,
    CHAT
}
