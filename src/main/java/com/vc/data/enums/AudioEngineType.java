/*
 * Each constant gets a fixed flag in its constructor, so isNative returns true only for OPENSL and
 * false for JAVA.
 */
package com.vc.data.enums;

/**
 * Audio engine that plays and records a session: the Java one (AudioTrack / AudioRecord) or the
 * native one (OpenSL ES).
 */
public enum AudioEngineType {
    JAVA(false),
    OPENSL(true);

    private final boolean isNative;

    AudioEngineType(boolean isNative) {
        this.isNative = isNative;
    }

    public boolean isNative() {
        return isNative;
    }
}
