/*
 * Handles one clear request per start: the intent action picks which kind of stored notification
 * NotificationsStorage drops, and the service stops right after.
 */
package com.vc.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.vc.data.NotificationsStorage;
import com.vc.intent.CustomIntent;

/**
 * Forgets a notification the user swiped away, so the next one starts afresh.
 */
public class CleanerService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        if (CustomIntent.ACTION_CLEAR_CHAT_NOTIFICATION_ROW.equals(action)) {
            NotificationsStorage.getInstance().clearChatNotify();
        } else if (CustomIntent.ACTION_CLEAR_NEW_CONTACT_NOTIFICATION_ROW.equals(action)) {
            NotificationsStorage.getInstance().clearPeerAddedNotify();
        }
        // An unknown or missing action clears nothing but still stops the service;
        // stopSelf(startId) keeps it running if a newer start is still queued.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
