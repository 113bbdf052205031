/*
 * One immutable schedule list row, where onlinetype and paystate default to 0 when omitted.
 */
package ru.elmenia.medcabinet.doctor.adapters

data class DoctScheduleListItem(
    val id: String,
    val name: String,
    val birthday: String,
    val onlineMode: Boolean,
    val payded: Boolean,
    val timeAppointment: String,
    val onlinetype: Int = 0,
    val paystate: Int = 0
)
