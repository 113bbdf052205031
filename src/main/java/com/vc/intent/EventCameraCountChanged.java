/*
 * Immutable event reporting a camera id and a camera count, or an error state; both public
 * constructors pass through the one private constructor.
 */
package com.vc.intent;

/**
 * Posted when the cameras of the device change; without arguments it reports that no camera is
 * available.
 */
public class EventCameraCountChanged {
    private final boolean error;
    private final int cameraId;
    private final int cameraCount;

    public EventCameraCountChanged() {
        // The no-camera case is marked by error true, cameraId -1 and count 0, so readers check
        // isError before trusting the other two fields.
        this(true, -1, 0);
    }

    public EventCameraCountChanged(int cameraId, int cameraCount) {
        this(false, cameraId, cameraCount);
    }

    private EventCameraCountChanged(boolean error, int cameraId, int cameraCount) {
        this.error = error;
        this.cameraId = cameraId;
        this.cameraCount = cameraCount;
    }

    public boolean isError() {
        return error;
    }

    public int getCameraId() {
        return cameraId;
    }

    public int getCameraCount() {
        return cameraCount;
    }
}
