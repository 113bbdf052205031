/*
 * Immutable event carrying one boolean: true when the proximity sensor can be used, false when it
 * cannot.
 */
package com.vc.intent;

/**
 * Posted when the proximity sensor becomes usable or unusable.
 */
public class ProximitySensorEvent {
    private final boolean enabled;

    public ProximitySensorEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
