/*
 * Keeps one proximity screen-off wake lock for the whole process, created lazily behind a
 * holder-class singleton. Acquire and release are synchronized, and each checks whether the lock
 * is held, so repeated calls neither stack the lock nor release it twice.
 */
package com.vc.hwlib.wake_lock;

import android.content.Context;
import android.os.PowerManager;

import com.vc.app.App;

/**
 * Turns the screen off while the phone is held to the ear during an audio call.
 */
public class PowerLock {

    /**
     * The wake lock's tag, which system power diagnostics show.
     */
    private static final String TAG = "com.vc:proximity";

    private static class SingletonHolder {
        static final PowerLock INSTANCE = new PowerLock();
    }

    public static PowerLock getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private PowerManager.WakeLock mProximityLock;

    public synchronized void acquireProximityScreenOffLock() {
        if (mProximityLock == null) {
            PowerManager powerManager = (PowerManager) App.getAppContext().getSystemService(Context.POWER_SERVICE);
            // On devices without this wake lock level nothing is created and the call does
            // nothing, so the screen stays on.
            if (powerManager == null || !powerManager.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) {
                return;
            }
            mProximityLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);
        }
        // A wake lock is reference-counted by default, so acquiring it again while held would need
        // two releases; the isHeld check keeps the count at one.
        if (!mProximityLock.isHeld()) {
            mProximityLock.acquire();
        }
    }

    public synchronized void releaseProximityScreenOffLock() {
        // Releasing a wake lock that is not held throws, so release happens only while it is held;
        // the lock object is kept for the next acquire.
        if (mProximityLock != null && mProximityLock.isHeld()) {
            mProximityLock.release();
        }
    }
}
