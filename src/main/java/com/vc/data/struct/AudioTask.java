/*
 * Immutable description of one tone: the raw resource, the audio stream and the repeat count,
 * which the two-argument constructor sets to LOOP.
 */
package com.vc.data.struct;

/**
 * A tone to play from a raw resource on an audio stream: looped until released, or played
 * repeatCount times.
 */
public class AudioTask {
    /**
     * Marks endless play until the player releases the tone; any other value is a finite repeat
     * count.
     */
    public static final int LOOP = -1;

    public final int resId;
    public final int streamType;
    public final int repeatCount;

    public AudioTask(int resId, int streamType) {
        this(resId, streamType, LOOP);
    }

    public AudioTask(int resId, int streamType, int repeatCount) {
        this.resId = resId;
        this.streamType = streamType;
        this.repeatCount = repeatCount;
    }
}
