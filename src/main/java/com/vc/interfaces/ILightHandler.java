/*
 * Handler-like poster: queues a task now or after a delay, or cancels it.
 */
package com.vc.interfaces;

/**
 * Runs tasks on the main thread.
 */
public interface ILightHandler {

    boolean post(Runnable r);

    boolean postDelayed(Runnable r, long delayMillis);

    void removeCallbacks(Runnable r);
}
