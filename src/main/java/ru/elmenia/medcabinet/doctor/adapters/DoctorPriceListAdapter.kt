/*
 * Backs a searchable, multi-select price list. setListItems stores the full set, setSearchText
 * narrows the shown rows by service name, and tapping a card toggles that entry's selected flag.
 * Selection lives on the PriceDoctorListItem objects themselves, so it survives filtering, and
 * getSelectedPriceItems reads it from the full set. After each toggle the constructor callback
 * reports whether anything at all is selected.
 */
package ru.elmenia.medcabinet.doctor.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.card.MaterialCardView

import java.util.Locale

import ru.elmenia.common.utils.Helpers
import ru.elmenia.medcabinet.R

class DoctorPriceListAdapter(
    val onChangeSelectedPriceItems: (hasSelected: Boolean) -> Unit
) : RecyclerView.Adapter<DoctorPriceListAdapter.DoctorPriceItemHolder> () {

    /**
     * Rows currently displayed; after a search this is a filtered subset holding the same item
     * objects as allListItems.
     */
    private var listItems = listOf<PriceDoctorListItem>()
    /**
     * Unfiltered items, the source for searching and for collecting selections.
     */
    private val allListItems = mutableListOf<PriceDoctorListItem>()

    fun setListItems(listItems: List<PriceDoctorListItem>) {
        allListItems.clear()
        allListItems.addAll(listItems)
        this.listItems = listItems
        notifyDataSetChanged()
    }

    fun setSearchText(text: String?) {
        // Blank or null text restores every item; otherwise the match is a case-insensitive
        // substring test on schName, so "ab" matches "Cab".
        listItems = if (text.isNullOrBlank()) allListItems
        else allListItems.filter { it.data.schName.lowercase(Locale.getDefault()).contains( text.lowercase(Locale.getDefault()) )}
        notifyDataSetChanged()
    }

    fun clearSelected() {
        allListItems.forEach { it.selected = false }
        listItems.forEach { it.selected = false }
        notifyDataSetChanged()
    }

    /**
     * Reads the full set, so entries hidden by the current search still count as selected.
     */
    fun getSelectedPriceItems(): List<PriceDoctorListItem> {
        return allListItems.filter { it.selected }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DoctorPriceItemHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_doctor_price, parent, false)
        return DoctorPriceItemHolder(view)
    }

    override fun onBindViewHolder(holder: DoctorPriceItemHolder, position: Int) {
        holder.bind(listItems[position], onChangeSelectedPriceItems)
    }

    override fun getItemCount() = listItems.size

    inner class DoctorPriceItemHolder(view: View): RecyclerView.ViewHolder(view) {

        private val card = view.findViewById<MaterialCardView>(R.id.cardPrice)
        private val name = view.findViewById<TextView>(R.id.namePrice)
        private val price = view.findViewById<TextView>(R.id.price)
        private val check = view.findViewById<ImageView>(R.id.checkPrice)

        fun bind(item: PriceDoctorListItem, onChangeSelectedPriceItems: (hasSelected: Boolean) -> Unit) {
            // The toggle redraws this card directly without notifying the adapter, then reports
            // whether any item in the full set is still selected.
            card.setOnClickListener {
                item.selected = !item.selected
                card.strokeWidth = if (item.selected) 1 else 0
                check.setImageResource( if (item.selected) R.drawable.ic_checkbox_checked else R.drawable.ic_checkbox )
                onChangeSelectedPriceItems( getSelectedPriceItems().isNotEmpty() )
            }
            price.text = Helpers.toPrice( item.data.sPrice, itemView.context )
            // Stroke and check icon are set on every bind because holders are recycled and would
            // otherwise keep the previous row's look.
            card.strokeWidth = if (item.selected) 1 else 0
            check.setImageResource( if (item.selected) R.drawable.ic_checkbox_checked else R.drawable.ic_checkbox )
            name.text = item.data.schName
        }
    }
}
