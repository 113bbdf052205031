/*
 * Sits above ICameraManager: switchCameraManager selects the camera API by version, and
 * getCameraManager returns the one in use. The other methods cover capture mode, screen sharing,
 * camera on/off state and proximity. SendStatesToJniHelper reads the enabled state and proximity
 * from here, but front camera, count and flash from getCameraManager.
 */
package com.vc.interfaces;

import com.vc.hwlib.video.Camera1APIPreviewHolder;
import com.vc.hwlib.video.CameraPreviewParameters;

/**
 * Video capture of the call: picks the camera API and forwards camera commands to it.
 */
public interface IVideoManager {

    boolean switchCameraManager(int apiVer);

    boolean isNonLegacy();

    int getCameraApiVersion(boolean selectNewCamera);

    void switchCamera();

    void changeVideoCaptureMode(int captureModeType);

    void resetPreviousVideoCaptureMode();

    boolean applyScreenSharing(boolean applyScreenSharing);

    boolean whetherTheScreenSharingWasApplied();

    void configureManager();

    void releaseCameraDataHandling();

    void releaseCameraErrorsSender();

    void startManager();

    void stopManager();

    void hardwareCameraCaptureRelease();

    void hardwareCameraCaptureAcquire(Camera1APIPreviewHolder<?> grabber);

    CameraPreviewParameters getCameraPreviewParameters();

    ICameraManager getCameraManager();

    boolean isExternalCameraUsed();

    boolean isCameraEnabled();

    /**
     * restartPreview chooses whether the preview is restarted along with the new enabled state.
     */
    void setCameraState(boolean isEnabled, boolean restartPreview);

    void updateCameraStateInfo();

    int getCurrentCameraId();

    boolean isUseCameraSetDisplayOrientation();

    void setFaceProximity(boolean enabled);

    boolean isWaitForCameraStart();

    void setWaitForCameraStart(boolean isWait);

    boolean isFrontCameraRunned();

    boolean isSupportVideoFlash();

    boolean isProximityNear();
}
