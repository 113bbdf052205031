/*
 * Changes the signed-in client's password. Both password fields must be non-blank after trimming
 * before the save button is enabled. On save, each field is validated against the other, and a
 * ClientModifyRequest built from the controller's stored auth id and login is sent through
 * RequestAsyncTask. On success, every locally stored profile with that login gets the new
 * password, and the profiles are saved. A dialog that cannot be dismissed then clears the task's
 * activities and restarts HomeActivity.
 */
package ru.elmenia.medcabinet.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.textview.MaterialTextView
import kotlinx.android.synthetic.main.activity_modify_password.*
import ru.elmenia.common.MainEditText.TypeError
import ru.elmenia.common.utils.onTextChanged
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.share.SchedApplication
import ru.elmenia.protocol.ClientModifyRequest
import ru.elmenia.tasks.RequestAsyncTask

class ModifyPasswordActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_password)

        // Both listeners check both fields, so the button state stays correct whichever field is
        // edited.
        editNewPassword.onTextChanged {
            val passwordIsNotEmpty = editNewPassword.text?.trim()?.isNotEmpty() == true
                    && editNewPasswordRepeat.text?.trim()?.isNotEmpty() == true
            changeButtonSaveState(isEnabled = passwordIsNotEmpty)
        }

        editNewPasswordRepeat.onTextChanged {
            val passwordIsNotEmpty = editNewPasswordRepeat.text?.trim()?.isNotEmpty() == true
                    && editNewPassword.text?.trim()?.isNotEmpty() == true

            changeButtonSaveState(isEnabled = passwordIsNotEmpty)
        }

        saveBtn.setOnClickListener {
            onClickSave()
        }
        modify_password_toolbar.findViewById<AppCompatImageView>(R.id.toolbarBack).setOnClickListener {
            finish()
        }
        modify_password_toolbar.findViewById<MaterialTextView>(R.id.toolbarTitle).text =
            getString(R.string.modify_password_title)
    }

    private fun changeButtonSaveState(isEnabled: Boolean) {
        // A disabled button is dimmed to half opacity as well as being disabled.
        saveBtn.alpha = if (isEnabled) 1.0f else 0.5f
        saveBtn.isEnabled = isEnabled
    }

    private fun onClickSave() {
        // Each field is checked with the other field's text as its comparison value. Both checks
        // run before the early returns below, so both fields can show their errors at once.
        editNewPassword.checkValid(
            listOf(
                TypeError.EmptyField,
                TypeError.NotEqualsPasswords,
                TypeError.MoreThenSevenSymbols
            ),
            editNewPasswordRepeat.text.toString()
        )

        editNewPasswordRepeat.checkValid(
            listOf(
                TypeError.EmptyField,
                TypeError.NotEqualsPasswords,
                TypeError.MoreThenSevenSymbols
            ),
            editNewPassword.text.toString()
        )
        // Stop without sending the request if either field has an error.
        if (editNewPassword.haveError()) return
        if (editNewPasswordRepeat.haveError()) return

        val application = applicationContext as SchedApplication
        val request = ClientModifyRequest(application.controller, application.imageController)
        request.pCode = application.controller.clientAuthId
        request.login = application.controller.clientAuthLogin
        // The untrimmed text is sent. Trimming is only used to decide whether the button is
        // enabled.
        request.modifyPassword = editNewPassword.text.toString()

        object : RequestAsyncTask<ClientModifyRequest>(
            applicationContext,
            supportLoaderManager,
            supportFragmentManager,
            application,
            getString(R.string.progress_save)
        ) {
            override fun onSuccessExecute() {
                // Every profile whose login matches is updated, not just the first one.
                for ((index, profileItem) in application.profileStorage.profileList.withIndex()) {
                    if (request.login == profileItem.userLogin) {
                        application.profileStorage.profileList[index].userPassword =
                            request.modifyPassword
                    }
                }
                // Saving the profiles keeps the new password stored for later sign-ins.
                application.profileStorage.saveProfile(this@ModifyPasswordActivity)

                AlertDialog.Builder(this@ModifyPasswordActivity)
                    .setTitle(R.string.account_change_password)
                    .setCancelable(false)
                    .setMessage(R.string.account_change_password_success)
                    .setPositiveButton(R.string.dialog_ok) { _, _ ->
                        finishAffinity()
                        startActivity(Intent(this@ModifyPasswordActivity, HomeActivity::class.java))
                    }
                    .show()
            }

            // Gives the task this activity as its context, not the application context passed to
            // its constructor.
            override fun getActivityContext(): Context = this@ModifyPasswordActivity
        }.execute(request)
    }
}
