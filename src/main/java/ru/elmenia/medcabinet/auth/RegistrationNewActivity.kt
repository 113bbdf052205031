/*
 * Drives a patient sign-up screen: it collects name, birth date, gender, email, phone and an
 * optional SNILS number, then sends them to MedFrameworkManager.registerInit and moves on to
 * CheckCodeActivity. On create it first calls loginPublic. Its AuthInfo result decides whether the
 * SNILS field shows or is required, whether the agreement checkbox is shown or pre-checked, and
 * whether the call and SMS checkboxes appear. Text listeners set up in initEditText enable the
 * send button once every tracked field is filled. A shared countdown from SharedCheckCode also
 * sets the button's label and enabled state, so both paths write the same button.
 */
package ru.elmenia.medcabinet.auth

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.util.Patterns
import android.view.View
import android.widget.CheckBox
import android.widget.DatePicker
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import androidx.preference.PreferenceManager

import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.card.MaterialCardView
import com.redmadrobot.inputmask.MaskedTextChangedListener

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.android.synthetic.main.activity_registration_new.*

import ru.elmenia.common.MainEditText
import ru.elmenia.common.utils.makeVisible
import ru.elmenia.common.utils.makeVisibleOrGone
import ru.elmenia.common.utils.onTextChanged
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.main_parents.CustomActivity
import ru.elmenia.medcabinet.share.SharedCheckCode
import ru.elmenia.medcabinet.share.SharedPref
import ru.elmenia.medcabinet.user.SelectedTheme
import ru.elmenia.medcabinet.user.getThemeMode
import ru.elmenia.medframework.CommonFrameworkManager
import ru.elmenia.medframework.MedFrameworkManager
import ru.elmenia.protocol.OAuthRequest

/**
 * Also acts as the date-set listener for the birthday picker it opens, so picked dates come back
 * through onDateSet.
 */
class RegistrationNewActivity : CustomActivity(), DatePickerDialog.OnDateSetListener {

    /**
     * Holds the chosen birthday and starts at the current moment, so the picker first opens on
     * today. registerInit and SharedCheckCode both read its time.
     */
    private val bDayCalendar: Calendar = Calendar.getInstance()
    /**
     * Gender flag, true by default so the male card is highlighted first; it is sent to the server
     * as 1 for male and 2 for female.
     */
    private var isMale = true
    /**
     * Only assigned in initEditText, which runs from a loginPublic callback; the text listeners
     * that call isAllFilled are attached there, after the list exists.
     */
    private lateinit var arrayOfFields: MutableList<MainEditText>

    /**
     * Always reports false and ignores any value assigned to it.
     */
    override var showSubtitleToolbarMember: Boolean
        get() = false
        set(value) {}


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registration_new)

        findViewById<MaterialCardView>(R.id.cardMale).setOnClickListener {
            setGenderType(true)
        }
        findViewById<MaterialCardView>(R.id.cardFemale).setOnClickListener {
            setGenderType(false)
        }
        findViewById<Toolbar>(R.id.main_toolbar).setNavigationOnClickListener{
            finish()
        }

        // TextView.setTextAppearance(int) is only available from API 23. The title view is found
        // by matching its text against the toolbar title.
        if (Build.VERSION.SDK_INT >= 23) {
            findViewById<Toolbar>(R.id.main_toolbar).children.forEach {
                if (it is TextView && it.text == findViewById<Toolbar>(R.id.main_toolbar).title) {
                    it.setTextAppearance(R.style.TextTitle)
                }
            }
        }
        findViewById<MainEditText>(R.id.editDate).setOnClickListener {
            // The picker opens on the date now held in bDayCalendar. Setting maxDate to now blocks
            // birthdays in the future.
            val dateDialog = DatePickerDialog(this, this,
                bDayCalendar.get(Calendar.YEAR),
                bDayCalendar.get(Calendar.MONTH),
                bDayCalendar.get(Calendar.DAY_OF_MONTH))

            dateDialog.datePicker.maxDate = System.currentTimeMillis()
            dateDialog.show()

            (dateDialog.datePicker.touchables[0] as View).performClick()


            // The dialog buttons only exist after show(), so their colors are set after that call.
            dateDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                ResourcesCompat.getColor(resources, R.color.primary, null)
            )
            dateDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                ResourcesCompat.getColor(resources, R.color.primary, null)
            )
        }

        editFirstName.setOnlyRussianLanguage()
        editLastName.setOnlyRussianLanguage()
        editThirdName.setOnlyRussianLanguage()

        // The "* " prefix is two characters, hence the +2 below. Coloring and the click target
        // start where the personal-data phrase would end if it follows that prefix directly. For
        // example, a 10-character phrase puts the span start at index 12.
        val termsText = "* " + getString(R.string.config_agreement)
        val spannableString = SpannableString(termsText)
        val registerTerms = getString(R.string.register_personal_data)
        if (termsText.contains(registerTerms)) {
            val termsRulesIndex = getString(R.string.register_personal_data).length + 2
            if (termsText.isNotEmpty()) {
                spannableString.setSpan(
                    ForegroundColorSpan(ResourcesCompat.getColor(resources, R.color.primary, null)),
                    termsRulesIndex,
                    spannableString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // Only the leading asterisk, index 0 to 1, is painted red.
                spannableString.setSpan(
                    ForegroundColorSpan(ResourcesCompat.getColor(resources, R.color.main_red, null)), 0,
                    1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(object : ClickableSpan() {
                    override fun onClick(p0: View) {
                        runOnUiThread {
                            // Opens the agreement page in an external viewer, using an https URL
                            // built from the configured site address and a fixed agreement path.
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://" + getString(R.string.config_site_address) + "/agreement/registration")))
                        }
                    }
                }, termsRulesIndex, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                findViewById<TextView>(R.id.textCheckAgreement).text = spannableString
                // LinkMovementMethod is needed for the ClickableSpan to receive taps.
                findViewById<TextView>(R.id.textCheckAgreement).movementMethod = LinkMovementMethod.getInstance()
            }
        }

        // The mask keeps a fixed +7 prefix and groups ten typed digits as 3, 3, 2 and 2. The
        // listener is also set as the focus listener because the library's listener handles both
        // roles.
        val listener =
                MaskedTextChangedListener(
                        "+7([000])[000]-[00]-[00]", editPhone)
        findViewById<MainEditText>(R.id.editPhone).addTextChangedListener(listener)
        findViewById<MainEditText>(R.id.editPhone).onFocusChangeListener = listener

        editSNILSContainer.editText?.let { editText->
            val listener = MaskedTextChangedListener("[000]-[000]-[000] [00]", editText)
            editText.addTextChangedListener(listener)
            editText.onFocusChangeListener = listener
        }

        // Application parameters are set before loginPublic, whose result configures the optional
        // parts of the form.
        MedFrameworkManager.sharedManager().initApplicationParams(resources.getString(R.string.app_id), resources.getString(R.string.secretKey))
        MedFrameworkManager.sharedManager().loginPublic(getString(R.string.config_site_address), object :
                CommonFrameworkManager.LoginPublicListener {
            override fun onSuccess() {
                val authInfo = MedFrameworkManager.sharedManager().getController().getOAuth()?.getAuthInfo()

                // A null AuthInfo counts as 0 and hides SNILS. Any positive value shows it; the
                // value 2 also makes it required, as initEditText and validateCompleteFields show.
                editSNILSContainer.makeVisibleOrGone((authInfo?.showSnilsOnReg ?: 0) > 0)

                // Runs in both callbacks, so the fill-check listeners exist whether or not the
                // public login succeeded.
                initEditText(authInfo)
                authInfo?.apply {
                    // When confirmation is "disabled", the box is pre-checked so the agreement
                    // check in registrationAction passes without user input.
                    if(confirmPersonalData != "disabled")
                      agreementLayout.makeVisible()
                    else
                        checkAgreement.isChecked = true

                    // -1 keeps the checkbox hidden. Any other value shows it, and it starts
                    // checked only for 1. refuseSms below follows the same rule.
                    if (refuseCall > -1) {
                        checkPhone.makeVisible()
                        checkPhone.isChecked = authInfo.refuseCall == 1
                    }
                    if (refuseSms > -1) {
                        checkSMS.makeVisible()
                        checkSMS.isChecked = authInfo.refuseSms == 1
                    }
                }

            }

            override fun onError(error: String?) {
                val authInfo = MedFrameworkManager.sharedManager().getController().getOAuth()?.getAuthInfo()

                initEditText(authInfo)
            }
        })


        val shared = SharedCheckCode.getInstanse(this)
        shared.checkTimer()
        // The observer is tied to the activity lifecycle, so it is removed when the activity is
        // destroyed.
        shared.timer.observe(this) {
            // A non-null remaining time t is shown as "00:%02d", so 5 becomes "00:05" and the
            // button is disabled. Null restores the send label and enables it.
            findViewById<TextView>(R.id.btnSend).text = it?.let {t->
                String.format("00:%02d", t)
            } ?: getString(R.string.registration_send_code)
            findViewById<TextView>(R.id.btnSend).isEnabled = it==null
        }


        findViewById<TextView>(R.id.btnSend).setOnClickListener {
            registrationAction()
        }

        setGenderType(isMale)


        // The email format is checked when the field loses focus, so the error appears before
        // submit.
        findViewById<MainEditText>(R.id.editEmail).setOnFocusChangeListener { v, hasFocus ->
            if(!hasFocus)
                findViewById<MainEditText>(R.id.editEmail).checkValid(MainEditText.TypeError.WrongEmail)
        }

        findViewById<CollapsingToolbarLayout>(R.id.main_collapsing).setExpandedTitleTextAppearance(R.style.ExpandedToolbarLayoutTitleLong)
        findViewById<CollapsingToolbarLayout>(R.id.main_collapsing).setCollapsedTitleTextAppearance(R.style.CollapsedToolbarLayoutTitleLong)
    }



    /**
     * Tracks the fields that gate the send button; SNILS joins only when showSnilsOnReg is 2. Each
     * change to any tracked field re-runs isAllFilled.
     */
    private fun initEditText(authInfo: OAuthRequest.AuthInfo?) {
        arrayOfFields = mutableListOf(
            editLastName,
            editFirstName,
            editThirdName,
            editDate,
            editEmail,
            editPhone,
        )
        if ((authInfo?.showSnilsOnReg ?: 0) == 2) {
            arrayOfFields.add(editSNILS)
        }

        arrayOfFields.forEach {
            it.onTextChanged {
                handleButtonConfirmationCode(isAllFilled())
            }
        }

    }

    /**
     * Besides toggling isEnabled, the button is dimmed to half opacity while disabled.
     */
    private fun handleButtonConfirmationCode(enabled: Boolean) {
        findViewById<TextView>(R.id.btnSend).apply {
            isEnabled = enabled
            alpha = if (enabled) 1f else 0.5f
        }
    }

    /**
     * Email must match the platform email pattern, and every other field must be non-blank after
     * trimming. The first failing field returns false at once.
     */
    private fun isAllFilled(): Boolean {
        arrayOfFields.forEach {
            if (it.id == editEmail.id) {
                if (!Patterns.EMAIL_ADDRESS.matcher(it.text.toString()).matches())
                    return false
            } else
                if (it.text?.trim().isNullOrEmpty()) return false
        }
        return true
    }

    /**
     * The order is form validation, then agreement checkbox, then internet check, and only then
     * the network call. Each failed step stops the flow, and only the agreement step shows its own
     * dialog here.
     */
    fun registrationAction() {
        val correctForm = validateCompleteFields()
        if (correctForm) {
            if (!findViewById<CheckBox>(R.id.checkAgreement).isChecked) {
                AlertDialog.Builder(this, R.style.MedCabinetNewThemeWithoutActionBarAlertDialog)
                    .setMessage(R.string.register_personal_data_warning).setPositiveButton(R.string.dialog_ok) { _: DialogInterface?, _: Int -> }
                    .show()
                return
            }
            if (!checkInternetConnection()) {
                return
            }
            MedFrameworkManager.sharedManager().registerInit(
                getString(R.string.config_site_address),
                editLastName.text.toString(),
                editFirstName.text.toString(),
                editThirdName.text.toString(),
                if (isMale) 1 else 2,
                bDayCalendar.time,
                editEmail.text.toString(),
                editPhone.text.toString(),
                checkPhone.isChecked,
                checkSMS.isChecked,
                editSNILS.text.toString(),
                object : CommonFrameworkManager.RegisterInitListener {
                    override fun onSuccess(token: String, isEmail: Boolean, isSMS: Boolean) {
                        // On success the entered values, the delivery flags and the returned token
                        // are stored in the SharedCheckCode singleton before CheckCodeActivity
                        // starts. setRecoverPassword(false) marks this as a registration rather
                        // than a password recovery.
                        SharedPref(this@RegistrationNewActivity).setTimeSendCode()
                        SharedCheckCode.getInstanse(this@RegistrationNewActivity).apply {
                            secondName = editLastName.text.toString()
                            firstName = editFirstName.text.toString()
                            thirdName = editThirdName.text.toString()
                            genderType = if (isMale) 1 else 2
                            date = bDayCalendar.time
                            email = editEmail.text.toString()
                            phone = editPhone.text.toString()
                            checkPhone = this@RegistrationNewActivity.checkPhone.isChecked
                            checkSMS = this@RegistrationNewActivity.checkSMS.isChecked
                            snils = editSNILS.text.toString()
                            setEmail(isEmail)
                            setSMS(isSMS)
                            registrationToken = token
                            setRecoverPassword(false)
                        }
                        val intent = Intent(this@RegistrationNewActivity, CheckCodeActivity::class.java)
                        startActivity(intent)
                    }

                    override fun onError(error: String) {
                        // Server error text is shown as is through a guarded dialog.
                        makeAlertDialog(error)
                    }
                })
        }
    }

    /**
     * Every field's checkValid runs before any result is read, so all errors show at once instead
     * of stopping at the first one. The return value comes only from haveError on each field.
     */
    private fun validateCompleteFields(): Boolean {
        editFirstName.checkValid(listOf(
            MainEditText.TypeError.EmptyField,
            MainEditText.TypeError.LessThen32Symbols,
            MainEditText.TypeError.OnlyRussian
        ))
        editLastName.checkValid(listOf(
            MainEditText.TypeError.EmptyField,
            MainEditText.TypeError.LessThen32Symbols,
            MainEditText.TypeError.OnlyRussian
        ))
        editThirdName.checkValid(listOf(
            MainEditText.TypeError.EmptyField,
            MainEditText.TypeError.LessThen32Symbols,
            MainEditText.TypeError.OnlyRussian
        ))
        editDate.checkValid(MainEditText.TypeError.EmptyField)
        editEmail.checkValid(listOf(MainEditText.TypeError.EmptyField, MainEditText.TypeError.WrongEmail))
        editPhone.checkValid(listOf(MainEditText.TypeError.EmptyField, MainEditText.TypeError.WrongPhone))

        val authInfo = MedFrameworkManager.sharedManager().getController().getOAuth()?.getAuthInfo()

        // A non-blank SNILS gets format-checked whenever the field is shown. Emptiness is only an
        // error when showSnilsOnReg is 2.
        if((authInfo?.showSnilsOnReg ?: 0) > 0 && editSNILS.text.toString().isNotBlank()) {
            editSNILS.checkValid(listOf(MainEditText.TypeError.CheckSnils))
        }
        if((authInfo?.showSnilsOnReg ?: 0) == 2){
            editSNILS.checkValid(listOf(MainEditText.TypeError.EmptyField))
        }
        return !(editFirstName.haveError() || editLastName.haveError() || editThirdName.haveError() ||
                editDate.haveError() || editEmail.haveError() || editSNILS.haveError() || editPhone.haveError())
    }

    /**
     * month is the picker's zero-based month, stored unchanged in Calendar.MONTH. For example,
     * year 2000, month 0, day 5 displays "05.01.2000". Locale.ENGLISH keeps the digits ASCII
     * whatever the device locale.
     */
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        bDayCalendar[Calendar.YEAR] = year
        bDayCalendar[Calendar.MONTH] = month
        bDayCalendar[Calendar.DAY_OF_MONTH] = dayOfMonth
        val simpleDateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH)
        editDate.setText(simpleDateFormat.format(bDayCalendar.time))
    }

    /**
     * The selected card gets the primary color on its stroke, icon and label, and the other card
     * gets grey. Both strokes are set to width 2.
     */
    private fun setGenderType(isMale: Boolean) {
        this.isMale = isMale


        val colorMainPrimary = ColorStateList.valueOf(
            ResourcesCompat.getColor(
                resources,
                R.color.primary,
                null
            )
        )

        val colorMainGreyLine = ColorStateList.valueOf(
            ResourcesCompat.getColor(
                resources,
                R.color.main_grey,
                null
            )
        )

        cardMale.strokeWidth = 2
        cardMale.strokeColor = ContextCompat.getColor(this, if (isMale) R.color.primary else R.color.main_grey)
        imgMale.imageTintList = if (isMale) colorMainPrimary else colorMainGreyLine
        textMale.setTextColor(if (isMale) colorMainPrimary else colorMainGreyLine)
        cardFemale.strokeWidth = 2

        cardFemale.strokeColor = ContextCompat.getColor(this, if (isMale) R.color.main_grey else R.color.primary)
        imgFemale.imageTintList = if (!isMale) colorMainPrimary else colorMainGreyLine
        textFemale.setTextColor(if (isMale) colorMainGreyLine else colorMainPrimary)


        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        // On API 28 and above, in dark mode (chosen either in app preferences or as the default
        // night mode), only the selected card gets a white spot shadow.
        if (Build.VERSION.SDK_INT >= 28) {
            if (sharedPrefs.getThemeMode() == SelectedTheme.Dark || AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                cardMale.outlineSpotShadowColor = if(isMale) Color.WHITE else Color.TRANSPARENT
                cardMale.strokeWidth = 2
                cardFemale.outlineSpotShadowColor = if(isMale) Color.TRANSPARENT else Color.WHITE
                cardFemale.strokeWidth = 2
            }
        }

        // Both cards are invalidated so they redraw with the new colors.
        cardMale.invalidate()
        cardFemale.invalidate()
    }

    private fun makeAlertDialog(errorMessage: String?) {
        // Any exception while building or showing the dialog is caught and logged instead of
        // crashing.
        try {
            AlertDialog.Builder(this, R.style.MedCabinetNewThemeWithoutActionBarAlertDialog)
                .setMessage(errorMessage).setPositiveButton(getString(R.string.error_close)) { _: DialogInterface?, _: Int -> }.create().show()
        } catch (ex: Exception) {
            Log.d("Error:", "Can't show alert if activity is closed.")
        }
    }
}
