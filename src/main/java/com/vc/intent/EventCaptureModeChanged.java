package com.vc.intent;

/**
 * Posted when the capture resolution of the camera changes.
 */
public class EventCaptureModeChanged {
}
