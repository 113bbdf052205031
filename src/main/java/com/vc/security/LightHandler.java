/*
 * Posts tasks to a Handler bound to the main looper, so they run on the main thread in the order
 * queued. getSafeHandler can wrap tasks so that a RuntimeException they throw is logged instead of
 * propagating.
 */
package com.vc.security;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vc.interfaces.ILightHandler;

/**
 * Runs tasks on the main thread.
 */
public class LightHandler implements ILightHandler {

    private static final String TAG = LightHandler.class.getSimpleName();

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * This handler, or with catchExceptions one whose tasks log what they throw instead of
     * ending the app; tasks posted there can't be removed by removeCallbacks.
     */
    public ILightHandler getSafeHandler(boolean catchExceptions) {
        if (!catchExceptions) {
            return this;
        }
        // The wrapper delegates to this handler, so its tasks share the same main-thread queue.
        final LightHandler owner = this;
        return new ILightHandler() {
            @Override
            public boolean post(Runnable r) {
                // Each post wraps r in a new Runnable, so the queued object is not r; that is why
                // removeCallbacks(r) finds nothing to remove.
                return owner.post(guard(r));
            }

            @Override
            public boolean postDelayed(Runnable r, long delayMillis) {
                return owner.postDelayed(guard(r), delayMillis);
            }

            @Override
            public void removeCallbacks(Runnable r) {
                owner.removeCallbacks(r);
            }
        };
    }

    /**
     * Catches only RuntimeException; an Error thrown by the task still propagates.
     */
    private static Runnable guard(final Runnable r) {
        return () -> {
            try {
                r.run();
            } catch (RuntimeException e) {
                Log.e(TAG, "task failed", e);
            }
        };
    }

    @Override
    public boolean post(Runnable r) {
        // Returns false when the main looper is quitting and the task could not be queued.
        return mHandler.post(r);
    }

    @Override
    public boolean postDelayed(Runnable r, long delayMillis) {
        return mHandler.postDelayed(r, delayMillis);
    }

    @Override
    public void removeCallbacks(Runnable r) {
        mHandler.removeCallbacks(r);
    }
}
