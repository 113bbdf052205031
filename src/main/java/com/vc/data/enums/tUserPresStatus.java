/*
 * No codes are attached; the constants are told apart only by name and order.
 */
package com.vc.data.enums;

/**
 * User presence as the SDK reports it to the client application.
 */
public enum tUserPresStatus {
    userUndef,
    userUnknown,
    userOffline,
    userOnline,
    userBusy,
    userBusy1,
    userBusy2,
    userBusy3
}
