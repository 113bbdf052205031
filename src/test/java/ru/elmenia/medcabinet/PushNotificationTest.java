/*
 * Checks how pushed messages become notifications and what tapping them does. message() builds the
 * RemoteMessage as the messaging service delivers it, addressed by a site and a login. A service
 * made by Robolectric.setupService receives it directly. notifications() reads what the shadow
 * NotificationManager was given to show. Starting a notification's saved content intent acts out
 * the user's tap. The map returned by subscriptions() records which device tokens are subscribed,
 * so subscribing and unsubscribing can be checked.
 */
package ru.elmenia.medcabinet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.preference.PreferenceManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ru.elmenia.medcabinet.auth.LoginActivity;
import ru.elmenia.medcabinet.auth.SplashActivity;
import ru.elmenia.medcabinet.pin.PinActivity;
import ru.elmenia.medcabinet.share.AlertActivity;
import ru.elmenia.medcabinet.share.MedFirebaseMessagingService;
import ru.elmenia.medcabinet.share.SchedApplication;
import ru.elmenia.medcabinet.user.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest extends AppHost {
    /** A message as the messaging service hands it on, addressed to a site and a login. */
    private RemoteMessage message(String site, String login) {
        // The gcm.n. keys carry the title and body the way the messaging library stores them.
        // site_addresses and user_login tell which site and login the message is for.
        Bundle data = new Bundle();
        data.putString("google.message_id", "m-1");
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.title", "Напоминание");
        data.putString("gcm.n.body", "Завтра в 10:00 приём у терапевта");
        data.putString("site_addresses", site);
        data.putString("user_login", login);
        return new RemoteMessage(data);
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void tokenIsSubscribedAndAMessageOpensItsProfile() {
        launch();
        next(LoginActivity.class);
        logIn("ivanov@example.ru", "Qwerty123", "1234");
        MedFirebaseMessagingService service = Robolectric.setupService(MedFirebaseMessagingService.class);
        service.onNewToken("device-token-1");
        // The token is registered in the background, so the test waits until the subscription map
        // pairs it with the shown value.
        await("the subscription", () -> "1001".equals(subscriptions().get("device-token-1")));

        service.onMessageReceived(message(app.getString(R.string.config_site_address), "ivanov@example.ru"));
        assertEquals(1, notifications().size());
        Notification shown = notifications().get(0);
        // The notification must be posted on the channel with this id.
        assertEquals("channel-fbase", shown.getChannelId());

        // The user taps it.
        assertEquals(SplashActivity.class, start(shadowOf(shown.contentIntent).getSavedIntent()).getClass());
        next(PinActivity.class);
    }

    @Test
    public void messageTappedWhileTheAppIsNotRunningOpensItsProfile() {
        launch();
        next(LoginActivity.class);
        logIn("ivanov@example.ru", "Qwerty123", "1234");
        Robolectric.setupService(MedFirebaseMessagingService.class)
            .onMessageReceived(message(app.getString(R.string.config_site_address), "ivanov@example.ru"));
        // The process is restarted between the message and the tap, so the tap starts a cold app.
        restartProcess();
        start(shadowOf(notifications().get(0).contentIntent).getSavedIntent());
        // The profile is still saved, so the tap must not bring up the offer to unsubscribe.
        assertFalse("no offer to unsubscribe", ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        enterPin(next(PinActivity.class), "1234");
        next(HomeActivity.class);
        // The splash's own check of the last profile, due 1.5 s after it showed, logs in no second time.
        assertNull(awaitNext(2));
        assertNotNull(((SchedApplication) app).getController().getOAuth());
    }

    @Test
    public void switchedOffNotificationsAreNotShown() {
        // commit() writes synchronously, so the switch is already off when the message arrives.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("PREFERENCE_KEY_SHOW_NOTIFICATIONS", false).commit();
        Robolectric.setupService(MedFirebaseMessagingService.class)
            .onMessageReceived(message(app.getString(R.string.config_site_address), "ivanov@example.ru"));
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void messageForASiteWithNoProfileOffersToUnsubscribe() {
        // The device was subscribed for a profile since removed.
        com.google.android.gms.tasks.Task<String> issued = FirebaseMessaging.getInstance().getToken();
        // The library hands out the token asynchronously. The test then seeds the subscription map
        // with it, while no profile is logged in.
        await("the device's token", issued::isComplete);
        String token = issued.getResult();
        subscriptions().put(token, "1001");
        MedFirebaseMessagingService service = Robolectric.setupService(MedFirebaseMessagingService.class);
        service.onMessageReceived(message(app.getString(R.string.config_site_address), "ivanov@example.ru"));
        start(shadowOf(notifications().get(0).contentIntent).getSavedIntent());
        // Confirming the offer unsubscribes: an alert screen opens with the notification title,
        // and the token leaves the map.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        AlertActivity done = next(AlertActivity.class);
        assertEquals(app.getString(R.string.notification_title), text(done, R.id.alert_title));
        assertFalse(subscriptions().containsKey(token));
    }
}
