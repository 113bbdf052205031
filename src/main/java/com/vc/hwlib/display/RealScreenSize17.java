/*
 * Reads the default display's full pixel size through WindowManager, to serve the
 * DeviceScreenInfo.RealScreenSize interface.
 */
package com.vc.hwlib.display;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import com.vc.app.App;

/**
 * The real size of the display, system bars included (API 17 and later).
 */
class RealScreenSize17 implements DeviceScreenInfo.RealScreenSize {

    @SuppressWarnings("deprecation")
    @Override
    public Point getRealSize() {
        WindowManager windowManager = (WindowManager) App.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        // getRealSize, unlike getSize, does not subtract the area the system bars take; the point
        // is in pixels for the display's current rotation.
        windowManager.getDefaultDisplay().getRealSize(point);
        return point;
    }
}
