/*
 * Captures debug flags once, at construction: isDebug follows the app's debuggable flag, while the
 * other three are always false.
 */
package com.vc.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Diagnostics of this run: on in a debuggable build.
 */
public class RunConfig {

    public final boolean isDebug;
    public final boolean isShowChatMessages;
    public final boolean isPrintCameraViewStates;
    public final boolean testConference;

    /**
     * Before the SDK has a context everything is off.
     */
    public RunConfig(Context context) {
        // A null context makes isDebug false as well.
        isDebug = context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        isShowChatMessages = false;
        isPrintCameraViewStates = false;
        testConference = false;
    }
}
