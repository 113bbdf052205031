package ru.elmenia.medcabinet.user.adapters

/**
 * A section title of the price list (a caption row of the server's list).
 */
data class TitleItem(
    val id: String,
    val name: String
) : Item(id)
