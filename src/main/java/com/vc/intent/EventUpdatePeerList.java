package com.vc.intent;

/**
 * Posted when the participants of the conference have changed.
 */
public class EventUpdatePeerList {
}
