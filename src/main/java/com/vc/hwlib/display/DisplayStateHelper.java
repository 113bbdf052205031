/*
 * Reports whether the device is interactive, which on current platform versions means the screen
 * is on; a missing PowerManager counts as off.
 */
package com.vc.hwlib.display;

import android.content.Context;
import android.os.PowerManager;

import com.vc.app.App;

/**
 * Whether the display is on.
 */
public class DisplayStateHelper {

    public boolean isScreenOn() {
        PowerManager powerManager = (PowerManager) App.getAppContext().getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isInteractive();
    }
}
