package ru.elmenia.medcabinet.user.adapters

/**
 * A row of PaymentsAdapter: a status header or a payment.
 */
abstract class PaymentItem
