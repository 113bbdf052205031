/*
 * Carries one payment row's values; DataPaymentItemHolder reads each field when binding it.
 */
package ru.elmenia.medcabinet.user.adapters

data class DataPaymentItem (
        val id: String,
        val time: String,
        val paymentPrice: Double,
        val doctorName: String,
        val orderComment: String,
        val avatar: String?,
        val isPaidPayment: Boolean
) : PaymentItem()
