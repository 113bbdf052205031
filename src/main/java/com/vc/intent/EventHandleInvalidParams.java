package com.vc.intent;

/**
 * Posted when the native side rejects a camera frame, so the camera is prepared again.
 */
public class EventHandleInvalidParams {
}
