/*
 * Static helper that tells whether the app's own process is in the foreground, by scanning the
 * system's list of running processes.
 */
package com.vc.model;

import android.app.ActivityManager;
import android.content.Context;

import com.vc.app.App;

import java.util.List;

public final class AppUtils {

    private AppUtils() {
    }

    /**
     * True when the app's process is in the foreground.
     */
    public static boolean isAppOnForeground() {
        Context context = App.getAppContext();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager or a null process list counts as not being in the foreground.
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager == null ? null : activityManager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only a process whose name equals the package name counts, so a separately named
            // process of the app never makes this true.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName.equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
