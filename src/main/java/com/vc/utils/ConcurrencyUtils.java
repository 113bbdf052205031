/*
 * True only on the thread whose looper is the main looper; a thread without a looper gives false.
 */
package com.vc.utils;

import android.os.Looper;

public final class ConcurrencyUtils {

    private ConcurrencyUtils() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
