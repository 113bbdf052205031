/*
 * Extension properties on Activity for the appointment list layout, each finding its view by id on
 * every read and asserting that it is present.
 */
package kotlinx.android.synthetic.main.appointment_activity

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.card.MaterialCardView
import ru.elmenia.common.views.SelectPeriodView
import ru.elmenia.medcabinet.R

// Views of layout appointment_activity by id, as kotlinx.android.synthetic gave them
// (its compiler plugin does not run in this build).

val Activity.addAppointmentBtn: TextView
    get() = findViewById<TextView>(R.id.addAppointmentBtn)!!

/**
 * Repeated reads return the same RecyclerView instance, as findViewById finds the same view each
 * time.
 */
val Activity.appointmentList: RecyclerView
    get() = findViewById<RecyclerView>(R.id.appointmentList)!!

val Activity.cardCurrentEntries: MaterialCardView
    get() = findViewById<MaterialCardView>(R.id.cardCurrentEntries)!!

val Activity.cardOldEntries: MaterialCardView
    get() = findViewById<MaterialCardView>(R.id.cardOldEntries)!!

/**
 * The property finds whatever view carries the id navigation in the shown layout; a view of
 * another class there throws ClassCastException.
 */
val Activity.navigation: BottomNavigationView
    get() = findViewById<BottomNavigationView>(R.id.navigation)!!

val Activity.periodView: SelectPeriodView
    get() = findViewById<SelectPeriodView>(R.id.periodView)!!

val Activity.placeholderText: TextView
    get() = findViewById<TextView>(R.id.placeholderText)!!

val Activity.textCurrentEntries: TextView
    get() = findViewById<TextView>(R.id.textCurrentEntries)!!

val Activity.textOldEntries: TextView
    get() = findViewById<TextView>(R.id.textOldEntries)!!

/**
 * Typed as a plain View, so toolbar-specific calls need a cast by the caller.
 */
val Activity.toolbarLayout: View
    get() = findViewById<View>(R.id.toolbarLayout)!!
