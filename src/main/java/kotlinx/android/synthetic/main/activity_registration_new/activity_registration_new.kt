/*
 * Extension properties that fetch the views of the registration layout from an Activity by id,
 * each read being a new findViewById with a non-null assertion. Several names, such as editDate,
 * cardFemale and editPhone, also exist in other layout packages with the same R.id, so the package
 * imported decides only the declared type, not which view is found.
 */
package kotlinx.android.synthetic.main.activity_registration_new

import android.app.Activity
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputLayout
import ru.elmenia.common.MainEditText
import ru.elmenia.medcabinet.R

// Views of layout activity_registration_new by id, as kotlinx.android.synthetic gave them
// (its compiler plugin does not run in this build).

val Activity.agreementLayout: LinearLayout
    get() = findViewById<LinearLayout>(R.id.agreementLayout)!!

/**
 * Importing both this cardFemale and the new-patient one into a single file makes the name
 * ambiguous, so one of them needs an import alias.
 */
val Activity.cardFemale: MaterialCardView
    get() = findViewById<MaterialCardView>(R.id.cardFemale)!!

val Activity.cardMale: MaterialCardView
    get() = findViewById<MaterialCardView>(R.id.cardMale)!!

val Activity.checkAgreement: CheckBox
    get() = findViewById<CheckBox>(R.id.checkAgreement)!!

val Activity.checkPhone: CheckBox
    get() = findViewById<CheckBox>(R.id.checkPhone)!!

val Activity.checkSMS: CheckBox
    get() = findViewById<CheckBox>(R.id.checkSMS)!!

val Activity.editDate: MainEditText
    get() = findViewById<MainEditText>(R.id.editDate)!!

val Activity.editEmail: MainEditText
    get() = findViewById<MainEditText>(R.id.editEmail)!!

val Activity.editFirstName: MainEditText
    get() = findViewById<MainEditText>(R.id.editFirstName)!!

val Activity.editLastName: MainEditText
    get() = findViewById<MainEditText>(R.id.editLastName)!!

val Activity.editPhone: MainEditText
    get() = findViewById<MainEditText>(R.id.editPhone)!!

val Activity.editSNILS: MainEditText
    get() = findViewById<MainEditText>(R.id.editSNILS)!!

/**
 * Typed TextInputLayout rather than MainEditText, so container methods such as setError are
 * reachable without a cast.
 */
val Activity.editSNILSContainer: TextInputLayout
    get() = findViewById<TextInputLayout>(R.id.editSNILSContainer)!!

val Activity.editThirdName: MainEditText
    get() = findViewById<MainEditText>(R.id.editThirdName)!!

/**
 * Each read searches the view tree again; code that touches one view many times can keep it in a
 * local value.
 */
val Activity.imgFemale: ImageView
    get() = findViewById<ImageView>(R.id.imgFemale)!!

val Activity.imgMale: ImageView
    get() = findViewById<ImageView>(R.id.imgMale)!!

val Activity.textFemale: TextView
    get() = findViewById<TextView>(R.id.textFemale)!!

val Activity.textMale: TextView
    get() = findViewById<TextView>(R.id.textMale)!!
