/*
 * Receives a repeated notification that carries no payload.
 */
package com.vc.interfaces.observer;

public interface OnPeriodicEventListener {
    void onPeriodicNotification();
}
