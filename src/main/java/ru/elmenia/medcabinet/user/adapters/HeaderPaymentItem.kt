/*
 * A PaymentItem header with a payment status text and an integer amount.
 */
package ru.elmenia.medcabinet.user.adapters

data class HeaderPaymentItem (
        val id: String,
        val paymentStatus: String,
        val paymentStatusAmount: Int
) : PaymentItem()
