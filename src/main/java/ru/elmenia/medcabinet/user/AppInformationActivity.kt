/*
 * Shows the app information screen: a toolbar with a back action, a flavor-dependent logo, the
 * version line, and tappable rows that copy device details to the clipboard, open the privacy
 * agreement or site in a browser, or start an email to the configured address. The application
 * object is captured in onStart and is read only inside the privacy click handler, which can run
 * only after the screen has started.
 */
package ru.elmenia.medcabinet.user

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView

import com.google.android.material.textview.MaterialTextView

import ru.elmenia.medcabinet.BuildConfig
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.main_parents.CustomActivity
import ru.elmenia.medcabinet.share.SchedApplication
import ru.elmenia.medcabinet.share.SharedPref

class AppInformationActivity : CustomActivity(R.layout.activity_app_information) {
    /**
     * Assigned in onStart, not onCreate; because it is lateinit, reading it before onStart has run
     * throws.
     */
    private lateinit var app: SchedApplication

    override fun onStart() {
        super.onStart()
        app = applicationContext as SchedApplication
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<AppCompatImageView>(R.id.toolbarBack).setOnClickListener {
            finish() }
        findViewById<MaterialTextView>(R.id.toolbarTitle).text = getString(R.string.title_information)

        val linkToSite = getString(R.string.config_site_address)
        val linkToMail = resources.getString(R.string.config_info_email_address)


        // Only the "stomed" flavor swaps the logo, and only when the night-mode bits of the
        // current configuration say dark; otherwise the layout's default logo stays.
        if (BuildConfig.FLAVOR == "stomed") {
            val nightModeFlags = resources?.configuration?.uiMode?.and(
                Configuration.UI_MODE_NIGHT_MASK
            )
            if (nightModeFlags != null) {
                when (nightModeFlags) {
                    Configuration.UI_MODE_NIGHT_YES -> { //темная тема
                        (findViewById<ImageView>(R.id.logo)).setImageResource(R.drawable.logo_login_night)
                    }
                }
            }
        }
        // Fills the version resource's two placeholders with the version name and the version code
        // as text.
        findViewById<TextView>(R.id.versionNumber).text = resources.getString(R.string.information_version_app, BuildConfig.VERSION_NAME,
            BuildConfig.VERSION_CODE.toString()
        )
        findViewById<TextView>(R.id.informationCopy).setOnClickListener {
            // Builds one line per field (brand, model, OS label, SDK level, app version with its
            // code in parentheses, stored push token) and joins them with a comma and line break.
            // The result goes to the clipboard under the label "Device info", and a short toast
            // confirms the copy.
            listOf(
                "${getString(R.string.information_copy_brand)} ${Build.BRAND}",
                "${getString(R.string.information_copy_model)} ${Build.MODEL}",
                getString(R.string.information_copy_OS),
                "${getString(R.string.information_copy_OS_version)} ${Build.VERSION.SDK_INT}",
                "${getString(R.string.information_copy_android_version)} ${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})",
                "${getString(R.string.information_copy_FCM)} ${
                    SharedPref(
                        this@AppInformationActivity
                    ).getFCMToken()
                }"
            ).filterNotNull()
                .joinToString(",\n")
                .let {
                    (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(
                        ClipData.newPlainText("Device info", it)
                    )

                    Toast.makeText(this, R.string.copied, Toast.LENGTH_SHORT).show()
                }
        }
        //ссылка на соглашение с сайта
        findViewById<TextView>(R.id.privacyText).setOnClickListener{
            var apiAddress = getString(R.string.config_privacy_policy_adress)
            if (apiAddress.isBlank()) {
                apiAddress = if (BuildConfig.FLAVOR == "medcabinet") {
                    "https://${app.controller.activeProfile.siteAddress}/agreement/registration"
                } else "https://$linkToSite/agreement/registration"
            }
            startActivity(Intent("android.intent.action.VIEW", Uri.parse(apiAddress)))
        }
        //обратная связь
        findViewById<LinearLayout>(R.id.feedBackContainer).setOnClickListener {
            // SENDTO with a bare mailto: URI limits the choice to email apps; the recipient goes
            // in as a one-element array, the form EXTRA_EMAIL expects.
            val intentMail = Intent(Intent.ACTION_SENDTO)
            intentMail.data = Uri.parse("mailto:")
            intentMail.putExtra(Intent.EXTRA_EMAIL, arrayOf(linkToMail))
            intentMail.putExtra(Intent.EXTRA_SUBJECT, "")
            intentMail.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // If no app can handle the intent, the tap does nothing instead of letting
            // startActivity throw.
            if (intentMail.resolveActivity(packageManager) != null) {
                startActivity(intentMail)
            }
        }
        //сайт
        findViewById<LinearLayout>(R.id.siteContainer).setOnClickListener {
            startActivity(Intent("android.intent.action.VIEW", Uri.parse("https://" + linkToSite)))
        }
    }
}
