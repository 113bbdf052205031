/*
 * Checks that a patient who leaves the app for longer than the lock timeout must enter the PIN
 * again on return. It logs in, leaves, and pushes back both records of the last activity, a stored
 * preference and a static field reached by reflection, before coming back.
 */
package ru.elmenia.medcabinet;

import static org.junit.Assert.assertEquals;

import androidx.preference.PreferenceManager;

import java.lang.reflect.Field;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.elmenia.common.LockManager;
import ru.elmenia.medcabinet.auth.LoginActivity;
import ru.elmenia.medcabinet.main_parents.CustomSessionActivity;
import ru.elmenia.medcabinet.pin.PinActivity;
import ru.elmenia.medcabinet.user.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class IdleLockTest extends AppHost {
    @Test
    public void afterTheIdleTimeTheAppAsksThePinAgain() throws Exception {
        launch();
        next(LoginActivity.class);
        assertEquals(HomeActivity.class, logIn("ivanov@example.ru", "Qwerty123", "1234").getClass());

        leave();
        // A minute more than the lock time passes: the times the app noted move back by it.
        long idle = LockManager.LOCK_TIMEOUT + 60_000;
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Both records move back by the same amount; if the key were absent, the read would fall
        // back to 0 and minus idle would be written.
        prefs.edit().putLong("PREFERENCE_KEY_LAST_ACTIVE", prefs.getLong("PREFERENCE_KEY_LAST_ACTIVE", 0) - idle).commit();
        Field lastAccess = CustomSessionActivity.class.getDeclaredField("lastAccessTime");
        lastAccess.setAccessible(true);
        // lastAccessTime is static, so get and set take null as the instance; it must already hold
        // a Date, or the cast and getTime fail.
        lastAccess.set(null, new Date(((Date) lastAccess.get(null)).getTime() - idle));
        comeBack();

        PinActivity pin = next(PinActivity.class);
        enterPin(pin, "1234");
        next(HomeActivity.class);
    }
}
