/*
 * Binds the settings switches directly to the default shared preferences: each switch starts from
 * the stored value and writes every change back at once with apply. The fingerprint row is shown
 * only when BiometricManager reports that authentication can succeed. The PIN row sets a change
 * flag in the same preferences before opening PinActivity, and the theme row opens
 * SelectThemeActivity.
 */
package ru.elmenia.medcabinet.user

import android.content.Intent
import android.os.Bundle
import androidx.biometric.BiometricManager
import androidx.preference.PreferenceManager
import ru.elmenia.common.utils.makeVisibleOrGone
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.databinding.ActivitySettingsBinding
import ru.elmenia.medcabinet.main_parents.CustomActivity
import ru.elmenia.medcabinet.pin.PinActivity

/**
 * Push notifications on or off (read by MedFirebaseMessagingService), fingerprint login on or off
 * (read by PinActivity, offered where biometrics are), a new PIN, and the theme.
 */
class SettingsActivity : CustomActivity() {

    private lateinit var binding: ActivitySettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)

        binding.toolbarLayout.toolbarTitle.text = getString(R.string.settings_title)
        binding.toolbarLayout.toolbarBack.setOnClickListener { finish() }

        // Notifications count as on until the user turns them off, since an unset key reads as
        // true.
        binding.switchNotification.isChecked = preferences.getBoolean(KEY_SHOW_NOTIFICATIONS, true)
        binding.switchNotification.setOnCheckedChangeListener { _, isChecked ->
            preferences.edit().putBoolean(KEY_SHOW_NOTIFICATIONS, isChecked).apply()
        }

        // Only the row's visibility depends on the device; the stored fingerprint value is kept
        // even when the row is hidden.
        binding.viewFingerPrint.makeVisibleOrGone(
            BiometricManager.from(this).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS)
        // Fingerprint login is off until the user turns it on.
        binding.switchFinger.isChecked = preferences.getBoolean(KEY_USE_FINGERPRINT, false)
        binding.switchFinger.setOnCheckedChangeListener { _, isChecked ->
            preferences.edit().putBoolean(KEY_USE_FINGERPRINT, isChecked).apply()
        }

        // The current PIN is asked first; PinActivity then asks for the new one, as the flag that
        // LockManager.isPinCodeChange reads says (setPinCode clears it).
        binding.viewChangePin.setOnClickListener {
            preferences.edit().putBoolean(KEY_PIN_CODE_CHANGE, true).apply()
            startActivity(Intent(this, PinActivity::class.java))
        }
        binding.viewChangeTheme.setOnClickListener { startActivity(Intent(this, SelectThemeActivity::class.java)) }
    }

    companion object {
        /**
         * These strings are the stored key names, so renaming one loses the saved setting.
         */
        private const val KEY_SHOW_NOTIFICATIONS = "PREFERENCE_KEY_SHOW_NOTIFICATIONS"
        private const val KEY_USE_FINGERPRINT = "PREFERENCE_KEY_USE_FINGERPRINT"
        private const val KEY_PIN_CODE_CHANGE = "PREFERENCE_KEY_PIN_CODE_CHANGE"
    }
}
