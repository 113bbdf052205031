/*
 * Integer codes that AudioInDeviceType and AudioOutDevice both use, so an input and an output of
 * one physical kind share a number, plus two checks that work on raw codes.
 */
package com.vc.data;

/**
 * Type codes of audio devices, shared by inputs (AudioInDeviceType) and outputs (AudioOutDevice).
 */
public final class AudioDeviceConstants {

    public static final int NONEXISTENT = -1;
    public static final int EARPIECE = 1;
    public static final int SPEAKER = 2;
    public static final int BUILTIN_MIC = 3;
    public static final int WIRED_HEADSET = 4;
    public static final int WIRED_HEADPHONES = 5;
    public static final int BLUETOOTH = 6;
    public static final int USB = 7;
    public static final int HDMI = 8;

    private AudioDeviceConstants() {
    }

    /**
     * True for the devices built into the phone.
     */
    public static boolean isEmbedded(int type) {
        return type == EARPIECE || type == SPEAKER || type == BUILTIN_MIC;
    }

    /**
     * True for the devices a phone call can use; a display's audio (HDMI) is not one of them.
     */
    public static boolean usableInPhone(int type) {
        // Any code except NONEXISTENT and HDMI passes, including codes with no constant here:
        // usableInPhone(42) returns true.
        return type != NONEXISTENT && type != HDMI;
    }
}
