/*
 * Shows a list of ServiceItem as two kinds of rows: an item with an icon becomes a title row
 * showing icon and text, and an item without one becomes a plain text row. getItemViewType maps
 * each position to an enum ordinal, and onCreateViewHolder turns that ordinal back into the
 * matching holder. onBindViewHolder then passes the item to that holder's bind.
 */
package ru.elmenia.medcabinet.schedule

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.elmenia.common.models.ServiceItem
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.databinding.ListItemServiceBinding
import ru.elmenia.medcabinet.databinding.ListItemServiceTitleBinding

class ServicesAdapter: RecyclerView.Adapter<ServicesAdapter.ItemHolder>() {
    enum class ServiceItemViewType {
        Item,
        Title,
    }
    private var listItems: List<ServiceItem> = listOf()

    /**
     * Keeps the given list by reference and redraws every row, since no finer change notification
     * is sent.
     */
    fun setListItems(listItems: List<ServiceItem>) {
        this.listItems = listItems
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        return if (isTitle(position)) ServiceItemViewType.Title.ordinal else ServiceItemViewType.Item.ordinal
    }

    /**
     * Only a non-null icon makes a row a title, so items that have only text always use
     * ServiceItemHolder.
     */
    private fun isTitle(position: Int) = listItems[position].icon != null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        return if (viewType == ServiceItemViewType.Title.ordinal) {
            ServiceTitleItemHolder(ListItemServiceTitleBinding.inflate(LayoutInflater.from(parent.context)))
        } else {
            ServiceItemHolder(ListItemServiceBinding.inflate(LayoutInflater.from(parent.context)))
        }
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        holder.bind(listItems[position])
    }

    override fun getItemCount() = listItems.size

    abstract class ItemHolder(v: View): RecyclerView.ViewHolder(v) {
        /**
         * The item is nullable, and both holders leave their views untouched when given null.
         */
        abstract fun bind(item: ServiceItem?)
    }

    inner class ServiceItemHolder(private val binding: ListItemServiceBinding): ItemHolder(binding.root) {
        override fun bind(item: ServiceItem?) {
            item?.let {
                binding.listItemServiceText.setText(it.text)
            }
        }
    }

    inner class ServiceTitleItemHolder(private val binding: ListItemServiceTitleBinding): ItemHolder(binding.root) {
        override fun bind(item: ServiceItem?) {
            item?.let {
                binding.listItemServiceTitleIcon.setImageResource(it.icon?: R.drawable.ic_service_status_in_progress)
                binding.listItemServiceTitleText.setText(it.text)
            }
        }
    }
}
