/*
 * Rounds the raw readings of OrientationEventListener to the nearest quarter turn and reports only
 * changes of side, plus an extra onUpheaval call each time the new side is 180. The last reported
 * side is kept between readings, so holding the device still causes no repeated calls.
 */
package com.vc.hwlib.sensors;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Tells when the device turns to another side (0, 90, 180 or 270 degrees), and when it is turned
 * upside down.
 */
public class ActivityOrientationListener extends OrientationEventListener {

    public interface OnScreenOrientationListener {
        void onScreenOrientationChanged(int orientationDegrees);

        void onUpheaval();
    }

    private OnScreenOrientationListener mListener;
    /**
     * Starts as ORIENTATION_UNKNOWN (-1), so the first valid reading always differs from it and
     * gets reported.
     */
    private int mLastSide = ORIENTATION_UNKNOWN;

    public ActivityOrientationListener(Context context) {
        super(context);
    }

    public void setListener(OnScreenOrientationListener listener) {
        mListener = listener;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Readings are dropped while there is no listener, and mLastSide is not updated then, so
        // the first reading after setListener is always reported.
        if (orientation == ORIENTATION_UNKNOWN || mListener == null) {
            return;
        }
        // The nearest side: 44 degrees counts as 0, 46 as 90.
        int side = ((orientation + 45) / 90 % 4) * 90;
        // Readings of 315 and above wrap to 0 through the % 4; for example 350 gives 395 / 90 = 4,
        // then 0. A reading that rounds to the side already reported calls nothing.
        if (side != mLastSide) {
            mLastSide = side;
            mListener.onScreenOrientationChanged(side);
            if (side == 180) {
                mListener.onUpheaval();
            }
        }
    }
}
