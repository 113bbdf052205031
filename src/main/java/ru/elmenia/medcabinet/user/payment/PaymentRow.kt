/*
 * Common type for the payment list's rows, covering section titles and payment entries.
 */
package ru.elmenia.medcabinet.user.payment

sealed interface PaymentRow
