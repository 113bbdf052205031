/*
 * Price list entry that passes its id to Item and is shown by DataViewHolder.
 */
package ru.elmenia.medcabinet.user.adapters

data class PriceItem(
    val id: String,
    val name: String,
    val code: String,
    val price: String
) : Item(id)
