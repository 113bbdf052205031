/*
 * Shows schedule dates as selectable cells that report a tapped item back through onClickItem. The
 * list comes only from updateDates, and it must be set before the RecyclerView asks for the item
 * count. The highlight is kept as an adapter position in dateItemId. A tap stores the cell's
 * position and rebinds every row, so the old cell loses its highlight and the new one gains it.
 * Each cell shows the day of month, the weekday and a time range. When the item id is "0", a
 * placeholder takes the place of the time range.
 */
package ru.elmenia.medcabinet.doctor.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import ru.elmenia.common.utils.DateUtils
import ru.elmenia.common.utils.makeVisibleOrGone
import ru.elmenia.common.utils.makeVisibleOrInvisible
import ru.elmenia.common.utils.minTwoDigitsString
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.databinding.ItemDatePickerBinding

class DoctScheduleDateAdapter(
    private val onClickItem: (ScheduleDateItem) -> Unit
) : RecyclerView.Adapter<DoctScheduleDateAdapter.DateViewHolder>() {

    /**
     * This is a position, not an item id. It starts at 0, so the first date is highlighted until a
     * tap or updateDateItemId changes it.
     */
    private var dateItemId: Int = 0
    private var maxWidthItem = 0
    private lateinit var dates: List<ScheduleDateItem>

    /**
     * The stored selection position is kept, so the same index stays highlighted in the new list.
     */
    fun updateDates(dates: List<ScheduleDateItem>) {
        this.dates = dates
        notifyDataSetChanged()
    }

    /**
     * A position outside the list leaves every cell unhighlighted.
     */
    fun updateDateItemId(id: Int) {
        this.dateItemId = id

        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DateViewHolder {
        val binding = ItemDatePickerBinding.inflate(LayoutInflater.from(parent.context))

        return DateViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: DateViewHolder, position: Int) {
        viewHolder.bind(dates[position], onClickItem)
    }

    override fun getItemCount(): Int = dates.size

    inner class DateViewHolder(private val binding: ItemDatePickerBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(dateItem: ScheduleDateItem, onClickItem: (ScheduleDateItem) -> Unit) {
            val isSelectedItem = adapterPosition == dateItemId
            val colorRes = ContextCompat.getColor(itemView.context, if (isSelectedItem) R.color.primary else R.color.black)
            binding.root.background = ResourcesCompat.getDrawable(itemView.resources,
                if (isSelectedItem)
                    R.drawable.bg_date_item_selected
                else R.drawable.bg_date_item_not_selected, null
            )
            binding.numberOfDate.setTextColor(colorRes)
            binding.dayOfWeek.setTextColor(colorRes)
            binding.timePeriod.setTextColor(colorRes)
            binding.timePeriodPlaceholder.setTextColor(colorRes)

            // День месяца без ведущего нуля
            binding.numberOfDate.text = dateItem.date
                .toString()
                .substring(8..9)
                .trim()
                .let {
                    // Indices 8..9 are the two day digits when the string follows yyyy-MM-dd. A
                    // leading zero is dropped, so "07" becomes "7" while "17" stays. A string
                    // shorter than ten characters throws.
                    if (it.startsWith("0", true)) it.drop(1) else it
                }

            binding.dayOfWeek.text = DateUtils.getDayOfWeek(itemView.context, dateItem.date)
            binding.timePeriod.text = buildTimeString(dateItem)

            binding.root.setOnClickListener {
                // The position is read at tap time and stored before the callback runs, so the
                // highlight has already moved when the caller reacts.
                updateDateItemId(adapterPosition)
                onClickItem(dateItem)
            }

            binding.timePeriodPlaceholder.makeVisibleOrGone(dateItem.id == "0")
            // Invisible rather than gone keeps the space of the time text, so placeholder cells
            // match the size of the others.
            binding.timePeriod.makeVisibleOrInvisible(dateItem.id != "0")
        }

        /**
         * Интервал расписания в виде ЧЧ:ММ-ЧЧ:ММ.
         */
        private fun buildTimeString(dateItem: ScheduleDateItem): String {
            val begHour = dateItem.begHour
            val begMin = dateItem.begMin
            val endHour = dateItem.endHour
            val endMin = dateItem.endMin
            // If any of the four parts is null, the whole range falls back to 00:00-00:00 instead
            // of showing a partial time.
            val from = if (begHour == null || begMin == null || endHour == null || endMin == null)
                "00:00-00:00" else
                "${begHour?.minTwoDigitsString()}:${begMin?.minTwoDigitsString()}-${endHour?.minTwoDigitsString()}:${endMin?.minTwoDigitsString()}"
            return from
        }
    }


}
