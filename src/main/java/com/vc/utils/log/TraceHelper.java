/*
 * Writes debug lines under the tag TraceHelper that name the code position that called in, found
 * from a fresh stack trace. Every public method ends in print(String); the boolean and IfNeed
 * variants only decide whether it runs.
 */
package com.vc.utils.log;

import android.util.Log;

/**
 * Logs the calling method, with the class and line it was called from.
 */
public final class TraceHelper {

    private static final String TAG = "TraceHelper";

    private TraceHelper() {
    }

    public static void print() {
        print("");
    }

    public static void print(String message) {
        Log.d(TAG, caller() + " " + message);
    }

    public static void printTraceMethodName() {
        print("");
    }

    public static void printTraceMethodName(String message) {
        print(message);
    }

    public static void printTraceMethodName(boolean print) {
        if (print) {
            print("");
        }
    }

    /**
     * Logs only when debug logging is on.
     */
    public static void printTraceMethodNameIfNeed() {
        // Log.isLoggable reports DEBUG as off unless the tag's level was lowered on the device,
        // INFO being the default, so this usually logs nothing.
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            print("");
        }
    }

    private static String caller() {
        // The walk skips every frame of this class, caller itself and the print method included,
        // so the first other frame is the code that called print; its text reads like Foo.bar:42
        // with the full class name.
        StackTraceElement[] stack = new Throwable().getStackTrace();
        for (StackTraceElement element : stack) {
            if (!element.getClassName().equals(TraceHelper.class.getName())) {
                return element.getClassName() + "." + element.getMethodName() + ":" + element.getLineNumber();
            }
        }
        return "";
    }
}
