/*
 * Covers password recovery. The test requests a code for a login and reads that code from the text
 * the host captured through printed(). It then sets a new password and checks that the old one is
 * refused while the new one logs in. A second test checks the message shown for an unknown login.
 */
package ru.elmenia.medcabinet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ru.elmenia.medcabinet.auth.CheckCodeActivity;
import ru.elmenia.medcabinet.auth.ForgotPasswordActivity;
import ru.elmenia.medcabinet.auth.LoginActivity;
import ru.elmenia.medcabinet.user.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class RecoveryTest extends AppHost {
    @Test
    public void forgottenPasswordIsReplacedWithTheCode() {
        launch();
        click(next(LoginActivity.class), R.id.textForgotPassword);
        ForgotPasswordActivity forgot = next(ForgotPasswordActivity.class);
        type(forgot, R.id.editLoginOrEmail, "ivanov@example.ru");
        click(forgot, R.id.btnResetPassword);

        CheckCodeActivity check = next(CheckCodeActivity.class);
        assertTrue(check.findViewById(R.id.editEmailCode).isShown());
        // printed with a pattern takes the code from the captured text, the pattern's group
        // picking out its digits.
        type(check, R.id.editEmailCode, printed("Recovery of ivanov@example.ru: code (\\d+)"));
        type(check, R.id.editNewPassword, "Ivanov2025");
        type(check, R.id.editNewPasswordRepeat, "Ivanov2025");
        click(check, R.id.btnRegistrationComplete);

        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.editLogin, "ivanov@example.ru");
        type(login, R.id.editPassword, "Qwerty123");
        click(login, R.id.btnSingIn);
        // The old password now fails with the same error dialog as a wrong password, offering
        // recovery.
        await("the old password refused", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(app.getString(R.string.recover_password),
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The negative button closes the error without opening recovery.
        clickDialog(DialogInterface.BUTTON_NEGATIVE);

        assertEquals(HomeActivity.class, logIn("ivanov@example.ru", "Ivanov2025", "1234").getClass());
    }

    @Test
    public void unknownLoginIsToldSo() {
        launch();
        click(next(LoginActivity.class), R.id.textForgotPassword);
        ForgotPasswordActivity forgot = next(ForgotPasswordActivity.class);
        type(forgot, R.id.editLoginOrEmail, "nobody@example.ru");
        click(forgot, R.id.btnResetPassword);
        await("the error shown", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // The dialog's message must match this text exactly.
        assertEquals("Пользователь с таким логином не найден",
            ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
