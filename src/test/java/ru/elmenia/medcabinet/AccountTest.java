/*
 * Runs account scenarios from a patient's home screen on PatientJobsHost. One test changes the
 * e-mail, reopens the screen to see the saved value, and picks another represented client from a
 * dialog. The other changes the password and then restarts the process, which must lead through
 * the PIN screen alone to HomeActivity.
 */
package ru.elmenia.medcabinet;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.loader.app.LoaderManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import ru.elmenia.medcabinet.pin.PinActivity;
import ru.elmenia.medcabinet.user.AccountEditActivity;
import ru.elmenia.medcabinet.user.ChangePasswordActivity;
import ru.elmenia.medcabinet.user.HomeActivity;

/** The account of the Menu tab: contacts, the represented client, the password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends PatientJobsHost {

    /**
     * Opens the account screen from the Menu tab; if the tap does not start AccountEditActivity
     * within next()'s wait, the test fails.
     */
    private AccountEditActivity account() {
        click(tab(R.id.navigation_menu), R.id.viewUser);
        AccountEditActivity account = next(AccountEditActivity.class);
        // Save starts disabled: the account's info from the server is waited for, which would
        // overwrite what the user typed before it came.
        await("the account loaded", () -> !LoaderManager.getInstance(account).hasRunningLoaders());
        return account;
    }


    /**
     * Native graphics give assertLabelsClearOfValues the real font sizes it measures.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void contactsAreChangedAndAnotherClientChosen() {
        patientHome();
        AccountEditActivity account = account();
        assertEquals("ivanov@example.ru", text(account, R.id.editEmail));
        assertLabelsClearOfValues(account.getWindow().getDecorView());
        type(account, R.id.editEmail, "ivan.ivanov@example.ru");
        click(account, R.id.btnSave);
        // Saving ends the screen; resumeBelow destroys it and resumes the menu, so the next
        // account() builds a fresh screen that reloads the saved value.
        await("saved", account::isFinishing);
        resumeBelow();

        account = account();
        assertEquals("ivan.ivanov@example.ru", text(account, R.id.editEmail));
        click(account, R.id.editName);
        // Tapping the name field shows a dialog listing the clients the account can act for.
        ListView clients = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position 1 picks the second client in the dialog's list.
        clients.performItemClick(null, 1, 1);
        // A final copy is needed because account was reassigned, and a lambda can only capture
        // effectively final locals.
        AccountEditActivity shown = account;
        await("the other client", () -> text(shown, R.id.editName).equals("Иванова Мария Ивановна"));
    }

    @Test
    public void newPasswordIsTheOneTheNextStartLogsInWith() {
        patientHome();
        click(account(), R.id.viewChangePassword);
        ChangePasswordActivity change = next(ChangePasswordActivity.class);
        type(change, R.id.editNewPassword, "Ivanov2025");
        type(change, R.id.editNewPasswordRepeat, "Ivanov2025");
        click(change, R.id.btnSave);
        // The change is confirmed by a dialog once the server answers; its positive button closes
        // it.
        await("the change confirmed", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        clickDialog(DialogInterface.BUTTON_POSITIVE);

        // What the app saved survives while its memory is cleared, so the next launch has to ask
        // for the PIN and not the login.
        restartProcess();
        launch();
        enterPin(next(PinActivity.class), "1234");
        next(HomeActivity.class);
    }
}
