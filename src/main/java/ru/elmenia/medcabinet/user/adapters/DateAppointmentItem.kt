/*
 * An AppointmentItem holding a date and a display date; showYear defaults to false.
 */
package ru.elmenia.medcabinet.user.adapters

import java.util.Date

data class DateAppointmentItem(
        val id: String,
        val date: Date,
        val displayDate: Date,
        val showYear: Boolean = false
): AppointmentItem()
