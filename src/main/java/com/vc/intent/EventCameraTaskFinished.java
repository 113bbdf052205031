package com.vc.intent;

/**
 * Posted when a camera start or stop has finished.
 */
public class EventCameraTaskFinished {
}
