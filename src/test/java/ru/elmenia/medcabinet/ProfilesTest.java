/*
 * Exercises the profile list reached from the Menu tab. The tests choose a represented patient,
 * cancel and then confirm exit, log in and delete a second profile, and add a new represented
 * patient. Profiles and their patients are nested recycler rows. Each action goes through a dialog
 * fragment found with shown(). The "profileList" entry in the default shared preferences is the
 * shared state the tests read to see which logins remain saved.
 */
package ru.elmenia.medcabinet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.util.List;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.elmenia.medcabinet.auth.LoginActivity;
import ru.elmenia.medcabinet.auth.SplashActivity;
import ru.elmenia.medcabinet.user.AddNewPatientActivity;
import ru.elmenia.medcabinet.user.HomeActivity;
import ru.elmenia.medcabinet.user.ListUserActivity;
import ru.elmenia.medcabinet.user.fragments.ListUserDialogFragment;
import ru.elmenia.medcabinet.user.fragments.UserSettingsDialogFragment;

/** The saved profiles and the patients they represent, from the Menu tab. */
@RunWith(RobolectricTestRunner.class)
public class ProfilesTest extends PatientJobsHost {

    /**
     * Every call goes through the Menu tab to a fresh ListUserActivity, so a test fetches it again
     * after any navigation instead of reusing an older instance.
     */
    private ListUserActivity profiles() {
        click(tab(R.id.navigation_menu), R.id.viewListUsers);
        return next(ListUserActivity.class);
    }

    /**
     * Returns the dialog of the UserSettingsDialogFragment now showing. Its buttons select or
     * delete the entry that was tapped.
     */
    private Dialog settingsDialog() {
        return shown(UserSettingsDialogFragment.class).getDialog();
    }

    @Test
    public void representedPatientIsChosenThenExitLogsOutOfAll() {
        patientHome();
        ListUserActivity profiles = profiles();
        // A profile's patients sit in a recycler nested inside that profile's row.
        RecyclerView patients = row(profiles, R.id.listUsers, 0).findViewById(R.id.listPatients);
        assertEquals(List.of("Иванова Мария Ивановна"), texts(row(patients, 1)));
        assertImagesShow(row(profiles, R.id.listUsers, 0));
        // Tapping a patient card opens the settings dialog. Select returns to home, and home's
        // texts then include the chosen patient's name.
        row(patients, 1).findViewById(R.id.cardContainer).performClick();
        settingsDialog().findViewById(R.id.btnSelect).performClick();
        HomeActivity home = next(HomeActivity.class);
        assertTrue(texts(home.getWindow().getDecorView()).contains("Иванова Мария Ивановна"));

        profiles = profiles();
        click(profiles, R.id.listUserBtnExit);
        // In the exit dialog's list, row 0 is exit and row 1 is cancel, as the text checks on each
        // confirm.
        View cancel = row((RecyclerView) shown(ListUserDialogFragment.class).getDialog().findViewById(R.id.listUserRecycler), 1);
        assertEquals(List.of(app.getString(R.string.dialog_cancel)), texts(cancel));
        cancel.performClick();
        // idle(0) lets queued main-thread work run, so any effect of cancel has happened before
        // the checks.
        idle(0);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getString("profileList", "").contains("ivanov"));
        // Cancel keeps both the saved profile and the open screen.
        assertFalse(profiles.isFinishing());
        click(profiles, R.id.listUserBtnExit);
        View exit = row((RecyclerView) shown(ListUserDialogFragment.class).getDialog().findViewById(R.id.listUserRecycler), 0);
        assertEquals(List.of(app.getString(R.string.list_users_exit)), texts(exit));
        exit.performClick();
        // Exiting logs out of all profiles. The app goes back through the splash to login, and the
        // saved list no longer holds the login.
        next(SplashActivity.class);
        next(LoginActivity.class);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getString("profileList", "").contains("ivanov"));
    }

    @Test
    public void anotherProfileIsLoggedInThenDeleted() {
        patientHome();
        click(profiles(), R.id.addNewProfile);
        next(LoginActivity.class);
        // logInChangingThePassword signs in a second account. Afterwards the list holds two
        // profiles.
        logInChangingThePassword();

        ListUserActivity profiles = profiles();
        assertEquals(2, ((RecyclerView) profiles.findViewById(R.id.listUsers)).getAdapter().getItemCount());
        // Choosing row 0 switches back to the first account, whose name then shows on home.
        row(profiles, R.id.listUsers, 0).findViewById(R.id.cardView).performClick();
        settingsDialog().findViewById(R.id.btnSelect).performClick();
        assertTrue(texts(next(HomeActivity.class).getWindow().getDecorView()).contains("Иванов Иван Петрович"));

        profiles = profiles();
        row(profiles, R.id.listUsers, 1).findViewById(R.id.cardView).performClick();
        // Deleting row 1 shrinks the list in place on the same activity, and the preference loses
        // that login.
        settingsDialog().findViewById(R.id.btnDelete).performClick();
        idle(0);
        assertEquals(1, ((RecyclerView) profiles.findViewById(R.id.listUsers)).getAdapter().getItemCount());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getString("profileList", "").contains("petrova"));
    }

    @Test
    public void addedPatientIsAmongTheRepresentedAfterTheReLogin() {
        patientHome();
        ListUserActivity profiles = profiles();
        row(profiles, R.id.listUsers, 0).findViewById(R.id.btnAddNewPatient).performClick();
        AddNewPatientActivity add = next(AddNewPatientActivity.class);
        type(add, R.id.editLastName, "Иванов");
        type(add, R.id.editFirstName, "Пётр");
        // Send stays disabled with only surname and first name filled. It turns on once the
        // patronymic and the birth date are given.
        assertFalse(add.findViewById(R.id.btnSend).isEnabled());
        type(add, R.id.editThirdName, "Иванович");
        click(add, R.id.editDate);
        // pickDate answers the date dialog that tapping the date field opened.
        pickDate(2020, 5, 17);
        assertTrue(add.findViewById(R.id.btnSend).isEnabled());
        click(add, R.id.btnSend);
        next(HomeActivity.class);

        // The new patient is listed at index 2 among the first profile's patients.
        RecyclerView patients = row(profiles(), R.id.listUsers, 0).findViewById(R.id.listPatients);
        assertEquals(List.of("Иванов Пётр Иванович"), texts(row(patients, 2)));
    }
}
