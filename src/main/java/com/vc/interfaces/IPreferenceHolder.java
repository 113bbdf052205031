/*
 * Read-only view of the layer's settings. Several values come back as strings that callers must
 * parse or compare, such as the antibanding mode, the preferred call type and the cardboard flag.
 */
package com.vc.interfaces;

import com.vc.data.enums.AllowShowVideoTypes;

/**
 * Settings of the video-call layer as the rest of the layer reads them.
 */
public interface IPreferenceHolder {

    AllowShowVideoTypes getAllowVideoRecordingType();

    /**
     * "0" switches antibanding off; any other value is the mode to apply.
     */
    String getAntibandingParam();

    int getEchoCancellationMode();

    /**
     * The name of an AllowShowVideoTypes constant.
     */
    String getPreferredCallType();

    boolean isBlockUnknownSourceCall();

    boolean isBlockUnknownSourceMsg();

    boolean isIgnoreProximitySensor();

    boolean isUseCameraSetDisplayOrientation();

    /**
     * "1" when the cardboard (VR) view is used.
     */
    String isUseCardBoard();
}
