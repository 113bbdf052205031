/*
 * Static-only helper that posts a long toast to the app handler, so callers on any thread can show
 * either plain text or a string resource.
 */
package com.vc.gui.dialogs;

import android.widget.Toast;

import com.vc.app.App;

/**
 * Short messages to the user, shown from any thread.
 */
public final class AlertGenerator {

    private AlertGenerator() {
    }

    public static void showToast(int resId) {
        showToast(App.getAppContext().getString(resId));
    }

    public static void showToast(final String text) {
        App.getHandler().post(() -> Toast.makeText(App.getAppContext(), text, Toast.LENGTH_LONG).show());
    }
}
