/*
 * Lets outside code press a call-screen button by its number and get a boolean back.
 */
package com.vc.gui.activities.contract;

/**
 * The call screen, pressed from outside: button 0 accepts the call, button 1 hangs up.
 */
public interface CallEventObserver {
    boolean apply(int button);
}
