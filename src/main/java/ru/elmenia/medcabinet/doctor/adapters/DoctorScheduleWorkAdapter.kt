/*
 * Lists a doctor's working days from DoctScheduleRequest.DoctScheduleItem values. Each row shows
 * the day of month, a short weekday, the time interval, the place, and the department with an
 * optional room. setListItems replaces the items wholesale, and tapping a row hands that day's
 * wDate to onClickItem.
 */
package ru.elmenia.medcabinet.doctor.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.text.SimpleDateFormat
import java.util.Date

import ru.elmenia.medcabinet.R
import ru.elmenia.protocol.DoctScheduleRequest

class DoctorScheduleWorkAdapter (
    private val onClickItem: (Date) -> Unit
) : RecyclerView.Adapter<DoctorScheduleWorkAdapter.DoctorPriceItemHolder> () {

    private var listItems = listOf<DoctScheduleRequest.DoctScheduleItem>()

    fun setListItems(listItems: List<DoctScheduleRequest.DoctScheduleItem>) {
        this.listItems = listItems
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DoctorPriceItemHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_doctor_schedule_work, parent, false)
        return DoctorPriceItemHolder(view)
    }

    override fun onBindViewHolder(holder: DoctorPriceItemHolder, position: Int) {
        holder.bind(listItems[position])
    }

    override fun getItemCount() = listItems.size

    inner class DoctorPriceItemHolder(view: View): RecyclerView.ViewHolder(view) {

        private val date = view.findViewById<TextView>(R.id.itemDateCount)
        private val day = view.findViewById<TextView>(R.id.itemDateDay)
        private val interval = view.findViewById<TextView>(R.id.itemTimeInterval)
        private val title = view.findViewById<TextView>(R.id.itemPlace)
        private val description = view.findViewById<TextView>(R.id.itemDescription)

        fun bind(item: DoctScheduleRequest.DoctScheduleItem) {
            // Both patterns format with the default locale; "d" gives the day without padding,
            // e.g. 5 for the fifth.
            date.text = SimpleDateFormat("d").format(item.wDate)
            // The weekday name is cut to its first two characters.
            day.text = SimpleDateFormat("E").format(item.wDate).substring(0, 2)
            interval.text = item.timeInterval
            title.text = item.fName
            description.text = item.depName
            // The room is appended only when rNum is not blank, e.g. depName "Therapy" with rNum
            // "12" gives "Therapy, кабинет: 12".
            if (item.rNum.isNotBlank()) {
                description.text = "${description.text}, кабинет: ${item.rNum}"
            }
            itemView.setOnClickListener {
                onClickItem( item.wDate )
            }
        }
    }
}
