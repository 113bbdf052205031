/*
 * Maps each StatusBarResource to resource ids, one small and one large icon per notification kind.
 */
package com.vc.interfaces;

/**
 * Icons of the status bar notifications.
 */
public interface StatusBarResources {

    int getIconId(StatusBarResource resource);

    int getBigIconId(StatusBarResource resource);

    enum StatusBarResource {
        IN_CONFERENCE,
        MSG,
        NEW_CONTACT_ADDED,
        WARNING
    }
}
