/*
 * Three plain constants with no codes or logic attached.
 */
package com.vc.data.enums;

/**
 * Where a chat message is still to be shown as a notification.
 */
public enum NotifyVisibilityType {
    NONE,
    APP,
    APP_AND_STATUS_BAR
}
