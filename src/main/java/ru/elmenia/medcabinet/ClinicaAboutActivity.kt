/*
 * Shows the current session's clinic branch. Contact rows come from the session's branch record,
 * and an image and an HTML description are loaded from the active profile's site. onCreate
 * inflates the layout and reads the branch record once, which sets the toolbar title. Each
 * onResume refills the rows and reloads the media. Taps on the address, email and appointment
 * button hand off to a maps app, a mail app or the appointment flow. The description WebView's
 * dark rendering follows the saved theme preference, both before loading and again once the page
 * finishes.
 */
package ru.elmenia.medcabinet

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.util.Linkify
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.text.util.LinkifyCompat
import androidx.preference.PreferenceManager
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import com.squareup.picasso.Picasso
import java.util.Locale
import java.util.regex.Pattern
import ru.elmenia.common.utils.makeGone
import ru.elmenia.common.utils.makeInvisible
import ru.elmenia.common.utils.makeVisible
import ru.elmenia.medcabinet.databinding.ActivityClinicaAboutBinding
import ru.elmenia.medcabinet.main_parents.CustomActivity
import ru.elmenia.medcabinet.share.AddAppointService
import ru.elmenia.medcabinet.share.SchedApplication
import ru.elmenia.medcabinet.user.SelectedTheme
import ru.elmenia.medcabinet.user.getThemeMode
import ru.elmenia.protocol.FilialListRequest.FilialItem

class ClinicaAboutActivity : CustomActivity() {

    private lateinit var binding: ActivityClinicaAboutBinding
    /**
     * Null when the session has no branch record; then every contact row is hidden and no media is
     * requested.
     */
    private var clinicInfo: FilialItem? = null
    private lateinit var schedApp: SchedApplication

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityClinicaAboutBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        schedApp = applicationContext as SchedApplication
        // Read only here, so a later change to the session's branch is not seen until the activity
        // is created again.
        clinicInfo = schedApp.controller.getSessionInfo().filialItem
        initToolbar()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so click listeners are set again and the image and description are
        // reloaded each time.
        fillClinicInfo()
        clinicInfo?.mediaId?.let { clinicMediaId ->
            if (clinicMediaId.isNotBlank()) {
                generateContent(clinicMediaId)
            }
        }
    }

    /**
     * Declared inside the activity, so the extension is usable only here. Linkify.ALL adds the
     * platform's web, email and phone links first, then the custom pattern adds more. For example,
     * "8 (495) 123-45-67" matches: it starts with a digit, the middle characters all fall in the
     * class, and it ends with a digit. Any match needs at least six characters.
     */
    fun TextView.makeLinkedable() {
        // Loose phone-number pattern, linked with the tel scheme
        val phoneRegex =
            "([\\d\\|\\(][\\h\\|\\(\\d{3}\\)\\|\\.\\|\\-\\|\\d]{4,}\\d)"
        val pattern = Pattern.compile(phoneRegex, Pattern.CASE_INSENSITIVE)
        LinkifyCompat.addLinks(this, Linkify.ALL)
        LinkifyCompat.addLinks(this, pattern, "tel://")
        setLinkTextColor(ContextCompat.getColor(context, R.color.primary))
    }

    private fun fillClinicInfo() {
        // Each field follows one rule: it is set when non-blank, otherwise both the value view and
        // its label are made gone. Nothing in this class makes them visible again.
        if (!clinicInfo?.fAddr.isNullOrBlank()) binding.clinicAddress.text = clinicInfo?.fAddr
        else {
            binding.clinicAddress.makeGone()
            binding.clinicAddressName.makeGone()
        }
        if (!clinicInfo?.fMail.isNullOrBlank()) binding.clinicEmail.text = clinicInfo?.fMail
        else {
            binding.clinicEmail.makeGone()
            binding.clinicEmailName.makeGone()
        }
        if (!clinicInfo?.fPhone.isNullOrBlank()) {
            // The fallback only satisfies the type, since the blank check above already excludes
            // null.
            binding.clinicPhone.text = clinicInfo?.fPhone ?: ""
            binding.clinicPhone.makeLinkedable()
        } else {
            binding.clinicPhone.makeGone()
            binding.clinicPhoneName.makeGone()
        }
        if (!clinicInfo?.workHours.isNullOrBlank()) binding.clinicHours.text =
            SpannableString(clinicInfo?.workHours)
        else {
            binding.clinicHours.makeGone()
            binding.clinicHoursName.makeGone()
        }
        binding.clinicAppointmentButton.setOnClickListener {
            // The appointment flow starts only when checkInternetConnection returns true.
            if (checkInternetConnection()) {
                AddAppointService.getInstance(this).startNextActivity(this)
            }
        }
        binding.clinicEmail.setOnClickListener { composeEmail(binding.clinicEmail.text.toString()) }
        binding.clinicAddress.setOnClickListener { getLocationFromAddress(clinicInfo?.fAddr) }
        // Employees get a different button label; when the profile is missing, the default label
        // stays.
        val isEmployee = schedApp.controller?.activeProfile?.isEmployee ?: false
        if (isEmployee) {
            binding.clinicAppointmentButton.text = resources.getString(
                R.string.text_appointment_add_by_employee
            )
        }
    }

    private fun getLocationFromAddress(strAddress: String?) {
        // The address is placed by the string template, not by format arguments. The 0,0
        // coordinates with a q query ask a map app to search for the address text.
        val uri = java.lang.String.format(Locale.ENGLISH, "geo:0,0?q=$strAddress")
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
    }

    private fun composeEmail(addresses: String) {
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = Uri.parse("mailto:$addresses")
        // Checking resolveActivity first means that, with no mail handler, the user gets a toast
        // instead of a failed startActivity.
        if (intent.resolveActivity(packageManager) != null) startActivity(intent)
        else Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show()
    }

    private fun initToolbar() {
        binding.clinicToolbar.toolbarBack.setOnClickListener { finish() }
        binding.clinicToolbar.toolbarTitle.text = clinicInfo?.fName
    }

    private fun dialNumber() {
        val intent = Intent(Intent.ACTION_DIAL)
        val filteredPhoneNumber =
            clinicInfo?.fPhone?.replace(
                " ",
                ""
            )
        intent.data = Uri.parse("tel:$filteredPhoneNumber")
        startActivity(intent)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun generateContent(mediaId: String) {
        // Both URLs are joined from https, the profile's site address and mediaId. With mediaId
        // 42, the image path is /api/resource/image/42/medium and the description path is
        // /api/resource/description/42.
        val siteAddress = (applicationContext as SchedApplication).controller.activeProfile.siteAddress
        val protocol = "https://"
        val imageUrl = protocol + siteAddress + "/api/resource/image/" + mediaId + "/medium"
        val picasso = Picasso.get().load(imageUrl).placeholder(R.drawable.ic_clinica_about_placeholder)
        picasso.into(binding.clinicImage)
        // The transparent backgrounds let the layout behind the image and the page show through.
        binding.clinicImage.setBackgroundColor(Color.TRANSPARENT)
        binding.clinicWebView.setBackgroundColor(Color.TRANSPARENT)
        val url = protocol + siteAddress + "/api/resource/description/" + mediaId
        // Force-dark is applied only where the WebView supports it. The when covers each
        // SelectedTheme value, mapping System, Dark and White to auto, on and off.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
            val webSettings = binding.clinicWebView.settings
            val darkModeSetting =
                when (sharedPreferences.getThemeMode()) {
                    SelectedTheme.System -> WebSettingsCompat.FORCE_DARK_AUTO
                    SelectedTheme.Dark -> WebSettingsCompat.FORCE_DARK_ON
                    SelectedTheme.White -> WebSettingsCompat.FORCE_DARK_OFF
                }
            WebSettingsCompat.setForceDark(webSettings, darkModeSetting)
        }
        binding.clinicWebView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                // An error page title means the description could not be loaded
                if (title.contains("\u041e\u0448\u0438\u0431\u043a\u0430") || title.contains("\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u043e\u0442\u043a\u0440\u044b\u0442\u044c \u0432\u0435\u0431-\u0441\u0442\u0440\u0430\u043d\u0438\u0446\u0443")) {
                    // The invisible progress bar keeps its space, while the gone WebView is
                    // removed from the layout.
                    binding.clinicProgressBar.makeInvisible()
                    binding.clinicWebView.makeGone()
                }
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // The bar is shown only when it is currently GONE; in any other state it is left
                // as is.
                if (newProgress < 100) if (binding.clinicProgressBar.visibility == View.GONE) binding.clinicProgressBar.makeVisible()
                if (newProgress == 100) {
                    binding.clinicProgressBar.makeInvisible()
                    val sharedPreferences =
                        PreferenceManager.getDefaultSharedPreferences(applicationContext)
                    // Night mode is read from the current configuration's uiMode. It matters only
                    // when the saved preference is System.
                    val inDarkMode = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
                    // Make the page text readable on a dark background
                    if (sharedPreferences.getThemeMode() == SelectedTheme.Dark
                        || inDarkMode && sharedPreferences.getThemeMode() == SelectedTheme.System
                    ) binding.clinicWebView.loadUrl("javascript:document.body.style.setProperty(\"color\", \"white\");")
                }
            }
        }
        // JavaScript is enabled before the load, which the javascript: URL run in
        // onProgressChanged needs.
        binding.clinicWebView.settings.javaScriptEnabled = true
        binding.clinicWebView.loadUrl(url)
    }
}
