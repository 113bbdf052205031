/*
 * Checks the PIN screen that a saved profile brings up after a process restart. A correct PIN
 * leads home, wrong ones count down to a return to login, and a forgotten one is reset with the
 * account password. Every test starts from the PIN screen that the setup leaves in the pin field.
 */
package ru.elmenia.medcabinet;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.elmenia.medcabinet.auth.LoginActivity;
import ru.elmenia.medcabinet.auth.SplashActivity;
import ru.elmenia.medcabinet.pin.PinActivity;
import ru.elmenia.medcabinet.pin.ResetPinActivity;
import ru.elmenia.medcabinet.user.HomeActivity;

/** Starting again with a saved profile: the PIN is asked before the main screen. */
@RunWith(RobolectricTestRunner.class)
public class RestartTest extends AppHost {
    /**
     * Set by the setup to the PIN screen shown after the restart; a test reassigns it when it
     * restarts again.
     */
    private PinActivity pin;

    @Before
    public void loggedInBeforeThenStartedAgain() {
        launch();
        next(LoginActivity.class);
        // The third argument, 1234, is the PIN the tests later accept as correct.
        assertEquals(HomeActivity.class, logIn("ivanov@example.ru", "Qwerty123", "1234").getClass());
        restartProcess();
        launch();
        pin = next(PinActivity.class);
    }

    @Test
    public void savedProfileLogsInAndAsksPin() {
        enterPin(pin, "1111");
        assertEquals(app.getString(R.string.pin_error), text(pin, R.id.mainText));
        // One wrong PIN leaves 2 attempts, so three tries are allowed in all.
        assertEquals(String.format(app.getString(R.string.pin_attempts_left), 2), text(pin, R.id.extraText));
        enterPin(pin, "1234");
        next(HomeActivity.class);
    }

    @Test
    public void threeWrongPinsLeadBackToLogin() {
        enterPin(pin, "1111");
        enterPin(pin, "2222");
        assertEquals(app.getString(R.string.pin_last_attempt), text(pin, R.id.extraText));
        // Started again, the PIN screen still has one try left.
        restartProcess();
        launch();
        pin = next(PinActivity.class);
        enterPin(pin, "3333");
        // The third wrong PIN brings up a dialog, and confirming it leads through the splash
        // screen to the login screen.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        next(SplashActivity.class);
        next(LoginActivity.class);
    }

    @Test
    public void forgottenPinIsResetWithThePassword() {
        assertImagesShow(pin.getWindow().getDecorView());
        click(pin, R.id.btnForgotCode);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        ResetPinActivity reset = next(ResetPinActivity.class);
        assertImagesShow(reset.getWindow().getDecorView());
        type(reset, R.id.resetPinLogin, "ivanov@example.ru");
        type(reset, R.id.resetPinPassword, "Qwerty123");
        click(reset, R.id.btnContinue);
        PinActivity newPin = next(PinActivity.class);
        // After the password check a new PIN is set, entered twice, and the fingerprint offer
        // follows.
        assertEquals(app.getString(R.string.pin_change), text(newPin, R.id.mainText));
        enterPin(newPin, "4321");
        enterPin(newPin, "4321");
        next(ru.elmenia.medcabinet.pin.UseFingerprintActivity.class);
    }
}
