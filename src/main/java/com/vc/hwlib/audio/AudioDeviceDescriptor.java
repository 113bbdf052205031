/*
 * Describes one audio device by an output type, an input type and the parameters to open it with.
 * It is built either from the system's AudioDeviceInfo or from a type pair for a device the system
 * does not list. A device that both plays and records carries both types, and NONEXISTENT marks a
 * missing direction. The ready flag and the complementary link are set from outside. equals is not
 * overridden, so lists find and remove descriptors by instance.
 */
package com.vc.hwlib.audio;

import android.media.AudioDeviceInfo;

import com.vc.data.enums.AudioInDeviceType;
import com.vc.data.enums.AudioOutDevice;

/**
 * An audio input or output of the device, with the parameters to open it with and its
 * counterpart on the same device (a headset's microphone for its earphones).
 */
public class AudioDeviceDescriptor {

    /**
     * How to open one direction of a device.
     */
    public static class DevParams {
        /**
         * The highest rate the device reports, or the default recorder rate.
         */
        public final int sampleRate;
        public final int bufferSizeInSamples;
        /**
         * The system's device id, or 0 when no AudioDeviceInfo backs the device.
         */
        private final int systemId;
        private final AudioDeviceInfo sysParams;

        DevParams(AudioDeviceInfo info, int sampleRate) {
            this.sysParams = info;
            this.systemId = info == null ? 0 : info.getId();
            this.sampleRate = sampleRate;
            this.bufferSizeInSamples = AudioSettings.getBufferSizeInSamples(sampleRate);
        }

        public int getSystemId() {
            return systemId;
        }

        /**
         * The system's description of the device, null for the default device.
         */
        public AudioDeviceInfo getSysParams() {
            return sysParams;
        }
    }

    private final AudioOutDevice typeOut;
    private final AudioInDeviceType typeIn;
    private final DevParams params;
    /**
     * Devices start out usable; getDevices leaves out those set not ready.
     */
    private boolean ready = true;
    /**
     * The same device's other direction, such as a headset's microphone for its earphones; null
     * until set.
     */
    private AudioDeviceDescriptor complementary;

    public AudioDeviceDescriptor(AudioDeviceInfo info) {
        typeOut = info.isSink() ? AudioOutDevice.fromSystemType(info.getType()) : AudioOutDevice.NONEXISTENT;
        typeIn = info.isSource() ? AudioInDeviceType.fromSystemType(info.getType()) : AudioInDeviceType.NONEXISTENT;
        params = new DevParams(info, highestRate(info.getSampleRates()));
    }

    /**
     * A device the system doesn't list, opened with the default parameters.
     */
    public AudioDeviceDescriptor(AudioOutDevice typeOut, AudioInDeviceType typeIn) {
        this.typeOut = typeOut;
        this.typeIn = typeIn;
        params = new DevParams(null, AudioSettings.getSampleRateDefaultRecorder());
    }

    /**
     * A device that supports any rate gives no rates, and so the default rate.
     */
    private static int highestRate(int[] rates) {
        // Example: {16000, 44100, 48000} gives 48000, while an empty array leaves 0 and so yields
        // the default.
        int result = 0;
        for (int rate : rates) {
            result = Math.max(result, rate);
        }
        return result > 0 ? result : AudioSettings.getSampleRateDefaultRecorder();
    }

    public AudioOutDevice getTypeOut() {
        return typeOut;
    }

    public AudioInDeviceType getTypeIn() {
        return typeIn;
    }

    public boolean isOutput() {
        return typeOut != AudioOutDevice.NONEXISTENT;
    }

    public boolean isInput() {
        return typeIn != AudioInDeviceType.NONEXISTENT;
    }

    public DevParams getOutParams() {
        return params;
    }

    /**
     * Inputs and outputs share one DevParams, so this is the same object getOutParams returns.
     */
    public DevParams getInParams() {
        return params;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public AudioDeviceDescriptor getComplementary() {
        return complementary;
    }

    public void setComplementary(AudioDeviceDescriptor complementary) {
        this.complementary = complementary;
    }

    @Override
    public String toString() {
        return "AudioDevice [out=" + typeOut + ", in=" + typeIn + ", id=" + params.getSystemId() + ", rate=" + params.sampleRate + "]";
    }
}
