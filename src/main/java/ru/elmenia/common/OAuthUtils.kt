/*
 * Runs a two-stage login for a saved profile: an OAuthRequest through AuthAsyncTask, then, on
 * success, the profile-info request that schedApp.loadAuthRequest built for the profile type,
 * through a chained RequestAsyncTask. onProfileLoaded then updates and saves the profile list,
 * activates the profile, registers the info request and opens the next screen in a new task. The
 * controller in SchedApplication is the shared state: it is cleared before the requests and put
 * back on a login error. lastAuthIsWrongPassword records how the last login ended.
 */
package ru.elmenia.common

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.auth.ForgotPasswordActivity
import ru.elmenia.medcabinet.pin.PinActivity
import ru.elmenia.medcabinet.share.ProfileStorage
import ru.elmenia.medcabinet.share.SchedApplication
import ru.elmenia.medcabinet.user.ModifyPasswordActivity
import ru.elmenia.protocol.CustomAuthRequest
import ru.elmenia.protocol.OAuthRequest
import ru.elmenia.tasks.AuthAsyncTask
import ru.elmenia.tasks.RequestAsyncTask

/**
 * Logs a profile in, as AuthBarcodeActivity.executeAuth does: OAuth, then CLIENT_INFO or
 * USER_INFO, the profile saved and made active, the last user remembered, then the PIN screen
 * (or the main screen straight away).
 */
object OAuthUtils {

    /** Set when the last login was refused for a wrong login or password. */
    @JvmStatic
    var lastAuthIsWrongPassword = false

    /**
     * needPin: go on to the PIN screen (create, confirm or enter) rather than straight to the
     * main screen; silent: leave a failure unshown; isRemember: remember this profile as the one
     * to log in with at the next start.
     */
    @JvmStatic
    fun authUser(
        activity: AppCompatActivity,
        profile: ProfileStorage.ProfileItem,
        needPin: Boolean,
        silent: Boolean,
        isRemember: Boolean
    ) {
        val schedApp = activity.applicationContext as SchedApplication
        val request = OAuthRequest().apply {
            userLogin = profile.userLogin
            userPassword = profile.userPassword
        }
        // The request is built against a fresh controller; the old one comes back if login fails.
        val savedController = schedApp.controller
        schedApp.clearController()
        // loadAuthRequest receives the cleared controller; a null result ends the call with no
        // request sent.
        val infoRequest = schedApp.loadAuthRequest(profile.profileType, request, schedApp.controller, schedApp.imageController)
            ?: return

        object : AuthAsyncTask<OAuthRequest>(
            activity.applicationContext,
            activity.supportLoaderManager,
            activity.supportFragmentManager,
            profile.siteAddress,
            activity.getString(R.string.progress_login)
        ) {
            override fun onSuccessExecute() {
                // Only success clears the flag; an error other than UNAUTHORIZED_ERROR leaves it
                // as it was.
                lastAuthIsWrongPassword = false
                schedApp.controller.oAuth = request
                // The info request carries the clientId returned in the OAuth answer, so this must
                // happen after the login and before the info task runs.
                infoRequest.pCode = request.authInfo.clientId
                // The chained task reuses the outer task's context and loader and fragment
                // managers.
                val loadProfileTask = object : RequestAsyncTask<CustomAuthRequest>(
                    taskContext,
                    taskLoaderManager,
                    taskFragmentManager,
                    profile.siteAddress,
                    activity.getString(R.string.progress_load_profile)
                ) {
                    // The outer task was given the application context; this one answers with the
                    // activity itself.
                    override fun getActivityContext(): Context = activity

                    override fun onSuccessExecute() {
                        onProfileLoaded(activity, schedApp, profile, infoRequest, needPin, isRemember)
                    }
                }
                loadProfileTask.setContinueProgress(true)
                loadProfileTask.execute(infoRequest)
            }

            /**
             * The controller saved before clearing comes back, so a failed login leaves the
             * previous controller in place.
             */
            override fun onErrorExecute(codeError: Int) {
                schedApp.setController(savedController)
                if (codeError == UNAUTHORIZED_ERROR) lastAuthIsWrongPassword = true
                // isFinishing keeps a dialog from opening on a screen that is closing; with silent
                // set nothing is shown, but the flag and controller are still handled.
                if (!silent && !activity.isFinishing) showError(activity, errorText, codeError, profile)
            }
        }.apply { setRetainProgress(true) }.execute(request)
    }

    /**
     * Runs after the profile info arrives: fills profileName from the server's pName, adds the
     * profile if the list lacks an equal item, clears editProfile and refreshes the list view
     * before saving.
     */
    private fun onProfileLoaded(
        activity: AppCompatActivity,
        schedApp: SchedApplication,
        profile: ProfileStorage.ProfileItem,
        infoRequest: CustomAuthRequest,
        needPin: Boolean,
        isRemember: Boolean
    ) {
        val storage = schedApp.profileStorage
        profile.profileName = infoRequest.clientMainInfo.pName
        // contains uses ProfileItem equality, so a profile that is already listed is not added
        // twice.
        if (!storage.profileList.contains(profile)) storage.profileList.add(profile)
        storage.editProfile = null
        storage.profileListViewController.refreshExtendedList()
        // A failed save is reported, but the profile stays active for this session.
        try {
            storage.saveProfile(activity)
        } catch (ex: Exception) {
            schedApp.showException(activity, ex.message)
        }
        schedApp.controller.setActiveProfile(profile)
        schedApp.registerAuthRequest(activity, infoRequest, schedApp.controller)
        if (isRemember) {
            // The last login's name, profile type and server go to the default preferences, the
            // same store LockManager uses.
            PreferenceManager.getDefaultSharedPreferences(schedApp).edit()
                .putString("PREFERENCE_KEY_LAST_USERNAME", profile.userLogin)
                .putInt("PREFERENCE_KEY_LAST_USERLOGIN_TYPE", profile.profileType)
                .putString("PREFERENCE_KEY_LAST_USERLOGIN_URL", profile.siteAddress)
                .apply()
        }
        // A forced password change comes first; otherwise the PIN, which then opens the main screen.
        val mainActivity = schedApp.getAuthMainActivity(infoRequest)
        // With needPin true and ModifyPasswordActivity as mainActivity, the next screen is
        // ModifyPasswordActivity; with needPin true otherwise it is PinActivity; with needPin
        // false it is mainActivity.
        val next = if (needPin && mainActivity != ModifyPasswordActivity::class.java) PinActivity::class.java else mainActivity
        // Without this, a stored PIN and an old or missing last-active time would make LockManager
        // lock the main screen at once; when needPin is set, including a forced password change,
        // the time is left unset here.
        if (!needPin) LockManager.getInstance(activity).setLastActive()
        // CLEAR_TASK with NEW_TASK starts the next screen in an emptied task, so Back cannot
        // return to the login screens.
        activity.startActivity(
            Intent(activity, next).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /** A refused login offers password recovery, as on the QR login screen. */
    private fun showError(activity: AppCompatActivity, errorText: String, codeError: Int, profile: ProfileStorage.ProfileItem) {
        // Only UNAUTHORIZED_ERROR gets the recovery button, which opens ForgotPasswordActivity
        // with the login under BUNDLE_EMAIL; every error gets a cancel button.
        AlertDialog.Builder(activity, R.style.MedCabinetNewThemeWithoutActionBarAlertDialog).apply {
            setTitle(R.string.error_title)
            setMessage(errorText)
            if (codeError == AuthAsyncTask.UNAUTHORIZED_ERROR) {
                setPositiveButton(R.string.recover_password) { dialog, _ ->
                    activity.startActivity(
                        Intent(activity, ForgotPasswordActivity::class.java).putExtra("BUNDLE_EMAIL", profile.userLogin)
                    )
                    dialog.dismiss()
                }
            }
            setNegativeButton(R.string.recover_cancel) { dialog, _ -> dialog.cancel() }
        }.show()
    }
}
