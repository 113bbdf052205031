/*
 * Lets the user set a new password. The save button unlocks only when both password fields hold
 * non-blank text, and tapping it validates the two fields against each other before sending a
 * modify request for the current account. The request uses employee or client credentials
 * depending on the active profile. On success the new password is written into every stored
 * profile with the same login, the profiles are saved, and a non-cancelable dialog closes the
 * screen when OK is pressed.
 */
package ru.elmenia.medcabinet.user

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView

import com.google.android.material.textview.MaterialTextView

import ru.elmenia.common.MainEditText
import ru.elmenia.common.MainEditText.TypeError.EmptyField
import ru.elmenia.common.MainEditText.TypeError.MoreThenSevenSymbols
import ru.elmenia.common.MainEditText.TypeError.NotEqualsPasswords
import ru.elmenia.common.utils.onTextChanged
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.share.SchedApplication
import ru.elmenia.protocol.ClientModifyRequest
import ru.elmenia.tasks.RequestAsyncTask

class ChangePasswordActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)

        // Both listeners test both fields, so editing either one re-evaluates the button; text
        // made only of whitespace counts as empty after trim.
        findViewById<MainEditText>(R.id.editNewPassword).onTextChanged {
            changeButtonSaveState(
                !findViewById<MainEditText>(R.id.editNewPassword).text?.trim().isNullOrEmpty() &&
                        !findViewById<MainEditText>(R.id.editNewPasswordRepeat).text?.trim().isNullOrEmpty()
            )
        }

        findViewById<MainEditText>(R.id.editNewPasswordRepeat).onTextChanged {
            changeButtonSaveState(
                !findViewById<MainEditText>(R.id.editNewPasswordRepeat).text?.trim().isNullOrEmpty() &&
                        !findViewById<MainEditText>(R.id.editNewPassword).text?.trim().isNullOrEmpty()
            )
        }

        // Starts disabled because both fields are empty when the screen opens.
        changeButtonSaveState(false)

        findViewById<TextView>(R.id.btnSave).setOnClickListener {
            onClickSave()
        }

        initToolbar()
    }

    /**
     * Dims the button to half opacity while disabled and restores full opacity when enabled, so
     * the state is visible.
     */
    private fun changeButtonSaveState(isEnabled: Boolean) {
        findViewById<TextView>(R.id.btnSave).alpha =
            if (isEnabled) 1f
            else 0.5f

        findViewById<TextView>(R.id.btnSave).isEnabled = isEnabled
    }

    private fun initToolbar() {
        // The title and back button are looked up inside the toolbar container view rather than
        // across the whole activity.
        findViewById<View>(R.id.changePasswordToolbarLayout).findViewById<MaterialTextView>(R.id.toolbarTitle).text =
            resources.getString(R.string.account_change_password)
        findViewById<View>(R.id.changePasswordToolbarLayout).findViewById<AppCompatImageView>(R.id.toolbarBack).setOnClickListener {
            finish()
        }
    }

    private fun onClickSave() {

        // Each field is checked with the same three error types, passing the other field's text as
        // the value to compare. Both fields are checked before either result is read, so both can
        // show their errors at once.
        findViewById<MainEditText>(R.id.editNewPassword).apply {
            checkValid(
                listOf(EmptyField,
                    NotEqualsPasswords,
                    MoreThenSevenSymbols,
                ),
                this@ChangePasswordActivity.findViewById<MainEditText>(R.id.editNewPasswordRepeat).text.toString()
            )
        }
        findViewById<MainEditText>(R.id.editNewPasswordRepeat).apply {
            checkValid(
                listOf(EmptyField,
                    NotEqualsPasswords,
                    MoreThenSevenSymbols),
                this@ChangePasswordActivity.findViewById<MainEditText>(R.id.editNewPassword).text.toString()
            )
        }

        // The request is built only when neither field reports an error after validation.
        if (!findViewById<MainEditText>(R.id.editNewPassword).haveError() &&
            !findViewById<MainEditText>(R.id.editNewPasswordRepeat).haveError()
        ) {

                val app = applicationContext as SchedApplication

                val request =
                    ClientModifyRequest(app.controller,
                        app.imageController
                    )
                app.controller.activeProfile.userLogin
                // Employees send the user credentials and clients send the client credentials. The
                // chosen login is also the one that success handling matches stored profiles
                // against.
                if (app.controller.activeProfile.isEmployee) {
                    request.pCode = app.controller.userAuthId
                    request.login = app.controller.userAuthLogin
                } else {
                    request.pCode = app.controller.clientAuthId
                    request.login = app.controller.clientAuthLogin
                }

                // Only the new-password field's text is sent; the repeat field serves only for
                // validation.
                request.modifyPassword =
                    findViewById<MainEditText>(R.id.editNewPassword).text.toString()

                object : RequestAsyncTask<ClientModifyRequest>(
                    applicationContext,
                    supportLoaderManager,
                    supportFragmentManager,
                    app,
                    getString(R.string.progress_save)
                ) {

                    // Supplies the activity itself, since the task's constructor receives only the
                    // application context.
                    override fun getActivityContext(): Context {
                        return this@ChangePasswordActivity
                    }

                    override fun onSuccessExecute() {
                        // Every stored profile whose login equals the request login gets the new
                        // password, so duplicate entries for one account stay in step. A null
                        // profile list or null entry throws here.
                        for ((index, item) in app.profileStorage.profileList!!.withIndex()) {
                            if (request.login == item.userLogin)
                                app.profileStorage.profileList!![index]!!.userPassword =
                                    request.modifyPassword

                        }
                        // Saves after the loop so the updated passwords persist. The dialog is
                        // non-cancelable, which leaves OK as the only way to close the screen.
                        app.profileStorage.saveProfile(this@ChangePasswordActivity)
                        AlertDialog.Builder(this@ChangePasswordActivity)
                            .setTitle(R.string.account_change_password)
                            .setCancelable(false)
                            .setMessage(R.string.account_change_password_success)
                            .setPositiveButton(R.string.dialog_ok) { _, _ -> finish() }
                            .show()
                    }
                }.execute(request)
            }
    }
}
