/*
 * Immutable event carrying only the peer id of the user waiting to be let into the conference.
 */
package com.vc.intent;

/**
 * Posted when a user asks to enter the conference and entry is not automatic.
 */
public class EventConferenceEntryRequest {
    private final String peerId;

    public EventConferenceEntryRequest(String peerId) {
        this.peerId = peerId;
    }

    public String getPeerId() {
        return peerId;
    }
}
