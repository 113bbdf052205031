/*
 * The screen collects a new patient's last, first and middle names, birth date, gender and,
 * depending on the account's addPatientMode, a SNILS number, then sends them as a
 * ClientAddRequest. onCreate wires the views and enables the send button only while every field in
 * arrayOfFields holds text. A click checks connectivity, then registrationClick validates and
 * builds the request. The birth date lives in bDayCalendar (written by onDateSet) and the gender
 * in isMale (written by setGenderType), and both are read when the request is built. After a reply
 * with no error text, the new patient is appended to the matching stored profile, and the user is
 * authorized again with that profile.
 */
package ru.elmenia.medcabinet.user

import android.app.DatePickerDialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.DatePicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.preference.PreferenceManager
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import com.redmadrobot.inputmask.MaskedTextChangedListener
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.android.synthetic.main.activity_add_new_patient.*
import ru.elmenia.common.MainEditText
import ru.elmenia.common.OAuthUtils
import ru.elmenia.common.utils.makeVisibleOrGone
import ru.elmenia.common.utils.onTextChanged
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.main_parents.CustomActivity
import ru.elmenia.medcabinet.share.SchedApplication
import ru.elmenia.protocol.ClientAddRequest
import ru.elmenia.protocol.ClientInfoRequest
import ru.elmenia.tasks.RequestAsyncTask

class AddNewPatientActivity : CustomActivity(R.layout.activity_add_new_patient), DatePickerDialog.OnDateSetListener {
    private var enableSNILS: Boolean = false
    private var requireSNILS: Boolean = false
    /**
     * Fields that must be non-blank before the send button is enabled; SNILS joins them only when
     * it is mandatory.
     */
    private lateinit var arrayOfFields: MutableList<MainEditText>

    /**
     * Starts as true, so the male card is highlighted in onCreate and gender 0 is sent unless the
     * user picks female.
     */
    private var isMale: Boolean = true
    /**
     * Starts at the current moment, so the picker opens on today until a date is chosen; the
     * request reads this calendar, not the date field's text.
     */
    private val bDayCalendar = Calendar.getInstance()

    /**
     * Holds the first and middle names joined by a space, without the last name; it becomes the
     * display name of the added patient.
     */
    var fullName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val application = applicationContext as SchedApplication
        // addPatientMode above 1 shows the SNILS field, above 2 makes it mandatory
        enableSNILS = application.controller.oAuth.authInfo.addPatientMode > 1
        requireSNILS = application.controller.oAuth.authInfo.addPatientMode > 2

        findViewById<MaterialCardView>(R.id.cardMale).setOnClickListener { setGenderType(true) }
        findViewById<MaterialCardView>(R.id.cardFemale).setOnClickListener { setGenderType(false) }

        // The mask takes three groups of three digits separated by hyphens, then a space and two
        // digits; the same listener serves as text watcher and focus listener.
        findViewById<TextInputLayout>(R.id.editSNILSContainer).editText?.let {
            val listener = MaskedTextChangedListener("[000]-[000]-[000] [00]", it)
            it.addTextChangedListener(listener)
            it.onFocusChangeListener = listener
        }

        findViewById<TextInputLayout>(R.id.editSNILSContainer).makeVisibleOrGone(enableSNILS)

        // An optional SNILS is left out here, so an empty SNILS never keeps the button disabled.
        arrayOfFields = mutableListOf(findViewById(R.id.editLastName), findViewById(R.id.editFirstName), findViewById(R.id.editThirdName), findViewById(R.id.editDate))
        if (requireSNILS) arrayOfFields.add(findViewById(R.id.editSNILS))

        findViewById<MainEditText>(R.id.editFirstName).setOnlyRussianLanguage()
        findViewById<MainEditText>(R.id.editLastName).setOnlyRussianLanguage()
        findViewById<MainEditText>(R.id.editThirdName).setOnlyRussianLanguage()
        findViewById<MainEditText>(R.id.editDate).setOnClickListener {
            // Calendar and DatePickerDialog both count months from zero, so the month passes
            // through unchanged.
            val datePickerDialog = DatePickerDialog(this, this, bDayCalendar.get(Calendar.YEAR), bDayCalendar.get(Calendar.MONTH), bDayCalendar.get(Calendar.DATE))
            // Blocks birth dates in the future.
            datePickerDialog.datePicker.maxDate = System.currentTimeMillis()
            datePickerDialog.show()
            // This and the button recoloring run after show(), since the dialog's buttons and
            // picker views exist only once it is shown.
            datePickerDialog.datePicker.touchables[0].performClick()
            (datePickerDialog.getButton(AlertDialog.BUTTON_POSITIVE)).setTextColor(ResourcesCompat.getColor(resources, R.color.primary, null))
            (datePickerDialog.getButton(AlertDialog.BUTTON_NEGATIVE)).setTextColor(ResourcesCompat.getColor(resources, R.color.primary, null))
        }
        setGenderType(isMale)

        // The button state is recomputed only when one of these fields changes its text.
        arrayOfFields.forEach { field ->
            field.onTextChanged { handleButtonConfirmationCode(isAllFilled()) }
        }

        findViewById<TextView>(R.id.btnSend).setOnClickListener {
            if (checkInternetConnection()) {
                registrationClick()
            }
        }

        initToolbar()
    }

    fun registrationClick() {
        if (validateCompleteFields()) {
            val application = applicationContext as SchedApplication
            val cAdd = ClientAddRequest(application.controller, application.imageController)

            // With no authorized client the safe call leaves represpCode null.
            cAdd.represpCode = application.controller.clientAuth?.pCode
            // Sends the same mode that decided whether SNILS is shown and required.
            cAdd.checkMode = application.controller.oAuth.authInfo.addPatientMode

            cAdd.firstName = editFirstName.text.toString()
            cAdd.midName = editThirdName.text.toString()
            cAdd.lastName = editLastName.text.toString()
            // Male is sent as 0 and female as 1.
            cAdd.gender = if (isMale) 0 else 1
            cAdd.bDate = bDayCalendar.time
            // When the field is shown but optional, it may be sent blank.
            if (enableSNILS) {
                cAdd.snils = editSNILS.text.toString()
            }

            fullName = listOf(cAdd.firstName, cAdd.midName).joinToString(" ")

            // The task runs the request with a progress message; onSuccessExecute runs after it
            // completes.
            object : RequestAsyncTask<ClientAddRequest>(this@AddNewPatientActivity, supportLoaderManager, supportFragmentManager, application, getString(R.string.progress_loading)) {
                override fun getActivityContext(): Context = this@AddNewPatientActivity
                override fun onSuccessExecute() {
                    // A completed request can still carry server error text; it is shown in a
                    // non-cancelable dialog and nothing is stored.
                    if (cAdd.errorText.isNotBlank()) {
                        AlertDialog.Builder(this@AddNewPatientActivity)
                                .setPositiveButton(R.string.dialog_ok) { dialog, which -> }
                                .setTitle(R.string.error_title)
                                .setMessage(cAdd.errorText)
                                .setCancelable(false)
                                .show()
                    } else {
                        val profileStorage = application.profileStorage
                        // Matches the active profile by login (null treated as an empty string)
                        // and employee flag; if no profile matches, nothing more happens.
                        var profileItem = profileStorage.profileList.find { (it.userLogin ?: "") == (application.controller.activeProfile?.userLogin ?: "") && (it.isEmployee == application.controller.activeProfile?.isEmployee) }
                        if (profileItem != null) {
                            // The list is copied, extended and assigned back, so the property
                            // receives a new list instead of being changed in place.
                            val list = profileItem.clientRepresentList.toMutableList()
                            list.add(ClientInfoRequest(application.controller, application.imageController).ClientRepresentItem().apply {
                                pName = fullName
                                // The code comes from the add request after it has run.
                                pCode = cAdd.pCode
                            })
                            profileItem.clientRepresentList = list

                            Log.d("new patient", profileItem.clientRepresentList.last().toString())

                            OAuthUtils.authUser(this@AddNewPatientActivity, profileItem, false, false, true)
                        }
                    }
                }
            }.execute(cAdd)
        }
    }

    private fun handleButtonConfirmationCode(enable: Boolean) {
        (findViewById<TextView>(R.id.btnSend)).apply {
            isEnabled = enable
            // A disabled button is drawn at half opacity.
            alpha = if (enable) 1f else 0.5f
        }
    }

    /**
     * Null, empty and whitespace-only text all count as unfilled.
     */
    private fun isAllFilled(): Boolean = arrayOfFields.all { !it.text.isNullOrBlank() }

    private fun validateCompleteFields(): Boolean {
        // This local list shadows the field and decides the result: a field's checks set its error
        // state, but only listed fields count.
        val arrayOfFields = mutableListOf(findViewById<MainEditText>(R.id.editFirstName), findViewById<MainEditText>(R.id.editLastName),
                findViewById<MainEditText>(R.id.editThirdName), findViewById<MainEditText>(R.id.editDate))

        editFirstName.checkValid(listOf(MainEditText.TypeError.EmptyField,
                MainEditText.TypeError.LessThen32Symbols,
                MainEditText.TypeError.OnlyRussian))

        editLastName.checkValid(listOf(MainEditText.TypeError.EmptyField,
                MainEditText.TypeError.LessThen32Symbols,
                MainEditText.TypeError.OnlyRussian))


        editThirdName.checkValid(listOf(MainEditText.TypeError.EmptyField,
                MainEditText.TypeError.LessThen32Symbols,
                MainEditText.TypeError.OnlyRussian))

        // Example: a shown but optional SNILS left blank is neither checked nor listed and does
        // not block sending; once typed, its checksum check counts.
        if (enableSNILS && editSNILS.text.toString().isNotBlank()) {
            editSNILS.checkValid(listOf(MainEditText.TypeError.CheckSnils))
            arrayOfFields.add(editSNILS)
        }

        // contains() keeps SNILS from being listed twice when it was also filled.
        if (requireSNILS) {
            editSNILS.checkValid(listOf(MainEditText.TypeError.EmptyField))
            if (!arrayOfFields.contains(editSNILS))
                arrayOfFields.add(editSNILS)
        }

        editDate.checkValid(MainEditText.TypeError.EmptyField)

        return !arrayOfFields.any { it.haveError() }
    }

    /**
     * Example: year 1990, month 4 and day 7 give "07.05.1990"; the English locale keeps the digits
     * Latin.
     */
    override fun onDateSet(picker: DatePicker, year: Int, month: Int, day: Int) {
        bDayCalendar.set(Calendar.YEAR, year)
        bDayCalendar.set(Calendar.MONTH, month)
        bDayCalendar.set(Calendar.DATE, day)
        val format = SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH)
        editDate.setText(format.format(bDayCalendar.time))
    }

    /**
     * The chosen card gets the primary color on its stroke, icon and text, and the other card gets
     * grey.
     */
    private fun setGenderType(isMale: Boolean) {
        this.isMale = isMale

        val colorActive = ColorStateList.valueOf(ResourcesCompat.getColor(resources, R.color.primary, null))
        val colorNonActive = ColorStateList.valueOf(ResourcesCompat.getColor(resources, R.color.main_grey, null))

        cardMale.strokeWidth = 2
        cardMale.strokeColor = ContextCompat.getColor(this, if (isMale) R.color.primary else R.color.main_grey)
        imgMale.imageTintList = if (isMale) colorActive else colorNonActive
        textMale.setTextColor(if (isMale) colorActive else colorNonActive)

        cardFemale.strokeWidth = 2
        cardFemale.strokeColor = ContextCompat.getColor(this, if (isMale) R.color.main_grey else R.color.primary)
        imgFemale.imageTintList = if (isMale.not()) colorActive else colorNonActive
        textFemale.setTextColor(if (isMale) colorNonActive else colorActive)

        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)

        // outlineSpotShadowColor exists only from API 28; in a dark theme, whether chosen in
        // preferences or set as the night mode, the selected card gets a white shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (sharedPrefs.getThemeMode() == SelectedTheme.Dark || AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                cardMale.outlineSpotShadowColor = if (isMale) Color.WHITE else Color.TRANSPARENT
                cardMale.strokeWidth = 2
                cardFemale.outlineSpotShadowColor = if (isMale.not()) Color.WHITE else Color.TRANSPARENT
                cardFemale.strokeWidth = 2
            }
        }

        // Forces both cards to redraw with the new stroke and shadow.
        cardMale.invalidate()
        cardFemale.invalidate()
    }

    private fun initToolbar() {
        findViewById<View>(R.id.toolbarLayout).findViewById<MaterialTextView>(R.id.toolbarTitle).setText(resources.getString(R.string.registration_title_create_paient))
        // The back arrow closes the screen without sending anything.
        findViewById<View>(R.id.toolbarLayout).findViewById<AppCompatImageView>(R.id.toolbarBack).setOnClickListener { finish() }
    }
}
