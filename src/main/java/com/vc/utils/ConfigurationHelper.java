/*
 * Reads the current UI mode type from the system UiModeManager to tell television devices apart.
 */
package com.vc.utils;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

public final class ConfigurationHelper {

    private ConfigurationHelper() {
    }

    /**
     * True when the app runs on a television.
     */
    public static boolean isAndroidTvMode(Context context) {
        // A missing service counts as not a television.
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }
}
