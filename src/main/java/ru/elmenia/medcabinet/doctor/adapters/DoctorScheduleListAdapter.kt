/*
 * Shows a doctor's appointment list from DoctScheduleListItem values, which setListItems replaces
 * wholesale. Each row shows the patient's initial, time, name and birthday, plus two icons whose
 * visibility follows the payded and onlineMode flags. Tapping a row passes that item's id to
 * onClickItem.
 */
package ru.elmenia.medcabinet.doctor.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.elmenia.common.utils.makeVisibleOrGone
import ru.elmenia.medcabinet.R

class DoctorScheduleListAdapter (
    private val onClickItem: (id: String) -> Unit
) : RecyclerView.Adapter<DoctorScheduleListAdapter.DoctorPriceItemHolder> () {

    private var listItems = listOf<DoctScheduleListItem>()

    fun setListItems(listItems: List<DoctScheduleListItem>) {
        this.listItems = listItems
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DoctorPriceItemHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_doctor_schedule_list, parent, false)
        return DoctorPriceItemHolder(view)
    }

    override fun onBindViewHolder(holder: DoctorPriceItemHolder, position: Int) {
        holder.bind(listItems[position])
    }

    override fun getItemCount() = listItems.size

    inner class DoctorPriceItemHolder(view: View): RecyclerView.ViewHolder(view) {

        private val inicial = view.findViewById<TextView>(R.id.itemDoctScheduleInicial)
        private val time = view.findViewById<TextView>(R.id.itemDoctScheduleTime)
        private val name = view.findViewById<TextView>(R.id.itemDoctScheduleName)
        private val birthday = view.findViewById<TextView>(R.id.itemDoctScheduleBirthday)
        private val card = view.findViewById<ImageView>(R.id.itemDoctScheduleCard)
        private val onlineMode = view.findViewById<ImageView>(R.id.itemDoctScheduleOnlineMode)

        fun bind(item: DoctScheduleListItem) {
            // The listener is reassigned on each bind, so a recycled row reports the id of the
            // item it currently shows.
            itemView.setOnClickListener {
                onClickItem( item.id )
            }
            // Takes the first character of name; an empty name throws NoSuchElementException here.
            inicial.text = item.name.first().toString()
            time.text = item.timeAppointment
            // The name is inserted into the doctor_schedule_list_item_name string resource rather
            // than shown raw.
            name.text = itemView.context.resources.getString(R.string.doctor_schedule_list_item_name, item.name)
            birthday.text = item.birthday
            // Visibility is set on every bind, so a recycled row never keeps the previous item's
            // icon state.
            card.makeVisibleOrGone( item.payded )
            onlineMode.makeVisibleOrGone( item.onlineMode )
        }
    }
}
