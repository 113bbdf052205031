/*
 * Converts a dp count to pixels with the system display density, dropping fractions.
 */
@file:JvmName("RatingViewKt")

package ru.elmenia.common.views

import android.content.res.Resources

val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()
