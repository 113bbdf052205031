package com.vc.intent;

/**
 * Posted when the state of the call (CallState) changes.
 */
public class EventConferenceStateChanged {
}
