package ru.elmenia.medcabinet.user.adapters

/**
 * One visit (or protocol, or referral) row; the click callback receives schedId. isEditable shows
 * the rating buttons, isNeedToPay the unpaid mark, isNoPaidState the referral's unpaid mark.
 */
data class DataAppointmentItem(
    val schedId: String,
    val doctorName: String,
    val departmentName: String,
    val startTime: String,
    val imageSrc: String?,
    val statusIcon: Int?,
    val services: String?,
    val isEditable: Boolean = false,
    val isNeedToPay: Boolean = false,
    val isNoPaidState: Boolean = false
) : AppointmentItem()
