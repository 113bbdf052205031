/*
 * The command-prefixed methods ask the camera to act and return a boolean. isIdle reports when no
 * command is running, and isWaitForCameraStart with its setter flags a pending start. Capture
 * mode, flash, antibanding, data rotation and which camera is used are read or changed here.
 * onRunInBackground and onBackForeground follow the app as it leaves and returns to the
 * foreground.
 */
package com.vc.interfaces;

import android.view.TextureView;

import com.vc.hwlib.video.Camera1APIPreviewHolder;

/**
 * One camera API (1 or 2) driving the capture that feeds the native encoder.
 */
public interface ICameraManager {

    boolean commandSetFlashlightMode(boolean enable);

    boolean isFlashlightModeEnabled();

    /**
     * True when no camera command is running.
     */
    boolean isIdle();

    /**
     * The current preview parameters; each API returns its own parameter type.
     */
    Object getCameraPreviewParameters();

    boolean isWaitForCameraStart();

    void setWaitForCameraStart(boolean waitForCameraStart);

    boolean isSupportVideoFlash();

    int[] getCameraAntibandingParams();

    boolean isNeedCameraDataRotation();

    boolean isFrontCameraRun();

    boolean commandUpdateDisplayOrientation();

    boolean commandChangeDefaultCamera();

    int getCameraId();

    boolean commandStopCamera();

    boolean isExternalCameraUsed();

    void onExternalCameraTurnAngleHasBeenChangedByUser();

    void updateCameraId();

    void changeVideoCaptureMode(int newCaptureMode);

    void clearCameraSettings();

    void prepareTextureView(TextureView surface);

    String getStringCamerasInfo();

    void onBuiltInCameraTurnAngleHasBeenChangedByUser();

    int getNumberOfCameras();

    boolean commandSwitchCamera();

    /**
     * Two overloads: this one prepares the camera onto a given Camera1 preview holder, the next
     * one without a surface.
     */
    boolean commandPrepareCamera(Camera1APIPreviewHolder<?> surface);

    boolean commandPrepareCamera();

    void initAvailableCameraParams();

    void onRunInBackground();

    void onBackForeground();
}
