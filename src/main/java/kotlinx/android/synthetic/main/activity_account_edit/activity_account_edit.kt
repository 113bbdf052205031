/*
 * Extension properties that fetch each view of the account edit screen from an Activity by its id,
 * cast to the type named in the call.
 */
package kotlinx.android.synthetic.main.activity_account_edit

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import ru.elmenia.common.MainEditText
import ru.elmenia.medcabinet.R

// Views of layout activity_account_edit by id, as kotlinx.android.synthetic gave them
// (its compiler plugin does not run in this build).

val Activity.accountEditToolbarLayout: View
    get() = findViewById<View>(R.id.accountEditToolbarLayout)!!

/**
 * Each read runs findViewById again; !! throws NullPointerException while the activity's content
 * holds no view with this id, such as before setContentView.
 */
val Activity.btnSave: TextView
    get() = findViewById<TextView>(R.id.btnSave)!!

val Activity.editEmail: MainEditText
    get() = findViewById<MainEditText>(R.id.editEmail)!!

val Activity.editName: MainEditText
    get() = findViewById<MainEditText>(R.id.editName)!!

val Activity.editPhone: MainEditText
    get() = findViewById<MainEditText>(R.id.editPhone)!!

val Activity.viewChangePassword: CardView
    get() = findViewById<CardView>(R.id.viewChangePassword)!!
