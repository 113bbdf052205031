/*
 * Checks the app's two failure paths. With no network it stays on the no-connection screen until
 * the network returns and then moves on to login; a request that fails after login opens the alert
 * screen with an error title and message, and its button closes it.
 */
package ru.elmenia.medcabinet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.elmenia.medcabinet.auth.LoginActivity;
import ru.elmenia.medcabinet.auth.SplashActivity;
import ru.elmenia.medcabinet.share.AlertActivity;
import ru.elmenia.medcabinet.share.NoConnectionActivity;
import ru.elmenia.medcabinet.user.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class NoConnectionTest extends AppHost {
    @Test
    public void withoutNetworkTheAppWaitsForIt() {
        network(false);
        launch();
        NoConnectionActivity noConnection = next(NoConnectionActivity.class);
        click(noConnection, R.id.updateBtn);
        // A null result means nothing opened after the tap while the network was still off.
        assertNull(awaitNext(2));

        network(true);
        click(noConnection, R.id.updateBtn);
        assertTrue(noConnection.isFinishing());
        resumeBelow();
        Activity next;
        // Splash may show one or more times before login, so splash screens are skipped until
        // another screen appears.
        do {
            next = awaitNext(20);
        } while (next instanceof SplashActivity);
        assertEquals(LoginActivity.class, next.getClass());
    }

    @Test
    public void aFailedRequestShowsItsErrorInAlertActivity() {
        launch();
        next(LoginActivity.class);
        HomeActivity home = (HomeActivity) logIn("ivanov@example.ru", "Qwerty123", "1234");
        RecyclerView clinics = home.findViewById(R.id.rvFilials);
        await("clinics", () -> clinics.getChildCount() > 0);

        // The server goes down only after the clinics are listed, so the failing request is the
        // one the clinic tap sends.
        serverDown();
        clinics.getChildAt(0).performClick();
        AlertActivity alert = next(AlertActivity.class);
        assertEquals(app.getString(R.string.error_title), text(alert, R.id.alert_title));
        assertTrue(text(alert, R.id.alert_message).length() > 0);
        click(alert, R.id.alert_button);
        assertTrue(alert.isFinishing());
    }
}
