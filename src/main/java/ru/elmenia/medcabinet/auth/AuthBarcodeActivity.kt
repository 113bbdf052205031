/*
 * Asks for the password of a pending profile held in profileStorage.editProfile, then signs in
 * with two chained background tasks: an OAuth task, followed by a profile-loading task that is
 * started only from the first task's success callback. When both succeed, the profile is named,
 * added to the profile list, saved, made active and registered, the last login is written to
 * preferences, and the app restarts at SplashActivity in a new task. If authentication fails, the
 * controller saved in onCreate is put back and an error dialog is shown. The back, toolbar-back
 * and cancel-dialog exits set editProfile to null; the success path leaves it as it is.
 */
package ru.elmenia.medcabinet.auth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.preference.PreferenceManager

import com.google.android.material.textview.MaterialTextView

import ru.elmenia.common.MainEditText
import ru.elmenia.common.utils.makeVisibleOrGone
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.main_parents.CustomActivity
import ru.elmenia.medcabinet.share.ProfileStorage
import ru.elmenia.medcabinet.share.SchedApplication
import ru.elmenia.medframework.SchedController
import ru.elmenia.protocol.CustomAuthRequest
import ru.elmenia.protocol.OAuthRequest
import ru.elmenia.tasks.AuthAsyncTask
import ru.elmenia.tasks.RequestAsyncTask

class AuthBarcodeActivity : CustomActivity() {
    lateinit var schedApp: SchedApplication
    var savedController: SchedController? = null
    /**
     * The getter calls findViewById on each access; it does not cache the view.
     */
    private val toolbarLayout: android.view.View get() = findViewById(R.id.toolbarLayout)

    /**
     * The subtitle is always reported as hidden, and the setter ignores any value assigned to it.
     */
    override var showSubtitleToolbarMember: Boolean
        get() = false
        set(value) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_barcode_auth)
        val toolbarTitleBar: MaterialTextView = toolbarLayout.findViewById(R.id.toolbarTitle)
        toolbarTitleBar.text = resources.getString(R.string.barcode_auth_title)
        schedApp = applicationContext as SchedApplication
        toolbarLayout.findViewById<AppCompatImageView>(R.id.toolbarBack).setOnClickListener {
            finisWithClear()
        }
        // The caller is expected to set editProfile before this screen starts. If it is null, the
        // login field stays empty and continueAuth does nothing.
        val profile = schedApp.profileStorage.editProfile
        // Keeps the controller that exists at creation time, because executeAuth clears the
        // application's controller and onErrorExecute needs this one to restore it.
        savedController = schedApp.controller
        if (profile != null) {
            findViewById<MainEditText>(R.id.editLogin).setText(profile.userLogin.toString())
        }

        findViewById<Button>(R.id.cancelBtn).setOnClickListener {
            cancelAuth()
        }

        findViewById<Button>(R.id.continueBtn).setOnClickListener {
            // The && short-circuits, so the connection is checked only when the password field
            // passes its empty-field check.
            if (findViewById<MainEditText>(R.id.editPassword).checkValid(MainEditText.TypeError.EmptyField)
                && checkInternetConnection()
            ) {
                continueAuth()
            }
        }

        findViewById<MaterialTextView>(R.id.textForgotPassword).setOnClickListener {
            val intent = Intent(this, ForgotPasswordActivity::class.java)
            startActivity(intent)
        }
        // The two string literals always differ, so the comparison is always true and the
        // forgot-password link is always shown.
        findViewById<MaterialTextView>(R.id.textForgotPassword).makeVisibleOrGone("mydoctor" != "medcabinet")
    }

    override fun onBackPressed() {
        super.onBackPressed()
        schedApp.profileStorage.editProfile = null
        finish()
    }

    override fun onStop() {
        super.onStop();
        // Only the on-screen field is emptied when the activity stops; a password already copied
        // into the stored profile stays there.
        findViewById<MainEditText>(R.id.editPassword).setText("")
    }

    private val firstTry: Boolean = true
    fun cancelAuth() {
        val builder: AlertDialog.Builder =
            AlertDialog.Builder(this, R.style.MedCabinetNewThemeWithoutActionBarAlertDialog)
                .apply {
                    setTitle(R.string.dialog_confirmation)
                    setMessage(R.string.barcode_abort_notification)
                    // Confirming abandons the pending profile and closes the screen; the negative
                    // button just dismisses the dialog and stays here.
                    setPositiveButton(R.string.dialog_abort) { dialog, which ->
                        finisWithClear()
                    }
                    setNegativeButton(R.string.dialog_cancel) { dialog, which -> dialog.dismiss() }
                }
        val dialog: AlertDialog = builder.create()
        dialog.show()
    }

    private fun finisWithClear() {
        schedApp.profileStorage.editProfile = null
        finish()
    }

    fun continueAuth() {
        // This local shadows the schedApp field but points to the same application object.
        val schedApp: SchedApplication = applicationContext as SchedApplication
        val storedProfile = schedApp.profileStorage.editProfile
        if (storedProfile != null) {
            val editPassword = findViewById<MainEditText>(R.id.editPassword)
            // A non-empty password is written into the shared editProfile object, which both
            // background tasks then use. An empty one only sets an inline error.
            if (editPassword.text.toString().isNotEmpty()) {
                storedProfile.userPassword = editPassword.text.toString()
                executeAuth(schedApp, storedProfile)
            } else {
                editPassword.error = getString(R.string.error_required)
            }
        }
    }

    fun executeAuth(
        schedApp: SchedApplication,
        profile: ProfileStorage.ProfileItem,
    ) {
        val request: OAuthRequest = OAuthRequest().apply {
            userLogin = profile.userLogin
            userPassword = profile.userPassword
        }

        // Clearing happens before loadAuthRequest reads schedApp.controller, so the request gets
        // the controller as it stands after clearing, not savedController.
        schedApp.clearController()
        val infoRequest = schedApp.loadAuthRequest(
            profile.profileType,
            request,
            schedApp.controller,
            schedApp.imageController
        )

        // If loadAuthRequest returns null, no task runs and the user sees no message.
        if (infoRequest != null) {
            val authTask: AuthAsyncTask<OAuthRequest> =
                object :
                    AuthAsyncTask<OAuthRequest>(
                        applicationContext,
                        supportLoaderManager,
                        supportFragmentManager,
                        profile.siteAddress,
                        getString(R.string.progress_login)
                    ) {

                    override fun onSuccessExecute() {
                        // The OAuth request is stored on the controller only after it succeeds.
                        // Its clientId becomes infoRequest.pCode before the profile request is
                        // sent.
                        schedApp.controller.oAuth = request
                        infoRequest.pCode = request.authInfo.clientId
                        // The second task reuses the outer task's context, loader manager and
                        // fragment manager.
                        val loadProfileTask: RequestAsyncTask<CustomAuthRequest> =
                            object : RequestAsyncTask<CustomAuthRequest>(
                                taskContext,
                                taskLoaderManager,
                                taskFragmentManager,
                                profile.siteAddress,
                                getString(R.string.progress_load_profile)
                            ) {
                                override fun getActivityContext(): Context =
                                    this@AuthBarcodeActivity

                                override fun onSuccessExecute() {
                                    // A failure in saveProfile is only shown to the user. The
                                    // profile stays in the in-memory list, and the later steps
                                    // (activation, registration, preferences and restart) still
                                    // run.
                                    profile.profileName = infoRequest.clientMainInfo.pName
                                    schedApp.profileStorage.profileList.add(profile)
                                    schedApp.profileStorage.profileListViewController.refreshExtendedList()
                                    try {
                                        schedApp.profileStorage.saveProfile(taskContext)
                                    } catch (ex: Exception) {
                                        (schedApp.showException(taskContext, ex.message))
                                    }
                                    schedApp.controller.setActiveProfile(
                                        profile
                                    )
                                    schedApp.registerAuthRequest(
                                        taskContext,
                                        infoRequest,
                                        schedApp.controller
                                    )
                                    // These three keys record the login, profile type and site
                                    // address of the most recent successful sign-in.
                                    PreferenceManager.getDefaultSharedPreferences(
                                        schedApp.applicationContext
                                    ).apply {
                                        edit()
                                            .putString("PREFERENCE_KEY_LAST_USERNAME", profile.userLogin)
                                            .putInt("PREFERENCE_KEY_LAST_USERLOGIN_TYPE", profile.profileType)
                                            .putString("PREFERENCE_KEY_LAST_USERLOGIN_URL", profile.siteAddress)
                                            .apply()
                                    }
                                    val intent = Intent(this@AuthBarcodeActivity,
                                        SplashActivity::class.java)
                                    // CLEAR_TASK together with NEW_TASK removes this activity and
                                    // everything below it, so SplashActivity becomes the root of a
                                    // fresh task.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                                    startActivity(intent)
                                }
                            }
                        loadProfileTask.setContinueProgress(true)
                        loadProfileTask.execute(infoRequest)
                    }


                    override fun onErrorExecute(codeError: Int) {
                        return try {
                            // Showing the dialog and swapping the controller are UI operations, so
                            // they are posted to the main thread.
                            runOnUiThread {
                                schedApp.setController(savedController!!)
                                val builder: AlertDialog.Builder =
                                    AlertDialog.Builder(this@AuthBarcodeActivity,
                                        R.style.MedCabinetNewThemeWithoutActionBarAlertDialog)
                                        .apply {
                                            setTitle(R.string.error_title)
                                            setMessage(errorText)
                                            // Only error code 1 adds a recover-password button,
                                            // which opens ForgotPasswordActivity with the login
                                            // passed as the BUNDLE_EMAIL extra. Every other code
                                            // offers just the cancel button.
                                            if (codeError == 1) {
                                                setPositiveButton(R.string.recover_password) { dialog, which ->
                                                    val intent =
                                                        Intent(this@AuthBarcodeActivity,
                                                            ForgotPasswordActivity::class.java)
                                                    intent.putExtra("BUNDLE_EMAIL",
                                                        profile.userLogin)
                                                    startActivity(intent)
                                                    dialog.dismiss()
                                                }
                                            }
                                            setNegativeButton(R.string.recover_cancel) { dialog, which ->
                                                dialog.cancel()
                                            }
                                        }
                                builder.show()
                            }
                        } catch (ex: Exception) {

                        }
                    }
                }
            // The progress-retention flag is set before execute, so it is already in effect when
            // the OAuth request starts.
            authTask.setRetainProgress(true)
            authTask.execute(request)
        }
    }
}
