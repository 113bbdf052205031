/*
 * Holds one payment row's display strings as a PaymentRow, with showDate false unless set.
 */
package ru.elmenia.medcabinet.user.payment

data class PaymentData(
    val paymentId: String,
    val avatarUrl: String,
    val name: String,
    val price: String,
    val date: String,
    val showDate: Boolean = false,
) : PaymentRow
