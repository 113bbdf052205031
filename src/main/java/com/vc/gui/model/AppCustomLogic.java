/*
 * Overrides two hooks of the base app logic. The uri check compares the scheme with the package
 * name, ignoring case, and a uri without a scheme never matches.
 */
package com.vc.gui.model;

import android.media.RingtoneManager;
import android.net.Uri;

/**
 * The app's choices for the video-call layer: links with the app's package name as their scheme
 * are its own, and chat notifications sound the default notification sound.
 */
public class AppCustomLogic extends com.vc.model.AppCustomLogic {

    @Override
    protected boolean isNeedHandle(Uri uri) {
        return getPackageName().equalsIgnoreCase(uri.getScheme());
    }

    @Override
    public Uri getChatNotificationSound() {
        return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }
}
