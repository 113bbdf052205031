/*
 * Feeds a RecyclerView with HomeItem cards, section headers and an optional trailing "show all"
 * cell. setListItems replaces the data and refreshes the list. getItemViewType picks a holder type
 * for each position from the extra last slot and the item's isHeader flag, onCreateViewHolder
 * inflates the matching binding, and onBindViewHolder binds the item and then applies margins.
 * isHomeActivity and visibleShowAllBtn are read while binding and counting, but their setters do
 * not refresh the list, so set them before setListItems.
 */
package ru.elmenia.medcabinet.user.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import ru.elmenia.common.PicassoCache
import ru.elmenia.common.models.HomeItem
import ru.elmenia.common.utils.Helpers
import ru.elmenia.common.utils.toPx
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.databinding.ListItemHomeBinding
import ru.elmenia.medcabinet.databinding.ListItemHomeShowAllBinding
import ru.elmenia.medcabinet.databinding.ListItemRecordHeaderBinding

/**
 * When onClickAll is null, tapping the "show all" cell does nothing.
 */
class HomeAdapter(
    private val onClickAll: (() -> Unit)? = null,
    private val onClickItem: (HomeItem) -> Unit
) : RecyclerView.Adapter<HomeAdapter.ItemHolder>() {
    private var listItems = listOf<HomeItem>()
    /**
     * Changes the title's top margin and the fixed image width in HomeItemHolder, but only for
     * rows bound after it is set.
     */
    private var isHomeActivity = false
    /**
     * When true, getItemCount adds one slot after the last list item.
     */
    private var visibleShowAllBtn = false

    fun setListItems(listItems: List<HomeItem>) {
        this.listItems = listItems
        // This is the only setter that redraws, so flags set earlier take effect here.
        notifyDataSetChanged()
    }

    fun setActivity(isHomeActivity: Boolean) {
        this.isHomeActivity = isHomeActivity
    }
    
    /**
     * Returns only the data items, without the "show all" slot.
     */
    fun getListItems() = listItems


    fun setShowAllBtnVisible(visible: Boolean) {
        visibleShowAllBtn = visible
    }

    enum class HomeItemViewType {
        Item,
        ShowAll,
        Header
    }

    /**
     * The "show all" check must run first: its position equals listItems.size, so isHeader would
     * index past the list. For example, 3 items plus the button give positions 0 to 3, and
     * listItems[3] would throw.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isShowAllHolder(position)) {
            HomeItemViewType.ShowAll.ordinal
        } else if (isHeader(position)) {
            HomeItemViewType.Header.ordinal
        } else {
            HomeItemViewType.Item.ordinal
        }
    }

    // The "show all" button occupies the extra last position when visible
    private fun isShowAllHolder(position: Int) = position == itemCount - 1 && visibleShowAllBtn

    /**
     * Precondition: position must be below listItems.size.
     */
    private fun isHeader(position: Int) = listItems[position].isHeader

    /**
     * The base setMargins is a no-op, so header holders keep their inflated layout.
     */
    abstract class ItemHolder(v: View) : RecyclerView.ViewHolder(v) {

        abstract fun bind(item: HomeItem?)


        open fun setMargins(isFirstHolder: Boolean) {

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val holder: ItemHolder
        if (viewType == HomeItemViewType.ShowAll.ordinal) {
            // Each binding is inflated without a parent, so HomeItemHolder builds its own layout
            // params in setMargins.
            val binding = ListItemHomeShowAllBinding.inflate(LayoutInflater.from(parent.context))
            holder = ShowAllItemHolder(binding)
        } else if (viewType == HomeItemViewType.Header.ordinal) {
            val binding = ListItemRecordHeaderBinding.inflate(LayoutInflater.from(parent.context))
            holder = HeaderItemHolder(binding)
        } else {
            val binding = ListItemHomeBinding.inflate(LayoutInflater.from(parent.context))
            holder = HomeItemHolder(binding)
        }
        return holder
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        if (isShowAllHolder(position)) {
            holder.bind(null)
        } else {
            holder.bind(listItems[position])
        }
        // Holders are recycled between positions, so margins are reapplied on every bind, after
        // bind.
        holder.setMargins(position == 0)
    }

    override fun getItemCount(): Int {
        // For example, 5 items with the button visible give 6.
        return listItems.size + if (visibleShowAllBtn) 1 else 0
    }

    inner class HomeItemHolder(private val binding: ListItemHomeBinding) : ItemHolder(binding.root) {
        private val defaultMinWidth = 200.toPx
        private val defaultMargin = 12.toPx
        private val firstHolderMarginLeft = 16.toPx
        override fun bind(item: HomeItem?) {
            // The 8 top margin is set only outside the home activity and is never reset on the
            // same holder.
            if (!isHomeActivity) {
                (binding.title.layoutParams as ConstraintLayout.LayoutParams).topMargin = Helpers.dpToPx(8)
            }
            // A null item makes the click do nothing.
            itemView.setOnClickListener { item?.run(onClickItem) }

            binding.title.text = item?.title
            binding.description.text = item?.description
            // With no icon URL but a default resource, the resource is drawn centered on the
            // primary colour. Otherwise the URL is loaded, center-cropped, onto white.
            if (item?.icon.isNullOrBlank() && item?.defIconRes != null) {
                binding.imageInfo.run {
                    setImageResource(item.defIconRes)
                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                }
                binding.containerImage.setBackgroundColor(
                    ResourcesCompat.getColor(
                        binding.imageInfo.resources,
                        R.color.primary,
                        null
                    )
                )
            } else {
                binding.containerImage.setBackgroundColor(Color.WHITE)
                binding.imageInfo.run {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }
                PicassoCache.getPicassoInstance(itemView.context).load(item?.icon).into(binding.imageInfo)
            }
        }


        override fun setMargins(isFirstHolder: Boolean) {
            // New params replace the old ones on each call. Position 0 gets a left margin of 16
            // instead of 12, and all other sides use 12.
            binding.containerHomeItem.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                if (isFirstHolder) {
                    setMargins(firstHolderMarginLeft, defaultMargin, defaultMargin, defaultMargin)
                } else {
                    setMargins(defaultMargin, defaultMargin, defaultMargin, defaultMargin)

                }
            }
            if (isHomeActivity) {
                // The image container width is fixed only in the home activity.
                binding.containerImage.layoutParams.width = defaultMinWidth
            }
            // Needed so the replaced params are laid out again.
            binding.containerHomeItem.requestLayout()
        }

    }

    inner class ShowAllItemHolder(private val binding: ListItemHomeShowAllBinding) :
        ItemHolder(binding.root) {

        private val defaultMargin = 12.toPx
        override fun bind(item: HomeItem?) {
            // The listener is set again on each bind and only forwards to onClickAll.
            binding.constraintContainer.setOnClickListener {
                onClickAll?.invoke()
            }
        }

        override fun setMargins(isFirstHolder: Boolean) {
        }
    }

    inner class HeaderItemHolder(private val binding: ListItemRecordHeaderBinding) :
        ItemHolder(binding.root) {

        /**
         * Only the title is shown, and a null item clears the text.
         */
        override fun bind(item: HomeItem?) {
            binding.headerText.text = item?.title
        }
    }
}
