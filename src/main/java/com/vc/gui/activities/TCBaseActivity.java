/*
 * Counts started SDK activities in a process-wide atomic counter, raised in onStart and lowered in
 * onStop, so the app counts as foreground while at least one activity is between those two calls.
 */
package com.vc.gui.activities;

import androidx.appcompat.app.AppCompatActivity;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of the SDK's screens; tells whether one of them is in the foreground.
 */
public class TCBaseActivity extends AppCompatActivity {

    private static final AtomicInteger sStartedActivities = new AtomicInteger();

    public static boolean isAppForeground() {
        return sStartedActivities.get() > 0;
    }

    @Override
    protected void onStart() {
        super.onStart();
        sStartedActivities.incrementAndGet();
    }

    @Override
    protected void onStop() {
        sStartedActivities.decrementAndGet();
        super.onStop();
    }
}
