/*
 * Drives the password login screen through three cases: a good login that ends on the home screen,
 * a refused password that leads into password recovery, and an empty password that keeps sign-in
 * off. Each test starts the app with launch() and follows the screens with next(), so the order of
 * calls matches the order in which screens appear.
 */
package ru.elmenia.medcabinet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.Menu;

import androidx.appcompat.app.AlertDialog;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import ru.elmenia.medcabinet.auth.ForgotPasswordActivity;
import ru.elmenia.medcabinet.auth.LoginActivity;
import ru.elmenia.medcabinet.user.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class PatientLoginTest extends AppHost {
    @Test
    public void patientLogsInSetsPinAndSeesHome() {
        launch();
        next(LoginActivity.class);
        // logIn also sets the PIN given as its third argument, and returns the activity it lands
        // on, cast here to the home screen.
        HomeActivity home = (HomeActivity) logIn("ivanov@example.ru", "Qwerty123", "1234");

        // The saved profile list in the default shared preferences must now mention the login.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getString("profileList", "").contains("ivanov@example.ru"));
        Menu tabs = ((BottomNavigationView) home.findViewById(R.id.navigation)).getMenu();
        for (int id : new int[] {R.id.navigation_home, R.id.navigation_payments, R.id.navigation_schedule, R.id.navigation_medcard, R.id.navigation_menu}) {
            assertTrue(tabs.findItem(id).isVisible());
        }
        // The four home lists fill in asynchronously, so the test awaits each until its adapter
        // holds at least one item. The resource entry name labels whichever list timed out.
        for (int list : new int[] {R.id.rvFilials, R.id.rvCommunication, R.id.rvOffers, R.id.rvDirection}) {
            await("home list " + app.getResources().getResourceEntryName(list),
                () -> ((RecyclerView) home.findViewById(list)).getAdapter().getItemCount() > 0);
        }
        // No other screen may have replaced home while the lists loaded.
        assertEquals(HomeActivity.class, current.getClass());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void wrongPasswordIsShownWithRecovery() {
        launch();
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.editLogin, "ivanov@example.ru");
        type(login, R.id.editPassword, "wrong-password");
        // The labels are checked before submitting, while both fields still hold typed text.
        assertLabelsClearOfValues(login.getWindow().getDecorView());
        click(login, R.id.btnSingIn);
        // The error dialog appears only after the login attempt is answered, so the test waits
        // until it exists and is showing.
        await("the error", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app.getString(R.string.recover_password),
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        ForgotPasswordActivity forgot = next(ForgotPasswordActivity.class);
        // The recovery form arrives filled in with the login typed on the sign-in screen.
        assertEquals("ivanov@example.ru", text(forgot, R.id.editLoginOrEmail));
    }

    @Test
    public void emptyPasswordIsRefused() {
        launch();
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.editLogin, "ivanov@example.ru");
        type(login, R.id.editPassword, "");
        // An empty password leaves the sign-in button disabled, even with the login filled in.
        assertFalse(login.findViewById(R.id.btnSingIn).isEnabled());
    }
}
