package com.vc.model;

import com.vc.data.enums.ParticipantRole;

/**
 * A participant of the running conference: their role, and whether they are on the podium.
 */
public class Participant {

    private final String peerId;
    private final ParticipantRole role;
    private final boolean onPodium;

    public Participant(String peerId, ParticipantRole role, boolean onPodium) {
        this.peerId = peerId;
        this.role = role;
        this.onPodium = onPodium;
    }

    public String getPeerId() {
        return peerId;
    }

    public ParticipantRole getRole() {
        return role;
    }

    public boolean isOnPodium() {
        return onPodium;
    }
}
