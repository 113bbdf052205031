/*
 * Lets DiffUtil match Items by idItem and decide whether a matched pair's contents changed.
 */
package ru.elmenia.medcabinet.user.adapters

import androidx.recyclerview.widget.DiffUtil

internal class DiffCallback: DiffUtil.ItemCallback<Item>() {
    override fun areItemsTheSame(oldItem: Item, newItem: Item) = oldItem.idItem == newItem.idItem

    /**
     * Mixed title and price pairs always count as changed; any pair of types not listed counts as
     * unchanged.
     */
    override fun areContentsTheSame(oldItem: Item, newItem: Item) = when {
        oldItem is PriceItem && newItem is TitleItem -> false
        oldItem is TitleItem && newItem is PriceItem -> false
        oldItem is TitleItem && newItem is TitleItem -> oldItem.name == newItem.name
        oldItem is PriceItem && newItem is PriceItem -> oldItem.hashCode() == newItem.hashCode()
        else -> true
    }
}
