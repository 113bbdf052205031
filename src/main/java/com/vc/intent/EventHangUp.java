package com.vc.intent;

/**
 * Posted when the native side has deleted the conference.
 */
public class EventHangUp {
}
