/*
 * Drives the two recovery calls of MedFrameworkManager's shared manager, each preceded by
 * initApplicationParams and answered through a listener. recoverPassword stores the returned token
 * and channel in SharedCheckCode; recoverPasswordComplete takes a token, the code and the new
 * password, and on success returns the user to LoginActivity.
 */
package ru.elmenia.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.auth.CheckCodeActivity
import ru.elmenia.medcabinet.auth.ForgotPasswordActivity
import ru.elmenia.medcabinet.auth.LoginActivity
import ru.elmenia.medcabinet.share.SchedApplication
import ru.elmenia.medcabinet.share.SharedCheckCode
import ru.elmenia.medcabinet.share.SharedPref
import ru.elmenia.medframework.CommonFrameworkManager
import ru.elmenia.medframework.MedFrameworkManager

/**
 * Password recovery: the code is sent to the login's e-mail or phone (recovery init), then the
 * code and the new password are sent (recovery complete).
 */
object RecoverPassword {

    /** The server of the recovery: the active profile's, else the given one. */
    @JvmStatic
    fun getSiteAddress(context: Context, defaultSiteAddress: String): String =
        (context.applicationContext as SchedApplication).controller.activeProfile?.siteAddress
            ?.takeIf { it.isNotBlank() } ?: defaultSiteAddress

    /**
     * Asks for a code for login. On success the token and where the code went are kept in
     * SharedCheckCode and the resend countdown starts; with openCheckCode the code screen opens
     * from activity. A failure is shown on activity, or as a toast without one.
     */
    @JvmStatic
    fun recoverPassword(context: Context, siteAddress: String, login: String, openCheckCode: Boolean, activity: Activity?) {
        // The app parameters are set before every request, so this call does not depend on any
        // earlier call having set them.
        initApplicationParams(context)
        MedFrameworkManager.sharedManager().recoverInit(siteAddress, login, object : CommonFrameworkManager.RecoverInitListener {
            override fun onSuccess(recoveryToken: String, isEmail: Boolean, email: String, phone: String) {
                SharedPref(context).setTimeSendCode()
                SharedCheckCode.getInstanse(context).apply {
                    registrationToken = recoveryToken
                    // The login is kept as the address, so a resend asks for a code for it again.
                    this.email = login
                    this.phone = phone
                    // Exactly one channel is marked: isEmail true turns email on and SMS off, and
                    // false does the reverse.
                    setEmail(isEmail)
                    setSMS(!isEmail)
                    // The recovery mark is set before checkTimer, which runs once all of the state
                    // is in place.
                    setRecoverPassword(true)
                    checkTimer()
                }
                // Without openCheckCode, or with a null activity, the state is stored but no
                // screen opens.
                if (openCheckCode && activity != null) {
                    activity.startActivity(Intent(activity, CheckCodeActivity::class.java))
                }
            }

            override fun onError(errorMessage: String) {
                // A dialog needs a live activity; otherwise, or when activity is null, a short
                // toast on context shows the message. The OK button's empty action just lets the
                // dialog close.
                if (activity != null && !activity.isFinishing) {
                    AlertDialog.Builder(activity, R.style.MedCabinetNewThemeWithoutActionBarAlertDialog)
                        .setTitle(R.string.error_title)
                        .setMessage(errorMessage)
                        .setPositiveButton(R.string.dialog_ok) { _, _ -> }
                        .show()
                } else {
                    Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * Sends the code and the new password. On success the login screen comes back, for logging
     * in with the new password; a failure is shown in AlertActivity.
     */
    @JvmStatic
    fun recoverPasswordComplete(
        activity: Activity,
        siteAddress: String,
        recoveryToken: String,
        code: String,
        password: String,
        schedApp: SchedApplication
    ) {
        // The same app parameters as the init call.
        initApplicationParams(activity)
        MedFrameworkManager.sharedManager().recoverComplete(siteAddress, recoveryToken, code, password,
            object : CommonFrameworkManager.RecoverCompleteListener {
                override fun onSuccess(accessToken: String) {
                    ForgotPasswordActivity.needCloseActivity = true
                    // The toast uses the application object, so it stays on screen after this
                    // activity finishes.
                    Toast.makeText(schedApp, "Пароль изменен. Войдите с новым паролем", Toast.LENGTH_LONG).show()
                    // CLEAR_TOP with SINGLE_TOP reuses a LoginActivity already in the task,
                    // removing the screens above it and handing it the intent through onNewIntent;
                    // with none in the task a new one starts.
                    activity.startActivity(
                        Intent(activity, LoginActivity::class.java)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    )
                    // finish also closes this screen when LoginActivity was not below it in the
                    // task.
                    activity.finish()
                }

                override fun onError(errorMessage: String) {
                    // The framework's error text goes to schedApp.showException with the activity,
                    // which is not finished.
                    schedApp.showException(activity, errorMessage)
                }
            })
    }

    /** The app's id and secret sign the recovery requests, as they sign the login. */
    private fun initApplicationParams(context: Context) {
        // Both values are read from the string resources app_id and secretKey on each call.
        MedFrameworkManager.sharedManager().initApplicationParams(
            context.getString(R.string.app_id),
            context.getString(R.string.secretKey)
        )
    }
}
