/*
 * Asks the user whether to use a fingerprint. The "use" card stores true under
 * PREFERENCE_KEY_USE_FINGERPRINT in the default shared preferences; the other card stores nothing.
 * Both then start the activity that the application chooses for the current profile.
 */
package ru.elmenia.medcabinet.pin

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import com.google.android.material.card.MaterialCardView
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.share.SchedApplication

class UseFingerprintActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_use_fingerprint)
        findViewById<MaterialCardView>(R.id.btnUse).setOnClickListener { onUseClick() }
        findViewById<MaterialCardView>(R.id.btnNotUse).setOnClickListener { onNotUseClick() }
    }

    private fun onUseClick() {
        with(PreferenceManager.getDefaultSharedPreferences(this).edit()) {
            putBoolean("PREFERENCE_KEY_USE_FINGERPRINT", true)
            // apply() updates the in-memory preferences at once and writes to disk later, so the
            // next activity already reads true.
            apply()
        }
        startActivity(Intent(this, (applicationContext as SchedApplication).authMainActivityByProfile))
    }

    /**
     * Declining leaves any previously stored flag unchanged, and neither choice finishes this
     * activity.
     */
    private fun onNotUseClick() {
        startActivity(Intent(this, (applicationContext as SchedApplication).authMainActivityByProfile))
    }
}
