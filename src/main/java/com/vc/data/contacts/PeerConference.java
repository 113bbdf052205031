/*
 * Holds only the participant's id, fixed at construction and read back through getPeerId.
 */
package com.vc.data.contacts;

/**
 * A participant of the running conference.
 */
public class PeerConference {

    private final String peerId;

    public PeerConference(String peerId) {
        this.peerId = peerId;
    }

    public String getPeerId() {
        return peerId;
    }
}
