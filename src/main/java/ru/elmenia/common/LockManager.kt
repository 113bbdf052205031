/*
 * Stores the PIN, a change flag and a last-active time in the default shared preferences and
 * decides from them whether a screen must be locked. Callers record activity with setLastActive
 * and ask shouldLockSceen; when it is true, showLockScreen swaps the current screen for
 * PinActivity.
 */
package ru.elmenia.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import ru.elmenia.medcabinet.pin.PinActivity

/**
 * Keeps the PIN and the time the app was last active; after LOCK_TIMEOUT of inactivity the main
 * screens ask for the PIN again (the same 15 minutes as CustomSessionActivity).
 */
class LockManager private constructor(context: Context) {

    /**
     * The application context keeps no activity alive; the default preferences are the same ones
     * OAuthUtils writes the last login to.
     */
    private val prefs: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context.applicationContext)

    /**
     * Null and an empty string both count as no PIN.
     */
    fun isPinCodeSet(): Boolean = !prefs.getString(KEY_PIN, null).isNullOrEmpty()

    /**
     * The isPinCodeSet check stops an empty entry from matching an empty stored value: stored ""
     * and entry "" give false.
     */
    fun checkPinCode(pinCode: String): Boolean = isPinCodeSet() && prefs.getString(KEY_PIN, null) == pinCode

    fun setPinCode(pinCode: String) {
        // Storing a PIN also resets the change flag to false.
        prefs.edit().putString(KEY_PIN, pinCode).putBoolean(KEY_PIN_CHANGE, false).apply()
    }

    fun clearPin() {
        // The change flag is left as it was; without a PIN, shouldLockSceen is false whatever the
        // time.
        prefs.edit().remove(KEY_PIN).remove(KEY_LAST_ACTIVE).apply()
    }

    /** Set when the user asked to change the PIN: the next successful entry clears it. */
    fun isPinCodeChange(): Boolean = prefs.getBoolean(KEY_PIN_CHANGE, false)

    fun setLastActive() {
        // OAuthUtils calls this when a login skips the PIN, so the lock check counts from the
        // login time.
        prefs.edit().putLong(KEY_LAST_ACTIVE, System.currentTimeMillis()).apply()
    }

    /** True once a PIN is set and the app was idle for longer than LOCK_TIMEOUT. */
    fun shouldLockSceen(): Boolean =
        isPinCodeSet() && System.currentTimeMillis() - prefs.getLong(KEY_LAST_ACTIVE, 0) > LOCK_TIMEOUT

    /** The PIN screen replaces the locked one; it opens the main screen again after the PIN. */
    fun showLockScreen(activity: Activity) {
        // CLEAR_TOP drops the activities above an existing PinActivity in the task, and finish
        // removes this screen so Back does not return to it.
        activity.startActivity(Intent(activity, PinActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        activity.finish()
    }

    companion object {
        /**
         * 15 × 60 × 1000 = 900000 ms; an idle time of exactly 900000 ms still passes, while 900001
         * locks. A missing last-active time reads as 0, so with a PIN set and no time stored the
         * check always locks.
         */
        const val LOCK_TIMEOUT = 15 * 60 * 1000L

        private const val KEY_PIN = "PREFERENCE_KEY_PIN_CODE"
        private const val KEY_PIN_CHANGE = "PREFERENCE_KEY_PIN_CODE_CHANGE"
        private const val KEY_LAST_ACTIVE = "PREFERENCE_KEY_LAST_ACTIVE"

        /** All its state is in the app's preferences, so any instance sees the same PIN and time. */
        @JvmStatic
        fun getInstance(context: Context): LockManager = LockManager(context)
    }
}
