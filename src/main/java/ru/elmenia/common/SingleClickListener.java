/*
 * Subclasses put their action in performClick; the final onClick filters taps by a timestamp kept
 * per listener instance.
 */
package ru.elmenia.common;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores a second tap within a second of the first, so a button is not
 * run twice by a double tap.
 */
public abstract class SingleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 1000;
    private long lastClickTime = 0;

    public abstract void performClick(View v);

    @Override
    public final void onClick(View v) {
        // elapsedRealtime is unaffected by changes to the wall clock.
        long now = SystemClock.elapsedRealtime();
        // Zero marks that no tap was accepted yet. With taps at 5000 and 5600 ms the second is
        // dropped; a third at 6100 passes, as only accepted taps move lastClickTime.
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        lastClickTime = now;
        performClick(v);
    }
}
