/*
 * Picks the camera backend, either the API1 or the API2 manager singleton, and forwards video
 * calls to it. The chosen manager sits in a static field, so every VideoManager instance shares
 * it; the constructor picks it, and switchCamera, getCameraApiVersion(true) and a null check in
 * getCameraManager pick it again. Selection tries a device-preset override first, then API2 on
 * Lollipop or later when isNonLegacy agrees, and API1 otherwise. The screen-sharing and proximity
 * flags are atomics, while the camera on/off state lives in the CameraStateHolder singleton, whose
 * changes post an event on the default EventBus and can push capturer states through
 * SendStatesToJniHelper.
 */
package com.vc.hwlib.video;

import android.os.Build;

import com.vc.app.App;
import com.vc.data.enums.DevicePropertyType;
import com.vc.data.preference.PreferencesManager;
import com.vc.hwlib.DevicePreset;
import com.vc.intent.EventCameraStateChanged;
import com.vc.interfaces.ICameraManager;
import com.vc.interfaces.IVideoManager;
import com.vc.jnilib.SendStatesToJniHelper;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicBoolean;

public class VideoManager implements IVideoManager {
    /**
     * Static, so a selection made through any instance replaces the backend for all of them.
     */
    private static ICameraManager mCameraManager;
    /**
     * Holds enabled-and-front-camera as computed in setFaceProximity, not a live sensor value.
     */
    private final AtomicBoolean mIsProximityEnabled = new AtomicBoolean();
    private AtomicBoolean mScreenSharingWasApplied = new AtomicBoolean();

    private final SendStatesToJniHelper hwParamsSender = new SendStatesToJniHelper();

    public static final String TAG = "VideoManager";
    private final static boolean PRINT_LOG = false;

    @Override
    public boolean switchCameraManager(int apiVer) {
        if (App.getDevPreset().isVariableDefined(DevicePropertyType.CAMERA_API_OVERRIDE))
            return false;

        // Passing false reads the current backend without re-selecting; e.g. asking for 2 while
        // API2 is active gives isSameCamera true and a false result.
        boolean isSameCamera = apiVer == getCameraApiVersion(false);
        // Below Lollipop the backend is never switched here.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if(!isSameCamera) {
                mCameraManager = null;
                if(apiVer == 1) {
                    mCameraManager = CameraAPI1Manager.getInstance();
                } else if(apiVer == 2) {
                    mCameraManager = CameraAPI2Manager.getInstance();
                } else
                    return false;
                return true;
            }
        }
        return false;
    }

    public VideoManager() {
        selectAppropriateCameraApi();
    }

    private void selectAppropriateCameraApi() {
        // A PreferencesManager is created with the app context before the preset is read; the
        // instance itself is not kept.
        new PreferencesManager(App.getAppContext());
        final DevicePreset devPreset = App.getDevPreset();
        if (devPreset.isVariableDefined(DevicePropertyType.CAMERA_API_OVERRIDE)) {
            // An override of 1 selects API1; any other defined value selects API2.
            if (devPreset.getInteger(DevicePropertyType.CAMERA_API_OVERRIDE) == 1)
                mCameraManager = CameraAPI1Manager.getInstance();
            else
                mCameraManager = CameraAPI2Manager.getInstance();
            return;
        }

        // For example, SDK 19 always gets API1, and SDK 28 on a device isNonLegacy rejects also
        // gets API1.
        boolean useCamera1 = !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isNonLegacy());

        if (useCamera1)
            mCameraManager = CameraAPI1Manager.getInstance();
        else
            mCameraManager = CameraAPI2Manager.getInstance();
    }

    @Override
    public boolean isNonLegacy() {
        // Devices in the external-camera list return true before the legacy models or the hardware
        // level are checked.
        if(DeviceList.getInstance().isInTheExternalCameraDevicesList())
            return true;
        final DeviceList devList = DeviceList.getInstance();
        final boolean allLegacySonyE5823 = devList.isSony_E5823();
        final boolean allLegacyHuaweiBLN_L21 = devList.isHuaweiBLN_L21();
        final boolean allLegacySonyH8324 = devList.isSony_H8324();
        // Any of the three listed models, or a legacy hardware level reported by the API2 manager,
        // makes the device legacy.
        return !(allLegacySonyE5823 || allLegacyHuaweiBLN_L21 || allLegacySonyH8324 ||
                CameraAPI2Manager.isCameraHasLegacyHardwareLevel());
    }

    @Override
    public int getCameraApiVersion(boolean selectNewCamera) {
        if(selectNewCamera) {
            selectAppropriateCameraApi();
        }
        // Returns -1 when no manager is set or it is neither known type.
        return mCameraManager instanceof CameraAPI1Manager ?
                1 :
                mCameraManager instanceof CameraAPI2Manager ?
                        2 :
                        -1;
    }

    @Override
    public void switchCamera() {
        // updateCameraId runs on the current manager before re-selection, and commandSwitchCamera
        // goes to whichever manager selection leaves in place, which may not be the one that was
        // updated.
        mCameraManager.updateCameraId();
        selectAppropriateCameraApi();
        mCameraManager.commandSwitchCamera();
    }

    // Do not call, if mCameraManager is not initialized yet
    @Override
    public void changeVideoCaptureMode(int captureModeType) {
        mCameraManager.changeVideoCaptureMode(captureModeType);
    }

    // Do not call, if mCameraManager is not initialized yet
    @Override
    public void resetPreviousVideoCaptureMode() {
        mCameraManager.clearCameraSettings();
    }

    @Override
    public boolean applyScreenSharing(boolean applyScreenSharing) {
        boolean result = applyScreenSharing;
        // compareAndSet succeeds only when the flag actually flips. Applying while already applied
        // changes nothing and returns true; a real flip returns the opposite of the argument, e.g.
        // false when sharing starts.
        if(mScreenSharingWasApplied.compareAndSet(!applyScreenSharing, applyScreenSharing)) {
            // stop current camera before application screen sharing
            if(applyScreenSharing) {
                // Goes through getCameraManager, so a null backend is selected before stopping.
                getCameraManager().commandStopCamera();
            } else if (getCameraApiVersion(false) == 2) {
                resetPreviousVideoCaptureMode();
                mCameraManager.onBackForeground();
            } else {
                mCameraManager.changeVideoCaptureMode(-1);
            }
            result = !applyScreenSharing;
        }
        return result;
    }

    @Override
    public boolean whetherTheScreenSharingWasApplied() {
        return mScreenSharingWasApplied.get();
    }

    @Override
    public void configureManager() {}

    @Override
    public void releaseCameraDataHandling() {}

    @Override
    public void releaseCameraErrorsSender() {}

    @Override
    public void startManager() {}

    @Override
    public void stopManager() {}

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void hardwareCameraCaptureRelease() {
        // Delegates through the app's manager registry rather than calling this instance directly.
        App.getManagers().getHardware().getVideo().releaseCameraDataHandling();
    }

    // Do not call, if mCameraManager is not initialized yet
    @Override
    public void hardwareCameraCaptureAcquire(Camera1APIPreviewHolder<?> grabber) {
        // While the conference manager reports idle, the grabber is ignored and no camera is
        // prepared.
        if(!App.getManagers().getAppLogic().getConferenceManager().isIdle()) {
            mCameraManager.commandPrepareCamera(grabber);
        }
    }

    @Override
    public CameraPreviewParameters getCameraPreviewParameters() {
        // The cast throws ClassCastException if the manager returns parameters of another type.
        return (CameraPreviewParameters)mCameraManager.getCameraPreviewParameters();
    }

    @Override
    public ICameraManager getCameraManager() {
        if(mCameraManager == null) {
            selectAppropriateCameraApi();
        }
        return mCameraManager;
    }

    @Override
    public boolean isExternalCameraUsed() {
        return getCameraManager().isExternalCameraUsed();
    }

    @Override
    public boolean isCameraEnabled() {
        return CameraStateHolder.getInstance().isCameraEnabled();
    }

    @Override
    public void setCameraState(boolean isEnabled, boolean restartPreview) {
        // setCameraState returns the previous value, so this differs from the request only on a
        // real change; e.g. enabled then disable notifies, enabling while enabled does nothing.
        if(CameraStateHolder.getInstance().setCameraState(isEnabled) != isEnabled) {
            notifyCameraStateChanged();
            if(restartPreview) {
                // Restarting the preview here means only pushing the capturer states
                // asynchronously.
                updateCameraStateInfo();
            }
        }
    }

    private void notifyCameraStateChanged() {
        EventBus.getDefault().post(new EventCameraStateChanged());
    }

    /**
     * Process-wide camera on/off flag shared by all callers through its singleton.
     */
    public static class CameraStateHolder {
        private static class SingletonHolder {
            private static CameraStateHolder INSTANCE = new CameraStateHolder();
        }

        /**
         * The camera starts out enabled until setCameraState says otherwise.
         */
        private boolean isEnabled = true;

        private CameraStateHolder() {
        }

        public static CameraStateHolder getInstance() {
            return VideoManager.CameraStateHolder.SingletonHolder.INSTANCE;
        }

        boolean isCameraEnabled() {
            return isEnabled;
        }

        /**
         * @return a previous state of a camera (enabled / disabled)
         */
        public boolean setCameraState(boolean isEnabled) {
            boolean prevCameraState = this.isEnabled;
            this.isEnabled = isEnabled;
            return prevCameraState;
        }
    }

    @Override
    public void updateCameraStateInfo() {
        hwParamsSender.sendVideoCapturerStatesAsync();
    }

    @Override
    public int getCurrentCameraId() {
        return mCameraManager.getCameraId();
    }

    @Override
    public boolean isUseCameraSetDisplayOrientation() {
        return mCameraManager.isNeedCameraDataRotation();
    }

    @Override
    public void setFaceProximity(boolean enabled) {
        boolean isFrontCamera = mCameraManager.isFrontCameraRun();
        // Evaluated once per call, so a later switch away from the front camera leaves the stored
        // flag unchanged until the next call.
        mIsProximityEnabled.set(isFrontCamera && enabled);
        updateCameraStateInfo();
    }

    @Override
    public boolean isWaitForCameraStart() {
        return mCameraManager.isWaitForCameraStart();
    }

    @Override
    public void setWaitForCameraStart(boolean isWait) {
        // Unlike most of the forwarding methods, this one tolerates a manager that has not been
        // selected yet.
        if(mCameraManager != null) {
            mCameraManager.setWaitForCameraStart(isWait);
        }
    }

    @Override
    public boolean isFrontCameraRunned() {
        return mCameraManager.isFrontCameraRun();
    }

    @Override
    public boolean isSupportVideoFlash() {
        return mCameraManager.isSupportVideoFlash();
    }

    @Override
    public boolean isProximityNear() {
        return mIsProximityEnabled.get();
    }
}
