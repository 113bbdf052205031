/*
 * Extension helpers for views: visibility switches, an enabled look at half opacity, a tint that
 * follows the enabled state, a text-change callback, dp conversions, zero padding, and finding the
 * activity behind a context. Each helper acts on its receiver alone and keeps no state of its own.
 * The top-level makeVisible and makeVisibleOrGone forward to the extensions for callers that pass
 * the view as an argument.
 */
package ru.elmenia.common.utils

import android.content.Context
import android.content.ContextWrapper
import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import ru.elmenia.common.views.dp
import ru.elmenia.medcabinet.R

fun View.makeVisible() {
    visibility = View.VISIBLE
}

fun View.makeGone() {
    visibility = View.GONE
}

fun View.makeInvisible() {
    visibility = View.INVISIBLE
}

/**
 * GONE also frees the view's space in the layout, while makeVisibleOrInvisible keeps that space.
 */
fun View.makeVisibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.makeVisibleOrInvisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

/** The same as view.makeVisible(), for callers that pass the view. */
@JvmName("makeViewVisible")
fun makeVisible(view: View) = view.makeVisible()

/** The same as view.makeVisibleOrGone(visible), for callers that pass the view. */
@JvmName("makeViewVisibleOrGone")
fun makeVisibleOrGone(view: View, visible: Boolean) = view.makeVisibleOrGone(visible)

/** A disabled control is drawn at half opacity, as the login button is. */
fun View.setEnable(enabled: Boolean) {
    isEnabled = enabled
    alpha = if (enabled) 1f else 0.5f
}

/** The background tint follows the enabled state: primary while enabled, grey while disabled. */
fun View.setBackgroundTintDisable() {
    // A state list uses the first entry that matches. A disabled view matches the first entry, and
    // the empty set matches anything, so the empty set must stay last or every view would be drawn
    // primary.
    backgroundTintList = ColorStateList(
        arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf()),
        intArrayOf(ContextCompat.getColor(context, R.color.main_grey), ContextCompat.getColor(context, R.color.primary))
    )
}

/** Calls action with the new text after each change. */
fun EditText.onTextChanged(action: (String?) -> Unit) {
    // Each call adds another watcher, so calling this twice on one field runs both actions on
    // every change.
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        // Only the finished change is reported, and a null Editable reaches action as null.
        override fun afterTextChanged(s: Editable?) {
            action(s?.toString())
        }
    })
}

/** Pixels for this many dp (the same as Int.dp). */
val Int.toDp: Int
    get() = dp

/** Pixels for this many dp (the same as Int.dp). */
val Int.toPx: Int
    get() = dp

/** Two digits at least: 5 gives "05", 12 gives "12". */
fun Int.minTwoDigitsString(): String = toString().padStart(2, '0')

/** The activity this context belongs to, unwrapping context wrappers; null when there is none. */
fun Context.getActivity(): AppCompatActivity? {
    var context: Context? = this
    // Walks down the wrapper chain. A plain Activity that isn't an AppCompatActivity is passed
    // over to its base. The application context ends at a base that is not a wrapper, which gives
    // null.
    while (context is ContextWrapper) {
        if (context is AppCompatActivity) return context
        context = context.baseContext
    }
    return null
}

/** Pixels for dp, called as a function (the same as Int.toDp). */
@JvmName("getToDpOf")
fun getToDp(value: Int): Int = value.toDp
