/*
 * Holds a dated slot whose start and end hour and minute may be null.
 */
package ru.elmenia.medcabinet.doctor.adapters

import java.util.Date

data class ScheduleDateItem (
    val id: String,
    val date: Date,
    val begHour: Int?,
    val begMin: Int?,
    val endHour: Int?,
    val endMin: Int?
)
