/*
 * Unlike most events here, this one is mutable: both fields are filled in through setters after
 * construction.
 */
package com.vc.intent;

/**
 * Posted when a participant's role has changed; the role is the ParticipantRole index.
 */
public class EventConferenceRoleNotify {
    private String peerId;
    /**
     * Starts at -1, which is no valid ParticipantRole index, so a reader can tell when setRole was
     * never called.
     */
    private int role = -1;

    public String getPeerId() {
        return peerId;
    }

    public void setPeerId(String peerId) {
        this.peerId = peerId;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
