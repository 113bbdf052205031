/*
 * Shows a mixed list of department headers and specialization rows in a RecyclerView, backed by
 * ListAdapter so submitted lists are diffed with the callback from departmentItemDiffCallback.
 * Each item picks a view type from its sealed subclass, and onCreateViewHolder builds the matching
 * holder. Binding goes through the payload overload, which stores the item on the holder before
 * calling its bind. Recycled holders get unbind, so each bind is paired with a later unbind. The
 * two click callbacks and the price-list flag are handed to every specialization holder when it is
 * created.
 */
package ru.elmenia.medcabinet.adapters

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.elmenia.medcabinet.databinding.ItemDataDepartmentBinding
import ru.elmenia.medcabinet.databinding.ListItemDateAppointmentBinding

/**
 * The click callbacks receive the bound Specialization, and isPriceList switches the row subtitle
 * from doctor count to price count.
 */
internal class DepartmentAdapter(
        private val onItemClick: (DepartmentListItem.Specialization) -> Unit,
        private val onItemInformationClick: (DepartmentListItem.Specialization) -> Unit,
        private val isPriceList: Boolean = false,
) : ListAdapter<DepartmentListItem, DepartmentAdapter.ItemViewHolder<*>>(
    departmentItemDiffCallback()
) {

    /**
     * The ordinals serve as the view type ints: DEPARTMENT is 0 and SPECIALIZATION is 1. Both
     * getItemViewType and onCreateViewHolder use ordinal, so they stay in step if the entries are
     * reordered.
     */
    enum class ViewType {
        DEPARTMENT,
        SPECIALIZATION
    }

    abstract class ItemViewHolder<I: DepartmentListItem>(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // Marker for a holder that has not been bound to an item yet
        private object Uninitialized

        @Suppress("PropertyName")
        internal var _item: Any = Uninitialized

        @Suppress("UNCHECKED_CAST")
        val item: I
            get() {
                // Reading item before the first onBindViewHolder, for example from a click
                // listener, throws instead of returning a wrong value.
                if (_item == Uninitialized) {
                    throw IllegalArgumentException("Item has not been set yet")
                }
                return _item as I
            }

        val context: Context
            get() = itemView.context

        val resources: Resources
            get() = context.resources

        abstract fun bind(payloads: List<Any>)

        /**
         * Called when this ViewHolder is no longer attached to the RecyclerView and therefore will be recycled, and
         * re-bound to another [DepartmentListItem] later. Clean up any cached resources here, like aborting network
         * requests, clearing a cached image, etc.
         *
         * This method is the opposite of [bind].
         */
        open fun unbind() = Unit
    }

    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is DepartmentListItem.Department -> ViewType.DEPARTMENT.ordinal
            is DepartmentListItem.Specialization -> ViewType.SPECIALIZATION.ordinal
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = with(LayoutInflater.from(parent.context)) {
        when (viewType) {
            ViewType.DEPARTMENT.ordinal -> DepartmentItemViewHolder(ListItemDateAppointmentBinding.inflate(this, parent, false))
            ViewType.SPECIALIZATION.ordinal -> SpecializationItemViewHolder(
                    ItemDataDepartmentBinding.inflate(this, parent, false),
                    onItemClick,
                    onItemInformationClick,
                    isPriceList
            )
            else -> error("Unknown viewType: $viewType")
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder<*>, position: Int, payloads: MutableList<Any>) {
        // The item must be set before bind, because bind reads it through item.
        holder._item = getItem(position)
        @Suppress("UNCHECKED_CAST")
        (holder as ItemViewHolder<DepartmentListItem>).bind(payloads)
    }

    override fun onViewRecycled(holder: ItemViewHolder<*>) = holder.unbind()

    /**
     * RecyclerView calls the payload overload above, which does the binding, so this required
     * override has nothing to do.
     */
    override fun onBindViewHolder(holder: ItemViewHolder<*>, position: Int) = Unit
}
