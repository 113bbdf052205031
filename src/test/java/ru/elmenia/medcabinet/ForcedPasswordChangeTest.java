/*
 * Opens the login screen on a fresh start and has a patient who must change the password do so,
 * ending on the home screen.
 */
package ru.elmenia.medcabinet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.elmenia.medcabinet.auth.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class ForcedPasswordChangeTest extends AppHost {
    @Test
    public void patientWhoMustChangeThePasswordDoesSoThenSeesHome() {
        launch();
        next(LoginActivity.class);
        logInChangingThePassword();
    }
}
