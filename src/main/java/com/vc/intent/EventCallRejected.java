package com.vc.intent;

/**
 * Posted when the user has hung up or rejected the call on the call screen.
 */
public class EventCallRejected {
}
