/*
 * Appointment list entry naming a hospital, with an optional primary text colour.
 */
package ru.elmenia.medcabinet.user.adapters

data class HospitalAppointmentItem(
    val id: String,
    val hospitalName: String,
    val colorTextPrimary: Boolean = false
) : AppointmentItem()
