/*
 * A ROW that carries an id and its date as text.
 */
package ru.elmenia.medcabinet.user.adapters

data class DateRow(
        val id: String,
        val date: String
): ROW
