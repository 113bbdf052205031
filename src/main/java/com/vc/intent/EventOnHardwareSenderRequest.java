package com.vc.intent;

/**
 * Posted in Android TV mode when the native side starts sending video.
 */
public class EventOnHardwareSenderRequest {
}
