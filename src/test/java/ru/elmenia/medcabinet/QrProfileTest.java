/*
 * Tests login by QR code. openScanner goes from the login screen to the scanner after granting the
 * permissions the login screen requested. scan() hands a decoded text straight to the scanner's
 * handler in place of the camera. A profile link for the configured site opens a login screen with
 * the login filled in. Any other link is refused with a message, and the scanner stays open.
 */
package ru.elmenia.medcabinet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import me.dm7.barcodescanner.zbar.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ru.elmenia.medcabinet.auth.AuthBarcodeActivity;
import ru.elmenia.medcabinet.auth.LoginActivity;
import ru.elmenia.medcabinet.auth.ReadBarcodeActivity;
import ru.elmenia.medcabinet.auth.SplashActivity;
import ru.elmenia.medcabinet.pin.PinActivity;

@RunWith(RobolectricTestRunner.class)
public class QrProfileTest extends AppHost {
    private ReadBarcodeActivity openScanner() {
        launch();
        LoginActivity login = next(LoginActivity.class);
        click(login, R.id.viewQr);
        allowRequestedPermissions(login);
        return next(ReadBarcodeActivity.class);
    }

    /** The camera scanner hands its result to the screen's handler. */
    private static void scan(ReadBarcodeActivity scanner, String text) {
        Result result = new Result();
        result.setContents(text);
        scanner.handleResult(result);
        // idle(0) runs the main-thread work the handler queued, so the next screen or dialog
        // exists before the test looks for it.
        idle(0);
    }

    @Test
    public void profileFromAQrCodeLogsIn() {
        ReadBarcodeActivity scanner = openScanner();
        // The user query parameter becomes the login field on the next screen.
        scan(scanner, "https://" + app.getString(R.string.config_site_address) + "/login?user=ivanov@example.ru");

        AuthBarcodeActivity auth = next(AuthBarcodeActivity.class);
        assertEquals("ivanov@example.ru", text(auth, R.id.editLogin));
        type(auth, R.id.editPassword, "Qwerty123");
        click(auth, R.id.continueBtn);
        // Continuing with the password passes through the splash to PIN setup, as after a password
        // login.
        next(SplashActivity.class);
        next(PinActivity.class);
    }

    @Test
    public void qrThatIsNoProfileLinkIsRefused() {
        ReadBarcodeActivity scanner = openScanner();
        scan(scanner, "https://" + app.getString(R.string.config_site_address) + "/about");
        assertEquals(app.getString(R.string.barcode_unknown),
            ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // After the refusal no other screen opens within a second.
        assertNull(awaitNext(1));
    }
}
