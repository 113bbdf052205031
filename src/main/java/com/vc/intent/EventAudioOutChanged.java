/*
 * Immutable event carrying the audio stream before and after an output change, both as plain int
 * stream values.
 */
package com.vc.intent;

/**
 * Posted when the audio output moves to another stream, so the volume keys follow it.
 */
public class EventAudioOutChanged {
    public final int oldStream;
    public final int newStream;

    public EventAudioOutChanged(int oldStream, int newStream) {
        this.oldStream = oldStream;
        this.newStream = newStream;
    }
}
