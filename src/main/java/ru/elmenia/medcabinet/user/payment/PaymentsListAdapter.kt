/*
 * Shows a list of payment rows that mixes section titles and payment entries, using a different
 * holder for each kind. Callers fill it through setListItems or updateItems. getItemViewType maps
 * each row to a type ordinal, and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder then casts the row and binds it. Both callbacks receive the payment's id when
 * an entry or its avatar is tapped.
 */
package ru.elmenia.medcabinet.user.payment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation

import ru.elmenia.common.PicassoCache
import ru.elmenia.common.utils.makeVisibleOrGone
import ru.elmenia.medcabinet.R

class PaymentsListAdapter(
    private val onClickItem: (String) -> Unit,
    private val onClickDoc: (String) -> Unit
) : RecyclerView.Adapter<PaymentsListAdapter.ItemHolder>() {

    /**
     * The ordinals of these values are the view type ints shared by getItemViewType and
     * onCreateViewHolder.
     */
    enum class ItemHolderType { TITLE, DATA }

    /**
     * Both bind overloads default to no-ops, so each subclass overrides only the one for its row
     * type.
     */
    abstract class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        open fun bind(item: TitleData) {}
        open fun bind(item: PaymentData, onClickItem: (String) -> Unit, onClickDoc: (String) -> Unit) {}
    }

    class HeaderItemHolder(view: View) : ItemHolder(view) {

        val title = view.findViewById<TextView>(R.id.item_title)
        val count = view.findViewById<TextView>(R.id.item_count)

        override fun bind(item: TitleData) {
            title.text = item.title
            // A null count is treated as 0, so the badge shows only for counts of 1 or more: 3
            // shows "3", while null or 0 hides it.
            count.text = item.countNotification.toString()
            (item.countNotification ?: 0).let { count.makeVisibleOrGone(it > 0) }
        }
    }

    class PaymentItemHolder(view: View) : ItemHolder(view) {

        val avatar = view.findViewById<ImageView>(R.id.list_item_payment_avatar)
        val price = view.findViewById<TextView>(R.id.list_item_payment_price)
        val name = view.findViewById<TextView>(R.id.list_item_payment_name)
        val date = view.findViewById<TextView>(R.id.list_item_payment_date)

        override fun bind(item: PaymentData, onClickItem: (String) -> Unit, onClickDoc: (String) -> Unit) {

            price.text = item.price
            name.text = item.name
            date.text = item.date
            item.showDate.let { date.makeVisibleOrGone(it) }

            // The image is requested only for a non-blank URL; it shows the placeholder while
            // loading, then is fitted, center-cropped and given rounded corners.
            if (item.avatarUrl.isNotBlank())
                PicassoCache
                    .getPicassoInstance(itemView.context)
                    .load(item.avatarUrl)
                    .placeholder(R.drawable.ic_doctor)
                    .fit()
                    .centerCrop()
                    .transform(RoundedCornersTransformation(5, 0))
                    .into(avatar)

            // Avatar and row taps have separate listeners: an avatar tap goes to onClickDoc and a
            // tap elsewhere goes to onClickItem, both with the same paymentId.
            avatar.setOnClickListener {
                onClickDoc(item.paymentId)
            }

            itemView.setOnClickListener {
                onClickItem(item.paymentId)
            }
        }
    }

    /**
     * Rows owned by the adapter; incoming lists are copied in, not kept.
     */
    private val listItems = mutableListOf<PaymentRow>()

    /**
     * Replaces every row, as for a fresh load, and redraws the whole list.
     */
    fun setListItems(listItems: List<PaymentRow>) {
        this.listItems.clear()
        this.listItems.addAll(listItems)
        notifyDataSetChanged()
    }

    /**
     * Appends rows after the existing ones, as for a next page, yet still redraws the full list
     * rather than only the added range.
     */
    fun updateItems(items: List<PaymentRow>) {
        listItems.addAll(items)
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        return if (viewType == ItemHolderType.TITLE.ordinal) {
            HeaderItemHolder(
                LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.list_item_title, parent, false)
            )
        } else {
            PaymentItemHolder(
                LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.list_item_payment, parent, false)
            )
        }
    }

    /**
     * Any row that is not a TitleData is treated as a payment entry.
     */
    override fun getItemViewType(position: Int): Int {
        return if (listItems[position] is TitleData)
            ItemHolderType.TITLE.ordinal
        else
            ItemHolderType.DATA.ordinal
    }

    /**
     * The holder's class decides the cast, so every non-title row must be a PaymentData or the
     * cast throws.
     */
    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        if (holder is PaymentItemHolder) {
            holder.bind(listItems[position] as PaymentData, onClickItem, onClickDoc)
        } else {
            holder.bind(listItems[position] as TitleData)
        }
    }

    override fun getItemCount() = listItems.size
}
