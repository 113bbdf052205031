/*
 * Parameterless action to run later, with no arguments or result.
 */
package com.vc.interfaces.observer;

public interface Command {
    void execute();
}
