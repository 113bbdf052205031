/*
 * Shows payment status headers and payment entries in one RecyclerView, backed by a mutable list
 * the adapter owns. setPaymentItems replaces the contents, while updatePaymentItems appends items
 * and skips ones already held. getItemViewType maps each item to a ViewType ordinal, and
 * onCreateViewHolder turns that ordinal back into a ViewType to pick the layout. onBindViewHolder
 * passes the item and the click callback to the holder.
 */
package ru.elmenia.medcabinet.user.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.elmenia.common.utils.makeVisibleOrGone
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.user.adapters.PaymentsAdapter.ViewType.DATA
import ru.elmenia.medcabinet.user.adapters.PaymentsAdapter.ViewType.HEADER

class PaymentsAdapter(
    private val onClickItem: (String, Int) -> Unit
) : RecyclerView.Adapter<PaymentsAdapter.PaymentItemHolder>() {

    private val paymentItems = mutableListOf<PaymentItem>()

    fun setPaymentItems(items: List<PaymentItem>) {
        paymentItems.clear()
        paymentItems.addAll(items)
        notifyDataSetChanged()
    }

    // Appends only items whose id is not already present in the list
    fun updatePaymentItems(items: List<PaymentItem>) {
        val oldItems = if (paymentItems.isEmpty()) {
            items
        } else {
            // When the list already has items, every incoming item is cast to DataPaymentItem, so
            // a header passed here throws. Ids are compared only against existing data items: with
            // held ids 1 and 2 and incoming ids 2 and 3, just 3 is appended.
            items.filter { item -> paymentItems.none { it is DataPaymentItem && it.id == (item as DataPaymentItem).id } }
        }
        paymentItems.addAll(oldItems)
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentItemHolder {
        return when (ViewType.values()[viewType]) {
            HEADER -> HeaderPaymentItemHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_payment_status, parent, false)
            )
            DATA -> DataPaymentItemHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_payment, parent, false)
            )
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (paymentItems[position]) {
            is HeaderPaymentItem -> HEADER.ordinal
            is DataPaymentItem -> DATA.ordinal
            else -> {
                // Any other PaymentItem subtype gets 0, which is the HEADER ordinal, so it is
                // given the header layout and holder.
                0
            }
        }
    }

    override fun onBindViewHolder(holder: PaymentItemHolder, position: Int) {
        holder.bind(paymentItems[position], onClickItem)
    }

    override fun getItemCount(): Int {
        return paymentItems.size
    }


    class HeaderPaymentItemHolder(view: View) : PaymentItemHolder(view) {
        private val paymentStatus: TextView = view.findViewById(R.id.paymentStatus)
        private val paymentStatusAmount: TextView = view.findViewById(R.id.paymentStatusAmount)


        override fun bind(item: PaymentItem, onClickItem: (String, Int) -> Unit) {
            val headerItem = (item as HeaderPaymentItem)
            paymentStatus.text = headerItem.paymentStatus
            // The amount view is shown only for a nonzero amount. Its text is still set every
            // time, so a recycled holder never keeps an old value.
            paymentStatusAmount.makeVisibleOrGone(headerItem.paymentStatusAmount != 0)
            paymentStatusAmount.text = headerItem.paymentStatusAmount.toString()
        }
    }

    abstract class PaymentItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        open fun bind(item: PaymentItem, onClickItem: (String, Int) -> Unit) {
        }
    }


    enum class ViewType {
        HEADER, DATA
    }
}
