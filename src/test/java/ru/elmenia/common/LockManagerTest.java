/*
 * Sets a PIN and records activity, then moves the test clock to check when LockManager starts
 * asking for the lock: not at exactly fifteen idle minutes, but one second after. Recording
 * activity again clears the lock at once.
 */
package ru.elmenia.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/** The main screens ask for the PIN again once the app was idle longer than 15 minutes, the time CustomSessionActivity sets. */
@RunWith(RobolectricTestRunner.class)
// LockManager reads the clock itself, so its class runs instrumented to see the test clock.
@Config(application = Application.class, instrumentedPackages = "ru.elmenia.common")
public class LockManagerTest {
    @Test
    public void locksAfterFifteenIdleMinutes() {
        LockManager lockManager = LockManager.getInstance(RuntimeEnvironment.getApplication());
        lockManager.setPinCode("1234");
        lockManager.setLastActive();

        // Exactly fifteen minutes must not lock yet, so the limit is exclusive: idle time has to
        // go beyond it.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(15));
        assertFalse(lockManager.shouldLockSceen());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertTrue(lockManager.shouldLockSceen());

        // Recording activity is all it takes to clear the lock; no clock change is needed.
        lockManager.setLastActive();
        assertFalse(lockManager.shouldLockSceen());
    }
}
