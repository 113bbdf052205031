/*
 * Message row data: the id reported on click, plus text and time.
 */
package ru.elmenia.medcabinet.user.adapters

data class MessageRow(
    val id: String,
    val text: String,
    val time: String
) : ROW
