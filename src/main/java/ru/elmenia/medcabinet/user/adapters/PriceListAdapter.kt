/*
 * Shows a paged price list of section titles and priced services through a ListAdapter, so lists
 * are submitted from outside and compared by DiffCallback. getItemViewType picks the Title type
 * for TitleItem and the Item type for everything else. Each holder's setData casts the item to its
 * concrete type. Binding the last row calls onLoadMore.
 */
package ru.elmenia.medcabinet.user.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.elmenia.common.utils.makeVisibleOrInvisible
import ru.elmenia.medcabinet.R

class PriceListAdapter(
    val onLoadMore: (() -> Unit)? = null
) : ListAdapter<Item, PriceListAdapter.VH>(DiffCallback()) {

    enum class PriceListType {
        Item, Title
    }

    override fun getItemViewType(position: Int): Int {
        return when (currentList[position]) {
            is TitleItem -> PriceListType.Title.ordinal
            else -> PriceListType.Item.ordinal
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): VH = if (viewType == PriceListType.Title.ordinal) {
        TitleViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.list_item_date_appointment, viewGroup, false))
    } else {
        DataViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_price_list, viewGroup, false))
    }

    override fun onBindViewHolder(viewHolder: VH, position: Int) {
        currentList.getOrNull(position)?.let {
            viewHolder.setData(it)
        }
        // Request the next page once the last item is bound
        if (position >= currentList.size - 1) {
            onLoadMore?.invoke()
        }
    }

    override fun getItemCount(): Int = currentList.size

    abstract class VH(view: View) : RecyclerView.ViewHolder(view) {
        open fun setData(item: Item?) {}
    }


    inner class DataViewHolder(view: View) : VH(view) {
        private val name: TextView = view.findViewById(R.id.name)
        private val code: TextView = view.findViewById(R.id.code)
        private val price: TextView = view.findViewById(R.id.price)

        override fun setData(item: Item?) {
            // Any item that is not a TitleItem reaches here and must be a PriceItem, or the cast
            // throws.
            val priceItem = item as PriceItem
            name.text = priceItem.name
            code.text = "Код услуги:  ${priceItem.code}"
            code.makeVisibleOrInvisible(priceItem.code.isNotBlank())
            price.text = priceItem.price
        }
    }


    inner class TitleViewHolder(view: View) : VH(view) {
        private val name: TextView = view.findViewById(R.id.dateText)

        override fun setData(item: Item?) {
            val titleItem = item as TitleItem
            name.text = titleItem.name
        }
    }
}
