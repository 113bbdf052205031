/*
 * Lets the user drop the app PIN after re-entering a login and password that match a saved
 * profile. Two text watchers keep the continue button enabled only while both fields hold text.
 * Pressing the button runs field validation and compares the input with every stored profile. On a
 * match the PIN is cleared and PinActivity starts; otherwise an error dialog appears. The password
 * field is emptied whenever the screen stops.
 */
package ru.elmenia.medcabinet.pin

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.textview.MaterialTextView
import ru.elmenia.common.LockManager
import ru.elmenia.common.MainEditText
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.auth.ForgotPasswordActivity
import ru.elmenia.medcabinet.share.SchedApplication
import ru.elmenia.medcabinet.share.SharedPref

class ResetPinActivity : AppCompatActivity() {

    companion object {
        private const val BUTTON_ENABLED = 1f
        private const val BUTTON_DISABLED = 0.5f
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sharedPref = SharedPref(this)
        if (sharedPref.loadNightModeState() == true) {
            // The theme has to be set before setContentView so that the inflated layout picks up
            // the dark styles.
            setTheme(R.style.DarkTheme)
        }
        setContentView(R.layout.activity_reset_pin)
        val editLogin = findViewById<MainEditText>(R.id.resetPinLogin)
        editLogin.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Each watcher reads the other field fresh, so the button state always reflects
                // both fields. Here the login must be non-blank while the password only needs to
                // be non-empty; for example, a login of "  " keeps the button disabled.
                handleButtonContinue(!s.isNullOrEmpty() && !s.isBlank() && !findViewById<MainEditText>(R.id.resetPinPassword).text.isNullOrEmpty()
                )
            }
        })
        val editPassword = findViewById<MainEditText>(R.id.resetPinPassword)
        editPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The roles are swapped here, so the password must be non-blank and the login only
                // non-empty. For example, with a login of "  " already typed, entering a password
                // of "1" enables the button.
                handleButtonContinue(!s.isNullOrEmpty() && !s.isBlank() && !findViewById<MainEditText>(R.id.resetPinLogin).text.isNullOrEmpty()
                )
            }
        })
        findViewById<AppCompatImageView>(R.id.resetPinBack).setOnClickListener{ finish()}
        findViewById<MaterialTextView>(R.id.btnContinue).setOnClickListener {
            if (checkLoginPassword()) {
                resetPin()
            }
        }
        findViewById<MaterialTextView>(R.id.textForgotPassword).setOnClickListener {
            startActivity(Intent(this, ForgotPasswordActivity::class.java))
        }
    }

    /**
     * The button is dimmed to half opacity when disabled, so the user can see that it is inactive
     * as well as being unable to press it.
     */
    private fun handleButtonContinue(enabled: Boolean) {
        findViewById<MaterialTextView>(R.id.btnContinue).apply {
            isEnabled = enabled
            alpha = if (enabled) BUTTON_ENABLED else BUTTON_DISABLED
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Every menu item is reported as handled, even though only the home (up) item does
            // anything.
            android.R.id.home -> finish()
        }
        return true
    }

    /**
     * Returns true only when both fields pass the EmptyField check and some profile has the same
     * login with a matching password. The dialog is shown only when validation passed but no
     * profile matched; a failed validation returns false without it.
     */
    private fun checkLoginPassword(): Boolean {
        findViewById<MainEditText>(R.id.resetPinLogin).checkValid(MainEditText.TypeError.EmptyField)
        findViewById<MainEditText>(R.id.resetPinPassword).checkValid(MainEditText.TypeError.EmptyField)
        if (!findViewById<MainEditText>(R.id.resetPinLogin).haveError()
            && !findViewById<MainEditText>(R.id.resetPinPassword).haveError()) {
            val storage = (applicationContext as SchedApplication).profileStorage
            val list = storage.profileList
            val login = findViewById<MainEditText>(R.id.resetPinLogin).text.toString()
            val password = findViewById<MainEditText>(R.id.resetPinPassword).text.toString()
            // The first matching profile ends the search; an empty profile list goes straight to
            // the dialog.
            for (profile in list) {
                // A saved profile keeps the password hashed, as ProfileStorage writes it.
                if (profile.userLogin == login && (profile.userPassword == password || profile.userPassword == storage.toHashPassword(password, login))) {
                    return true
                }
            }
            val alertDialog = AlertDialog.Builder(this@ResetPinActivity)
            alertDialog.setTitle(R.string.error_title)
            alertDialog.setMessage(R.string.reset_pin_error)
            alertDialog.setPositiveButton(R.string.dialog_ok) { _, _ -> }
            alertDialog.show()
        }
        return false
    }

    override fun onStop() {
        super.onStop()
        // Setting the password field to empty fires its watcher with empty text, which also
        // disables the continue button until the password is typed again.
        findViewById<MainEditText>(R.id.resetPinPassword).setText("")
    }

    /**
     * Asks LockManager to clear the PIN and then opens PinActivity. This activity is not finished,
     * so going back from PinActivity returns here.
     */
    private fun resetPin() {
        LockManager.getInstance(this).clearPin()
        val intent = Intent(this, PinActivity::class.java)
        startActivity(intent)
    }
}
