/*
 * Static helper that opens the system share chooser for plain text.
 */
package com.vc.model;

import android.app.Activity;
import android.content.Intent;

public final class IntentStarter {

    private IntentStarter() {
    }

    /**
     * Lets the user pick an app to send the text with.
     */
    public static void sendText(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // A null chooser title leaves the system's default title in place.
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
