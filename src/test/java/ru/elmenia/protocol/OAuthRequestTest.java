/*
 * Logs in through ClinicServerTestBase.login and checks the result: the known patient gets client
 * id "1001" and the "reservation" permission, the id stays "1001" under another default locale,
 * and a wrong password throws.
 */
package ru.elmenia.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // SchedApplication is still in pending-sources.txt
public class OAuthRequestTest extends ClinicServerTestBase {
    @Test
    public void patientLoginGivesTokenIdAndPermissions() throws Exception {
        OAuthRequest oauth = login("ivanov@example.ru", "Qwerty123");
        assertEquals("1001", oauth.getAuthInfo().clientId);
        assertTrue(oauth.getAuthInfo().existsPermission("reservation"));
    }

    @Test
    public void loginWorksWhereTheLocaleWritesOtherDigits() throws Exception {
        Locale locale = Locale.getDefault();
        // Persian, whose default number formatting writes digits other than the ASCII ones.
        Locale.setDefault(new Locale("fa"));
        try {
            assertEquals("1001", login("ivanov@example.ru", "Qwerty123").getAuthInfo().clientId);
        } finally {
            // The default locale is shared by the whole JVM, so it is put back even when the
            // assertion fails.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void wrongPasswordIsRefusedAsUnauthorized() {
        // The password differs from the right one only in the case of its first letter.
        assertThrows(CustomNetworkRequest.ServiceFailureException.class, () -> login("ivanov@example.ru", "qwerty123"));
    }
}
