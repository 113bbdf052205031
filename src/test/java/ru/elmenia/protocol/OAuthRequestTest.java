package ru.elmenia.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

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
    public void wrongPasswordIsRefusedAsUnauthorized() {
        assertThrows(CustomNetworkRequest.ServiceFailureException.class, () -> login("ivanov@example.ru", "qwerty123"));
    }
}
