/*
 * Immutable event pairing a peer id with the ParticipantRole offered to the user. It has the same
 * shape as EventConferenceChangeRoleRequest, but the request flows the other way.
 */
package com.vc.intent;

import com.vc.data.enums.ParticipantRole;

/**
 * Posted when the owner offers the user another role.
 */
public class EventConferenceRoleOffer {
    private final String peerId;
    private final ParticipantRole role;

    public EventConferenceRoleOffer(String peerId, ParticipantRole role) {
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
