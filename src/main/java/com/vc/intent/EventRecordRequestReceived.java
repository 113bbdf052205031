/*
 * Immutable event holding the peer id of the participant who sent the recording request.
 */
package com.vc.intent;

/**
 * Posted when a participant asks to record the user.
 */
public class EventRecordRequestReceived {
    private final String fromPeerId;

    public EventRecordRequestReceived(String fromPeerId) {
        this.fromPeerId = fromPeerId;
    }

    public String getFromPeerId() {
        return fromPeerId;
    }
}
