package ru.elmenia.medcabinet.user.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import ru.elmenia.common.utils.getToDp
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.share.SchedApplication
import ru.elmenia.protocol.ClientInfoRequest
import ru.elmenia.protocol.ClientInfoRequest.ClientRepresentItem

/**
 * dataSet is a public var; after reassigning it, the caller must notify the adapter itself.
 */
class ListPatientsAdapter(
    var dataSet: List<ClientRepresentItem>,
    private val onClickSetting: (p: ClientRepresentItem)-> Unit
) :
    RecyclerView.Adapter<ListPatientsAdapter.ViewHolder>() {

    /**
     * Provide a reference to the type of views that you are using
     * (custom ViewHolder).
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val name: TextView = view.findViewById(R.id.textName)
        private val container: MaterialCardView = view.findViewById(R.id.cardContainer)
        private val setting: ImageView = view.findViewById(R.id.btnSetting)

        fun setData(
            profile: ClientRepresentItem?
        ) {
            if (profile != null) {
                name.text = (profile.pName ?: "")
                // Reads the logged-in client on each bind, so a rebind after clientAuth changes
                // moves the selection mark.
                val clientAuth: ClientInfoRequest? =
                    (itemView.context.applicationContext as SchedApplication).controller.clientAuth
                val auth: String = (clientAuth?.pCode ?: "")
                // The row whose pCode matches the logged-in client's pCode is the current
                // selection; a null on either side counts as "", so two null codes also match.
                val equalString = auth.equals(profile.pCode ?: "")
                setting.setImageResource(if (equalString) R.drawable.ic_checkbox_checked else R.drawable.ic_checkbox)
                // The selected row gets a stroke from R.dimen.default_stroke; others get 0 so a
                // recycled holder never keeps a stale border.
                container.strokeWidth =
                    if (equalString) getToDp(
                        itemView.resources.getDimension(R.dimen.default_stroke).toInt()
                    ) else 0
                // Clicks on the selected row do nothing; only other rows call onClickSetting.
                // Listeners are reset on every bind because holders are recycled across positions.
                container.setOnClickListener {
                    if (!equalString) onClickSetting(profile)
                }

                setting.setOnClickListener {
                    if (!equalString) onClickSetting(profile)
                }
            }
        }

    }

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        // Create a new view, which defines the UI of the list item
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.list_item_patient, viewGroup, false)

        return ViewHolder(view)
    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {

        // Get element from your dataset at this position and replace the
        // contents of the view with that element
        dataSet.getOrNull(position)?.let {
            // getOrNull skips positions past the end of dataSet instead of throwing.
            viewHolder.setData(it)
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount() = dataSet.size

}
