/*
 * Output counterpart of AudioInDeviceType: converts Android AudioDeviceInfo types into outputs,
 * gives each its shared code and finds the input of the same device. getInputDevice and
 * AudioInDeviceType.getOutputDevice undo each other for WIRED_HEADSET, BLUETOOTH and USB, and
 * every other output maps to NONEXISTENT.
 */
package com.vc.data.enums;

import android.media.AudioDeviceInfo;

import com.vc.data.AudioDeviceConstants;

/**
 * Audio outputs, with their type codes (AudioDeviceConstants).
 */
public enum AudioOutDevice {
    NONEXISTENT(AudioDeviceConstants.NONEXISTENT),
    EARPIECE(AudioDeviceConstants.EARPIECE),
    SPEAKER(AudioDeviceConstants.SPEAKER),
    WIRED_HEADSET(AudioDeviceConstants.WIRED_HEADSET),
    WIRED_HEADPHONES(AudioDeviceConstants.WIRED_HEADPHONES),
    BLUETOOTH(AudioDeviceConstants.BLUETOOTH),
    USB(AudioDeviceConstants.USB),
    HDMI(AudioDeviceConstants.HDMI);

    private final int value;

    AudioOutDevice(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }

    /**
     * The input of the same device, such as a headset's microphone; NONEXISTENT when it has none.
     */
    public AudioInDeviceType getInputDevice() {
        switch (this) {
            case WIRED_HEADSET:
                return AudioInDeviceType.WIRED_HEADSET;
            case BLUETOOTH:
                return AudioInDeviceType.BLUETOOTH;
            case USB:
                return AudioInDeviceType.USB;
            default:
                // EARPIECE, SPEAKER, WIRED_HEADPHONES and HDMI land here, as does NONEXISTENT.
                return AudioInDeviceType.NONEXISTENT;
        }
    }

    /**
     * The output for an AudioDeviceInfo type; NONEXISTENT for types calls don't use.
     */
    public static AudioOutDevice fromSystemType(int type) {
        switch (type) {
            case AudioDeviceInfo.TYPE_BUILTIN_EARPIECE:
                return EARPIECE;
            case AudioDeviceInfo.TYPE_BUILTIN_SPEAKER:
                return SPEAKER;
            case AudioDeviceInfo.TYPE_WIRED_HEADSET:
                return WIRED_HEADSET;
            case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
                return WIRED_HEADPHONES;
            case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
                return BLUETOOTH;
            case AudioDeviceInfo.TYPE_USB_DEVICE:
            case AudioDeviceInfo.TYPE_USB_HEADSET:
                // Both USB kinds become one output with code 7.
                return USB;
            case AudioDeviceInfo.TYPE_HDMI:
                // HDMI is mapped even though AudioDeviceConstants.usableInPhone rejects its code.
                return HDMI;
            default:
                // Any other system type, such as Bluetooth A2DP, gives NONEXISTENT.
                return NONEXISTENT;
        }
    }
}
