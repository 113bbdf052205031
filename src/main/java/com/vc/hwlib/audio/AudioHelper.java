/*
 * Milliseconds since boot, deep sleep included, unaffected by changes to the wall clock.
 */
package com.vc.hwlib.audio;

import android.os.SystemClock;

public final class AudioHelper {

    private AudioHelper() {
    }

    /**
     * Monotonic time in milliseconds, the clock the native audio engine stamps with.
     */
    public static long getTimeMs() {
        return SystemClock.elapsedRealtime();
    }
}
