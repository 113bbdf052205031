/*
 * Vibrates the device with a pattern chosen from VibrationType and can stop any vibration in
 * progress.
 */
package com.vc.interfaces;

public interface IVibrationManager {

    void vibrate(VibrationType type);

    void stopVibrate();

    /**
     * RING repeats until stopVibrate; the others play once.
     */
    enum VibrationType {
        RING,
        EXPERT_MODE_ON,
        EXPERT_MODE_OFF
    }
}
