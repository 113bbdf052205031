/*
 * Holds the app in the foreground with an ongoing notification, or leaves the foreground and
 * stops. Only the foreground action builds the notification. Any other start, including one with a
 * null intent, ends the service. Tapping the notification brings the call screen to the front.
 */
package com.vc.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.vc.app.App;
import com.vc.gui.activities.Call;
import com.vc.intent.CustomIntent;
import com.vc.interfaces.StatusBarResources;
import com.vc.model.NotifyHelper;

/**
 * Keeps the app running with a status notification while a call goes on
 * (ACTION_START_SERVICE_FOREGROUND) and lets it go (ACTION_START_SERVICE_BACKGROUND).
 */
public class AppNotificationService extends Service {

    /**
     * Always the same id, so a second foreground start replaces the notification instead of adding
     * another one.
     */
    private static final int NOTIFICATION_ID = 1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        if (CustomIntent.ACTION_START_SERVICE_FOREGROUND.equals(action)) {
            startForeground(NOTIFICATION_ID, buildNotification());
        } else {
            // Passing true also removes the notification; stopSelf(startId) does nothing while a
            // newer start is still pending.
            stopForeground(true);
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    private Notification buildNotification() {
        // The channel has to exist before a notification is posted to it.
        NotifyHelper.createChannel(this);
        Intent intent = new Intent(this, Call.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return new NotificationCompat.Builder(this, NotifyHelper.CHANNEL_ID)
                .setSmallIcon(App.getGuiHelper().getStatusBarResources().getIconId(StatusBarResources.StatusBarResource.IN_CONFERENCE))
                .setContentTitle(App.getName())
                .setOngoing(true)
                .setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE))
                .build();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
