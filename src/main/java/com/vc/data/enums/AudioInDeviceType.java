/*
 * Converts between Android AudioDeviceInfo types, the shared type codes and the output of the same
 * device. The codes come from AudioDeviceConstants, so an input and its matching output carry the
 * same number; for example, WIRED_HEADSET is 4 on both sides.
 */
package com.vc.data.enums;

import android.media.AudioDeviceInfo;

import com.vc.data.AudioDeviceConstants;

/**
 * Audio inputs, with their type codes (AudioDeviceConstants).
 */
public enum AudioInDeviceType {
    NONEXISTENT(AudioDeviceConstants.NONEXISTENT),
    BUILTIN_MIC(AudioDeviceConstants.BUILTIN_MIC),
    WIRED_HEADSET(AudioDeviceConstants.WIRED_HEADSET),
    BLUETOOTH(AudioDeviceConstants.BLUETOOTH),
    USB(AudioDeviceConstants.USB);

    private final int value;

    AudioInDeviceType(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }

    /**
     * The output of the same device, such as a headset's earphones; NONEXISTENT when it has none.
     */
    public AudioOutDevice getOutputDevice() {
        switch (this) {
            case WIRED_HEADSET:
                return AudioOutDevice.WIRED_HEADSET;
            case BLUETOOTH:
                return AudioOutDevice.BLUETOOTH;
            case USB:
                return AudioOutDevice.USB;
            default:
                // BUILTIN_MIC and NONEXISTENT have no paired output.
                return AudioOutDevice.NONEXISTENT;
        }
    }

    /**
     * The input for an AudioDeviceInfo type; NONEXISTENT for types calls don't use.
     */
    public static AudioInDeviceType fromSystemType(int type) {
        switch (type) {
            case AudioDeviceInfo.TYPE_BUILTIN_MIC:
                return BUILTIN_MIC;
            case AudioDeviceInfo.TYPE_WIRED_HEADSET:
                return WIRED_HEADSET;
            case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
                // Only the SCO type counts; other Bluetooth types fall through to NONEXISTENT.
                return BLUETOOTH;
            case AudioDeviceInfo.TYPE_USB_DEVICE:
            // Both USB kinds become one input with code 7, so toInt cannot tell them apart.
            case AudioDeviceInfo.TYPE_USB_HEADSET:
                return USB;
            default:
                return NONEXISTENT;
        }
    }
}
