/*
 * Builds app-name texts from string resources, through the application context, and from the name
 * and version that App reports.
 */
package com.vc.utils.txt;

import com.vc.app.App;

/**
 * Texts that name the application.
 */
public final class AppName {

    private AppName() {
    }

    public static String format(int resId, Object... args) {
        // args fill the format placeholders of resource resId.
        return App.getAppContext().getString(resId, args);
    }

    /**
     * The app name and version, e.g. "Medcabinet 1.2 (12)".
     */
    public static String formatVersion() {
        return App.getName() + " " + App.getVersionName();
    }
}
