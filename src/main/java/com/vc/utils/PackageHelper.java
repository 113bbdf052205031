/*
 * Reads this app's own package info to format its version for display.
 */
package com.vc.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class PackageHelper {

    private PackageHelper() {
    }

    /**
     * The app's version name, followed by its version code in brackets when withCode is set; empty
     * when the package can't be read.
     */
    public static String getVersionName(Context context, boolean withCode) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String name = info.versionName == null ? "" : info.versionName;
            // For example, name "1.2" and code 34 give "1.2 (34)"; a null version name becomes
            // empty, which gives " (34)".
            return withCode ? name + " (" + info.versionCode + ")" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
