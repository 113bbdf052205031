/*
 * Builds notifications on one channel with NotificationCompat and wraps each with its id in a
 * NotifyEventHolder, then shows holders through NotificationManagerCompat and cancels them by id.
 * Ids either come from the caller or from a counter that starts at 1000 and grows by one for each
 * generated id. All four createNotification overloads end in the first one, which creates the
 * channel if needed before building, so the channel exists before anything is posted. The same id
 * also serves as the PendingIntent request code, so a later notification with that id and a
 * matching intent updates the earlier intent's extras.
 */
package com.vc.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.vc.app.App;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Builds, shows and cancels the notifications of the video-call layer.
 */
public class NotifyHelper {

    /**
     * Used by every builder and by createChannel; changing it creates a new channel rather than
     * renaming the old one.
     */
    public static final String CHANNEL_ID = "com.vc.notifications";
    /**
     * Generated ids start here, so an explicit id below it never equals a generated one.
     */
    private static final int FIRST_NOTIFICATION_ID = 1000;

    /**
     * Atomic so that ids stay unique when several threads create notifications at once; past
     * Integer.MAX_VALUE the counter wraps to negative values.
     */
    private final AtomicInteger mNextId = new AtomicInteger(FIRST_NOTIFICATION_ID);

    /**
     * The lazy holder creates the single instance on the first getInstance call; class
     * initialization makes that thread-safe.
     */
    private static class SingletonHolder {
        static final NotifyHelper INSTANCE = new NotifyHelper();
    }

    public static NotifyHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Each call returns the next id: 1000, then 1001, then 1002, and so on.
     */
    public int generateNotificationId() {
        return mNextId.getAndIncrement();
    }

    /**
     * A notification and the id it is shown under; the tag keeps what the notification shows so
     * an update can add to it.
     */
    public static class NotifyEventHolder {
        public final int id;
        private final Notification notification;
        /**
         * The last count set, kept beside the built notification.
         */
        private int number;
        /**
         * Whatever the caller attaches; it stays null until setTag is called.
         */
        private Object tag;

        NotifyEventHolder(int id, Notification notification, int number) {
            this.id = id;
            this.notification = notification;
            this.number = number;
        }

        /**
         * Also writes the count into the already built Notification; the change shows only once
         * the holder is passed to notify again.
         */
        public void updateNumber(int number) {
            this.number = number;
            notification.number = number;
        }

        public Object getTag() {
            return tag;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }
    }

    public NotifyEventHolder createNotification(int id, Intent intent, Intent deleteIntent, int iconId, int bigIconId, Bitmap largeIcon,
                                                String ticker, String title, String text, boolean autoCancel, boolean sound, boolean vibrate,
                                                Uri soundUri, int color, int number, String bigTitle, List<String> inboxLines,
                                                List<NotificationCompat.Action> actions, int priority) {
        Context context = App.getAppContext();
        // Ensures the channel exists before the builder refers to it; createChannel does nothing
        // below Android 8 or when the channel already exists.
        createChannel(context);
        // Both PendingIntents are immutable, so the receiving side cannot fill in the intent.
        // Priority only matters before Android 8; from Android 8 on, the channel's importance
        // decides.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(iconId)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(autoCancel)
                .setNumber(number)
                .setPriority(priority)
                .setContentIntent(PendingIntent.getActivity(context, id, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // The delete intent starts a service when the user dismisses the notification; without it,
        // dismissal triggers nothing.
        if (deleteIntent != null) {
            builder.setDeleteIntent(PendingIntent.getService(context, id, deleteIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }
        // 0 means the default accent colour is kept, so a fully transparent colour cannot be set.
        if (color != 0) {
            builder.setColor(color);
        }
        // On Android 8 and later the channel decides sound and vibration, so these two settings
        // take effect only on older versions.
        if (sound) {
            builder.setSound(soundUri);
        }
        if (vibrate) {
            builder.setDefaults(Notification.DEFAULT_VIBRATE);
        }
        // The inbox style, headed by bigTitle, is used only when there is at least one line;
        // otherwise bigTitle is ignored and the plain text shows.
        if (inboxLines != null && !inboxLines.isEmpty()) {
            NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle().setBigContentTitle(bigTitle);
            for (String line : inboxLines) {
                style.addLine(line);
            }
            builder.setStyle(style);
        }
        // Actions are added in list order; a null list adds none.
        if (actions != null) {
            for (NotificationCompat.Action action : actions) {
                builder.addAction(action);
            }
        }
        // The count is kept both in the notification and in the holder, which lets updateNumber
        // change the two together.
        return new NotifyEventHolder(id, builder.build(), number);
    }

    public NotifyEventHolder createNotification(int id, Intent intent, Intent deleteIntent, int iconId, int bigIconId, Bitmap largeIcon,
                                                String ticker, String title, String text, boolean autoCancel, boolean sound, boolean vibrate,
                                                int color, int number, String bigTitle, List<String> inboxLines,
                                                List<NotificationCompat.Action> actions, int priority) {
        // Same as the first form, with no custom sound Uri.
        return createNotification(id, intent, deleteIntent, iconId, bigIconId, largeIcon, ticker, title, text, autoCancel, sound,
                vibrate, null, color, number, bigTitle, inboxLines, actions, priority);
    }

    /**
     * A new notification under a new id.
     */
    public NotifyEventHolder createNotification(Intent intent, Intent deleteIntent, int iconId, int bigIconId, Bitmap largeIcon,
                                                String ticker, String title, String text, boolean autoCancel, boolean sound, boolean vibrate,
                                                Uri soundUri, int color, int number, String bigTitle, List<String> inboxLines,
                                                List<NotificationCompat.Action> actions, int priority) {
        // Takes a fresh id from the counter, so the result never replaces an earlier notification
        // that also got a generated id.
        return createNotification(generateNotificationId(), intent, deleteIntent, iconId, bigIconId, largeIcon, ticker, title, text,
                autoCancel, sound, vibrate, soundUri, color, number, bigTitle, inboxLines, actions, priority);
    }

    public NotifyEventHolder createNotification(Intent intent, Intent deleteIntent, int iconId, int bigIconId, Bitmap largeIcon,
                                                String ticker, String title, String text, boolean autoCancel, boolean sound, boolean vibrate,
                                                int color, int number, String bigTitle, List<String> inboxLines,
                                                List<NotificationCompat.Action> actions, int priority) {
        return createNotification(generateNotificationId(), intent, deleteIntent, iconId, bigIconId, largeIcon, ticker, title, text,
                autoCancel, sound, vibrate, null, color, number, bigTitle, inboxLines, actions, priority);
    }

    public void notify(NotifyEventHolder holder) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(App.getAppContext());
        // With notifications turned off for the app, nothing is posted and no error is raised.
        if (manager.areNotificationsEnabled()) {
            try {
                // Posting under an id that is already shown replaces that notification in place.
                manager.notify(holder.id, holder.notification);
            } catch (SecurityException e) {
                // POST_NOTIFICATIONS not granted: the notification is not shown.
            }
        }
    }

    /**
     * Cancelling an id that is not shown has no effect.
     */
    public void cancelNotification(int id) {
        NotificationManagerCompat.from(App.getAppContext()).cancel(id);
    }

    /**
     * The channel the notifications go to (Android 8 and later).
     */
    public static void createChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is created only once; an existing channel keeps the name and importance
            // it was made with.
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                // App.getName becomes the channel name that users see in system settings.
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, App.getName(), NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
    }
}
