package ru.elmenia.medcabinet;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ru.elmenia.medcabinet.pin.PinActivity;
import ru.elmenia.medcabinet.user.AccountEditActivity;
import ru.elmenia.medcabinet.user.ChangePasswordActivity;
import ru.elmenia.medcabinet.user.HomeActivity;

/** The account of the Menu tab: contacts, the represented client, the password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends PatientJobsHost {

    private AccountEditActivity account() {
        click(tab(R.id.navigation_menu), R.id.viewUser);
        AccountEditActivity account = next(AccountEditActivity.class);
        await("the account loaded", () -> !account.findViewById(R.id.btnSave).isEnabled());
        return account;
    }


    @Test
    public void newPasswordIsTheOneTheNextStartLogsInWith() {
        patientHome();
        click(account(), R.id.viewChangePassword);
        ChangePasswordActivity change = next(ChangePasswordActivity.class);
        type(change, R.id.editNewPassword, "Ivanov2025");
        type(change, R.id.editNewPasswordRepeat, "Ivanov2025");
        click(change, R.id.btnSave);
        await("the change confirmed", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        clickDialog(DialogInterface.BUTTON_POSITIVE);

        restartProcess();
        launch();
        enterPin(next(PinActivity.class), "1234");
        next(HomeActivity.class);
    }
}
