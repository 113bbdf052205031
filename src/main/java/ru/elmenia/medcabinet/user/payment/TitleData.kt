/*
 * Section title row; a null countNotification shows no badge.
 */
package ru.elmenia.medcabinet.user.payment

data class TitleData(val title: String, val countNotification: Int? = null) : PaymentRow
