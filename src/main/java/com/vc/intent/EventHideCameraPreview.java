package com.vc.intent;

/**
 * Posted after the first camera frame has been handed to the native side.
 */
public class EventHideCameraPreview {
}
