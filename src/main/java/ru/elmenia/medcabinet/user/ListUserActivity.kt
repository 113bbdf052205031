/*
 * Shows the saved profiles from profileStorage in an adapter that is rebuilt on every resume, so
 * changes made on the login or add-patient screens show up on return. Tapping a row opens a
 * settings dialog for a profile or a patient. The label of the button pressed there comes back to
 * onUserSettingsClick, which finds the stored profile and then logs it in, selects a patient or
 * deletes the profile. The exit dialog's choice arrives in onActionClick.
 */
package ru.elmenia.medcabinet.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import ru.elmenia.common.LockManager
import ru.elmenia.common.OAuthUtils
import ru.elmenia.common.models.ListDialogArgumentsModel
import ru.elmenia.common.models.UserActionModel
import ru.elmenia.common.models.UserSettingsModel
import ru.elmenia.common.utils.makeVisible
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.auth.LoginActivity
import ru.elmenia.medcabinet.auth.SplashActivity
import ru.elmenia.medcabinet.databinding.ActivityListUserBinding
import ru.elmenia.medcabinet.main_parents.CustomActivity
import ru.elmenia.medcabinet.share.SchedApplication
import ru.elmenia.medcabinet.user.adapters.ListUsersAdapter
import ru.elmenia.medcabinet.user.fragments.ListUserDialogFragment
import ru.elmenia.medcabinet.user.fragments.UserSettingsDialogFragment
import ru.elmenia.medcabinet.user.interfaces.OnActionClickListener
import ru.elmenia.medcabinet.user.interfaces.OnUserSettingsClickListener
import ru.elmenia.protocol.ClientInfoRequest
import ru.elmenia.requests.ProfileClientInfoRequest
import ru.elmenia.tasks.RequestAsyncTask

/**
 * The saved profiles, the active one with the patients it represents. Another profile is logged in
 * (OAuthUtils.authUser) or deleted, another patient of the active profile is chosen, a profile or a
 * patient is added, and the exit button logs out of all of them.
 */
class ListUserActivity : CustomActivity(), OnUserSettingsClickListener, OnActionClickListener {

    /**
     * Both fields are set in onCreate before the list or any dialog uses them.
     */
    private lateinit var binding: ActivityListUserBinding
    private lateinit var schedApp: SchedApplication

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityListUserBinding.inflate(layoutInflater)
        setContentView(binding.root)
        schedApp = applicationContext as SchedApplication

        binding.toolbarLayout.toolbarTitle.text = getString(R.string.list_users_title)
        binding.toolbarLayout.toolbarBack.setOnClickListener { finish() }
        binding.toolbarLayout.addNewProfile.makeVisible()
        // A new profile is added through the login flow; the list picks it up in onResume.
        binding.toolbarLayout.addNewProfile.setOnClickListener { startActivity(Intent(this, LoginActivity::class.java)) }
        binding.listUsers.layoutManager = LinearLayoutManager(this)

        // Exit asks first; onActionClick acts only on the exit label, so cancel does nothing.
        binding.listUserBtnExit.setOnClickListener {
            ListUserDialogFragment.showDialog(ListDialogArgumentsModel(getString(R.string.list_users_exit_title), actions = listOf(
                UserActionModel(getString(R.string.list_users_exit), null, R.color.main_red),
                UserActionModel(getString(R.string.dialog_cancel), null, R.color.primary)
            )), this)
        }
    }

    override fun onResume() {
        super.onResume()
        fillList()
    }

    override fun onStop() {
        // Open settings dialogs are dismissed when the screen stops, before the superclass call.
        UserSettingsDialogFragment.dismissDialogs(this)
        super.onStop()
    }

    /**
     * The patients a profile represents are known only for the active one, from its CLIENT_INFO.
     */
    private fun fillList() {
        // The same list object that profileStorage keeps, so changes made here, such as attaching
        // patients or removing a profile, change the stored profiles.
        val profiles = schedApp.profileStorage.profileList
        // Patients are attached only to the first active profile that is not an employee's; an
        // employee profile never lists patients this way.
        schedApp.controller.mainClientRepresents?.let { represents ->
            profiles.firstOrNull { it.isActiveProfile(this) && !it.isEmployee }?.clientRepresentList = represents
        }
        // The callbacks are, in order: open a profile's settings, open a patient's settings with
        // the patient's name and code, and add a patient.
        binding.listUsers.adapter = ListUsersAdapter(profiles, this,
            { UserSettingsDialogFragment.showUserSettingsDialog(this, it) },
            { profile, patient -> UserSettingsDialogFragment.showPatientSettingsDialog(this, profile, patient.pName, patient.pCode) },
            { startActivity(Intent(this, AddNewPatientActivity::class.java)) })
    }

    /**
     * The action is the label of the dialog's button that was pressed.
     */
    override fun onUserSettingsClick(userSettingsAction: String, user: UserSettingsModel?) {
        // A null user is ignored.
        user ?: return
        // A profile is matched on login, employee flag and site address together, so the same
        // login as an employee, or on another site, stays a separate profile. If nothing matches,
        // the action is dropped.
        val profile = schedApp.profileStorage.profileList.firstOrNull {
            it.userLogin == user.userLogin && it.isEmployee == user.isEmployee && it.siteAddress == user.siteAddress
        } ?: return
        when (userSettingsAction) {
            getString(R.string.user_settings_select) -> {
                if (!checkInternetConnection()) return
                // A blank newCode means the dialog was for a profile, which is logged in;
                // otherwise newCode is the patient's code to select.
                if (user.newCode.isNullOrBlank()) OAuthUtils.authUser(this, profile, false, false, true)
                else selectPatient(user.newCode)
            }
            // A patient's dialog offers cancel instead of delete.
            getString(R.string.user_settings_delete) -> {
                // Removed from the in-memory list, saved to storage, then the list is rebuilt.
                schedApp.profileStorage.profileList.remove(profile)
                schedApp.profileStorage.saveProfile(this)
                fillList()
            }
        }
    }

    /**
     * The chosen patient becomes the client the session acts for, as in AccountEditActivity.
     */
    private fun selectPatient(pCode: String) {
        val request = ProfileClientInfoRequest(schedApp, schedApp.controller, schedApp.imageController)
        request.pCode = pCode
        object : RequestAsyncTask<ClientInfoRequest>(applicationContext, supportLoaderManager,
            supportFragmentManager, schedApp, getString(R.string.progress_load_profile)) {
            override fun getActivityContext(): Context = this@ListUserActivity

            override fun onSuccessExecute() {
                // The loaded client info replaces the session's client only on success.
                schedApp.controller.clientAuth = request
                // The task is cleared, so HomeActivity starts fresh for the new client and back
                // does not return to screens of the old one.
                startActivity(Intent(this@ListUserActivity, HomeActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }.execute(request)
    }

    /**
     * Exit clears the PIN and every saved profile, as a forgotten PIN does, and starts over.
     */
    override fun onActionClick(action: String, items: List<UserActionModel>) {
        if (action != getString(R.string.list_users_exit)) return
        // The PIN and the profiles are cleared first, then every activity of the app is finished,
        // then SplashActivity starts the app over.
        LockManager.getInstance(this).clearPin()
        schedApp.clearProfileStorage()
        finishAffinity()
        startActivity(Intent(this, SplashActivity::class.java))
    }
}
