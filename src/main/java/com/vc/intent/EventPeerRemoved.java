/*
 * Immutable event holding only the removed contact's peer id, exactly as passed in.
 */
package com.vc.intent;

/**
 * Posted (sticky) when a contact has been removed from the address book.
 */
public class EventPeerRemoved {
    private final String peerId;

    public EventPeerRemoved(String peerId) {
        this.peerId = peerId;
    }

    public String getPeerId() {
        return peerId;
    }
}
