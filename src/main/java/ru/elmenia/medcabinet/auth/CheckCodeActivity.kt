/*
 * Reads the confirmation codes and a new password, then finishes either a password recovery or a
 * registration, as SharedCheckCode decides. onCreate shows only the code fields that apply and
 * binds the resend timer to the shared state. onClickComplete validates the form, then either
 * hands recovery to RecoverPassword or sends the registration to the framework manager, which on
 * success creates and logs in a profile. The shared instance is taken in onCreate, before any
 * other method reads it.
 */
package ru.elmenia.medcabinet.auth

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import ru.elmenia.common.MainEditText.TypeError
import ru.elmenia.common.OAuthUtils
import ru.elmenia.common.RecoverPassword
import ru.elmenia.common.utils.makeGone
import ru.elmenia.common.utils.makeVisible
import ru.elmenia.common.utils.makeVisibleOrGone
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.databinding.ActivityCheckCodeBinding
import ru.elmenia.medcabinet.main_parents.CustomActivity
import ru.elmenia.medcabinet.share.SchedApplication
import ru.elmenia.medcabinet.share.SharedCheckCode
import ru.elmenia.medframework.CommonFrameworkManager
import ru.elmenia.medframework.MedFrameworkManager
import ru.elmenia.protocol.ClientInfoRequest

/**
 * Код подтверждения и пароль: завершает регистрацию (RegistrationNewActivity) или восстановление
 * пароля (ForgotPasswordActivity); что именно, и куда ушли коды, хранит SharedCheckCode.
 */
class CheckCodeActivity : CustomActivity() {

    private lateinit var binding: ActivityCheckCodeBinding
    private lateinit var shared: SharedCheckCode

    /**
     * The getter always returns false and the setter drops the value, so nothing can switch this
     * on for this screen.
     */
    override var showSubtitleToolbarMember: Boolean
        get() = false
        set(value) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCheckCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        shared = SharedCheckCode.getInstanse(this)

        // The loading overlay starts hidden and is shown only while a registration is being
        // completed.
        binding.loading.root.makeGone()
        binding.mainToolbar.setNavigationOnClickListener { finish() }
        binding.mainCollapsing.title =
            getString(if (shared.isRecoverPassword()) R.string.recover_password else R.string.registrationTitle)

        // Recovery sends one code, by e-mail or by SMS; registration may send both.
        val emailCode = shared.isEmail()
        // In recovery, the SMS field is the opposite of the e-mail field, so exactly one shows. In
        // registration, each field follows its own flag; with both flags false, neither shows and
        // validateFields skips both.
        val smsCode = if (shared.isRecoverPassword()) !emailCode else shared.isSMS()
        binding.editEmailCodeContainer.makeVisibleOrGone(emailCode)
        binding.textEmailDescription.makeVisibleOrGone(emailCode)
        binding.textEmailSpam.makeVisibleOrGone(emailCode)
        binding.editSMSCodeContainer.makeVisibleOrGone(smsCode)
        binding.textSMSDescription.makeVisibleOrGone(smsCode)
        // The texts are set even when their fields are hidden, and the address or number goes on
        // its own line.
        binding.textEmailDescription.text = getString(R.string.recover_send_email) + "\n" + shared.email
        binding.textSMSDescription.text = getString(R.string.recover_send_sms) + "\n" + shared.phone

        shared.checkTimer()
        // With 7 seconds left, the timer reads "00:07", the send-code text shows and retry is
        // hidden. Null clears the timer and offers only the retry.
        shared.timer.observe(this) { seconds ->
            binding.textSendCodeTimer.text = seconds?.let { String.format("00:%02d", it) } ?: ""
            binding.textSendCode.makeVisibleOrGone(seconds != null)
            binding.textSendCodeTimer.makeVisibleOrGone(seconds != null)
            binding.textSendCodeRetry.makeVisibleOrGone(seconds == null)
        }
        binding.textSendCodeRetry.setOnClickListener {
            // A code is resent only when there is a connection.
            if (checkInternetConnection()) shared.retrySendCode()
        }

        binding.btnRegistrationComplete.setOnClickListener { onClickComplete() }
    }

    /**
     * Every field is checked before any result is read, so all errors show at once.
     */
    private fun validateFields(): Boolean {
        // A hidden code field counts as valid, so only the codes that are shown are required.
        val emailCodeValid = binding.editEmailCodeContainer.visibility != android.view.View.VISIBLE ||
            binding.editEmailCode.checkValid(TypeError.EmptyField)
        val smsCodeValid = binding.editSMSCodeContainer.visibility != android.view.View.VISIBLE ||
            binding.editSMSCode.checkValid(TypeError.EmptyField)
        val passwordChecks = listOf(TypeError.EmptyField, TypeError.NotEqualsPasswords, TypeError.MoreThenSevenSymbols)
        // Each password field is checked against the other field's text, so a mismatch marks both
        // fields.
        val passwordValid = binding.editNewPassword.checkValid(passwordChecks, binding.editNewPasswordRepeat.text.toString())
        val repeatValid = binding.editNewPasswordRepeat.checkValid(passwordChecks, binding.editNewPassword.text.toString())
        return emailCodeValid && smsCodeValid && passwordValid && repeatValid
    }

    private fun onClickComplete() {
        // Validation runs first, so the connection is checked only once the form is complete.
        if (!validateFields() || !checkInternetConnection()) return
        val siteAddress = getString(R.string.config_site_address)
        // Codes are trimmed but the password is taken as typed, so any spaces in it are kept.
        val emailCode = binding.editEmailCode.text.toString().trim()
        val smsCode = binding.editSMSCode.text.toString().trim()
        val password = binding.editNewPassword.text.toString()

        if (shared.isRecoverPassword()) {
            // Recovery sends only the code of the field that is shown, chosen by the same e-mail
            // flag as in onCreate. Its site address is resolved through RecoverPassword, while
            // registration below passes the configured address as it is.
            RecoverPassword.recoverPasswordComplete(
                this, RecoverPassword.getSiteAddress(this, siteAddress), shared.registrationToken,
                if (shared.isEmail()) emailCode else smsCode, password, applicationContext as SchedApplication
            )
            return
        }

        // Registration sends both codes, and a hidden field's text is sent as it stands.
        binding.loading.root.makeVisible()
        MedFrameworkManager.sharedManager().registerComplete(siteAddress, shared.registrationToken, smsCode, emailCode, password,
            object : CommonFrameworkManager.RegisterCompleteListener {
                override fun onSuccess(authClientInfoRequest: ClientInfoRequest?) {
                    binding.loading.root.makeGone()
                    // The new patient is saved as a profile and logged in as any other, then
                    // goes on to the PIN and the main screen.
                    val schedApp = applicationContext as SchedApplication
                    val profile = schedApp.profileStorage.createProfileItem()
                    profile.profileType = 0
                    profile.profileName = shared.getFullName()
                    profile.initSiteAddress(applicationContext, siteAddress)
                    // The login returned by the server is used when it isn't blank; otherwise the
                    // e-mail from registration is used.
                    profile.userLogin = authClientInfoRequest?.clientMainInfo?.login?.takeIf { it.isNotBlank() } ?: shared.email
                    profile.userPassword = password
                    OAuthUtils.authUser(this@CheckCodeActivity, profile, true, false, true)
                }

                override fun onError(authClientInfoRequest: ClientInfoRequest?, errorMessage: String?) {
                    binding.loading.root.makeGone()
                    // The overlay is hidden first, and no dialog is built for an activity that is
                    // finishing.
                    if (isFinishing) return
                    AlertDialog.Builder(this@CheckCodeActivity, R.style.MedCabinetNewThemeWithoutActionBarAlertDialog)
                        .setTitle(R.string.error_title)
                        .setMessage(errorMessage)
                        .setPositiveButton(R.string.error_close) { _, _ -> }
                        .show()
                }
            })
    }
}
