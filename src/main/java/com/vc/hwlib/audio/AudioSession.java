/*
 * Holds, unchanged for its lifetime, the engine type, output device, stream number and
 * buffered-sample preset of one call's audio.
 */
package com.vc.hwlib.audio;

import com.vc.data.enums.AudioEngineType;

/**
 * The audio of one call: which engine, device and stream the player and recorder run with.
 */
public class AudioSession {

    private final AudioEngineType engineType;
    private final AudioDeviceDescriptor device;
    private final int stream;
    private final int bufferedSamplesPreset;

    public AudioSession(AudioEngineType engineType, AudioDeviceDescriptor device, int stream, int bufferedSamplesPreset) {
        this.engineType = engineType;
        this.device = device;
        this.stream = stream;
        // Nothing is checked here: a null engine type or device is stored as given and prints as
        // null.
        this.bufferedSamplesPreset = bufferedSamplesPreset;
    }

    public AudioEngineType getEngineType() {
        return engineType;
    }

    public AudioDeviceDescriptor device() {
        return device;
    }

    public int getStream() {
        return stream;
    }

    /**
     * How many samples the engine keeps buffered.
     */
    public int getBufferedSamplesPreset() {
        return bufferedSamplesPreset;
    }

    @Override
    public String toString() {
        // The buffered-samples preset is left out of the text, so two sessions that differ only
        // there print alike.
        return "AudioSession [engine=" + engineType + ", device=" + device + ", stream=" + stream + "]";
    }
}
