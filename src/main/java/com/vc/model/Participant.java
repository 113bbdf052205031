/*
 * Immutable pair of a participant's role and podium flag, with getters only; a change of role or
 * podium place needs a new Participant.
 */
package com.vc.model;

import com.vc.data.enums.ParticipantRole;

/**
 * A participant of the running conference: their role, and whether they are on the podium.
 */
public class Participant {

    private final ParticipantRole role;
    private final boolean onPodium;

    public Participant(ParticipantRole role, boolean onPodium) {
        this.role = role;
        this.onPodium = onPodium;
    }

    public ParticipantRole getRole() {
        return role;
    }

    public boolean isOnPodium() {
        return onPodium;
    }
}
