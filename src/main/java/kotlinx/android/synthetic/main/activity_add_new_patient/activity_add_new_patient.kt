/*
 * Extension properties that look up the views of the new-patient layout on an Activity by id, with
 * one findViewById call on every read.
 */
package kotlinx.android.synthetic.main.activity_add_new_patient

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import ru.elmenia.common.MainEditText
import ru.elmenia.medcabinet.R

// Views of layout activity_add_new_patient by id, as kotlinx.android.synthetic gave them
// (its compiler plugin does not run in this build).

val Activity.cardFemale: MaterialCardView
    get() = findViewById<MaterialCardView>(R.id.cardFemale)!!

/**
 * R.id values are shared by all layouts, so this property finds the view with id cardMale in
 * whatever layout the activity shows, activity_registration_new included.
 */
val Activity.cardMale: MaterialCardView
    get() = findViewById<MaterialCardView>(R.id.cardMale)!!

val Activity.editDate: MainEditText
    get() = findViewById<MainEditText>(R.id.editDate)!!

val Activity.editFirstName: MainEditText
    get() = findViewById<MainEditText>(R.id.editFirstName)!!

val Activity.editLastName: MainEditText
    get() = findViewById<MainEditText>(R.id.editLastName)!!

val Activity.editSNILS: MainEditText
    get() = findViewById<MainEditText>(R.id.editSNILS)!!

val Activity.editThirdName: MainEditText
    get() = findViewById<MainEditText>(R.id.editThirdName)!!

/**
 * The type argument is a cast checked only at run time; a view of another class under this id
 * throws ClassCastException when read.
 */
val Activity.imgFemale: ImageView
    get() = findViewById<ImageView>(R.id.imgFemale)!!

val Activity.imgMale: ImageView
    get() = findViewById<ImageView>(R.id.imgMale)!!

val Activity.textFemale: TextView
    get() = findViewById<TextView>(R.id.textFemale)!!

val Activity.textMale: TextView
    get() = findViewById<TextView>(R.id.textMale)!!
