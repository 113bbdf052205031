/*
 * Groups two small immutable event classes as static nested types. Each carries one boolean state:
 * true when its feature was switched on and false when switched off.
 */
package com.vc.intent;

/**
 * Events the conference view commands raise.
 */
public class JNICallback {

    /**
     * Screen sharing was switched on or off.
     */
    public static class ScreenSharingEvent {
        public final boolean state;

        public ScreenSharingEvent(boolean state) {
            this.state = state;
        }
    }

    /**
     * Casting to a remote display was switched on or off.
     */
    public static class GoogleCastEvent {
        public final boolean state;

        public GoogleCastEvent(boolean state) {
            this.state = state;
        }
    }
}
