package ru.elmenia.medcabinet;

import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.elmenia.medcabinet.auth.LoginActivity;
import ru.elmenia.medcabinet.user.HomeActivity;
import ru.elmenia.medcabinet.user.ModifyPasswordActivity;

@RunWith(RobolectricTestRunner.class)
public class ForcedPasswordChangeTest extends AppHost {
    @Test
    public void patientWhoMustChangeThePasswordDoesSoThenSeesHome() {
        launch();
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.editLogin, "petrova@example.ru");
        type(login, R.id.editPassword, "Anna2024");
        click(login, R.id.btnSingIn);

        ModifyPasswordActivity modify = next(ModifyPasswordActivity.class);
        type(modify, R.id.editNewPassword, "Petrova2025");
        type(modify, R.id.editNewPasswordRepeat, "Petrova2025");
        click(modify, R.id.saveBtn);
        await("the change confirmed", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        next(HomeActivity.class);
    }
}
