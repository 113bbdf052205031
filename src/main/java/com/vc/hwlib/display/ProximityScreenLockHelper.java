/*
 * Blanks the call screen while the proximity sensor reports a face near the phone, and restores it
 * when the face moves away. The sensor listener stores each accepted near/far reading in
 * mEnoughProximity. A near reading posts offScreenRunnable on the app handler after
 * PROXIMITY_SENSOR_DELAY ms, and a far reading cancels that task and calls disableProximity.
 * m_offScreen changes only through compareAndSet, so each apply and each restore runs once per
 * near/far cycle. listenProximity(true) resets this state and registers the listener;
 * listenProximity(false) unregisters at once when far, or waits for the next far reading.
 */
package com.vc.hwlib.display;

import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.vc.app.App;
import com.vc.data.AudioDeviceConstants;
import com.vc.data.enums.ParticipantRole;
import com.vc.gui.activities.Call;
import com.vc.hwlib.audio.AudioDeviceDescriptor;
import com.vc.hwlib.sensors.ProximitySensor;
import com.vc.hwlib.wake_lock.PowerLock;
import com.vc.utils.LibUtils;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class ProximityScreenLockHelper {
    private static final String TAG = ProximityScreenLockHelper.class.getSimpleName();

    private final ProximitySensor mProximitySensor = new ProximitySensor();
    private final AtomicReference<WindowSource> mWindowSource = new AtomicReference<>();
    /**
     * Last near/far value accepted by the listener; false means far or not yet measured.
     */
    private final AtomicBoolean mEnoughProximity = new AtomicBoolean();

    /**
     * True while the screen-off state is applied; listenProximity(true) resets it.
     */
    private final AtomicBoolean m_offScreen = new AtomicBoolean();
    /**
     * Set when listening stops while a face is near, so the listener unregisters on the next far
     * reading rather than at once.
     */
    private boolean scheduleCancellationTask = false;
    public static final int PROXIMITY_SENSOR_DELAY = 1000;
    /**
     * Reads the near value again when it runs. compareAndSet lets only the first run after a
     * restore apply the off state.
     */
    private final Runnable offScreenRunnable = () -> {
        final boolean faceEnough = mEnoughProximity.get();

        if(App.getConfig().isDebug)
            Log.e(TAG, "offScreenRunnable faceEnough = " + faceEnough);

        if(faceEnough && m_offScreen.compareAndSet(false, true)){
            hardwareSensorChanges(true);
            // When the role is PR_REMARK, only the audio and video managers are told. The native
            // side is not notified and the window stays lit, though m_offScreen is still set.
            if(!sayingReplica()){
                App.getManagers().getAppLogic().getJniManager().SetProximity(true);
                offScreen(true);
            }
        }
    };

    private final ProximitySensor.OnSensorTriggeredListener mOnSensorTriggeredListener = new ProximitySensor.OnSensorTriggeredListener() {
        @Override
        public void onSensorTriggered(boolean face) {
            final boolean faceFromCache = mEnoughProximity.get();
            // True when the new reading differs from the cached one; for example, cached false and
            // face true gives !false == true.
            boolean conditionChanges = !faceFromCache == face;

            if (App.getConfig().isDebug)
                Log.e(TAG, "onSensorTriggered  = " + face + " condition changes = " + conditionChanges);

            // A reading is handled only when a face is already cached as near, or when the current
            // output is an embedded device and the role is not PR_REMARK. Otherwise the reading
            // only completes a pending unregister.
            if (faceFromCache || (useEmbeddedAudioDev() && !sayingReplica())) {
                if (conditionChanges) {
                    // The pending off-screen task is cancelled before the new state is stored, so
                    // a new near reading starts the full delay again.
                    App.getHandler().removeCallbacks(offScreenRunnable);
                    mEnoughProximity.set(face);
                    if (face) {
                        App.getHandler().postDelayed(offScreenRunnable, PROXIMITY_SENSOR_DELAY);
                    } else {
                        disableProximity();
                    }

                    // Completes a stop that listenProximity(false) requested while the face was
                    // near, now that it has moved away.
                    if (scheduleCancellationTask && !face) {
                        scheduleCancellationTask = false;
                        unregisterProximitySensor();
                    }
                }
            } else {
                if (scheduleCancellationTask) {
                    scheduleCancellationTask = false;
                    unregisterProximitySensor();
                }
            }
        }
    };

    private static class SingletonHolder {
        public final static ProximityScreenLockHelper HOLDER_INSTANCE = new ProximityScreenLockHelper();
    }

    public static ProximityScreenLockHelper getInstance() {
        return ProximityScreenLockHelper.SingletonHolder.HOLDER_INSTANCE;
    }

    /**
     * True when the role of the current login in the current conference is PR_REMARK.
     */
    private boolean sayingReplica() {
        return LibUtils.getInstance().getParticipantInfo(App.getManagers().getAppLogic().getJniManager().GetLogin(),
                LibUtils.getInstance().getConferenceSID()).getRole() == ParticipantRole.PR_REMARK;
    }

    private boolean useEmbeddedAudioDev() {
        // Returns false when there is no current device.
        AudioDeviceDescriptor audioDevice = App.getManagers().getHardware().getAudio().getCurrentDevice(1);
        return audioDevice != null
                && AudioDeviceConstants.isEmbedded(audioDevice.getTypeOut().toInt());
    }

    /**
     * The pending task is removed first, so a scheduled off state cannot land after this restore.
     * The rest runs only if the off state was applied, so repeated calls do nothing more.
     */
    public void disableProximity() {
        App.getHandler().removeCallbacks(offScreenRunnable);
        if(m_offScreen.compareAndSet(true, false)) {
            hardwareSensorChanges(false);
            offScreen(false);
            App.getManagers().getAppLogic().getJniManager().SetProximity(false);
            useAudioModeLockIfNeed(false);
        }
    }

    private void changeViewVisibility(View view, boolean updVisibility) {
        if (updVisibility) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void hardwareSensorChanges(boolean value) {
        App.getManagers().getHardware().getAudio().setFaceProximity(value);
        App.getManagers().getHardware().getVideo().setFaceProximity(value);
    }

    /**
     * disableProximity must run before the flags are cleared, because it restores the screen only
     * while m_offScreen is still true.
     */
    public void listenProximity(boolean activate) {
        if (activate) {
            scheduleCancellationTask = false;
            disableProximity();
            mEnoughProximity.set(false);
            m_offScreen.set(false);
            mProximitySensor.registerListener(mOnSensorTriggeredListener);
        } else {
            // When far, stops at once; when near, keeps the listener so the screen comes back on
            // the next far reading.
            if (!mEnoughProximity.get()) {
                unregisterProximitySensor();
            } else {
                //dont unlock sensor, waiting when user'll release the phone from ear
                scheduleCancellationTask = true;
            }
        }
    }

    /**
     * Also forces the window back on, whatever m_offScreen holds.
     */
    private void unregisterProximitySensor() {
        mProximitySensor.unregisterListener();
        offScreen(false);
    }

    public boolean isProximityNear() {
        return mEnoughProximity.get();
    }

    /**
     * Synchronized, so on and off requests change the window one at a time. Does nothing until
     * setWindowSource has supplied a source.
     */
    private synchronized void offScreen(boolean vOFF) {
        final WindowSource source = mWindowSource.get();
        if (null != source) {
            final Window window = source.getScreenWindow();
            final WindowManager.LayoutParams params = window.getAttributes();
            final View viewForLock = source.getViewForLock();
            final View disappearView = source.getViewForDisappeare();
            final View textView = source.getTextView();
            final boolean isAudioCall = source.isAudioCall();

            Log.d(TAG, "Is audio Call " + isAudioCall);

            if (App.getConfig().isDebug)
                Log.e(TAG, "offScreen off = " + vOFF + " screenBrightness=" + params.screenBrightness
                        + " decorView " + viewForLock);

            if (vOFF) {
                Log.d(TAG, "Need off screen");

                // A brightness of 0 darkens the window. The -1 used below is the WindowManager
                // value that returns brightness to the user preference.
                params.screenBrightness = 0;
                source.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        viewForLock.setEnabled(false);
                    }
                });
            } else {
                Log.d(TAG, "Need ON screen");
                params.screenBrightness = -1;
                source.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        viewForLock.setEnabled(true);
                    }
                });
            }
            // For audio calls the power lock handles the screen, and the brightness change is not
            // pushed with setAttributes. For other calls, the extra views are shown when the
            // screen is off and hidden when it is on, and the attributes are applied on the UI
            // thread.
            if(isAudioCall) {
                useAudioModeLockIfNeed(vOFF);
            } else {
                source.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        changeViewVisibility(disappearView, vOFF);
                        changeViewVisibility(textView, vOFF);
                        window.setAttributes(params);
                    }
                });
            }
        }
    }

    private void useAudioModeLockIfNeed(boolean vOFF) {
        if (vOFF)
            PowerLock.getInstance().acquireProximityScreenOffLock();
        else
            PowerLock.getInstance().releaseProximityScreenOffLock();
    }

    public void setWindowSource(WindowSource source) {
        mWindowSource.set(source);
    }

    /**
     * Gives the Call activity, its window, the views to disable or toggle, and whether the call is
     * audio-only.
     */
    public interface WindowSource {
        Call getActivity();
        Window getScreenWindow();
        View getViewForLock();
        View getViewForDisappeare();
        View getTextView();
        boolean isAudioCall();
    }
}
