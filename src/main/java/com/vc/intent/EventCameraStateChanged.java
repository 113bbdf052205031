package com.vc.intent;

/**
 * Posted when the camera is switched on or off for the call.
 */
public class EventCameraStateChanged {
}
