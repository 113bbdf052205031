/*
 * Shows a flat list of AppointmentItem rows in three layouts: date headers, clinic names and visit
 * rows. setListItems and updateItems both replace the whole list and redraw it. getItemViewType
 * turns each row's class into a ViewType ordinal, and onCreateViewHolder turns that ordinal back
 * into the matching holder. Each holder then casts the row to its own class when binding.
 * setActivity switches visit rows to the medical-history form, which hides the time; it affects
 * rows bound after the call, because holders read the flag on bind.
 */
package ru.elmenia.medcabinet.user.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.ConfigurationCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import java.text.SimpleDateFormat
import java.util.Locale
import ru.elmenia.common.CircleTransform
import ru.elmenia.common.PicassoCache
import ru.elmenia.common.utils.makeVisibleOrGone
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.databinding.ListItemDataAppointmentBinding
import ru.elmenia.medcabinet.databinding.ListItemDateAppointmentBinding
import ru.elmenia.medcabinet.databinding.ListItemHospitalAppointmentBinding

/**
 * Visits grouped by date and clinic (AppointmentActivity), or protocols and referrals
 * (TreatPlaceListActivity). The click callback receives the row's schedId and the id of the view
 * tapped: R.id.like, R.id.dislike, R.id.avatarDoctor, or the row's own id.
 */
class AppointmentAdapter(
    private val onClickItem: (String, Int) -> Unit
) : RecyclerView.Adapter<AppointmentAdapter.ItemHolder>() {

    /**
     * Holds only AppointmentItems, so position i always maps to the i-th row shown.
     */
    private var listItems = listOf<AppointmentItem>()
    private var isTreatActivity = false

    /**
     * Rows that are not AppointmentItems are left out.
     */
    fun setListItems(items: List<Any>) {
        listItems = items.filterIsInstance<AppointmentItem>()
        // Every row is redrawn, since the list is replaced as a whole.
        notifyDataSetChanged()
    }

    /**
     * The next page arrives as the whole rebuilt list.
     */
    fun updateItems(items: List<Any>) = setListItems(items)

    /**
     * True for the medical history, whose rows have no visit time.
     */
    fun setActivity(isTreatActivity: Boolean) {
        this.isTreatActivity = isTreatActivity
    }

    enum class ViewType {
        DATE, HOSPITAL, DATA
    }

    /**
     * Any row that is neither a date nor a clinic is drawn as a visit, so such rows must be
     * DataAppointmentItems, the class DataHolder casts to.
     */
    override fun getItemViewType(position: Int): Int = when (listItems[position]) {
        is DateAppointmentItem -> ViewType.DATE.ordinal
        is HospitalAppointmentItem -> ViewType.HOSPITAL.ordinal
        else -> ViewType.DATA.ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder = with(LayoutInflater.from(parent.context)) {
        // viewType is a ViewType ordinal from getItemViewType, so values()[viewType] always finds
        // it; reordering the enum changes both ends alike.
        when (ViewType.values()[viewType]) {
            ViewType.DATE -> DateHolder(ListItemDateAppointmentBinding.inflate(this, parent, false))
            ViewType.HOSPITAL -> HospitalHolder(ListItemHospitalAppointmentBinding.inflate(this, parent, false))
            ViewType.DATA -> DataHolder(ListItemDataAppointmentBinding.inflate(this, parent, false))
        }
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) = holder.bind(listItems[position])

    override fun getItemCount() = listItems.size

    abstract class ItemHolder(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {
        abstract fun bind(item: AppointmentItem)
    }

    inner class DateHolder(private val binding: ListItemDateAppointmentBinding) : ItemHolder(binding) {
        override fun bind(item: AppointmentItem) {
            item as DateAppointmentItem
            // The first locale of the device configuration names the month and weekday, falling
            // back to the default locale.
            val locale = ConfigurationCompat.getLocales(itemView.resources.configuration)[0] ?: Locale.getDefault()
            // The year is shown only for dates outside the current year, e.g. "5 марта, вторник".
            val pattern = if (item.showYear) "d MMMM yyyy, EEEE" else "d MMMM, EEEE"
            binding.dateText.text = SimpleDateFormat(pattern, locale).format(item.displayDate)
        }
    }

    inner class HospitalHolder(private val binding: ListItemHospitalAppointmentBinding) : ItemHolder(binding) {
        override fun bind(item: AppointmentItem) {
            item as HospitalAppointmentItem
            binding.hospitalNameText.text = item.hospitalName
            // Primary color when colorTextPrimary is set, gray otherwise.
            binding.hospitalNameText.setTextColor(ResourcesCompat.getColor(itemView.resources,
                if (item.colorTextPrimary) R.color.primary else R.color.TextGrayColor, null))
        }
    }

    inner class DataHolder(private val binding: ListItemDataAppointmentBinding) : ItemHolder(binding) {
        override fun bind(item: AppointmentItem) = with(binding) {
            item as DataAppointmentItem
            nameDoctor.text = item.doctorName
            specialtyDoctor.text = item.departmentName
            timeAppointment.text = item.startTime
            // The time is hidden for the medical history and when startTime is blank.
            timeAppointment.makeVisibleOrGone(!isTreatActivity && item.startTime.isNotBlank())
            servicesList.text = item.services?.trim()
            lineServices.makeVisibleOrGone(!item.services.isNullOrBlank())
            // The icon is set only when present and the view is hidden otherwise, so a reused
            // holder never shows the previous row's icon.
            item.statusIcon?.let { stateServiceIcon.setImageResource(it) }
            stateServiceIcon.makeVisibleOrGone(item.statusIcon != null)
            payStateImage.makeVisibleOrGone(item.isNeedToPay || item.isNoPaidState)
            alreadyCancel.makeVisibleOrGone(false)
            containerRate.makeVisibleOrGone(item.isEditable)
            // A blank or null address shows the stock doctor icon; otherwise Picasso loads the
            // picture cropped to a circle, showing the same icon until it arrives.
            if (item.imageSrc.isNullOrBlank())
                avatarDoctor.setImageResource(R.drawable.ic_doctor)
            else
                PicassoCache.getPicassoInstance(itemView.context).load(item.imageSrc)
                    .placeholder(R.drawable.ic_doctor).transform(CircleTransform()).into(avatarDoctor)
            // Listeners are set on every bind, since holders are reused for other rows.
            listOf(like, dislike, avatarDoctor, root).forEach { view ->
                view.setOnClickListener { onClickItem(item.schedId, view.id) }
            }
        }
    }
}
