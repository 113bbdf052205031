/*
 * Immutable id and display name of a user, with a fallback for the shown name and a lookup of the
 * matching address-book entry.
 */
package com.vc.data.contacts;

/**
 * A user of the server as the app knows it.
 */
public class PeerDescription {

    private final String id;
    private final String displayName;

    public PeerDescription(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    /**
     * The name, or the id when the user has none.
     */
    public String getDisplayName() {
        return displayName == null || displayName.isEmpty() ? id : displayName;
    }

    /**
     * This user's entry in the address book, or null when it is not there.
     */
    public PeerDescription getOriginPeer() {
        // Goes through findInAb, so the first call may load the address book from the server.
        return MyProfile.getContacts().findInAb(id);
    }
}
