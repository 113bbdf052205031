/*
 * Opens three profile screens from the old_logic package directly, with one shared set of extras,
 * and checks that each lays out at least one text.
 */
package ru.elmenia.medcabinet;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.elmenia.medcabinet.old_logic.ProfileAddActivity;
import ru.elmenia.medcabinet.old_logic.RecoveryCodeConfirmationActivity;
import ru.elmenia.medcabinet.old_logic.RegistrationActivity;

@RunWith(RobolectricTestRunner.class)
public class OldScreensTest extends AppHost {
    @Test
    public void olderProfileScreensOpen() {
        for (Class<? extends Activity> screen : new Class[] {ProfileAddActivity.class, RegistrationActivity.class, RecoveryCodeConfirmationActivity.class}) {
            // Every screen gets the same extras: a login flagged as email, a partly hidden email
            // and the site address from config_site_address; each reads only the ones it needs.
            Intent intent = new Intent(app, screen).putExtra("login", "ivanov@example.ru").putExtra("isEmail", true)
                .putExtra("email", "iv***@example.ru").putExtra("siteAddress", app.getString(R.string.config_site_address));
            Activity opened = start(intent);
            assertTrue(screen.getSimpleName(), texts(opened.getWindow().getDecorView()).size() > 0);
        }
    }
}
