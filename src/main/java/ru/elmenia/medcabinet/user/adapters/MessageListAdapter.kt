/*
 * Displays a list of ROW entries as date separators or messages in a RecyclerView. The caller
 * replaces the whole list through setListItems. getItemViewType turns each row into an enum
 * ordinal, and onCreateViewHolder inflates the layout for that ordinal. onBindViewHolder hands the
 * row to the holder's bind, which casts it back to its concrete type. Tapping a message row
 * reports that row's id to onClickItem.
 */
package ru.elmenia.medcabinet.user.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.elmenia.medcabinet.R

class MessageListAdapter(
    private val onClickItem: (String) -> Unit
) : RecyclerView.Adapter<MessageListAdapter.ItemHolder>() {

    private var listItems = listOf<ROW>()

    fun setListItems(listItems: List<ROW>) {
        this.listItems = listItems
        // Each replacement rebinds every visible row, with no diffing between the old and new
        // lists.
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // Only DateRow gets the date type. Any other ROW is treated as a message and must be a
        // MessageRow, or the cast in MessageViewHolder.bind throws.
        return when (listItems[position]) {
            is DateRow -> MessageListViewHolderType.Date.ordinal
            else -> MessageListViewHolderType.Message.ordinal
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder = if (viewType == MessageListViewHolderType.Date.ordinal) {

        DateViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_date_appointment, parent, false)
        )
    } else {
        MessageViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_message, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        holder.bind(listItems[position])
    }

    override fun getItemCount() = listItems.size

    inner class MessageViewHolder(private val view: View) : ItemHolder(view) {
        override fun bind(rowListItem: ROW?) {
            val item = (rowListItem as MessageRow)
            view.setOnClickListener { onClickItem(item.id) }
            view.findViewById<TextView>(R.id.textMessage).text = item.text
            view.findViewById<TextView>(R.id.timeMessage).text = item.time
        }
    }

    inner class DateViewHolder(private val view: View) : ItemHolder(view) {
        override fun bind(rowListItem: ROW?) {
            view.findViewById<TextView>(R.id.dateText).text = (rowListItem as DateRow).date
        }
    }

    abstract class ItemHolder(v: View) : RecyclerView.ViewHolder(v) {
        abstract fun bind(item: ROW?)
    }

    enum class MessageListViewHolderType {
        Date, Message
    }
}
