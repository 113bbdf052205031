/*
 * Because toInt is the ordinal, reordering the tabs changes the indices carried in intents.
 */
package com.vc.data.enums;

/**
 * Tabs of the contacts screen; toInt is the tab index passed in intents.
 */
public enum ContactTab {
    AddressBook,
    Chats,
    CallHistory;

    public int toInt() {
        return ordinal();
    }
}
