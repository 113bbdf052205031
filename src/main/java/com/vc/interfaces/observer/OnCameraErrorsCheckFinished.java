/*
 * Callback receiving the whole list of CameraError found, delivered once the check has ended.
 */
package com.vc.interfaces.observer;

import com.vc.data.CameraError;

import java.util.List;

/**
 * Told the camera errors collected while the camera was checked.
 */
public interface OnCameraErrorsCheckFinished {
    void onCameraErrorsCheckFinished(List<CameraError> errors);
}
