/*
 * Extension properties on Activity for the password change layout, each returning the view with
 * its id through a new findViewById call.
 */
package kotlinx.android.synthetic.main.activity_modify_password

import android.app.Activity
import android.view.View
import android.widget.Button
import ru.elmenia.common.MainEditText
import ru.elmenia.medcabinet.R

// Views of layout activity_modify_password by id, as kotlinx.android.synthetic gave them
// (its compiler plugin does not run in this build).

val Activity.editNewPassword: MainEditText
    get() = findViewById<MainEditText>(R.id.editNewPassword)!!

val Activity.editNewPasswordRepeat: MainEditText
    get() = findViewById<MainEditText>(R.id.editNewPasswordRepeat)!!

val Activity.modify_password_toolbar: View
    get() = findViewById<View>(R.id.modify_password_toolbar)!!

/**
 * Typed Button, where the account edit layout's btnSave is a TextView; !! fails if the id is
 * absent from the shown layout.
 */
val Activity.saveBtn: Button
    get() = findViewById<Button>(R.id.saveBtn)!!
