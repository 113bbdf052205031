/*
 * Keeps the last telephony call state in one shared instance that other code asks through
 * isCallStateIdle. The state starts idle and changes only through the listener callback or through
 * resetToIdle.
 */
package com.vc.listeners;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Follows the phone's own calls, so a video call is not started over a phone call.
 */
@SuppressWarnings("deprecation")
public class PhoneStateChangeHandler extends PhoneStateListener {

    /**
     * The lazy holder creates the instance on the first getInstance call, and class initialization
     * makes that creation thread-safe.
     */
    private static class SingletonHolder {
        static final PhoneStateChangeHandler INSTANCE = new PhoneStateChangeHandler();
    }

    public static PhoneStateChangeHandler getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Declared volatile so that a state written by the callback is seen at once by readers on
     * other threads.
     */
    private volatile int mCallState = TelephonyManager.CALL_STATE_IDLE;

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        mCallState = state;
    }

    public boolean isCallStateIdle() {
        return mCallState == TelephonyManager.CALL_STATE_IDLE;
    }

    /**
     * Forgets the last phone call state, as after the app ended a call itself.
     */
    public void resetToIdle() {
        mCallState = TelephonyManager.CALL_STATE_IDLE;
    }
}
