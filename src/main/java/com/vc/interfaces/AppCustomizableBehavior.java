package com.vc.interfaces;

import android.app.Activity;
import android.net.Uri;

/**
 * What the host application decides for the video-call layer.
 */
public interface AppCustomizableBehavior {

    /**
     * Performs the action a link names; false when the link is not for this application.
     */
    boolean handleUrl(Activity activity, Uri uri);

    /**
     * Sound of chat notifications.
     */
    Uri getChatNotificationSound();
}
