/*
 * Follows new-patient registration. openForm waits until the form has loaded, fill enters a
 * patient's details, and the check screen takes the SMS and e-mail codes and the password. A
 * successful run ends with PIN setup, a fingerprint choice and home, with the new name in the
 * controller's client info. The second test goes through the refusals in order: empty fields, a
 * malformed e-mail and phone, mismatched passwords and a wrong code. It then navigates back to
 * login.
 */
package ru.elmenia.medcabinet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.util.List;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ru.elmenia.medcabinet.auth.CheckCodeActivity;
import ru.elmenia.medcabinet.auth.LoginActivity;
import ru.elmenia.medcabinet.auth.RegistrationNewActivity;
import ru.elmenia.medcabinet.pin.PinActivity;
import ru.elmenia.medcabinet.pin.UseFingerprintActivity;
import ru.elmenia.medcabinet.user.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest extends AppHost {
    private RegistrationNewActivity openForm() {
        launch();
        click(next(LoginActivity.class), R.id.btnSignUp);
        RegistrationNewActivity form = next(RegistrationNewActivity.class);
        // The form is ready once the public session tells what it asks for.
        await("the public session", () -> form.findViewById(R.id.agreementLayout).isShown());
        assertImagesShow(form.getWindow().getDecorView());
        return form;
    }

    private void fill(RegistrationNewActivity form, String email, String phone) {
        type(form, R.id.editLastName, "Соколов");
        type(form, R.id.editFirstName, "Андрей");
        type(form, R.id.editThirdName, "Ильич");
        // The date is set by calling the activity's date listener directly, with no picker.
        // Android months start at zero, so 2 is March.
        form.onDateSet(null, 1990, 2, 5);
        type(form, R.id.editEmail, email);
        type(form, R.id.editPhone, phone);
    }

    @Test
    public void newPatientRegistersWithTheCodesAndIsLoggedIn() {
        RegistrationNewActivity form = openForm();
        fill(form, "sokolov@example.ru", "9001234567");
        click(form, R.id.checkAgreement);
        click(form, R.id.btnSend);

        CheckCodeActivity check = next(CheckCodeActivity.class);
        // The minute runs out and the codes are sent again: the new ones complete the registration.
        idle(61_000);
        click(check, R.id.textSendCodeRetry);
        // Splitting on the registration line gives more than two pieces only when that line was
        // printed at least twice, meaning the codes went out again.
        await("the codes sent again", () -> printed().split("Registration of sokolov@example.ru").length > 2);
        type(check, R.id.editSMSCode, printed("Registration of sokolov@example.ru: sms code (\\d+)"));
        type(check, R.id.editEmailCode, printed("Registration of sokolov@example.ru: .*e-mail code (\\d+)"));
        type(check, R.id.editNewPassword, "Sokolov2024");
        type(check, R.id.editNewPasswordRepeat, "Sokolov2024");
        click(check, R.id.btnRegistrationComplete);

        PinActivity pin = next(PinActivity.class);
        // The PIN is entered twice, once to set it and once to confirm it.
        enterPin(pin, "1357");
        enterPin(pin, "1357");
        click(next(UseFingerprintActivity.class), R.id.btnNotUse);
        HomeActivity home = next(HomeActivity.class);
        // The stored full name is surname, first name and patronymic joined by spaces.
        assertEquals("Соколов Андрей Ильич", ((ru.elmenia.medcabinet.share.SchedApplication) app).getController().getClientAuth().getClientMainInfo().pName);
    }

    private static boolean hasError(android.app.Activity activity, int id) {
        // Reads the error mark of the app's MainEditText field.
        return ((ru.elmenia.common.MainEditText) activity.findViewById(id)).haveError();
    }

    @Test
    public void registrationRefusesWhatTheCodeChecks() {
        RegistrationNewActivity form = openForm();
        click(form, R.id.checkAgreement);
        click(form, R.id.btnSend);
        // With nothing filled in, send marks the surname, e-mail and phone as errors, and no
        // screen follows.
        assertTrue(hasError(form, R.id.editLastName) && hasError(form, R.id.editEmail) && hasError(form, R.id.editPhone));
        assertNull(awaitNext(1));

        fill(form, "not-an-email", "1");
        click(form, R.id.btnSend);
        // Once filled, the surname passes, while the malformed e-mail and the one-digit phone
        // still fail.
        assertTrue(hasError(form, R.id.editEmail) && hasError(form, R.id.editPhone));
        assertFalse(hasError(form, R.id.editLastName));
        assertNull(awaitNext(1));

        fill(form, "sokolov@example.ru", "9001234567");
        click(form, R.id.btnSend);
        CheckCodeActivity check = next(CheckCodeActivity.class);
        type(check, R.id.editSMSCode, "0000");
        type(check, R.id.editEmailCode, "0000");
        type(check, R.id.editNewPassword, "Sokolov2024");
        type(check, R.id.editNewPasswordRepeat, "Sokolov2025");
        click(check, R.id.btnRegistrationComplete);
        // A mismatched repeat is caught on the screen itself: the repeat field shows an error and
        // no dialog appears.
        assertTrue(hasError(check, R.id.editNewPasswordRepeat));
        assertNull(ShadowDialog.getLatestDialog());

        type(check, R.id.editNewPasswordRepeat, "Sokolov2024");
        click(check, R.id.btnRegistrationComplete);
        // With the passwords matching, the wrong codes are refused in a dialog whose message ends
        // with this text. The check screen stays.
        await("the refusal", () -> ShadowDialog.getLatestDialog() != null);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()
            .endsWith("Неверный код подтверждения"));
        assertNull(awaitNext(1));

        ShadowDialog.getLatestDialog().dismiss();
        // After the dialog is dismissed, the check screen still has the registration title. Back
        // from each toolbar then returns first to the form and then to login.
        assertEquals("Регистрация", ((CollapsingToolbarLayout) check.findViewById(R.id.main_collapsing)).getTitle().toString());
        tapBack(check, R.id.main_toolbar);
        assertEquals(form, resumeBelow());
        assertEquals(List.of("Регистрация"), texts(form.findViewById(R.id.main_toolbar)));
        tapBack(form, R.id.main_toolbar);
        assertTrue(resumeBelow() instanceof LoginActivity);
    }
}
