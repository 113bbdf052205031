/*
 * Binds a specialization row: its name, a count subtitle, an info button and a round avatar loaded
 * through Picasso. The click listeners are set once in init and read item at click time, so they
 * act on whichever item is bound then. unbind cancels the pending load and clears the image, so a
 * recycled holder shows no stale avatar.
 */
package ru.elmenia.medcabinet.adapters

import android.content.res.ColorStateList
import android.view.View
import androidx.core.content.res.ResourcesCompat
import ru.elmenia.common.CircleTransform
import ru.elmenia.common.PicassoCache
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.databinding.ItemDataDepartmentBinding

internal class SpecializationItemViewHolder(
        val viewBinding: ItemDataDepartmentBinding,
        onItemClick: (DepartmentListItem.Specialization) -> Unit,
        onItemInformationClick: (DepartmentListItem.Specialization) -> Unit,
        val isPriceList: Boolean = false,
) : DepartmentAdapter.ItemViewHolder<DepartmentListItem.Specialization>(viewBinding.root) {

    init {
        viewBinding.root.setOnClickListener {
            onItemClick(item)
        }
        viewBinding.information.setOnClickListener {
            onItemInformationClick(item)
        }

        // INVISIBLE keeps the view's space in the layout, and this holder never makes it visible.
        viewBinding.timeAppointment.visibility = View.INVISIBLE
    }

    override fun bind(payloads: List<Any>): Unit = with(viewBinding) {
        // The info button appears only when an avatar URL exists; for example, a null or blank
        // avatar hides it with GONE.
        information.visibility = if (item.avatar.isNullOrBlank()) View.GONE else View.VISIBLE

        nameDoctor.text = item.specialization

        // Payloads are ignored, so every bind resets all fields. isPriceList picks which count
        // fills the format string.
        specialtyDoctor.text =
            if (!isPriceList) {
                context.getString(R.string.doctors_available, item.doctCount)
            }
            else {
                context.getString(R.string.price_list_available, item.priceCount)
            }

        if (!item.avatar.isNullOrBlank()) {
            // Clears any tint left by an earlier no-avatar bind, so the loaded photo shows in its
            // own colors.
            avatarDoctor.imageTintList = null
            PicassoCache.getPicassoInstance(context).load(item.avatar)
                    .placeholder(R.drawable.ic_ordinatory)
                    .error(R.drawable.ic_ordinatory)
                    .transform(CircleTransform())
                    .into(avatarDoctor)
        } else {
            // The fallback icon is tinted with the primary color, and the tint is removed again
            // when a later bind loads an avatar.
            avatarDoctor.setImageResource(R.drawable.ic_ordinatory)
            avatarDoctor.imageTintList = ColorStateList.valueOf(
                    ResourcesCompat.getColor(resources, R.color.primary, null)
            )
        }
    }

    override fun unbind ()  = with(viewBinding) {
        // Cancels an in-flight load so it cannot land in this view after the holder is rebound to
        // another item.
        PicassoCache.getPicassoInstance(context).cancelRequest(avatarDoctor)
        avatarDoctor.setImageDrawable(null)
    }
}
