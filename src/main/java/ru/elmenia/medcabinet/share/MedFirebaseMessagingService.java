/*
 * Receives Firebase Cloud Messaging callbacks and handles two separate paths. An incoming message
 * that carries a notification payload becomes a system notification, but only while the
 * PREFERENCE_KEY_SHOW_NOTIFICATIONS setting is on. A refreshed registration token is stored
 * through SharedPref and then subscribed with MedFrameworkManager using the application's
 * SchedController. Tapping a notification opens SplashActivity, which receives the message's
 * site_addresses and user_login data values as extras.
 */
package ru.elmenia.medcabinet.share;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Objects;
import java.util.Random;

import ru.elmenia.medcabinet.R;
import ru.elmenia.medcabinet.auth.SplashActivity;
import ru.elmenia.medframework.CommonFrameworkManager;
import ru.elmenia.medframework.MedFrameworkManager;
import ru.elmenia.medframework.SchedController;

public class MedFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "FirebaseMsgService";
    private static final String CHANNEL_ID = "ru.elmenia.channel_id";
    private static final String CHANNEL_ID_NAME = "ru.elmenia.channel_id_name";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            // The setting defaults to true, so notifications show until the user turns them off.
            // Data-only messages never get here because of the payload check above.
            if (sharedPreferences.getBoolean("PREFERENCE_KEY_SHOW_NOTIFICATIONS", true)) {
                sendNotification(remoteMessage);
            }
        }
    }

    private void sendNotification(RemoteMessage message) {

        // Handle received message
        RemoteMessage.Notification notification = message.getNotification();

        // Get notification manager
        final NotificationManager notificationManager =  (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Objects.requireNonNull(notification,"Notification body is null");

        String messageBody = notification.getBody();
        String title = notification.getTitle();
        // A payload without a title falls back to the app name, so the notification header is
        // never empty.
        if (title == null)
            title = getString(R.string.app_name);

        // Intent with click data
        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Extras are copied from the data map as given, so a missing key yields a null extra.
        intent.putExtra("site_addresses", message.getData().get("site_addresses"));
        intent.putExtra("user_login", message.getData().get("user_login"));
        // The system treats PendingIntents that differ only in extras as the same one. A random
        // request code keeps each one distinct, so every notification carries its own extras, and
        // FLAG_ONE_SHOT lets it fire once.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), new Random().nextInt(), intent, PendingIntent.FLAG_ONE_SHOT);

        // Notification channels exist only from API 26 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create Notification Channel
            String id = "channel-fbase";
            CharSequence name = "demoFbase";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // This id must match the one passed to the builder below. Calling this again with an
            // existing id on every message is allowed.
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            Objects.requireNonNull(notificationManager).createNotificationChannel(mChannel);
        }

        Context context = getApplicationContext();
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, "channel-fbase")
                        .setSmallIcon(R.drawable.ic_stat_notification)
                        .setColor(ContextCompat.getColor(this,R.color.primary))
                        .setContentTitle(title)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody));
        notificationBuilder.setContentIntent(pendingIntent);

        // Show Notification
        Objects.requireNonNull(notificationManager, "Notification manager is null");
        // The message id is used as the tag and a random number as the id, so every message gets
        // its own notification instead of replacing an earlier one.
        notificationManager.notify(message.getMessageId(), new Random().nextInt(), notificationBuilder.build());
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The token is saved locally before the server call, so it is kept even if the
        // subscription fails.
        SharedPref sharedPref = new SharedPref(getApplicationContext());
        sharedPref.setFCMToken(token);
        sendRegistrationToServer(token);
    }

    private void sendRegistrationToServer(String token){
        // fcmToken here holds the gcm_defaultSenderId resource and is passed as the first
        // argument; the new registration token goes second.
        String fcmToken = getApplicationContext().getString(R.string.gcm_defaultSenderId);

        // The app's own session subscribes: the framework's controller never logs in.
        SchedController controller = ((SchedApplication) getApplicationContext()).getController();
        MedFrameworkManager.sharedManager().notificationSubscribe(fcmToken, token, controller, new CommonFrameworkManager.NotificationSubscribeListener() {
            @Override
            public void onSuccess() {
                // Success
                Log.d("FCM:", "Token sended Success");
            }

            // Failures are only logged and no retry is made here.
            @Override
            public void onError(String errorMessage) {
                // Error
                Log.d("FCM:", "Token send error");

            }
        });
    }

}
