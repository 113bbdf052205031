/*
 * Compares the running platform's API level with fixed version codes, returning true when it is at
 * or above them.
 */
package com.vc.utils;

import android.os.Build;

public final class OsVersionInfo {

    private OsVersionInfo() {
    }

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean hasLolliPop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
