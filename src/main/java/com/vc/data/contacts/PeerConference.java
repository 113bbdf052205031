package com.vc.data.contacts;

import com.vc.data.enums.ParticipantRole;

/**
 * A participant of the running conference.
 */
public class PeerConference {

    private final String peerId;
    private final ParticipantRole role;

    public PeerConference(String peerId, ParticipantRole role) {
        this.peerId = peerId;
        this.role = role;
    }

    public String getPeerId() {
        return peerId;
    }

    public ParticipantRole getRole() {
        return role;
    }
}
