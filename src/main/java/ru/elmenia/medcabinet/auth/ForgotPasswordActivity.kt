/*
 * Takes a login or e-mail and asks RecoverPassword to send a recovery code for it. The screen
 * closes itself once the shared needCloseActivity flag is set. The flag lives in the companion
 * object, so there is one value for the whole process.
 */
package ru.elmenia.medcabinet.auth

import android.os.Bundle
import android.view.MenuItem
import ru.elmenia.common.MainEditText
import ru.elmenia.common.RecoverPassword
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.databinding.ActivityForgotPasswordBinding
import ru.elmenia.medcabinet.main_parents.CustomActivity

/**
 * Восстановление пароля: логин или e-mail, по которому сервер высылает код; код и новый пароль
 * вводятся в CheckCodeActivity.
 */
class ForgotPasswordActivity : CustomActivity() {

    private lateinit var binding: ActivityForgotPasswordBinding

    /**
     * The getter always returns false and the setter drops any value.
     */
    override var showSubtitleToolbarMember: Boolean
        get() = false
        set(value) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityForgotPasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setTitle(R.string.recover_password)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // A refused login hands its login on, so the user only confirms it.
        intent.getStringExtra(BUNDLE_EMAIL)?.let { binding.editLoginOrEmail.setText(it) }

        binding.btnResetPassword.setOnClickListener { resetPassword() }
    }

    override fun onResume() {
        super.onResume()
        // Set once the new password is saved; the login screen below clears the flag.
        if (needCloseActivity) {
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow closes the screen, and the item still goes on to the default handling,
        // whose result is returned.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun resetPassword() {
        // An empty field stops the reset before the connection is checked, and the login is sent
        // trimmed.
        if (!binding.editLoginOrEmail.checkValid(MainEditText.TypeError.EmptyField) || !checkInternetConnection()) {
            return
        }
        val siteAddress = RecoverPassword.getSiteAddress(this, getString(R.string.config_site_address))
        RecoverPassword.recoverPassword(this, siteAddress, binding.editLoginOrEmail.text.toString().trim(), true, this)
    }

    companion object {
        /**
         * Extra key under which a caller passes a login to prefill the field.
         */
        const val BUNDLE_EMAIL = "BUNDLE_EMAIL"

        /** True after the password was recovered: the recovery screens close back to the login. */
        var needCloseActivity = false
    }
}
