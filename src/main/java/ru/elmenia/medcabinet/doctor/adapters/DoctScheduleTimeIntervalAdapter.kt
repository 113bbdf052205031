/*
 * Shows ScheduleRequest.ScheduleItem time slots as selectable rows, each labelled by
 * DateUtils.buildScheduleTimeInterval. The list starts empty and updateTimeIntervals replaces it
 * wholesale. The highlighted row is held as a position in dateItemId. A tap stores that position,
 * rebinds every row to move the highlight, then passes the item to onClickItem.
 */
package ru.elmenia.medcabinet.doctor.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import ru.elmenia.common.utils.DateUtils
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.databinding.ItemTimeIntervalBinding
import ru.elmenia.protocol.ScheduleRequest

class DoctScheduleTimeIntervalAdapter(
    private val onClickItem: (ScheduleRequest.ScheduleItem) -> Unit
) : RecyclerView.Adapter<DoctScheduleTimeIntervalAdapter.TimeIntervalViewHolder>() {

    private var timeIntervals: List<ScheduleRequest.ScheduleItem> = listOf()
    /**
     * This is a position, not an id. A value of -1 matches no row, so nothing is highlighted until
     * a tap or updateTimeIntervalId sets it.
     */
    private var dateItemId = -1

    /**
     * The selected position is not reset here, so a new list highlights whatever row sits at the
     * old index.
     */
    fun updateTimeIntervals(timeIntervals: List<ScheduleRequest.ScheduleItem>) {
        this.timeIntervals = timeIntervals
        notifyDataSetChanged()
    }

    fun updateTimeIntervalId(id: Int) {
        dateItemId = id

        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DoctScheduleTimeIntervalAdapter.TimeIntervalViewHolder {
        val binding = ItemTimeIntervalBinding.inflate(LayoutInflater.from(parent.context))
        return TimeIntervalViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: DoctScheduleTimeIntervalAdapter.TimeIntervalViewHolder, position: Int) {
        viewHolder.bind(timeIntervals[position], onClickItem)
    }

    override fun getItemCount(): Int {
        return timeIntervals.size
    }

    inner class TimeIntervalViewHolder(private val binding: ItemTimeIntervalBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            // Inflating without a parent leaves the root with no layout params. They are set here
            // so each row fills the list's width and wraps its content height.
            binding.root.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        fun bind(dateItem: ScheduleRequest.ScheduleItem, onClickItem: (ScheduleRequest.ScheduleItem) -> Unit) {
            val isSelectedItem = adapterPosition == dateItemId
            val colorRes = ContextCompat.getColor(itemView.context, if (isSelectedItem) R.color.primary else R.color.black)
            binding.root.background = ResourcesCompat.getDrawable(itemView.resources,
                if (isSelectedItem)
                    R.drawable.bg_date_item_selected
                else R.drawable.bg_date_item_not_selected, null
            )
            binding.timeInterval.setTextColor(colorRes)
            binding.timeInterval.text = DateUtils.buildScheduleTimeInterval(dateItem)

            binding.root.setOnClickListener {
                // The position is read when the tap happens, so it follows the row even if items
                // shifted after binding.
                updateTimeIntervalId(adapterPosition)
                onClickItem(dateItem)
            }
        }
    }
}
