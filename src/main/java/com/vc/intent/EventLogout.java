package com.vc.intent;

/**
 * Posted when the user has logged out.
 */
public class EventLogout {
}
