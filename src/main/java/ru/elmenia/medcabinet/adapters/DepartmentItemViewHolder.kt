/*
 * Holder for department header rows: it shows the department name in the inflated date-appointment
 * layout and gives the row its own margins.
 */
package ru.elmenia.medcabinet.adapters

import android.view.ViewGroup
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.databinding.ListItemDateAppointmentBinding

internal class DepartmentItemViewHolder(val viewBinding: ListItemDateAppointmentBinding) :
    DepartmentAdapter.ItemViewHolder<DepartmentListItem.Department>(viewBinding.root) {

    init {
        // The cast holds because the layout is inflated with the RecyclerView as parent, whose
        // layout params extend MarginLayoutParams. The margins are set once per holder, not on
        // every bind.
        itemView.rootView.layoutParams = (itemView.rootView.layoutParams as ViewGroup.MarginLayoutParams).apply {
            topMargin = resources.getDimensionPixelSize(R.dimen.default_half_margin)
            marginStart = resources.getDimensionPixelSize(R.dimen.default_margin)
            bottomMargin = resources.getDimensionPixelSize(R.dimen.default_margin)
        }
    }

    override fun bind(payloads: List<Any>) = with(viewBinding) {
        dateText.text = item.name
    }
}
