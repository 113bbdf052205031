/*
 * Immutable event wrapping the raw int result from the native side, without translating it into an
 * enum.
 */
package com.vc.intent;

/**
 * Posted with the native result of the user's request for another role.
 */
public class EventOnPodiumInvitationResult {
    private final int result;

    public EventOnPodiumInvitationResult(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
