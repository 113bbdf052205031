/*
 * Immutable event carrying the joining participant's peer id and an info string, both stored
 * exactly as the constructor receives them.
 */
package com.vc.intent;

/**
 * Posted when a participant has joined the call.
 */
public class EventConferenceJoinReceived {
    private final String peerId;
    private final String info;

    public EventConferenceJoinReceived(String peerId, String info) {
        this.peerId = peerId;
        this.info = info;
    }

    public String getPeerId() {
        return peerId;
    }

    public String getInfo() {
        return info;
    }
}
