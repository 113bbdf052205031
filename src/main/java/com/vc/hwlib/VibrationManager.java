/*
 * Drives the system vibrator with fixed patterns: a repeating ring for incoming calls, and short
 * one-shot pulses when the expert mode turns on or off; stopVibrate cancels whichever pattern is
 * running.
 */
package com.vc.hwlib;

import android.content.Context;
import android.os.Vibrator;

import com.vc.interfaces.IVibrationManager;

/**
 * Vibrates for an incoming call and to confirm the expert mode.
 */
public class VibrationManager implements IVibrationManager {

    /**
     * Each pattern is a start delay followed by alternating on and off times in ms, so the ring
     * buzzes for 1 s and rests for 1 s.
     */
    private static final long[] RING_PATTERN = {0, 1000, 1000};
    /**
     * Two 100 ms pulses, 100 ms apart.
     */
    private static final long[] EXPERT_MODE_ON_PATTERN = {0, 100, 100, 100};
    private static final long[] EXPERT_MODE_OFF_PATTERN = {0, 300};

    private final Vibrator mVibrator;

    public VibrationManager(Context context) {
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void vibrate(VibrationType type) {
        // On a device without a vibrator, every request silently does nothing.
        if (mVibrator == null || !mVibrator.hasVibrator()) {
            return;
        }
        switch (type) {
            case RING:
                // Repeats from index 0 of the pattern until stopVibrate.
                mVibrator.vibrate(RING_PATTERN, 0);
                break;
            case EXPERT_MODE_ON:
                // Index -1 plays the pattern once without repeating.
                mVibrator.vibrate(EXPERT_MODE_ON_PATTERN, -1);
                break;
            case EXPERT_MODE_OFF:
                mVibrator.vibrate(EXPERT_MODE_OFF_PATTERN, -1);
                break;
        }
    }

    @Override
    public void stopVibrate() {
        if (mVibrator != null) {
            mVibrator.cancel();
        }
    }
}
