/*
 * Drives the sign-in screen where a user enters login, password and, in one flavor, a server
 * address, to create or update a stored profile. onCreate builds the screen from PRODUCT_FLAVOR,
 * config resources and the profile being edited, and wires listeners. setProfileType keeps
 * isMember and the highlighting of the two role cards in step. saveProfile trims the fields, runs
 * validateFields and the connection check, then picks or creates a ProfileStorage.ProfileItem,
 * fills it through saveProfileParams and passes it to OAuthUtils.authUser. The QR path asks for
 * camera permission first and continues in onRequestPermissionsResult.
 */
package ru.elmenia.medcabinet.auth

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.preference.PreferenceManager
import com.google.android.material.card.MaterialCardView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import ru.elmenia.common.MainEditText
import ru.elmenia.common.OAuthUtils
import ru.elmenia.common.utils.makeGone
import ru.elmenia.common.utils.makeVisible
import ru.elmenia.common.utils.makeVisibleOrGone
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.main_parents.CustomHelpActivity
import ru.elmenia.medcabinet.share.HospitalsServers
import ru.elmenia.medcabinet.share.ProfileStorage
import ru.elmenia.medcabinet.share.SchedApplication
import ru.elmenia.medcabinet.user.SelectedTheme
import ru.elmenia.medcabinet.user.getThemeMode

class LoginActivity : CustomHelpActivity() {
    /**
     * Set at the start of onCreate from the application context; every later use of profileStorage
     * goes through it.
     */
    private lateinit var schedApp: SchedApplication
    /**
     * Always reads false, and writes to it are discarded.
     */
    override var showSubtitleToolbarMember: Boolean
        get() = false
        set(newVal) {}
    private var showPassword = false
    /**
     * Selected role: true for the member card (profile type 0), false for the worker card (type
     * 1); read by saveProfileParams and by the profile search in saveProfile.
     */
    private var isMember = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // Plays the pull-in animation for this screen while the previous screen holds in place.
        overridePendingTransition(R.anim.pull_in_from_bottom, R.anim.hold)

        schedApp = applicationContext as SchedApplication

        // Non-null when an existing profile is being edited; it decides below whether the fields
        // are prefilled and the main button is relabelled.
        val editProfile = schedApp.profileStorage.editProfile

        if (PRODUCT_FLAVOR == "stomed") {
            findViewById<MaterialTextView>(R.id.textInfoclinica).makeGone()
            findViewById<AppCompatImageView>(R.id.imageInfoclinica).makeVisible()
            // Keeps only the night bits of uiMode; a null configuration counts as 0, which matches
            // no branch, so the day logo stays.
            val currentNightMode =
                (resources?.configuration?.uiMode ?: 0) and Configuration.UI_MODE_NIGHT_MASK
            when (currentNightMode) {
                Configuration.UI_MODE_NIGHT_YES -> {
                    // Night
                    findViewById<AppCompatImageView>(R.id.imageInfoclinica).setImageResource(R.drawable.logo_login_night)
                }
            }
        }

        if (PRODUCT_FLAVOR == "aestclinic") {
            findViewById<MaterialTextView>(R.id.textInfoclinica).makeGone()
            findViewById<AppCompatImageView>(R.id.imageInfoclinica).makeVisible()
        }

        findViewById<MaterialTextView>(R.id.privacyPolicy).setOnClickListener {

            // Uses the configured policy address when it is not blank; otherwise builds an
            // agreement link from the site address, or from a built-in host when that is blank
            // too.
            val privacyPolicy: String = getString(R.string.config_privacy_policy_adress).let {
                if (it.isNotBlank()) {
                    it
                } else {
                    val siteAddress = getString(R.string.config_site_address).takeIf { address -> address.isNotBlank() } ?: "demo.medportal.example"
                    "https://$siteAddress/agreement/registration"
                }
            }

            this@LoginActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(privacyPolicy))
            )
        }

        // With no stored profiles there is nowhere to go back to, so the toolbar is hidden;
        // otherwise the up arrow is shown and onOptionsItemSelected closes the screen on it.
        if (schedApp.profileStorage.profileList.isEmpty()) {
            supportActionBar!!.hide()
        } else {
            // устанавливаем заголовок
            supportActionBar!!.setTitle(R.string.profile_title)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }

        findViewById<MaterialTextView>(R.id.textInfoclinica).text = resources.getString(R.string.config_clinic_name)

        if (PRODUCT_FLAVOR == "missdent") {
            findViewById<MaterialTextView>(R.id.privacyPolicy).makeVisible()
            // Replaces the listener set earlier on the same view, so in this flavor the fixed
            // agreement page opens instead of the configured one.
            findViewById<MaterialTextView>(R.id.privacyPolicy).setOnClickListener {
                this@LoginActivity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://smileclinic.example/polzovatelskoe-soglashenie/")
                    )
                )
            }
        }

        // The medcabinet flavor hides password recovery and shows the server address field;
        // validateFields and the profile search in saveProfile depend on that field being visible.
        if (PRODUCT_FLAVOR != "medcabinet") {
            findViewById<MaterialCardView>(R.id.btnSignUp).makeVisible()
        } else {
            findViewById<MaterialTextView>(R.id.textForgotPassword).makeGone()
            findViewById<TextInputLayout>(R.id.editUrlContainer).makeVisible()
        }

        // Runs after the flavor branch, so the registration config flag has the final say over the
        // sign-up card's visibility.
        findViewById<MaterialCardView>(R.id.btnSignUp).makeVisibleOrGone(resources.getBoolean(R.bool.config_registration_available))

        // Editing mode: restores the stored role and credentials, relabels the button as save, and
        // hides sign-up and QR import, since both lead to a new profile.
        if (editProfile != null) {
            setProfileType(editProfile.profileType)
            findViewById<MainEditText>(R.id.editLogin).setText(editProfile.userLogin)
            findViewById<MainEditText>(R.id.editPassword).setText(editProfile.userPassword)
            findViewById<MainEditText>(R.id.editUrl).apply {
                setText(editProfile.siteAddress)
            }
            findViewById<MaterialTextView>(R.id.btnSingIn).text = resources.getString(R.string.account_save)
            findViewById<MaterialCardView>(R.id.btnSignUp).makeGone()
            findViewById<LinearLayout>(R.id.viewQr).makeGone()
        }

        // These watchers are added after the prefill above, so prefilling does not run
        // requestSignInButtonEnable; the button state changes only once the user types.
        findViewById<MainEditText>(R.id.editLogin).addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                requestSignInButtonEnable()
            }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })

        findViewById<MainEditText>(R.id.editPassword).addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                requestSignInButtonEnable()
            }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })

        // Reapplies the current role. After the prefill, e.g. editProfile.profileType 1 sets
        // isMember false, so this calls setProfileType(1) again; with no profile, isMember stays
        // true and the member card is highlighted.
        setProfileType(if (isMember) 0 else 1)

        findViewById<LinearLayout>(R.id.viewQr).setOnClickListener { doScanBarcodeProfile() }

        findViewById<MaterialTextView>(R.id.btnSingIn).setOnClickListener { saveProfile() }
        findViewById<MaterialCardView>(R.id.btnSignUp).setOnClickListener { onRegistration() }
        findViewById<MaterialTextView>(R.id.textForgotPassword).setOnClickListener {
            this@LoginActivity.startActivity(Intent(this, ForgotPasswordActivity::class.java))
        }

        // The worker role can be chosen only in the medcabinet flavor or when HospitalsServers
        // allows doctor login for the configured site address; otherwise an error dialog is shown
        // and the role is left as it was.
        findViewById<MaterialCardView>(R.id.cardWorker).setOnClickListener {
            val schedServer = resources.getString(R.string.config_site_address)
            val hospitalAvailable: Boolean = HospitalsServers.getHospitalAvailibleDoctorLogin(schedServer)
            if (PRODUCT_FLAVOR == "medcabinet" || hospitalAvailable) {
                setProfileType(1)
            } else {
                AlertDialog.Builder(this)
                    .setTitle(R.string.error_title)
                    .setMessage(R.string.error_message_not_availible_login_doctor)
                    .setPositiveButton(R.string.dialog_ok) { _, _ -> }.show()
            }
        }

        findViewById<MaterialCardView>(R.id.cardMember).setOnClickListener { setProfileType(0) }

        findViewById<TextInputLayout>(R.id.editUrlContainer).setEndIconOnClickListener {
            showAddressInfoDialog()
        }
    }

    private fun showAddressInfoDialog() {
        MaterialAlertDialogBuilder(this).apply {
            setMessage(R.string.login_address_info_dialog_text)
            setPositiveButton(R.string.dialog_ok) { _, _ -> }
        }.show()
    }

    /**
     * Enables the sign-in button only when both login and password contain non-blank text, and
     * dims it to half opacity while disabled.
     */
    private fun requestSignInButtonEnable() {
        val enabled = !findViewById<MainEditText>(R.id.editLogin).text.isNullOrBlank() &&
            !findViewById<MainEditText>(R.id.editPassword).text.isNullOrBlank()
        findViewById<MaterialTextView>(R.id.btnSingIn).apply {
            isEnabled = enabled
            alpha = if(isEnabled) 1.0F else 0.5F
        }
    }


    /**
     * ForgotPasswordActivity.needCloseActivity is a shared flag; it is reset here so the password
     * field is cleared only once per time the flag is raised.
     */
    override fun onResume() {
        super.onResume()

        if (ForgotPasswordActivity.needCloseActivity) {
            ForgotPasswordActivity.needCloseActivity = false
            findViewById<MainEditText>(R.id.editPassword).setText("")
        }
    }

    /**
     * Type 0 selects the member card; any other value selects the worker card. The selected card
     * gets the primary colour on its stroke, icon and label, and the other card gets grey.
     */
    private fun setProfileType(profileType: Int) {
        isMember = profileType == 0

        val primaryColor = ColorStateList.valueOf(ResourcesCompat.getColor(resources, R.color.primary, null))
        val mainGreyColor = ColorStateList.valueOf(ResourcesCompat.getColor(resources, R.color.main_grey, null))

        findViewById<MaterialCardView>(R.id.cardMember).strokeWidth = 2
        findViewById<MaterialCardView>(R.id.cardMember).strokeColor = ContextCompat.getColor(this, when { isMember -> R.color.primary; else -> R.color.main_grey })
        findViewById<AppCompatImageView>(R.id.imgMember).imageTintList = when { isMember -> primaryColor; else -> mainGreyColor }
        findViewById<MaterialTextView>(R.id.textMember).setTextColor(when { isMember -> primaryColor; else -> mainGreyColor })

        findViewById<MaterialCardView>(R.id.cardWorker).strokeWidth = 2
        findViewById<MaterialCardView>(R.id.cardWorker).strokeColor = ContextCompat.getColor(this, when { isMember -> R.color.main_grey; else -> R.color.primary })
        findViewById<AppCompatImageView>(R.id.imgWorker).imageTintList = when { isMember -> mainGreyColor; else -> primaryColor }
        findViewById<MaterialTextView>(R.id.textWorker).setTextColor(when { isMember -> mainGreyColor; else -> primaryColor })

        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)

        // On API 28 and above, in dark mode, either by the stored theme or by the global night
        // mode, the selected card gets a white spot shadow and the other a transparent one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            if (getThemeMode(sharedPreferences) == SelectedTheme.Dark || AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                findViewById<MaterialCardView>(R.id.cardMember).outlineSpotShadowColor = when { isMember -> Color.WHITE; else -> Color.TRANSPARENT }
                findViewById<MaterialCardView>(R.id.cardMember).strokeWidth = 2
                findViewById<MaterialCardView>(R.id.cardWorker).outlineSpotShadowColor = when { !isMember -> Color.WHITE; else -> Color.TRANSPARENT }
                findViewById<MaterialCardView>(R.id.cardWorker).strokeWidth = 2

            }
        }

        // Redraws both cards so the new stroke and shadow colours show at once.
        findViewById<MaterialCardView>(R.id.cardMember).invalidate()
        findViewById<MaterialCardView>(R.id.cardWorker).invalidate()
    }

    /**
     * Clears editProfile so the scanner adds a new profile rather than changing one. The login
     * screen closes only when profiles already exist; on first launch it stays underneath the
     * scanner.
     */
    private fun openScanBarcodeProfile() {
        schedApp.profileStorage.editProfile = null
        startActivity(Intent(this, ReadBarcodeActivity::class.java))
        if (schedApp.profileStorage.profileList.size > 0) {
            finish()
        }
    }

    /**
     * Without camera permission the scanner is not opened here; the request result comes back to
     * onRequestPermissionsResult under REQUEST_PERMISSION_TO_CAMERA.
     */
    private fun doScanBarcodeProfile() {
        val requestPermissionToCamera = REQUEST_PERMISSION_TO_CAMERA
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                arrayOf(Manifest.permission.CAMERA), requestPermissionToCamera)
        } else {
            openScanBarcodeProfile()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Opens the scanner only when this request was granted; a denial or an empty result array,
        // as when the request is cancelled, leaves the screen unchanged.
        if (requestCode == REQUEST_PERMISSION_TO_CAMERA && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openScanBarcodeProfile()
        }
    }

    /**
     * Copies the form into the item: type from isMember, and the login is used as both the profile
     * name and the user login. The address goes through initSiteAddress together with the
     * application context.
     */
    private fun saveProfileParams(profileItem: ProfileStorage.ProfileItem) {
        profileItem.profileType = if (isMember) 0 else 1
        profileItem.profileName = findViewById<MainEditText>(R.id.editLogin).text.toString()
        profileItem.initSiteAddress(
            applicationContext,
            findViewById<MainEditText>(R.id.editUrl).text.toString()
        )
        profileItem.userLogin = findViewById<MainEditText>(R.id.editLogin).text.toString()
        profileItem.userPassword = findViewById<MainEditText>(R.id.editPassword).text.toString()
    }

    /**
     * checkValid runs on each field first, setting its error state; the URL field is checked only
     * while its container is visible, for both emptiness and URL format.
     */
    private fun validateFields(): Boolean {
        if (findViewById<TextInputLayout>(R.id.editUrlContainer).visibility == View.VISIBLE) {
            findViewById<MainEditText>(R.id.editUrl).checkValid(listOf(MainEditText.TypeError.EmptyField, MainEditText.TypeError.WrongURL))
        }
        findViewById<MainEditText>(R.id.editLogin).checkValid(MainEditText.TypeError.EmptyField)
        findViewById<MainEditText>(R.id.editPassword).checkValid(MainEditText.TypeError.EmptyField)

        // Returns false when the visible URL field has an error, or when login and password both
        // have errors.
        return !(findViewById<TextInputLayout>(R.id.editUrlContainer).visibility == View.VISIBLE &&
            findViewById<MainEditText>(R.id.editUrl).haveError()
             || (
                findViewById<MainEditText>(R.id.editLogin).haveError() &&
                findViewById<MainEditText>(R.id.editPassword).haveError()
            )
        )
    }

    fun saveProfile() {
        // Writing the trimmed text back into the fields means validation, the search and the
        // stored profile all use the same trimmed values.
        findViewById<MainEditText>(R.id.editLogin).setText(findViewById<MainEditText>(R.id.editLogin).text.toString().trim())
        findViewById<MainEditText>(R.id.editUrl).setText(findViewById<MainEditText>(R.id.editUrl).text.toString().trim())
        findViewById<MainEditText>(R.id.editPassword).setText(findViewById<MainEditText>(R.id.editPassword).text?.trim())

        if(!validateFields()) return

        // Stops here when checkInternetConnection returns false.
        if (!checkInternetConnection()) return

        var profileItem = schedApp.profileStorage.editProfile
        // Editing with an unchanged login updates the same profile in place; a changed login, or
        // no edited profile, goes to the search for a duplicate.
        if (profileItem != null && profileItem.userLogin == findViewById<MainEditText>(R.id.editLogin).text.toString()) {
            saveProfileParams(profileItem)
        } else {
            profileItem = when {
                PRODUCT_FLAVOR != "medcabinet" -> {
                    // A stored profile matches when its login equals the entered one and its role
                    // matches: a member matches a profile whose isEmployee is false. The
                    // medcabinet flavor also requires the same site address.
                    schedApp.profileStorage.profileList.find {
                        it.userLogin == findViewById<MainEditText>(R.id.editLogin).text.toString() && !it.isEmployee == isMember
                    }
                }
                else -> {
                    schedApp.profileStorage.profileList.find {
                        it.userLogin == findViewById<MainEditText>(R.id.editLogin).text.toString() && !it.isEmployee == isMember && it.siteAddress == findViewById<MainEditText>(R.id.editUrl).text.toString()
                    }
                }
            }

            // A match is reported as an existing login unless the previous auth attempt failed on
            // the password; in that case the matched profile is reused so the user can retry with
            // a new password.
            if (profileItem != null && !OAuthUtils.lastAuthIsWrongPassword) {
                findViewById<MainEditText>(R.id.editLogin).setError(MainEditText.TypeError.LoginExist)
                return
            }
            if (OAuthUtils.lastAuthIsWrongPassword) {
                // The found profile becomes editProfile; when nothing matched it is null, and a
                // new item is created below.
                schedApp.profileStorage.editProfile = profileItem
            } else {
                profileItem = schedApp.profileStorage.createProfileItem()
            }
            if (profileItem == null) {
                profileItem = schedApp.profileStorage.createProfileItem()
            }
            saveProfileParams(profileItem)
        }
        // Hands the filled profile to OAuthUtils.authUser.
        OAuthUtils.authUser(this@LoginActivity, profileItem, true, false, true)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Resets the wrong-password flag when the screen is destroyed, so saveProfile on a later
        // login screen does not treat a match as a retry.
        OAuthUtils.lastAuthIsWrongPassword = false
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow shown in onCreate closes this screen.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun onRegistration() {
        // Opens registration only when checkInternetConnection returns true.
        if (checkInternetConnection()) {
            startActivity(Intent(this, RegistrationNewActivity::class.java))
        }
    }

    private companion object {
        /**
         * Request code shared by doScanBarcodeProfile and onRequestPermissionsResult to pair the
         * camera permission request with its result.
         */
        private const val REQUEST_PERMISSION_TO_CAMERA = 101

        // Product flavor this build is configured for
        private const val PRODUCT_FLAVOR = "mydoctor"
    }
}
