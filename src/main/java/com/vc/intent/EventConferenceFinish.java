/*
 * Immutable event holding the finished conference's length as an int count of seconds, e.g. 90 for
 * a minute and a half.
 */
package com.vc.intent;

/**
 * Posted when a conference of at least a minute has finished; the duration is in seconds.
 */
public class EventConferenceFinish {
    private final int duration;

    public EventConferenceFinish(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }
}
