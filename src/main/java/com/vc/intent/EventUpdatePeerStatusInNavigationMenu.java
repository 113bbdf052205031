package com.vc.intent;

/**
 * Posted when the user's own status may have changed.
 */
public class EventUpdatePeerStatusInNavigationMenu {
}
