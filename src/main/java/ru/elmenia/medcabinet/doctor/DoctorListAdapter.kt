/*
 * A RecyclerView adapter shows a mixed list of doctor rows and section title rows. setListItems
 * replaces the whole list. getItemViewType maps each item to a TypeDoctorItem ordinal,
 * onCreateViewHolder inflates the layout for that type, and onBindViewHolder hands the item to the
 * holder's bind, which casts it back to its concrete class. The two click callbacks given to the
 * constructor are passed to each doctor holder and called with the tapped item's doctorId.
 */
package ru.elmenia.medcabinet.doctor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation
import ru.elmenia.common.PicassoCache
import ru.elmenia.common.utils.makeGone
import ru.elmenia.common.utils.makeVisible
import ru.elmenia.medcabinet.R

class DoctorListAdapter(
    private val onClickDoctor: (doctorId: String) -> Unit,
    private val onClickAvatarDoctor: (doctorId: String) -> Unit
) : RecyclerView.Adapter<DoctorListAdapter.DoctorHolder>() {

    /**
     * Starts empty, so getItemCount returns 0 until setListItems is called.
     */
    private var listItems: List<IDoctorItem> = emptyList()

    /**
     * The given list is stored as is and every visible row is rebound, because no per-item change
     * is computed.
     */
    fun setListItems(listItems: List<IDoctorItem>) {
        this.listItems = listItems
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DoctorHolder {
        return when (viewType) {
            // Only the DOCTOR ordinal (1) gets a doctor row; every other value, including TITLE
            // (0), gets a title row.
            TypeDoctorItem.DOCTOR.ordinal -> {
                DoctorItemHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_doctor, parent, false),
                    onClickDoctor = onClickDoctor,
                    onClickAvatarDoctor = onClickAvatarDoctor
                )
            }
            else -> {
                DoctorTitleItemHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_doctor_title, parent, false)
                )
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A DoctorTitleItem yields 0, and a DoctorItem or any other IDoctorItem yields 1, so each
        // item's type decides which holder bind later receives.
        val item = listItems[position]
        return when (item) {
            is DoctorItem -> TypeDoctorItem.DOCTOR.ordinal
            is DoctorTitleItem -> TypeDoctorItem.TITLE.ordinal
            else -> TypeDoctorItem.DOCTOR.ordinal
        }
    }

    override fun onBindViewHolder(holder: DoctorHolder, position: Int) {
        val item = listItems[position]
        holder.bind(item)
    }

    override fun getItemCount(): Int {
        return listItems.size
    }

    /**
     * A common base lets onBindViewHolder call bind without knowing which row type it holds.
     */
    abstract class DoctorHolder(view: View) : RecyclerView.ViewHolder(view) {

        abstract fun bind(item: IDoctorItem)

    }

    inner class DoctorItemHolder(
        private val view: View,
        private val onClickDoctor: (doctorId: String) -> Unit,
        private val onClickAvatarDoctor: (doctorId: String) -> Unit
    ) : DoctorHolder(view) {


        /**
         * Views are looked up once, when the holder is created, and reused on every later bind of
         * that holder.
         */
        private val name = view.findViewById<TextView>(R.id.nameDoctor)
        private val description = view.findViewById<TextView>(R.id.descriptionDoctor)
        private val price = view.findViewById<TextView>(R.id.priceDoctor)
        private val rating = view.findViewById<TextView>(R.id.ratingDoctor)
        private val avatar = view.findViewById<ImageView>(R.id.avatarDoctor)
        private val ratingContainer = view.findViewById<View>(R.id.ratingDoctorRating)
        private val priceContainer = view.findViewById<View>(R.id.priceDoctorContainer)
        private val allContainer = view.findViewById<View>(R.id.container)

        override fun bind(item: IDoctorItem) {
            // This cast depends on getItemViewType having routed only DOCTOR-typed items here, and
            // it smart-casts item for the rest of bind.
            item as DoctorItem

            name.text = item.name
            // Each view is shown for a non-blank value and hidden otherwise, so a recycled
            // holder does not keep what a previous item left there.
            if (item.description.isNotBlank()) {
                description.makeVisible()
                description.text = item.description
            } else {
                description.makeGone()
            }
            if (item.price.isNotBlank()) {
                priceContainer.makeVisible()
                price.text = item.price
            } else {
                priceContainer.makeGone()
            }
            if (item.rating.isNotBlank()) {
                ratingContainer.makeVisible()
                rating.text = item.rating
            } else {
                ratingContainer.makeGone()
            }
            // A null or empty avatar shows the bundled ic_doctor drawable. Otherwise Picasso loads
            // the avatar with ic_doctor as a placeholder, sized to the view, center-cropped, with
            // corners rounded at radius 5 and margin 0.
            if (item.avatar.isNullOrEmpty()) {
                avatar.setImageDrawable(AppCompatResources.getDrawable(itemView.context, R.drawable.ic_doctor))
            } else {
                PicassoCache.getPicassoInstance(itemView.context).load(
                    item.avatar
                )
                    .placeholder(R.drawable.ic_doctor)
                    .fit()
                    .centerCrop()
                    .transform(RoundedCornersTransformation(5, 0))
                    .into(avatar)
            }

            // Listeners are set again on every bind so that each lambda captures the current
            // item's doctorId, not that of an item the holder showed before.
            avatar.setOnClickListener {
                onClickAvatarDoctor((item as DoctorItem).doctorId)
            }
            allContainer.setOnClickListener {
                onClickDoctor((item as DoctorItem).doctorId)
            }
        }

    }

    inner class DoctorTitleItemHolder(view: View) : DoctorHolder(view) {

        private val title = view.findViewById<TextView>(R.id.titleDoctor)

        override fun bind(item: IDoctorItem) {
            // The same cast pattern applies here, and title rows show only the item's name.
            item as DoctorTitleItem

            title.text = item.name
        }
    }

    /**
     * Тип элемента списка для определения отображения.
     */
    enum class TypeDoctorItem {
        /**
         * Ordinals serve as view-type integers on both sides, so the order of these constants
         * fixes the values 0 and 1.
         */
        TITLE,
        DOCTOR
    }
}
